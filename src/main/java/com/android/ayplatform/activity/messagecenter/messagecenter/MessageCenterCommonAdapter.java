/*
 * Shows message-center entries held in a typed list, each drawn by an AYMessageCenterItemView. The
 * layout inflated depends on workTypeMessage when a holder is created. An edit mode shows a
 * checkbox that mirrors each entity's select flag. Item views forward accept, refuse and reply
 * actions to two listener interfaces, supplied through setMcai and setCommentInterface. These must
 * be set before such an action fires, or the forwarding call reaches a null field.
 */
package com.android.ayplatform.activity.messagecenter.messagecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.messagecenter.view.AYMessageCenterItemView;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class MessageCenterCommonAdapter extends BaseRecyclerAdapter<MessageCenterCommonAdapter.ViewHolder>{
    private Context context;
    private List<MessageCenterDataItemEntity> lists;
    /**
     * When true, rows show the checkbox. A change affects a row only when it is next bound.
     */
    private boolean editStatus = false;
    /**
     * Empty by default, which selects the item_message_cc layout. The value "system" selects the
     * news layout instead.
     */
    private String workTypeMessage = "";
    private MessageConsignAdapterInterface mcai;
    private MessageCommentInterface commentInterface;

    public MessageCenterCommonAdapter(List<MessageCenterDataItemEntity> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    /**
     * Appends rather than replaces, and notifies no observers, so the caller must trigger the
     * refresh itself.
     */
    public void setList(List list){
        lists.addAll(list);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        MessageCenterDataItemEntity item = lists.get(i);
        viewHolder.itemView.setText(lists.get(i));
        // A new forwarding handler is created on each bind. It reads mcai and commentInterface
        // only when an action fires.
        viewHolder.itemView.setEi(new AYMessageCenterItemViewInterfaceImp());
        if(editStatus){
            viewHolder.checkboxAll.setVisibility(View.VISIBLE);
            // The checked state comes from the entity on every bind, so a recycled row never keeps
            // the previous row's tick.
            viewHolder.checkboxAll.setChecked(item.isSelect());
        }else{
            viewHolder.checkboxAll.setVisibility(View.GONE);
        }
    }

    public class AYMessageCenterItemViewInterfaceImp implements AYMessageCenterItemView.ExternalInterface{

        @Override
        public void acceptEntrust(MessageCenterDataItemEntity content) {
            mcai.aEntrust(content);
        }

        @Override
        public void refuseEntrust(MessageCenterDataItemEntity content) {
            mcai.rEntrust(content);
        }

        @Override
        public void workflowReply(MessageCenterDataItemEntity content) {
            commentInterface.wReply(content);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = null;
        if(workTypeMessage.equals("system")){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_news_cc,viewGroup,false);
        }else{
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_cc,viewGroup,false);
        }
        return new ViewHolder(convertView);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends BaseHolder{
        public AYMessageCenterItemView itemView;
        public CheckBox checkboxAll;
        public ViewHolder(View view) {
            super(view);
            // Both layouts must define these two ids, because one holder class serves either
            // layout.
            itemView = (AYMessageCenterItemView)view.findViewById(R.id.item_message_cc_itemview);
            checkboxAll = (CheckBox)view.findViewById(R.id.item_message_cc_cb);
        }
    }

    public String getWorkTypeMessage() {
        return workTypeMessage;
    }

    public void setWorkTypeMessage(String workTypeMessage) {
        this.workTypeMessage = workTypeMessage;
    }

    public void setEditStatus(boolean editStatus) {
        this.editStatus = editStatus;
    }

    public boolean isEditStatus() {
        return editStatus;
    }

    public interface MessageConsignAdapterInterface{
        void aEntrust(MessageCenterDataItemEntity entity);
        void rEntrust(MessageCenterDataItemEntity entity);
    }

    public void setMcai(MessageConsignAdapterInterface mcai) {
        this.mcai = mcai;
    }

    public interface MessageCommentInterface{
        void wReply(MessageCenterDataItemEntity entity);
    }

    public void setCommentInterface(MessageCommentInterface commentInterface) {
        this.commentInterface = commentInterface;
    }
}
