/*
 * Binds each row of a raw list of JianKongDataEntity objects to an inflated item view showing the
 * entry's title and creation time. The list comes in through setJiankongList and is read by
 * reference on every count and bind.
 */
package com.example.wulianfunction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.wulianfunction.R;
import com.example.wulianfunction.models.JianKongDataEntity;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class WuLianJianKongAdapter extends BaseRecyclerAdapter<WuLianJianKongAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Raw list; every element must be a JianKongDataEntity, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    private List jiankongList;


    public  WuLianJianKongAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public WuLianJianKongAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.item_wulian_jiankong_name, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        JianKongDataEntity jkData = (JianKongDataEntity) jiankongList.get(position);
        holder.jiankongName.setText(jkData.getTitle());
        holder.jiankongTime.setText(jkData.getCreated_at());

    }

    @Override
    public int getItemCount() {
        // Must not be null when the RecyclerView first asks for the count, so setJiankongList has
        // to be called before the adapter is attached.
        return jiankongList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Stores the reference without copying, so rows the caller adds to the list appear here on the
     * next bind.
     */
    public void setJiankongList(List jiankongList) {
        this.jiankongList = jiankongList;
    }

    public static class ViewHolder extends BaseHolder {

        View itemView;

        TextView jiankongName;
        TextView jiankongTime;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            jiankongName = (TextView) itemView.findViewById(R.id.item_wulian_jiankong_name);
            jiankongTime = (TextView) itemView.findViewById(R.id.item_wulian_jiankong_people);
        }
    }
}
