/*
 * Shows a list of dashboard charts in which each row's view type comes from the entity's type
 * string. getItemViewType maps that string to a number from 0 to 7, and onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder gives the entity to the holder's chart
 * view, shows its close control only in edit mode and registers a close callback. All the per-view
 * callbacks forward to the one CloseDashboardChartInterface. setList and setChartsEditState only
 * store values, so the caller must notify the adapter to redraw, and the close listener must be
 * set before any close is tapped.
 */
package com.android.ayplatform.activity.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartDetailsEntity;
import com.android.ayplatform.activity.dashboard.view.BarChartView;
import com.android.ayplatform.activity.dashboard.view.CirclePieChartView;
import com.android.ayplatform.activity.dashboard.view.GrossChartView;
import com.android.ayplatform.activity.dashboard.view.LineChartView;
import com.android.ayplatform.activity.dashboard.view.NonsupportView;
import com.android.ayplatform.activity.dashboard.view.PieChartView;
import com.android.ayplatform.activity.dashboard.view.jensentableview.JensenTableView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class DashboardChartsListAdapter extends BaseRecyclerAdapter<BaseHolder> {
    private Context context;
    /**
     * Null until setList is called; getItemCount treats null as empty, but getItemViewType and
     * onBindViewHolder read it directly.
     */
    private List<DashBoardChartDetailsEntity> list;
    /**
     * Read on every bind, so a change affects only the rows bound afterwards.
     */
    private boolean isEdit;
    /**
     * The one receiver for close taps from every row type; it is called without a null check.
     */
    private CloseDashboardChartInterface closeDashboardChartInterface;

    public DashboardChartsListAdapter(Context context) {
        this.context = context;
    }


    /**
     * Stores the caller's list itself, so the caller's later changes to it appear after a notify.
     */
    public void setList(List<DashBoardChartDetailsEntity> list) {
        this.list = list;
    }

    public void setChartsEditState(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Every position reports the same id, 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder;
        // viewType is the number chosen by getItemViewType, so the case numbers here and there
        // must stay in step.
        switch (viewType) {
            case 0:
                View listconvertView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_listview_item, null);
                holder = new DashboardItemHolder(listconvertView);
                break;
            case 1:
                View barconvertView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_barchart_item, null);
                holder = new BarChartHolder(barconvertView);
                break;
            case 2:
                View lineconvertView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_linechart_item, null);
                holder = new LineChartHolder(lineconvertView);
                break;
            case 3:
                View pieconvertView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_piechart_item, null);
                holder = new PieChartHolder(pieconvertView);
                break;
            case 4:
                View circlePieconvertView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_circlepiechart_item, null);
                holder = new CirclePieChartHolder(circlePieconvertView);
                break;
            case 5:
                View grossconvertView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_grosschart_item, null);
                holder = new GrossChartHolder(grossconvertView);
                break;
            case 6:
                View jensenTconvertView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_jensen_tableview_item, null);
                holder = new TableChartHolder(jensenTconvertView);
                break;
            case 7:
                View nonsupportconvertView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_nonsupport_item, null);
                holder = new NonsupportViewHolder(nonsupportconvertView);
                break;
            // Builds the same holder as case 0; getItemViewType gives only 0 to 7.
            default:
                View convertView = LayoutInflater.from(context).inflate(R.layout.item_dashboard_listview_item, null);
                holder = new DashboardItemHolder(convertView);
                break;

        }
        return holder;

    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final DashBoardChartDetailsEntity entity = list.get(position);
        // Each chart holder gets the entity, a close control hidden unless isEdit is true, and a
        // fresh close callback. Because holders are recycled, all three are set again on every
        // bind.
        if (holder instanceof BarChartHolder) {
            ((BarChartHolder) holder).barChartView.setChartData(entity);
            ((BarChartHolder) holder).barChartView.hideCloseImg(isEdit ? false : true);
            ((BarChartHolder) holder).barChartView.setCloseBarChartInterface(new CloseBarChartImpl());
        } else if (holder instanceof LineChartHolder) {
            ((LineChartHolder) holder).lineChartView.setChartData(entity);
            ((LineChartHolder) holder).lineChartView.hideCloseImg(isEdit ? false : true);
            ((LineChartHolder) holder).lineChartView.setCloseBarChartInterface(new CloseLineChartImpl());
        } else if (holder instanceof PieChartHolder) {
            ((PieChartHolder) holder).pieChartView.setChartData(entity);
            ((PieChartHolder) holder).pieChartView.hideCloseImg(isEdit ? false : true);
            ((PieChartHolder) holder).pieChartView.setCloseBarChartInterface(new ClosePieChartImpl());
        } else if (holder instanceof CirclePieChartHolder) {
            ((CirclePieChartHolder) holder).circlePieChartView.setChartData(entity);
            ((CirclePieChartHolder) holder).circlePieChartView.hideCloseImg(isEdit ? false : true);
            ((CirclePieChartHolder) holder).circlePieChartView.setCloseBarChartInterface(new CloseCirclePieChartImpl());
        } else if (holder instanceof GrossChartHolder) {
            ((GrossChartHolder) holder).grossChartView.setChartData(entity);
            ((GrossChartHolder) holder).grossChartView.hideCloseImg(isEdit ? false : true);
            ((GrossChartHolder) holder).grossChartView.setCloseBarChartInterface(new CloseGrossChartImpl());
        } else if (holder instanceof TableChartHolder) {
            ((TableChartHolder) holder).jensenTableView.setChartData(entity);
            ((TableChartHolder) holder).jensenTableView.hideCloseImg(isEdit ? false : true);
            ((TableChartHolder) holder).jensenTableView.setCloseTableChartInterface(new CloseTableChartImpl());
        } else if (holder instanceof NonsupportViewHolder){
            ((NonsupportViewHolder) holder).nonsupportView.setChartData(entity);
            ((NonsupportViewHolder) holder).nonsupportView.hideCloseImg(isEdit ? false : true);
            ((NonsupportViewHolder) holder).nonsupportView.setCloseNonsupportInterface(new CloseNonsupportImpl());
        }
        else if (holder instanceof DashboardItemHolder) {
            // Checked against null in case the list layout has no view with the close id.
            if (((DashboardItemHolder) holder).closeImg != null) {
                // INVISIBLE rather than GONE keeps the hidden close control's space in the layout.
                if (isEdit) {
                    ((DashboardItemHolder) holder).closeImg.setVisibility(View.VISIBLE);
                    ((DashboardItemHolder) holder).closeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read when the tap happens, so the listener set at that moment
                            // receives the entity.
                            closeDashboardChartInterface.closeChart(entity);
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
        // Matching is exact and case-sensitive. A null or empty type gives 0 (plain list item);
        // "pie" gives 3; both "form" and "table" give 6; any other string, such as "Bar" or
        // "radar", gives 7 (the unsupported view).
        int type = 0;
        if (list.get(position).getType() != null && !list.get(position).getType().equals("")) {
            String typeStr = list.get(position).getType();
            if (typeStr.equals("bar")) {
                type = 1;
            } else if (typeStr.equals("line")) {
                type = 2;
            } else if (typeStr.equals("pie")) {
                type = 3;
            } else if (typeStr.equals("circlePie")) {
                type = 4;
            } else if (typeStr.equals("total")) {
                type = 5;
            } else if (typeStr.equals("form") || typeStr.equals("table")) {
                type = 6;
            } else {
                type = 7;
            }
        }
        return type;

    }

    /**
     * Must be set before edit mode is shown, because every close path calls it.
     */
    public void setCloseDashboardChartInterface(CloseDashboardChartInterface closeDashboardChartInterface) {
        this.closeDashboardChartInterface = closeDashboardChartInterface;
    }

    /**
     * Receives the entity of the row whose close control was tapped; any removal from the list is
     * left to the implementer.
     */
    public interface CloseDashboardChartInterface {
        void closeChart(DashBoardChartDetailsEntity entity);
    }

    /**
     * Used for view type 0 and the default case; its title and chartViewLayout are looked up but
     * not set during bind.
     */
    class DashboardItemHolder extends BaseHolder {
        ImageView closeImg;
        TextView title;
        RelativeLayout chartViewLayout;

        public DashboardItemHolder(View itemView) {
            super(itemView);
            closeImg = itemView.findViewById(R.id.dashboard_chartview_close);
            title = itemView.findViewById(R.id.dashboard_chartview_title);
            chartViewLayout = itemView.findViewById(R.id.dashboard_chartview_layout);
        }
    }

    /**
     * Each chart holder looks up its chart view once, by an id from its own layout.
     */
    class BarChartHolder extends BaseHolder {
        BarChartView barChartView;

        public BarChartHolder(View itemView) {
            super(itemView);
            barChartView = itemView.findViewById(R.id.dashboard_item_barchart);
        }
    }

    /**
     * Holder for view type 2.
     */
    class LineChartHolder extends BaseHolder {
        LineChartView lineChartView;

        public LineChartHolder(View itemView) {
            super(itemView);
            lineChartView = itemView.findViewById(R.id.dashboard_item_linechart);
        }
    }

    /**
     * Holder for view type 3.
     */
    class PieChartHolder extends BaseHolder {
        PieChartView pieChartView;

        public PieChartHolder(View itemView) {
            super(itemView);
            pieChartView = itemView.findViewById(R.id.dashboard_item_piechart);
        }
    }

    /**
     * Holder for view type 4.
     */
    class CirclePieChartHolder extends BaseHolder {
        CirclePieChartView circlePieChartView;

        public CirclePieChartHolder(View itemView) {
            super(itemView);
            circlePieChartView = itemView.findViewById(R.id.dashboard_item_circlepiechart);
        }
    }

    /**
     * Holder for view type 5.
     */
    class GrossChartHolder extends BaseHolder {
        GrossChartView grossChartView;

        public GrossChartHolder(View itemView) {
            super(itemView);
            grossChartView = itemView.findViewById(R.id.dashboard_item_grosschart);
        }
    }

    /**
     * Holder for view type 6, used for both "form" and "table".
     */
    class TableChartHolder extends BaseHolder {
        JensenTableView jensenTableView;

        public TableChartHolder(View itemView) {
            super(itemView);
            jensenTableView = itemView.findViewById(R.id.dashboard_item_tablechart);
        }
    }

    /**
     * Holder for view type 7, for any type string not matched above.
     */
    class NonsupportViewHolder extends BaseHolder{
        NonsupportView nonsupportView;
        public NonsupportViewHolder(View itemView) {
            super(itemView);
            nonsupportView = itemView.findViewById(R.id.dashboard_item_nonsupport);
        }
    }

    /**
     * Connects BarChartView's own close interface to the adapter's shared listener; each bind
     * creates a new one.
     */
    class CloseBarChartImpl implements BarChartView.CloseBarChartInterface {

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity) {
            closeDashboardChartInterface.closeChart(entity);
        }
    }

    /**
     * LineChartView callback; forwards the entity unchanged.
     */
    class CloseLineChartImpl implements LineChartView.CloseLineChartInterface {

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity) {
            closeDashboardChartInterface.closeChart(entity);
        }
    }

    /**
     * PieChartView callback; forwards the entity unchanged.
     */
    class ClosePieChartImpl implements PieChartView.ClosePieChartInterface {

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity) {
            closeDashboardChartInterface.closeChart(entity);
        }
    }

    /**
     * CirclePieChartView callback; forwards the entity unchanged.
     */
    class CloseCirclePieChartImpl implements CirclePieChartView.CloseCirclePieChartInterface {

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity) {
            closeDashboardChartInterface.closeChart(entity);
        }
    }

    /**
     * GrossChartView callback; forwards the entity unchanged.
     */
    class CloseGrossChartImpl implements GrossChartView.CloseGrossChartInterface {

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity) {
            closeDashboardChartInterface.closeChart(entity);
        }
    }

    /**
     * JensenTableView callback; forwards the entity unchanged.
     */
    class CloseTableChartImpl implements JensenTableView.CloseTableChartInterface {

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity) {
            closeDashboardChartInterface.closeChart(entity);
        }
    }

    /**
     * NonsupportView callback, so unsupported charts can also be closed in edit mode.
     */
    class CloseNonsupportImpl implements NonsupportView.CloseNonsupportInterface{

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity) {
            closeDashboardChartInterface.closeChart(entity);
        }
    }
}
