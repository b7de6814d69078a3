/*
 * Lists dashboard classifications, marks the selected one, and reports taps. Each entity's name
 * fills the row title, the content text is cleared, and the check image is shown or made invisible
 * according to isSelected. A tap on the item layout sends that layout and the bound position to
 * the listener set through setOnSwitchClassificationViewHolderListener. The adapter never changes
 * selection itself.
 */
package com.example.wulianfunction.dashboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wulianfunction.R;
import com.android.ayplatform.activity.dashboard.models.DashBoardClassificationEntity;

import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so bind receives a plain ViewHolder and has to cast it.
 */
public class DashboardSwitchRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DashBoardClassificationEntity> list;

    /**
     * Stores the caller's list reference, so changes to it are read on later binds.
     */
    public DashboardSwitchRecyclerAdapter(Context context, List<DashBoardClassificationEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false resolves the root's layout params against the
        // RecyclerView and leaves attaching to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_switch_dashboard_classification, parent, false);
        SwitchClassificationViewHolder viewHolder = new SwitchClassificationViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  final int position) {
        // The cast matches the only holder type onCreateViewHolder creates.
        final SwitchClassificationViewHolder switchHolder = (SwitchClassificationViewHolder) holder;
        //实体数据
        DashBoardClassificationEntity entity = list.get(position);
        //填入数据
        switchHolder.title.setText(entity.getName());
        // Clearing on every bind keeps a recycled row from showing text left over from an earlier
        // item.
        switchHolder.content.setText("");  //说明不填
        //判断是否默认选中
        if(entity.isSelected()){
            switchHolder.selected.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE, unlike GONE, keeps the image's space, so the row layout does not shift
            // between selected and unselected items.
            switchHolder.selected.setVisibility(View.INVISIBLE);
        }
        //接口，对外提供回调
        switchHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, and the listener is called without a
                // null check, so it must be set before the first tap.
                onSwitchClassificationViewHolderListener.onItemClick(switchHolder.itemLayout, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return (list != null) ? list.size() : 0;
    }

    /**
     * A nested static class, so the adapter can read its private fields directly.
     */
    public static class SwitchClassificationViewHolder extends RecyclerView.ViewHolder{

        private TextView title;
        private TextView content;
        private ImageView selected;
        private RelativeLayout itemLayout;

        public SwitchClassificationViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.switch_dashboard_classification_title);
            content = (TextView) itemView.findViewById(R.id.switch_dashboard_classification_content);
            selected = (ImageView) itemView.findViewById(R.id.switch_dashboard_classification_selected);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.switch_dashboard_classification_item_layout);
        }
    }

    public interface OnSwitchClassificationViewHolderListener{
        void onItemClick(View view, int position);
    }

    private OnSwitchClassificationViewHolderListener onSwitchClassificationViewHolderListener;

    public void setOnSwitchClassificationViewHolderListener(OnSwitchClassificationViewHolderListener onSwitchClassificationViewHolderListener) {
        this.onSwitchClassificationViewHolderListener = onSwitchClassificationViewHolderListener;
    }

}
