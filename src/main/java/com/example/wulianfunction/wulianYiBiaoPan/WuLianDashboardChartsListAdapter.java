/*
 * Feeds a RecyclerView with dashboard chart entries. getItemViewType maps each entry's type string
 * to a number from 0 to 8, onCreateViewHolder inflates the matching item layout and holder for
 * that number, and onBindViewHolder hands the entry to that holder's chart view. The entry list
 * and the edit flag are shared state set from outside, and their setters only store the value,
 * calling no notify method. Each chart view's close callback is wrapped in a small inner class
 * that forwards to the single CloseDashboardChartInterface, so the owner gets one kind of close
 * event whatever the chart type.
 */
package com.example.wulianfunction.wulianYiBiaoPan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;
import com.example.wulianfunction.dashboard.view.CirclePieChartView;
import com.example.wulianfunction.dashboard.view.GrossChartView;
import com.example.wulianfunction.dashboard.view.LineChartView;
import com.example.wulianfunction.dashboard.view.NonsupportView;
import com.example.wulianfunction.dashboard.view.PieChartView;
import com.example.wulianfunction.dashboard.view.RadarChartView;
import com.example.wulianfunction.dashboard.view.WuLianBarChartView;
import com.example.wulianfunction.dashboard.view.WuLianTableView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

/**
 * 物联报警仪表盘，图表列表RecyclerView适配器
 */
public class WuLianDashboardChartsListAdapter extends BaseRecyclerAdapter<BaseHolder> {

    /**
     * Used only to get a LayoutInflater when item views are created.
     */
    private Context context;
    /**
     * Backing entries. A null list counts as zero rows in getItemCount, while getItemViewType and
     * onBindViewHolder index it directly, so they are only reached once the count is above zero.
     */
    private List<DashBoardChartDetailsEntity> list;
    /**
     * When true, bound rows show their close control; it is read at bind time, so rows already on
     * screen keep their old state until they are bound again.
     */
    private boolean isEdit;
    /**
     * Single receiver for every close click; the forwarding classes and the fallback row's
     * listener call it without a null check, so it must be set before a close control can be
     * tapped.
     */
    private CloseDashboardChartInterface closeDashboardChartInterface;

    /**
     * Keeps the given reference without copying it, so later changes to the caller's list show up
     * in the next count or bind.
     */
    public void setList(List<DashBoardChartDetailsEntity> list) {
        this.list = list;
    }

