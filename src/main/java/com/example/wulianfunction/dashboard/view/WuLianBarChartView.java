/*
 * Shows a dashboard bar chart inside a RelativeLayout. The constructor inflates the layout, then
 * init finds the children and sets the fixed chart, legend and axis options, then register wires
 * the listeners. setChartData resets zoom, sizes the x-axis to one unit per sort label and builds
 * one BarDataSet per callout. It then draws a single set, groups several sets side by side, or,
 * when there are no sets, clears the chart and shows noDataText. A click on the close image passes
 * the stored entity to the CloseBarChartInterface set by setCloseBarChartInterface.
 */
package com.example.wulianfunction.dashboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;
import com.example.wulianfunction.dashboard.models.DashBoardYAxisValueEntity;
import com.example.wulianfunction.dashboard.utils.DashBoardUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WuLianBarChartView extends RelativeLayout {

    private BarChart mChart;

    private TextView title;

    private ImageView clossImg;

    private ImageView headLine;

    //是否隐藏关闭按钮
    private boolean hideClossImg;

    //数据实体
    private DashBoardChartDetailsEntity entity;

    //提示文字
    private TextView noDataText;

    private Legend legend;

    public WuLianBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.item_dashboard_wulian_barchart, this);

        init();

        register();
    }

    public void init() {

        mChart = (BarChart) findViewById(R.id.dashboard_barchart);
        title = (TextView) findViewById(R.id.dashboard_barchart_title);
        clossImg = (ImageView) findViewById(R.id.dashboard_barchart_close);
        headLine = (ImageView) findViewById(R.id.dashboard_barchart_headline);
        noDataText = (TextView) findViewById(R.id.dashboard_barchart_nodatatext);

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setMaxVisibleValueCount(30);

        // pinching scales both axes together
        mChart.setPinchZoom(true);

        // no grid background
        mChart.setDrawGridBackground(false);

        // Adds extra offset on the right edge only; the other three sides get none.
        mChart.setExtraOffsets(0,0,5,0);

        //描述
        mChart.setDescription("");
        mChart.setNoDataText("");
        mChart.setNoDataTextDescription("");

        legend = mChart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(5f);
        legend.setTextSize(10f);
        legend.setXEntrySpace(4f); // 设置每个LegendEntry的间隔
        legend.setWordWrapEnabled(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Centered labels are drawn in the middle of each interval, and entries sit at x = j +
        // 0.5, so the label whose text comes from axis value j appears under the bar for data
        // element j.
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawGridLines(false);

        xAxis.setLabelCount(5);
        // Granularity 1 keeps the label values whole numbers, and the formatter's int cast turns
        // each one into a sort index.
        xAxis.setGranularity(1f);



        YAxis leftYAxis = mChart.getAxisLeft();
        leftYAxis.setLabelCount(6, false);
        // Bars grow from zero, and SpaceTop adds 20% of the range above the tallest bar, leaving
        // room for the values drawn above the bars.
        leftYAxis.setAxisMinValue(0f);
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftYAxis.setSpaceTop(20f);

        YAxis rightYAxis = mChart.getAxisRight();
        rightYAxis.setEnabled(false);
    }

    public void register() {
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            public void onValueSelected(Entry e, Highlight h) {

                if (e == null)
                    return;

                // One RectF is reused for every selection; getBarBounds fills it in place.
                RectF bounds = mOnValueSelectedRectF;
                mChart.getBarBounds((BarEntry) e, bounds);
                MPPointF position = mChart.getPosition(e, YAxis.AxisDependency.LEFT);

                // getPosition hands out a pooled MPPointF, and recycleInstance returns it to the
                // pool.
                MPPointF.recycleInstance(position);
            }

            @Override
            public void onNothingSelected() {

            }
        });


        clossImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Called directly with the entity from the latest setChartData call, so the
                // callback must be set before a click.
                closeBarChartInterface.closeChart(entity,v);
            }
        });
    }

    protected RectF mOnValueSelectedRectF = new RectF();

    /**
     * Chooses the data mode with entity.isArray(), as the radar view does, but each bar entry
     * takes x = j + 0.5 instead of a data tag. Float.valueOf throws out of this method on a value
     * that is not a float string.
     */
    public void setChartData(final DashBoardChartDetailsEntity entity){

        this.entity = entity;

        title.setText(entity.getTitle());

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

        // group width: groupSpace + n * (barWidth + barSpace) = 1.00
        float groupSpace = 0.04f;
        float barSpace = 0.02f;
        // Solves the group formula for barWidth with n = the callout count. For n = 3, barWidth =
        // 0.32 - 0.02 = 0.30, and 0.04 + 3 × (0.30 + 0.02) = 1.00. With n = 0 the float division
        // gives Infinity instead of throwing, and the value is never used because no sets are
        // built.
        float barWidth = 0.96f / entity.getCallout().size() - 0.02f;


        float start = 0f;



        // Resets any zoom left over from earlier data before the axis range is changed.
        mChart.fitScreen();

        mChart.getXAxis().setAxisMinValue(start);
        // The range is [0, sort count], one unit per label; with 4 labels the axis runs from 0 to
        // 4 and slot j is [j, j+1].
        mChart.getXAxis().setAxisMaxValue((entity.getSort().size() + start));

        mChart.getXAxis().setAvoidFirstLastClipping(true);
        mChart.getXAxis().setLabelRotationAngle(15f);

        // Uses the same label rule as the radar view: the value is truncated to an index into
        // sort, an empty label gives "其他", and an out-of-range index gives an empty string.
        mChart.getXAxis().setValueFormatter(new AxisValueFormatter() {



            @Override
            public int getDecimalDigits() {
                return 0;
            }

            @Override
            public String getFormattedValue(float value, AxisBase arg1) {
                String sort = "";

                int i2 = (int)value;

                if(i2 >= 0  && i2 < entity.getSort().size() ) {
                    if(entity.getSort().get(i2).equals("")){
                        sort = "其他";
                    }else{
                        sort = entity.getSort().get(i2);
                    }
                }

                return sort;
            }
        });

        if(!entity.isArray()){

            for (int i = 0; i < entity.getCallout().size(); i++) {

                ArrayList<BarEntry> values = new ArrayList<BarEntry>();

                String lengend = entity.getCallout().get(i);
                // Example: callout "A" with data[1] map {A:["7"]} adds a bar of height 7 at x =
                // 1.5; a list with several strings puts several entries at the same x.
                for(int j = 0 ;j < entity.getData().size() ; j++){
                    DashBoardYAxisValueEntity dashBoardYAxisValueEntity = entity.getData().get(j);
                    HashMap<String,List<String>> xMap = dashBoardYAxisValueEntity.getLegendAndValus();
                    List<String> yValuesList = xMap.get(lengend);
                    if(yValuesList != null){
                        for(int m = 0; m < yValuesList.size() ; m++){
                            float val = Float.valueOf(yValuesList.get(m));
                            values.add(new BarEntry(0.5f+ j, val));
                        }
                    }

                }

                BarDataSet set1;
                //判断是不是只有一条线
                if(entity.getCallout().size() == 1 && entity.getCallout().get(0).equals("0")){
                    //由于只有一条线的时候callout是 "0"
                    set1 = new BarDataSet(values, "数值");
                }else{
                    set1 = new BarDataSet(values, entity.getCallout().get(i));
                }

                set1.setColors(new int[]{Color.parseColor(DashBoardUtils.getColor(i))});




                dataSets.add(set1);
            }


        }else if(entity.isArray()){

            for (int i = 0; i < entity.getCallout().size(); i++) {

                ArrayList<BarEntry> values = new ArrayList<BarEntry>();

                for(int j = 0 ;j < entity.getData().size() ; j++){
                    DashBoardYAxisValueEntity dashBoardYAxisValueEntity = entity.getData().get(j);
                    HashMap<String,List<String>> xMap = dashBoardYAxisValueEntity.getLegendAndValus();
                    // Here the callout name is not used for lookup. Every data set reads key "0";
                    // set i takes element i of the list.
                    List<String> yValuesList = xMap.get("0");
                    // A list shorter than i + 1 leaves set i with no bar for that data element.
                    if(yValuesList != null && i < yValuesList.size()){
                        float val = Float.valueOf(yValuesList.get(i));
                        values.add(new BarEntry(0.5f+ j, val));
                    }
                }



                BarDataSet set1;
                //判断是不是只有一条线
                if(entity.getCallout().size() == 1 && entity.getCallout().get(0).equals("0")){
                    //由于只有一条线的时候callout是 "0"
                    set1 = new BarDataSet(values, "数值");
                }else{
                    set1 = new BarDataSet(values, entity.getCallout().get(i));
                }

                set1.setColors(new int[]{Color.parseColor(DashBoardUtils.getColor(i))});

                dataSets.add(set1);
            }


        }

        // With no callouts there are no data sets. The chart is then cleared of any earlier data,
        // and only the no-data text is shown.
        if(dataSets.size() > 0){
            BarData data = new BarData(dataSets);

            data.setValueTextSize(10f);
            // 0.9 is the width for a single set; with several sets it is replaced just below.
            data.setBarWidth(0.9f);

            mChart.setData(data);

            if(dataSets.size() > 1){
                mChart.getBarData().setBarWidth(barWidth);
                // groupBars re-places entries by their index within each set, so group k spans [k,
                // k+1] starting from start, and the computed widths and spaces fill each unit
                // exactly.
                mChart.groupBars(start, groupSpace, barSpace);
            }

            noDataText.setVisibility(View.GONE);
            mChart.invalidate();
        }else{
            mChart.clear();
            noDataText.setVisibility(View.VISIBLE);
        }


    }

    /**
     * INVISIBLE hides the image but keeps its space in the layout.
     */
    public void hideCloseImg(boolean hideClossImg , boolean changeIcon){
        if(changeIcon){
            clossImg.setImageResource(R.drawable.item_down);
        }else{
            clossImg.setImageResource(R.drawable.dashboard_delete);
        }

        this.hideClossImg = hideClossImg;
        if(hideClossImg){
            clossImg.setVisibility(View.INVISIBLE);
        }else{
            clossImg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Callback for the close image; it receives the chart's current entity and the clicked view.
     */
    public interface CloseBarChartInterface{
        void closeChart(DashBoardChartDetailsEntity entity , View v);
    }

    private CloseBarChartInterface closeBarChartInterface;

    public void setCloseBarChartInterface(CloseBarChartInterface closeBarChartInterface){
        this.closeBarChartInterface = closeBarChartInterface;
    }
}
