/*
 * Keeps a list of chart entries for a RecyclerView and leaves out every entry whose type is
 * "radar" as data arrives. setData replaces the contents and setMoreData appends to them. Each row
 * is inflated from one item layout and bound to an icon chosen from the chart type plus the
 * entry's title. Neither setter asks the view to redraw, so callers must refresh the RecyclerView
 * themselves after changing the data.
 */
package com.android.ayplatform.activity.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.models.InfoChartBean;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InfoChartAdapter extends BaseRecyclerAdapter<InfoChartAdapter.InfoChartViewHolder>{

    /**
     * Created once and only cleared or appended to, never reassigned, so the reference returned by
     * getData keeps tracking what the adapter shows.
     */
    private List<InfoChartBean> mInfoChartBeenList = new ArrayList<>();
    private Context mContext;

    public InfoChartAdapter(Context context){
        mContext = context;
    }

    /**
     * Replaces the contents with the non-radar entries of data in their original order; for
     * example [bar, radar, pie] leaves [bar, pie], and an empty list leaves the adapter empty. The
     * caller's list is only read.
     */
    public void setData(List<InfoChartBean> data){
        if(!mInfoChartBeenList.isEmpty()){
            mInfoChartBeenList.clear();
        }
        for(InfoChartBean bean : data){
            if(!bean.getChartType().equals("radar")){
                mInfoChartBeenList.add(bean);
            }
        }
    }

    /**
     * Unlike setData, this removes radar entries from the caller's own list before appending it,
     * so data must be mutable; an unmodifiable list throws UnsupportedOperationException at the
     * first radar entry.
     */
    public void setMoreData(List<InfoChartBean> data){
        Iterator<InfoChartBean> iterator = data.iterator();
        while(iterator.hasNext()){
            InfoChartBean bean = iterator.next();
            if(bean.getChartType().equals("radar")){
                // Removing through the iterator is what keeps the loop valid; calling data.remove
                // inside a for-each loop would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
        mInfoChartBeenList.addAll(data);
    }

    @Override
    public InfoChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_info_charts_layout,parent,false);
        return new InfoChartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InfoChartViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The position is used directly as an index into the filtered list, so it lines up with
        // getItemCount.
        InfoChartBean infoChartBean = mInfoChartBeenList.get(position);
        // Types not listed here show no icon.
        switch (infoChartBean.getChartType()){
            case "scatter":
                holder.itemInfoChartsTypeIv.setImageResource(R.drawable.scatterplot_normal);
                break;
            case "form":
                holder.itemInfoChartsTypeIv.setImageResource(R.drawable.statement_normal);
                break;
            case "map":
                holder.itemInfoChartsTypeIv.setImageResource(R.drawable.map_normal);
                break;
            case "total":
                holder.itemInfoChartsTypeIv.setImageResource(R.drawable.dashboard_normal);
                break;
            case "bar":
                holder.itemInfoChartsTypeIv.setImageResource(R.drawable.barchart_normal);
                break;
            case "pie":
                holder.itemInfoChartsTypeIv.setImageResource(R.drawable.piechart_normal);
                break;
            case "radar":
                holder.itemInfoChartsTypeIv.setImageResource(R.drawable.radarchart_normal);
                break;
            case "barchart":
                holder.itemInfoChartsTypeIv.setImageResource(R.drawable.histogram_normal);
                break;
            case "stackColumn":
                holder.itemInfoChartsTypeIv.setImageResource(R.drawable.stackedbarchart_normal);
                break;
            case "circlePie":
                holder.itemInfoChartsTypeIv.setImageResource(R.drawable.doughnut_normal);
                break;
            case "histogram":
                holder.itemInfoChartsTypeIv.setImageResource(R.drawable.hist_normal);
                break;
            case "controlChart":
                holder.itemInfoChartsTypeIv.setImageResource(R.drawable.controlchart_normal);
                break;
            case "line":
                holder.itemInfoChartsTypeIv.setImageResource(R.drawable.trendchart_normal);
                break;
            default:
                // The drawable is cleared explicitly because holders are recycled, and a reused
                // row would otherwise keep the icon of the entry it showed before.
                holder.itemInfoChartsTypeIv.setImageDrawable(null);
                break;
        }
        holder.itemInfoChartsTitleTv.setText(infoChartBean.getTitle());
    }

    @Override
    public int getItemCount() {
        // Counts only the entries kept after radar filtering.
        return mInfoChartBeenList.size();
    }

    /**
     * Returns the live internal list rather than a copy, so edits made through it change the rows
     * without any notification.
     */
    public List<InfoChartBean> getData(){
        return mInfoChartBeenList;
    }

    /**
     * Its two view fields are filled by ButterKnife.bind in the constructor, through the binding
     * class that looks them up by id.
     */
    public static class InfoChartViewHolder extends BaseHolder{

        @BindView(R.id.item_info_charts_type_iv)
        ImageView itemInfoChartsTypeIv;
        @BindView(R.id.item_info_charts_title_tv)
        TextView itemInfoChartsTitleTv;

        public InfoChartViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