    /**
     * Only records the flag; rows pick it up the next time they are bound.
     */
    public void setChartsEditState(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public WuLianDashboardChartsListAdapter(Context context){
        this.context = context;
    }

    /**
     * Every position reports id 0, so ids do not tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * 根据每个item的viewType，设置不同的ViewHolder，ViewHolder装载不同样式的view，
     * 目的是为了加载对应类型的布局和view控件
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder;
        // The viewType values come from getItemViewType; 0, from a null or empty type string, goes
        // to the default branch.
        switch (viewType){//1.柱图，2.折线图，3.饼图，4.圆饼图，5.聚合图，6.<表格图>展示方式是表格，7.雷达图，8.不支持的图表
            case 1:
                View barChartView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_wulian_barchart_item, null);//列布局root为null，防止布局layout改变
                holder = new BarChartHolder(barChartView);
                break;
            case 2:
                View lineChartView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_wulian_linechart_item, null);
                holder = new LineChartHolder(lineChartView);
                break;
            case 3:
                View pieChartView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_wulian_piechart_item, null);
                holder = new PieChartHolder(pieChartView);
                break;
            case 4:
                View circlePieChartView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_wulian_circlepiechart_item, null);
                holder = new CirclePieChartHolder(circlePieChartView);
                break;
            case 5:
                View grossChartView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_wulian_grosschart_item, null);
                holder = new GrossChartHolder(grossChartView);
                break;
            case 6:
                View tableChartView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_wulian_tableview_item, null);
                holder = new TableChartHolder(tableChartView);
                break;
            case 7:
                View radarChartView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_radarchart_item, null);
                holder = new RadarChartHolder(radarChartView);
                break;
            case 8:
                View nonsupportView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_wulian_nonsupport_item, null);
                holder = new NonsupportViewHolder(nonsupportView);
                break;
            // Fallback layout for type 0, whose holder only looks up a close image, a title and a
            // container.
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.item_dashboard_wulian_listview_item, null);
                holder = new DashboardItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Final so the anonymous click listener in the fallback branch can capture this entity.
        final DashBoardChartDetailsEntity entity = list.get(position);
         // Each holder class is distinct, so exactly one branch runs per row; every branch passes
         // a newly made forwarding object on each bind, including when a holder is reused.
         if (holder instanceof BarChartHolder){
             ((BarChartHolder)holder).barChartView.setChartData(entity);
             ((BarChartHolder)holder).barChartView.hideCloseImg(isEdit, true);
             ((BarChartHolder)holder).barChartView.setCloseBarChartInterface(new CloseBarChartImpl());
        }else if (holder instanceof LineChartHolder){
            ((LineChartHolder)holder).lineChartView.setChartData(entity);
            ((LineChartHolder)holder).lineChartView.hideCloseImg(isEdit, true);
            ((LineChartHolder)holder).lineChartView.setCloseBarChartInterface(new CloseLineChartImpl());
        }else if (holder instanceof PieChartHolder){
            ((PieChartHolder)holder).pieChartView.setChartData(entity);
            ((PieChartHolder)holder).pieChartView.hideCloseImg(isEdit, true);
            ((PieChartHolder)holder).pieChartView.setCloseBarChartInterface(new ClosePieChartImpl());
        }else if (holder instanceof CirclePieChartHolder){
            ((CirclePieChartHolder)holder).circlePieChartView.setChartData(entity);
            ((CirclePieChartHolder)holder).circlePieChartView.hideCloseImg(isEdit);
            ((CirclePieChartHolder)holder).circlePieChartView.setCloseBarChartInterface(new CloseCirclePieChartImpl());
        }else if (holder instanceof GrossChartHolder){
            ((GrossChartHolder)holder).grossChartView.setChartData(entity);
            ((GrossChartHolder)holder).grossChartView.hideCloseImg(isEdit, true);
            ((GrossChartHolder)holder).grossChartView.setCloseBarChartInterface(new CloseGrossChartImpl());
        }else if (holder instanceof TableChartHolder){
            ((TableChartHolder)holder).wulianTableView.setChartData(entity);
            ((TableChartHolder)holder).wulianTableView.hideCloseImg(isEdit, true);
            ((TableChartHolder)holder).wulianTableView.setCloseTableChartInterface(new CloseTableChartImpl());
        }else if (holder instanceof RadarChartHolder){
            ((RadarChartHolder)holder).radarChartView.setChartData(entity);
            ((RadarChartHolder)holder).radarChartView.hideCloseImg(isEdit, true);
            ((RadarChartHolder)holder).radarChartView.setCloseRadarChartInterface(new CloseRadarChartImpl());
        }else if (holder instanceof NonsupportViewHolder){
            ((NonsupportViewHolder)holder).nonsupportView.setChartData(entity);
            ((NonsupportViewHolder)holder).nonsupportView.hideCloseImg(isEdit);
            ((NonsupportViewHolder)holder).nonsupportView.setCloseNonsupportInterface(new CloseNonsupportImpl());
        }else if (holder instanceof DashboardItemHolder) {
            // findViewById gives null when the layout has no view with that id, so the close image
            // is checked before use.
            if (((DashboardItemHolder) holder).closeImg != null) {
                // Outside edit mode the image is made INVISIBLE rather than GONE, so it keeps its
                // space; a listener set by an earlier bind stays attached but cannot be tapped
                // while the view is invisible.
                if (isEdit) {
                    ((DashboardItemHolder) holder).closeImg.setVisibility(View.VISIBLE);
                    ((DashboardItemHolder) holder).closeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the entity captured at bind time, together with the tapped
                            // close image.
                            closeDashboardChartInterface.closeChart(entity, v);
                        }
                    });
                } else {
                    ((DashboardItemHolder) holder).closeImg.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: "list" and "table" both give 6, "wifi" gives 7 and gets the radar layout, an
        // unlisted string such as "gauge" gives 8, and null or "" gives 0.
        int type = 0;
        // The null test comes first so equals is never called on a null type.
        if (list.get(position).getType() == null || list.get(position).getType().equals("")){
            type = 0;
        }else{
            String itemType = list.get(position).getType();
            if (itemType.equals("bar")){
                type = 1;
            }else if (itemType.equals("line")){
                type = 2;
            }else if (itemType.equals("pie")){
                type = 3;
            }else if (itemType.equals("circlePie")){
                type = 4;
            }else if (itemType.equals("total")){
                type = 5;
            }else if (itemType.equals("list") || itemType.equals("table")){
                type = 6;
            }else if (itemType.equals("wifi")){
                type = 7;
            }else {
                // Any non-empty string not matched above is shown with the unsupported-chart
                // layout.
                type = 8;
            }
        }
        return type;
    }


    /**
     * Holder for type 0 rows; during binding only closeImg is read.
     */
    class DashboardItemHolder extends BaseHolder{

        public DashboardItemHolder(View itemView) {
            super(itemView);
            // May be null if the inflated layout lacks this id, which is why binding checks it.
            closeImg = (ImageView) itemView.findViewById(R.id.dashboard_chartview_close);
            title = (TextView) itemView.findViewById(R.id.dashboard_chartview_title);
            chartViewLayout = (RelativeLayout) itemView.findViewById(R.id.dashboard_chartview_layout);
        }

        ImageView closeImg;
        TextView title;
        RelativeLayout chartViewLayout;

    }

    /**
     * Like the other chart holders below, it looks up one chart view by id, and binding calls that
     * view without a null check, so the item layout must contain it.
     */
    class BarChartHolder extends BaseHolder{

        public BarChartHolder(View itemView) {
            super(itemView);
            barChartView = (WuLianBarChartView) itemView.findViewById(R.id.dashboard_item_barchart1);
        }
        WuLianBarChartView barChartView;
    }

    class LineChartHolder extends BaseHolder{

        public LineChartHolder(View itemView) {
            super(itemView);
            lineChartView = (LineChartView) itemView.findViewById(R.id.wulian_dashboard_item_linechart);

        }
        LineChartView lineChartView;
    }

    class PieChartHolder extends BaseHolder{

        public PieChartHolder(View itemView) {
            super(itemView);
            pieChartView = (PieChartView) itemView.findViewById(R.id.dashboard_item_piechart);
        }
        PieChartView pieChartView;

    }

    class CirclePieChartHolder extends BaseHolder{

        public CirclePieChartHolder(View itemView) {
            super(itemView);
            circlePieChartView = (CirclePieChartView) itemView.findViewById(R.id.dashboard_item_circlepiechart);
        }
        CirclePieChartView circlePieChartView;
    }

    class GrossChartHolder extends  BaseHolder{

        public GrossChartHolder(View itemView) {
            super(itemView);
            grossChartView = (GrossChartView) itemView.findViewById(R.id.dashboard_item_grosschart);
        }
        GrossChartView grossChartView;
    }

    class TableChartHolder extends BaseHolder{

        public TableChartHolder(View itemView) {
            super(itemView);
            wulianTableView = (WuLianTableView) itemView.findViewById(R.id.dashboard_item_wulian_tablechart);
        }
        WuLianTableView wulianTableView;
    }

    /**
     * Used for entries whose type is "wifi".
     */
    class RadarChartHolder extends BaseHolder{

        public RadarChartHolder(View view) {
            super(view);
            radarChartView = (RadarChartView) view.findViewById(R.id.dashboard_item_radarchart);
        }
        RadarChartView radarChartView;
    }

    /**
     * Used for any non-empty type string the adapter does not recognise.
     */
    class NonsupportViewHolder extends BaseHolder{

        public NonsupportViewHolder(View itemView) {
            super(itemView);
            nonsupportView = (NonsupportView) itemView.findViewById(R.id.dashboard_item_nonsupport);
        }
        NonsupportView nonsupportView;
    }

    //==============================View关闭操作事件处理，触发父类closeDashboardChartInterface===============================

    class CloseBarChartImpl implements WuLianBarChartView.CloseBarChartInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View view) {
            // Forwards the chart view's close event unchanged to the outer receiver; the seven
            // sibling classes below do the same for their own chart types.
            closeDashboardChartInterface.closeChart(entity, view);
        }
    }

    class CloseLineChartImpl implements LineChartView.CloseLineChartInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View view) {
            // Line chart close, forwarded unchanged to the outer receiver.
            closeDashboardChartInterface.closeChart(entity, view);
        }
    }

    class ClosePieChartImpl implements PieChartView.ClosePieChartInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View view) {
            // Pie chart close, forwarded unchanged to the outer receiver.
            closeDashboardChartInterface.closeChart(entity, view);
        }
    }

    class CloseCirclePieChartImpl implements CirclePieChartView.CloseCirclePieChartInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View view) {
            // Circle pie chart close, forwarded unchanged to the outer receiver.
            closeDashboardChartInterface.closeChart(entity, view);
        }
    }

    class CloseGrossChartImpl implements GrossChartView.CloseGrossChartInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View view) {
            // Aggregate chart close, forwarded unchanged to the outer receiver.
            closeDashboardChartInterface.closeChart(entity, view);
        }
    }

    class CloseNonsupportImpl implements NonsupportView.CloseNonsupportInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View view) {
            // Close from the unsupported-chart view, forwarded unchanged to the outer receiver.
            closeDashboardChartInterface.closeChart(entity, view);
        }
    }

    class CloseTableChartImpl implements WuLianTableView.CloseTableChartInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View view) {
            // Table chart close, used for both "list" and "table" entries.
            closeDashboardChartInterface.closeChart(entity, view);
        }
    }

    class CloseRadarChartImpl implements RadarChartView.CloseRadarChartInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View view) {
            // Radar chart close, forwarded unchanged to the outer receiver.
            closeDashboardChartInterface.closeChart(entity, view);
        }
    }


    /**
     * The field is read when a close is tapped, not when a row is bound, so replacing the receiver
     * later also affects rows that are already bound.
     */
    public void setCloseDashboardChartInterface(CloseDashboardChartInterface closeDashboardChartInterface) {
        this.closeDashboardChartInterface = closeDashboardChartInterface;
    }

    /**
     * Callback that reports which entity's close control was tapped and which view was tapped; the
     * adapter itself removes nothing from its list.
     */
    public interface CloseDashboardChartInterface {

        void closeChart(DashBoardChartDetailsEntity entity, View view);

    }
}
