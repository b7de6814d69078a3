/*
 * Shows a dashboard radar chart inside a RelativeLayout. The constructor inflates the layout, then
 * init finds the chart, title, close image and other children and styles the web grid, then
 * register wires the listeners; each step needs the views found before it. setChartData stores the
 * entity and turns its callouts and data maps into one RadarDataSet per callout. It then sets the
 * x-axis labels from the entity's sort list and sets up the legend. A click on the close image
 * hands the stored entity and the view to the CloseRadarChartInterface, which must be set with
 * setCloseRadarChartInterface before that click.
 */
package com.example.wulianfunction.dashboard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;
import com.example.wulianfunction.dashboard.models.DashBoardYAxisValueEntity;
import com.example.wulianfunction.dashboard.utils.DashBoardUtils;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RadarChartView extends RelativeLayout{

    private RadarChart mChart;

    private TextView title;

    private ImageView clossImg;

    private ImageView headLine;

    //是否隐藏关闭按钮
    private boolean hideClossImg;

    //数据实体
    private DashBoardChartDetailsEntity entity;

    //提示文字
    private TextView noDataText;

    public RadarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Adds the layout's children to this view; the findViewById lookups in init depend on this
        // having run first.
        inflate(getContext(), R.layout.item_dashboard_radar, this);

        init();

        register();
    }

    public void init() {

        mChart = (RadarChart) findViewById(R.id.dashboard_radar);
        title = (TextView) findViewById(R.id.dashboard_radar_title);
        clossImg = (ImageView) findViewById(R.id.dashboard_radar_close);
        headLine = (ImageView) findViewById(R.id.dashboard_radar_headline);
        noDataText = (TextView) findViewById(R.id.dashboard_radar_nodatatext);

        // 设置背景颜色
        mChart.setBackgroundColor(Color.rgb(0xFF, 0xFF, 0xFF));

        //设置描述文本
        mChart.setDescription("");

        //设置网格线宽
        mChart.setWebLineWidth(1f);
        mChart.setWebColor(Color.LTGRAY);
        mChart.setWebLineWidthInner(1f);
        mChart.setWebColorInner(Color.LTGRAY);
        mChart.setWebAlpha(100);

        // The chart draws this marker view, built from the radar_markerview layout, at a
        // highlighted value.
        MarkerView mv = new RadarMarkerView(getContext(), R.layout.radar_markerview);
        mChart.setMarkerView(mv);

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
            public void onClick(View v) {
                // Sends the entity from the latest setChartData call, or null if there has been
                // none yet; the callback is called directly, so it must be set before a click.
                closeRadarChartInterface.closeChart(entity,v);
            }
        });
    }

    /**
     * Builds the chart in one of two modes chosen by entity.isArray(). In the plain mode each
     * callout names a key in every data element's map, and each string under that key becomes an
     * entry tagged with the data index j. In the array mode every data element is read at key "0".
     * A value that is not a float string makes Float.valueOf throw out of this method.
     */
    public void setChartData(final DashBoardChartDetailsEntity entity){

        this.entity = entity;

        title.setText(entity.getTitle());

        ArrayList<IRadarDataSet> dataSets = new ArrayList<IRadarDataSet>();

        if(!entity.isArray()){

            // Example: with callouts ["A","B"], data[0] map {A:["3"], B:["5"]} and data[1] map
            // {A:["4"]}, set A gets 3 and 4 and set B gets only 5, because data[1] has no B key
            // and is skipped.
            for (int i = 0; i < entity.getCallout().size(); i++) {

                ArrayList<RadarEntry> values = new ArrayList<RadarEntry>();

                String lengend = entity.getCallout().get(i);
                for(int j = 0 ;j < entity.getData().size() ; j++){
                    DashBoardYAxisValueEntity dashBoardYAxisValueEntity = entity.getData().get(j);
                    HashMap<String,List<String>> xMap = dashBoardYAxisValueEntity.getLegendAndValus();
                    List<String> yValuesList = xMap.get(lengend);
                    if(yValuesList != null){
                        for(int m = 0; m < yValuesList.size() ; m++){
                            float val = Float.valueOf(yValuesList.get(m));
                            values.add(new RadarEntry(val, j));
                        }
                    }

                }

                RadarDataSet set1;
                //判断是不是只有一条线
                if(entity.getCallout().size() == 1 && entity.getCallout().get(0).equals("0")){
                    //由于只有一条线的时候callout是 "0"
                    set1 = new RadarDataSet(values, "数值");
                }else{
                    set1 = new RadarDataSet(values, entity.getCallout().get(i));
                }

                // The color follows the callout index, so set i gets the same color in both modes;
                // Color.parseColor throws IllegalArgumentException if getColor returns a string it
                // cannot parse.
                set1.setColors(new int[]{Color.parseColor(DashBoardUtils.getColor(i))});

                set1.setDrawHighlightCircleEnabled(true);
                //内圆填充颜色
                set1.setHighlightCircleFillColor(Color.BLACK);
                //外圆边框设置
                set1.setHighlightCircleStrokeColor(Color.BLACK);
                set1.setHighlightCircleStrokeAlpha(100);
                //外圆设置
                set1.setHighlightCircleOuterRadius(2f);
                set1.setHighlightCircleInnerRadius(2f);

                dataSets.add(set1);
            }


        }else if(entity.isArray()){

            // Here the callout name is not used for lookup. Every data set reads key "0"; set i
            // takes element i of the list.
            for (int i = 0; i < entity.getCallout().size(); i++) {

                ArrayList<RadarEntry> values = new ArrayList<RadarEntry>();

                // Example: with callouts ["x","y"] and every data map {"0":["1","2"]}, set x takes
                // 1 and set y takes 2 from each element; a list shorter than i + 1 adds nothing to
                // set i.
                for(int j = 0 ;j < entity.getData().size() ; j++){
                    DashBoardYAxisValueEntity dashBoardYAxisValueEntity = entity.getData().get(j);
                    HashMap<String,List<String>> xMap = dashBoardYAxisValueEntity.getLegendAndValus();
                    List<String> yValuesList = xMap.get("0");
                    if(yValuesList != null && i < yValuesList.size()){
                        float val = Float.valueOf(yValuesList.get(i));
                        values.add(new RadarEntry(val, j));
                    }
                }
                RadarDataSet set1;
                //判断是不是只有一条线
                if(entity.getCallout().size() == 1 && entity.getCallout().get(0).equals("0")){
                    //由于只有一条线的时候callout是 "0"
                    set1 = new RadarDataSet(values, "数值");
                }else{
                    set1 = new RadarDataSet(values, entity.getCallout().get(i));
                }

                set1.setColors(new int[]{Color.parseColor(DashBoardUtils.getColor(i))});

                set1.setDrawHighlightCircleEnabled(true);
                //内圆填充颜色
                set1.setHighlightCircleFillColor(Color.BLACK);
                //外圆边框设置
                set1.setHighlightCircleStrokeColor(Color.BLACK);
                set1.setHighlightCircleStrokeAlpha(100);
                //外圆设置
                set1.setHighlightCircleOuterRadius(2f);
                set1.setHighlightCircleInnerRadius(2f);

                dataSets.add(set1);
            }


        }

        // With no callouts, dataSets is empty and the chart still receives an empty RadarData;
        // noDataText is not changed here.
        RadarData data = new RadarData(dataSets);
        data.setValueTextSize(8f);
        // Values are not drawn, so the text size and color set here only take effect if value
        // drawing is turned on again.
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);

        mChart.setData(data);
        mChart.invalidate();

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);

        // Maps an axis value to a label by truncating it to an int index into entity.getSort().
        // With sort ["a","","c"], 2.0 gives "c", 1.0 gives "其他" because the stored label is empty,
        // and 5.0 or -1.0 gives an empty string. It reads the entity passed to this call, not the
        // field.
        xAxis.setValueFormatter(new AxisValueFormatter() {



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

        xAxis.setTextColor(Color.BLACK);

        YAxis yAxis = mChart.getYAxis();
        yAxis.setTextSize(9f);
        // Radial values are hidden, so only the spoke labels from the formatter above are shown.
        yAxis.setDrawLabels(false);


        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setWordWrapEnabled(true);
        l.setFormSize(5f);
        l.setTextSize(10f);
        l.setXEntrySpace(5f); // 设置每个LegendEntry的间隔
        l.setTextColor(Color.BLACK);

    }

    /**
     * changeIcon picks the icon and hideClossImg sets the visibility; INVISIBLE keeps the image's
     * space in the layout, unlike GONE.
     */
    public void hideCloseImg(boolean hideClossImg, boolean changeIcon){
        this.hideClossImg = hideClossImg;
        if(changeIcon){
            clossImg.setImageResource(R.drawable.item_down);
        }else{
            clossImg.setImageResource(R.drawable.dashboard_delete);
        }

        if(hideClossImg){
            clossImg.setVisibility(View.INVISIBLE);
        }else{
            clossImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback for the close image; it receives the chart's current entity and the clicked view.
     */
    public interface CloseRadarChartInterface{

        void closeChart(DashBoardChartDetailsEntity entity , View v);
    }

    private CloseRadarChartInterface closeRadarChartInterface;

    public void setCloseRadarChartInterface(CloseRadarChartInterface closeRadarChartInterface){
        this.closeRadarChartInterface = closeRadarChartInterface;
    }
}
