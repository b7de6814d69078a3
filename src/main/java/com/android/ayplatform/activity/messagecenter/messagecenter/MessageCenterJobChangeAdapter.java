/*
 * Shows job-change notices, binding each MessageCenterDataItemEntity into an
 * AYMsgCenterJobChangeItemView, which does all the parsing and display. An edit flag toggles a
 * per-row checkbox whose state mirrors the entity's select flag.
 */
package com.android.ayplatform.activity.messagecenter.messagecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.messagecenter.view.AYMsgCenterJobChangeItemView;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class MessageCenterJobChangeAdapter extends BaseRecyclerAdapter<MessageCenterJobChangeAdapter.JobChangeViewHolder>{
    private Context context;
    private List<MessageCenterDataItemEntity> lists;
    private boolean editStatus = false;

    public MessageCenterJobChangeAdapter(List<MessageCenterDataItemEntity> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    /**
     * Appends to the list passed to the constructor and notifies no observers.
     */
    public void setList(List list){
        lists.addAll(list);
    }

    @Override
    public JobChangeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new JobChangeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_jobchange,viewGroup,false));
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no bind is requested against it.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public void onBindViewHolder(JobChangeViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        MessageCenterDataItemEntity item = lists.get(i);
        // setText re-runs the item view's whole render for this entity.
        viewHolder.itemView.setText(item);
        if(editStatus){
            viewHolder.checkbox.setVisibility(View.VISIBLE);
            // The checkbox state is read from the entity on every bind, so recycled rows don't
            // keep stale ticks.
            viewHolder.checkbox.setChecked(item.isSelect());
        }else{
            viewHolder.checkbox.setVisibility(View.GONE);
        }
    }

    public class JobChangeViewHolder extends BaseHolder{
        public AYMsgCenterJobChangeItemView itemView;
        public CheckBox checkbox;

        public JobChangeViewHolder(View view) {
            super(view);
            itemView = (AYMsgCenterJobChangeItemView)view.findViewById(R.id.item_message_jobchange_itemview);
            checkbox = (CheckBox)view.findViewById(R.id.item_message_jobchange_cb);
        }
    }

    /**
     * Takes effect on each row as it is next bound.
     */
    public void setEditStatus(boolean editStatus) {
        this.editStatus = editStatus;
    }

    public boolean isEditStatus() {
        return editStatus;
    }
}
