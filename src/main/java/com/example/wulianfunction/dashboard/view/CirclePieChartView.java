/*
 * A card view with a title, a close icon and a donut PieChart, configured once in init and filled
 * by setChartData from a DashBoardChartDetailsEntity. Each data point becomes one slice: its value
 * is the first string under legend key "0" parsed as a float, and its label is the X-axis text, or
 * 其他 when empty. The summed values go to DashboardPercentFormatter so labels show count and
 * percent. Clicking the close icon passes the last bound entity and the clicked view to the
 * listener from setCloseBarChartInterface.
 */
package com.example.wulianfunction.dashboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;
import com.example.wulianfunction.dashboard.models.DashBoardYAxisValueEntity;
import com.example.wulianfunction.dashboard.utils.DashBoardUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 上方表头显示文字的饼状图
 */
public class CirclePieChartView extends RelativeLayout {

    private TextView title;
    private TextView noDataText;
    private PieChart mChart;
    private ImageView clossImg;
    private ImageView headLine;
    private boolean hideClossImg;
    /**
     * Set by setChartData and reported back when the close icon is clicked.
     */
    private DashBoardChartDetailsEntity entity;
    private CloseCirclePieChartInterface closeCirclePieChartInterface;

    public CirclePieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as root attaches the layout's children here, so init's lookups find
        // them; init must run before register, which uses clossImg.
        View.inflate(getContext(),R.layout.item_dashboard_wulian_on_piechart,this);
        init();
        register();
    }

    public void init(){

        mChart = (PieChart)findViewById(R.id.dashboard_piechart);
        title = (TextView)findViewById(R.id.dashboard_piechart_title);
        clossImg = (ImageView)findViewById(R.id.dashboard_piechart_close);
        headLine = (ImageView)findViewById(R.id.dashboard_piechart_headline) ;
        noDataText = (TextView)findViewById(R.id.dashboard_piechart_nodatatext);

        // In percent mode the chart gives the value formatter each slice's share (0-100) instead
        // of its raw value.
        mChart.setUsePercentValues(true);
        mChart.setExtraOffsets(5,0,5,0);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setCenterText("");

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // Hole and ring radii are percent of the chart radius, so the ring shows as a thin
        // translucent band just outside the hole.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // Empty strings hide the chart's own description and no-data message; setChartData shows
        // noDataText instead.
        mChart.setDescription("");
        mChart.setNoDataText("");
        mChart.setNoDataTextDescription("");

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);  // 设置标示位置,在图表左下方显示
        l.setForm(Legend.LegendForm.SQUARE);// 设置标示的形状
        l.setFormSize(5f);// 设置标示的大小
        l.setTextSize(10f);// 设置标示文字大小
        l.setXEntrySpace(4f);//相邻legend之间的距离


        // Lets legend entries wrap onto more lines when slices are many.
        l.setWordWrapEnabled(true);

        mChart.setEntryLabelColor(Color.parseColor("#808080"));
        mChart.setEntryLabelTextSize(12f);
    }

    public void register(){

        clossImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Entity is null if no data was ever bound.
                closeCirclePieChartInterface.closeChart(entity,v);
            }
        });
    }


    /**
     * 绑定数据
     * @param newEntrys
     */
    public void setChartData(DashBoardChartDetailsEntity newEntrys){

        entity = newEntrys;
        title.setText(newEntrys.getTitle());

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        float total = 0;
        for (int i = 0; i < newEntrys.getData().size(); i++) {


            // Each point needs a list under key "0" whose first item parses as a float, else get
            // or Float.valueOf throws; e.g. "30" and "10" give two slices and total 40.
            entries.add(new PieEntry((float)Float.valueOf(newEntrys.getData().get(i).getLegendAndValus().get("0").get(0)), newEntrys.getData().get(i).getxAxis().equals("")?"其他":newEntrys.getData().get(i).getxAxis()));
            total += Float.valueOf(newEntrys.getData().get(i).getLegendAndValus().get("0").get(0));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        // All eight palette colors are added in order; the data set reuses them from the ninth
        // slice onward.
        for (int i = 0; i < DashBoardUtils.colors.length; i++)
            colors.add(Color.parseColor(DashBoardUtils.getColor(i)));

        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(80.f);//文字标签线起点
        dataSet.setValueLinePart1Length(0.2f);//折线的长度比例
        dataSet.setValueLinePart2Length(0.4f);//折线的剩余长度比例

        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//允许外面

        PieData data = new PieData(dataSet);

        // The formatter turns percents back into counts with this total, so it must sum the same
        // values as the slices.
        data.setValueFormatter(new DashboardPercentFormatter(total));

        data.setValueTextSize(11f);
        data.setValueTextColor(Color.parseColor("#808080"));
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);

        // An empty list still sets an empty data set; the overlay text marks the chart as empty.
        if(newEntrys.getData().size()==0) {

            noDataText.setVisibility(View.VISIBLE);
        }else {

            noDataText.setVisibility(View.GONE);
        }

        mChart.invalidate();

    }

    /**
     * 设置是否隐藏关闭按钮
     * @param hideClossImg
     */
    public void hideCloseImg(boolean hideClossImg){

        this.hideClossImg = hideClossImg;
        if(hideClossImg){

            // INVISIBLE keeps the icon's space, so the title does not shift.
            clossImg.setVisibility(View.INVISIBLE);
        }else {

            clossImg.setVisibility(View.VISIBLE);
        }
    }


    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("MPAndroidChart\nTest by Rowena");
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 14, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 14, s.length() - 7, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 14, s.length() - 7, 0);
        s.setSpan(new RelativeSizeSpan(.8f), 14, s.length() - 7, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 7, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length() - 7, s.length(), 0);
        return s;
    }

    /**
     * Read only when the close icon is clicked, so set it any time before the first click.
     */
    public void setCloseBarChartInterface(CloseCirclePieChartInterface closeCirclePieChartInterface){

        this.closeCirclePieChartInterface = closeCirclePieChartInterface;
    }

    public interface CloseCirclePieChartInterface{

        void closeChart(DashBoardChartDetailsEntity entity, View view);
    }

}
