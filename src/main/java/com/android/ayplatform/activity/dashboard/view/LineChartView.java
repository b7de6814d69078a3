/*
 * Renders one dashboard entry as a line chart card with a title, an empty-data label and a close
 * button. init() sets the chart and axis styling once. setChartData() resets the zoom, maps x
 * positions 0..n-1 to the entity's sort names, and builds one LineDataSet per callout entry. How
 * values are found depends on isArray(): either each callout is a key in every item's value map,
 * or all series share key "0" and each takes the element at its own index. With no series the
 * chart is cleared and noDataText is shown.
 */
package com.android.ayplatform.activity.dashboard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartDetailsEntity;
import com.android.ayplatform.activity.dashboard.utils.DashBoardUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LineChartView extends RelativeLayout {

    //标题
    private TextView title;
    //图表布局
    private LineChart mChart;
    //关闭按钮
    private ImageView clossImg;
    //头条
    private ImageView headLine;
    //是否展示关闭按钮
    private boolean hideClossImg;
    //空数据文本
    private TextView noDataText;
    //实体对象
    private DashBoardChartDetailsEntity entity;

    /**
     * register() must run after init() because it uses the views and the chart found there.
     */
    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.item_dashboard_linechart, this);
        init();
        register();
    }

    public void init() {
        mChart = (LineChart) findViewById(R.id.dashboard_linechart);
        title = (TextView) findViewById(R.id.dashboard_linechart_title);
        clossImg = (ImageView) findViewById(R.id.dashboard_linechart_close);
        headLine = (ImageView) findViewById(R.id.dashboard_linechart_headline);
        noDataText = (TextView) findViewById(R.id.dashboard_linechart_nodatatext);

        mChart.setDrawGridBackground(false);
        mChart.setExtraOffsets(0, 0, 10, 0);
        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        mChart.setDescription("");
        mChart.setNoDataText("");
        mChart.setNoDataTextDescription("");

        XAxis xAxis;
        {   // // X-Axis Style // //
            xAxis = mChart.getXAxis();

            // X labels sit below the plot, where setChartData() rotates them by 15 degrees.
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        }

        YAxis leftAxis;
        {   // // Y-Axis Style // //
            leftAxis = mChart.getAxisLeft();

            leftAxis.setDrawZeroLine(false);

            leftAxis.setDrawLimitLinesBehindData(true);

            // disable dual axis (only use LEFT axis)
            mChart.getAxisRight().setEnabled(false);
        }

        // get the legend
        Legend l = mChart.getLegend();
        l.setTextSize(10f);
        l.setForm(Legend.LegendForm.LINE);
        l.setWordWrapEnabled(true);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
    }

    public void register() {

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });

        clossImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the entity from the most recent setChartData(); the callback must be
                // registered before a tap.
                closeLineChartInterface.closeChart(entity);
            }
        });
    }

    public void setChartData(DashBoardChartDetailsEntity entity) {
        this.entity = entity;
        title.setText(entity.getTitle());
        // Resets the zoom and pan left from the previous data, so the new series start fully
        // visible.
        mChart.fitScreen();
//        在刚好不能显示全所有标签时，设置第一个和最后一个标签不被剪切掉。
        mChart.getXAxis().setAvoidFirstLastClipping(true);
        // Requires a non-null sort list. The axis ends 0.2 past the last index: 5 sort names give
        // indexes 0..4 and a maximum of 4.2, so the last point does not sit on the edge.
        mChart.getXAxis().setAxisMaxValue(entity.getSort().size()-0.8f);
        // Point values are drawn only while the visible entry count stays below 5, scaled by the
        // zoom factor, so crowded charts hide their value text.
        mChart.setMaxVisibleValueCount(5);
//        设置x轴标识旋转度数
        mChart.getXAxis().setLabelRotationAngle(15f);
        // Labels only whole-number positions: 2.0 maps to sort.get(2), while 2.5 or an index past
        // the sort list gets an empty label. The formatter holds this call's entity, so each call
        // installs a new one.
        mChart.getXAxis().setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String sort = "";
                for (int i = 0; i < entity.getSort().size(); i++) {
                    if (value == i) {
                        sort = entity.getSort().get(i);
                    }
                }
                return sort;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        // Each callout is a key into every item's value map, and every string in the list it finds
        // becomes a point at x = item index. Example: callouts ["A","B"] and item 0 holding
        // {"A":["3"],"B":["5"]} give A (0,3) and B (0,5). Items without the key add no point to
        // that series.
        if (entity.isArray() == false) {
            for (int i = 0; i < entity.getCallout().size(); i++) {

                ArrayList<Entry> values = new ArrayList<>();
                String lengend = entity.getCallout().get(i);
                for (int j = 0; j < (entity.getData().size()); j++) {
                    HashMap<String, List<String>> xMap = entity.getData().get(j).getLegendAndValus();
                    List<String> yValuesList = xMap.get(lengend);
                    if (yValuesList != null) {
                        for (int m = 0; m < yValuesList.size(); m++) {
                            float val = Float.valueOf(yValuesList.get(m));
                            values.add(new Entry(j, val));
                        }
                    }
                }

                LineDataSet set1;
                // A single callout "0" means unnamed values, labelled "数值"; otherwise an empty
                // callout is labelled "其他".
                if (entity.getCallout().size() == 1 && entity.getCallout().get(0).equals("0")) {
                    set1 = new LineDataSet(values, "数值");
                }else{
                    set1 = new LineDataSet(values, entity.getCallout().get(i).equals("") ? "其他":entity.getCallout().get(i));
                }
                // Series color follows the callout index, so series i gets the same palette color
                // in both modes.
                set1.setColor(Color.parseColor(DashBoardUtils.getColor(i)));
                set1.setCircleColor(Color.parseColor(DashBoardUtils.getColor(i)));
                set1.setLineWidth(1f);
                set1.setCircleRadius(3f);
                set1.setDrawCircleHole(false);
                set1.setValueTextSize(9f);

                dataSets.add(set1); // add the datasets

            }
        } else if (entity.isArray() == true) {

            // In this mode every series reads key "0"; series i takes element i of each list.
            for (int i = 0; i < entity.getCallout().size(); i++) {

                ArrayList<Entry> values = new ArrayList<>();
                for (int j = 0; j < (entity.getData().size()); j++) {
                    List<String> yValuesList = entity.getData().get(j).getLegendAndValus().get("0");
                    // Items whose list is missing or shorter than i+1 add no point. Example: item
                    // 0 with {"0":["3","5"]} and two callouts gives series 0 the point (0,3) and
                    // series 1 the point (0,5).
                    if (yValuesList != null && i < yValuesList.size()) {
                        float val = Float.valueOf(yValuesList.get(i));
                        values.add(new Entry(j, val));
                    }
                }

                LineDataSet set1;
                if (entity.getCallout().size() == 1 && entity.getCallout().get(0).equals("0")) {
                    set1 = new LineDataSet(values, "数值");
                }else {
                    set1 = new LineDataSet(values, entity.getCallout().get(i).equals("")?"其他":entity.getCallout().get(i));
                }
                set1.setColor(Color.parseColor(DashBoardUtils.getColor(i)));
                set1.setCircleColor(Color.parseColor(DashBoardUtils.getColor(i)));
                set1.setLineWidth(1f);
                set1.setCircleRadius(3f);
                set1.setDrawCircleHole(false);
                set1.setValueTextSize(9f);

                dataSets.add(set1); // add the datasets

            }
        }

        // Every callout adds a set even when it has no points, so in either mode an empty set list
        // means the callout list was empty.
        if (dataSets.size() > 0) {
            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            // set data
            mChart.setData(data);
            mChart.invalidate();
            noDataText.setVisibility(View.GONE);
        }else {
            // Without any series, the previous data is cleared and noDataText is shown.
            mChart.clear();
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    public void hideCloseImg(boolean hideClossImg) {
        this.hideClossImg = hideClossImg;

        if (hideClossImg) {
            // INVISIBLE keeps the button's layout space, unlike GONE.
            clossImg.setVisibility(INVISIBLE);
        } else {
            clossImg.setVisibility(VISIBLE);
        }
    }

    //折线图
    private CloseLineChartInterface closeLineChartInterface;

    /**
     * Callback receiving this card's entity when its close button is tapped.
     */
    public interface CloseLineChartInterface {
        void closeChart(DashBoardChartDetailsEntity entity);
    }

    /**
     * Stores the callback used by the close button's listener.
     */
    public void setCloseBarChartInterface(CloseLineChartInterface closeLineChartInterface) {
        this.closeLineChartInterface = closeLineChartInterface;
    }
}
