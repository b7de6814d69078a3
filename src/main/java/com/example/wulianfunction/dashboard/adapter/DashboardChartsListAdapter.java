/*
 * Shows a dashboard as a RecyclerView list in which each entity's type string picks a chart view.
 * getItemViewType turns the type into a number, onCreateViewHolder inflates the matching layout
 * into a holder, and onBindViewHolder gives the entity and the current edit state to that holder's
 * view. In edit mode each row shows a close control, and its clicks pass through one small
 * forwarding class per chart view to the single CloseDashboardChartInterface the caller sets,
 * along with the entity and the clicked view. setList and setChartsEditState only store values and
 * do not notify the RecyclerView, so rows change only when the caller triggers a refresh.
 */
package com.example.wulianfunction.dashboard.adapter;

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
import com.example.wulianfunction.dashboard.view.WuLianBarChartView;
import com.example.wulianfunction.dashboard.view.jensentableview.JensenTableView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

/**
 * BaseRecyclerAdapter's own onBindViewHolder runs first on every bind, before the chart-specific
 * work below.
 */
public class DashboardChartsListAdapter extends BaseRecyclerAdapter<BaseHolder> {

    /**
     * Row i of the RecyclerView is list.get(i). The field is null until setList is called, and
     * getItemCount then reports 0 so nothing is bound.
     */
    private List<DashBoardChartDetailsEntity> list;
    /**
     * Read each time a row is bound, so a change only reaches rows bound after it. When it is
     * true, bound rows show their close control.
     */
    private boolean isEdit;

    /**
     * The context is kept only for LayoutInflater in onCreateViewHolder.
     */
    public DashboardChartsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The reference is stored, not copied, so later changes to the caller's list are what the
     * adapter reads on its next bind or type lookup.
     */
    public void setList(List<DashBoardChartDetailsEntity> list){
        this.list = list;
    }

    public void setChartsEditState(boolean isEdit){
        this.isEdit = isEdit;
    }

    private Context context;

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing, which lets the RecyclerView lay out
        // before data arrives.
        return (list != null) ? list.size() : 0;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 1 bar, 2 line, 3 pie, 4 circlePie, 5 total, 6 form
        // or table, 7 any other non-empty type, and 0 for a null or empty type.
        BaseHolder holder = null;
        switch (viewType){
            case 1:
                View barView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_wulian_barchart_item, null);
                holder = new BarChartHolder(barView);
                break;
            case 2:
                View lineView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_linechart_wulian_item, null);
                holder = new LineChartHolder(lineView);
                break;
            case 3:
                View view = LayoutInflater.from(context).inflate(R.layout.item_dashboard_wulian_piechart_item, null);
                holder = new PieChartHolder(view);
                break;
            case 4:
                View circlePieView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_wulian_circlepiechart_item, null);
                holder = new CirclePieChartHolder(circlePieView);
                break;
            case 5:
                View grossView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_wulian_grosschart_item, null);
                holder = new GrossChartHolder(grossView);
                break;
            case 6:
                View tableView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_wulian_jensen_tableview_item, null);
                holder = new TableChartHolder(tableView);
                break;

            // Reached for 0, a missing type, which gets the generic list item. Java matches case
            // labels by value, so putting default before case 7 does not stop 7 from matching its
            // own case.
            default:
                View listView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_wulian_listview_item, null);
                holder = new DashboardItemHolder(listView);
                break;
            case 7:
                View nonsupportView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_wulian_nonsupport_item, null);
                holder = new NonsupportViewHolder(nonsupportView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Declared final so the anonymous click listener in the generic branch can capture the
        // entity of this position.
        final DashBoardChartDetailsEntity entity = list.get(position);
        // Each chart branch follows the same order: set the data, then set the close image from
        // the edit state (isEdit false passes true, which hides it), then attach a new forwarding
        // callback. A fresh callback object is made on every bind.
        if(holder instanceof BarChartHolder){
            ((BarChartHolder) holder).barChartView.setChartData(entity);
            ((BarChartHolder) holder).barChartView.hideCloseImg(!isEdit, false);
            ((BarChartHolder) holder).barChartView.setCloseBarChartInterface(new CloseBarChartImpl());
        }else if(holder instanceof LineChartHolder){
            ((LineChartHolder) holder).lineChartView.setChartData(entity);
            ((LineChartHolder) holder).lineChartView.hideCloseImg(isEdit ? false : true, false);
            ((LineChartHolder) holder).lineChartView.setCloseBarChartInterface(new CloseLineChartImpl());
        }else if(holder instanceof PieChartHolder){
            ((PieChartHolder) holder).pieChartView.setChartData(entity);
            ((PieChartHolder) holder).pieChartView.hideCloseImg(isEdit ? false : true, false);
            ((PieChartHolder) holder).pieChartView.setCloseBarChartInterface(new ClosePieChartImpl());
        }else if(holder instanceof CirclePieChartHolder){
            ((CirclePieChartHolder) holder).circlePieChartView.setChartData(entity);
            ((CirclePieChartHolder) holder).circlePieChartView.hideCloseImg(isEdit ? false : true);
            ((CirclePieChartHolder) holder).circlePieChartView.setCloseBarChartInterface(new CloseCirclePieChartImpl());
        }else if(holder instanceof GrossChartHolder){
            ((GrossChartHolder) holder).grossChartView.setChartData(entity);
            ((GrossChartHolder) holder).grossChartView.hideCloseImg(isEdit ? false : true, false);
            ((GrossChartHolder) holder).grossChartView.setCloseBarChartInterface(new CloseGrossChartImpl());
        }else if(holder instanceof TableChartHolder){
            ((TableChartHolder) holder).jensenTableView.setChartData(entity);
            ((TableChartHolder) holder).jensenTableView.hideCloseImg(isEdit ? false : true);
            ((TableChartHolder) holder).jensenTableView.setCloseTableChartInterface(new CloseTableChartImpl());
        }else if(holder instanceof NonsupportViewHolder){
            ((NonsupportViewHolder) holder).nonsupportView.setChartData(entity);
            ((NonsupportViewHolder) holder).nonsupportView.hideCloseImg(isEdit ? false : true);
            ((NonsupportViewHolder) holder).nonsupportView.setCloseNonsupportInterface(new CloseNonsupportImpl());
        } else if (holder instanceof DashboardItemHolder){
            // findViewById returns null when the inflated layout has no view with that id, so the
            // close image is touched only if it exists.
            if(((DashboardItemHolder) holder).closeImg != null){
                // In edit mode the click is routed straight to the adapter-wide listener.
                // Otherwise the image is made INVISIBLE, which keeps its layout space.
                if(isEdit){
                    ((DashboardItemHolder) holder).closeImg.setVisibility(View.VISIBLE);
                    ((DashboardItemHolder) holder).closeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The field is read at click time, so whichever listener is set when
                            // the user taps is the one called.
                            closeDashboardChartInterface.closeChart(entity, v);
                        }
                    });
                }else{
                    ((DashboardItemHolder) holder).closeImg.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 0 when the type is null or empty, which selects the generic row in
        // onCreateViewHolder.
        int viewType = 0;
        // Example: "pie" gives 3, both "form" and "table" give 6, "radar" gives 7, and "" gives 0.
        if(list.get(position).getType() != null && !list.get(position).getType().equals("")){
            String chartType = list.get(position).getType();
            // equals is case-sensitive, so "Bar" does not match here and falls through to 7.
            if(chartType.equals("bar")){
                viewType =  1;
            }else if(chartType.equals("line")){
                viewType =  2;
            }else if(chartType.equals("pie")){
                viewType =  3;
            }else if(chartType.equals("circlePie")){
                viewType =  4;
            }else if(chartType.equals("total")){
                viewType =  5;
            } else if(chartType.equals("form")
                    || chartType.equals("table")){
                viewType = 6;
            }else{
                viewType = 7;
            }
        }

        return viewType;
    }

    /**
     * Holder for rows with no type. Binding only changes its close image's visibility and click
     * handling.
     */
    class DashboardItemHolder extends BaseHolder{

        ImageView closeImg;
        TextView title;
        RelativeLayout chartViewLayout;

        public DashboardItemHolder(View itemView) {
            super(itemView);
            closeImg = (ImageView) itemView.findViewById(R.id.dashboard_chartview_close);
            title = (TextView) itemView.findViewById(R.id.dashboard_chartview_title);
            chartViewLayout = (RelativeLayout) itemView.findViewById(R.id.dashboard_chartview_layout);
        }
    }

    /**
     * Each chart holder looks up one view by id and casts it. If the layout puts a different view
     * class at that id, construction fails with a ClassCastException.
     */
    class BarChartHolder extends BaseHolder{

        WuLianBarChartView barChartView;

        public BarChartHolder(View itemView) {
            super(itemView);
            barChartView = (WuLianBarChartView) itemView.findViewById(R.id.dashboard_item_barchart1);
        }
    }

    class LineChartHolder extends BaseHolder{

        LineChartView lineChartView;

        public LineChartHolder(View itemView) {
            super(itemView);
            lineChartView = (LineChartView) itemView.findViewById(R.id.wulian_dashboard_item_linechart);
        }
    }

    class PieChartHolder extends BaseHolder{

        PieChartView pieChartView;

        public PieChartHolder(View itemView) {
            super(itemView);
            pieChartView = (PieChartView) itemView.findViewById(R.id.dashboard_item_piechart);
        }
    }

    class CirclePieChartHolder extends BaseHolder{

        CirclePieChartView circlePieChartView;

        public CirclePieChartHolder(View itemView) {
            super(itemView);
            circlePieChartView = (CirclePieChartView) itemView.findViewById(R.id.dashboard_item_circlepiechart);
        }
    }

    class GrossChartHolder extends BaseHolder{

        GrossChartView grossChartView;

        public GrossChartHolder(View itemView) {
            super(itemView);
            grossChartView = (GrossChartView) itemView.findViewById(R.id.dashboard_item_grosschart);
        }
    }

    class TableChartHolder extends BaseHolder{

        JensenTableView jensenTableView;

        public TableChartHolder(View itemView) {
            super(itemView);
            jensenTableView = (JensenTableView) itemView.findViewById(R.id.dashboard_item_tablechart);
        }
    }

    class NonsupportViewHolder extends BaseHolder{

        NonsupportView nonsupportView;

        public NonsupportViewHolder(View itemView) {
            super(itemView);
            nonsupportView = (NonsupportView) itemView.findViewById(R.id.dashboard_item_nonsupport);
        }
    }

    /**
     * Each forwarding class implements one chart view's own close callback and hands the call to
     * the adapter-wide listener. They are inner, not static, so they read the listener field when
     * the close happens.
     */
    class CloseNonsupportImpl implements NonsupportView.CloseNonsupportInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View v) {
            closeDashboardChartInterface.closeChart(entity, v);
        }
    }

    class CloseBarChartImpl implements WuLianBarChartView.CloseBarChartInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View v) {
            closeDashboardChartInterface.closeChart(entity, v);
        }
    }

    class CloseLineChartImpl implements LineChartView.CloseLineChartInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View v) {
            closeDashboardChartInterface.closeChart(entity, v);
        }
    }

    class ClosePieChartImpl implements PieChartView.ClosePieChartInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View v) {
            closeDashboardChartInterface.closeChart(entity, v);
        }
    }

    class CloseCirclePieChartImpl implements CirclePieChartView.CloseCirclePieChartInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View v) {
            closeDashboardChartInterface.closeChart(entity, v);
        }
    }

    class CloseGrossChartImpl implements GrossChartView.CloseGrossChartInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View v) {
            closeDashboardChartInterface.closeChart(entity, v);
        }
    }

    class CloseTableChartImpl implements JensenTableView.CloseTableChartInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View v) {
            closeDashboardChartInterface.closeChart(entity, v);
        }
    }

    /**
     * One listener serves every row type. It is called without a null check, so it must be set
     * before any close control can be clicked.
     */
    private CloseDashboardChartInterface closeDashboardChartInterface;

    public void setCloseDashboardChartInterface(CloseDashboardChartInterface closeDashboardChartInterface) {
        this.closeDashboardChartInterface = closeDashboardChartInterface;
    }

    /**
     * The implementer receives the entity of the row being closed and the view that was clicked,
     * and decides what closing means.
     */
    public interface CloseDashboardChartInterface{
        void closeChart(DashBoardChartDetailsEntity entity, View v);
    }
}
