/*
 * A dashboard card that shows one chart entity as a pie chart, with a title, a close image and a
 * no-data hint. The constructor inflates the layout, configures the chart and legend once in init,
 * and wires the close tap. setChartData rebuilds the pie data from the entity on every call. Taps
 * on the close image pass the current entity to the ClosePieChartInterface given through
 * setCloseBarChartInterface.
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
import com.android.ayplatform.activity.dashboard.models.DashBoardYAxisValueEntity;
import com.android.ayplatform.activity.dashboard.utils.DashBoardUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能说明：饼图
 *
 */
public class PieChartView extends RelativeLayout {

    private PieChart mChart;
    private TextView title;
    private ImageView clossImg;
    private ImageView headLine;

    private DashBoardChartDetailsEntity entity;
    private ClosePieChartInterface closePieChartInterface;
    private TextView noDataText;

    private boolean hideClossImg;

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.item_dashboard_piechart, this);
        init();
        register();
    }

    public void init(){
        mChart = (PieChart)findViewById(R.id.dashboard_piechart);
        title = (TextView)findViewById(R.id.dashboard_piechart_title);
        clossImg = (ImageView) findViewById(R.id.dashboard_piechart_close);
        headLine = (ImageView) findViewById(R.id.dashboard_piechart_headline);
        noDataText = (TextView) findViewById(R.id.dashboard_piechart_nodatatext);

        // 使用百分比
        mChart.setUsePercentValues(true);
        // 设置外部偏移量
        mChart.setExtraOffsets(5,0,5,0);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        // 中心是否为空
        mChart.setDrawHoleEnabled(false);
        mChart.setDrawCenterText(true);

        //代表开始位置，0代表在x轴正方向，逆时针计算旋转
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        // 描述信息
        mChart.setDescription("");
        // 空数据
        mChart.setNoDataText("");
        // Both no-data strings are empty, so the chart draws no message of its own; the layout's
        // noDataText view gives the hint instead.
        mChart.setNoDataTextDescription("");


        Legend l = mChart.getLegend();
        //显示位置
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        //图标显示
        l.setForm(Legend.LegendForm.SQUARE);
        // 图标大小
        l.setFormSize(5f);
        l.setTextSize(10);
        l.setXEntrySpace(4f);
        l.setWordWrapEnabled(true);

        // 字体颜色
        mChart.setEntryLabelColor(Color.parseColor("#808080"));
        mChart.setEntryLabelTextSize(12f);
    }

    public void register(){
        clossImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity and callback are read at tap time, so both must be set before the
                // close image is tapped.
                closePieChartInterface.closeChart(entity);
            }
        });
    }

    public void setChartData(final DashBoardChartDetailsEntity entity){
        this.entity = entity;
        title.setText(entity.getTitle());
        ArrayList<PieEntry> entries = new ArrayList<>();
        float sumValue = 0;
        // Each data item becomes one slice. Its value is the first string in the list under key
        // "0" of getLegendAndValus, parsed as a float. Its label is getxAxis, or "其他" when that is
        // empty. A value that is not numeric makes Float.valueOf throw.
        for (int i = 0; i < entity.getData().size(); i++) {
            entries.add(new PieEntry(Float.valueOf(entity.getData().get(i).getLegendAndValus().get("0").get(0)), entity.getData().get(i).getxAxis().equals("") ? "其他" : entity.getData().get(i).getxAxis()));
            // Running total of the slice values, so values 2 and 6 give 8. The total is handed to
            // DashboardPercentFormatter below.
            sumValue+=Float.valueOf(entity.getData().get(i).getLegendAndValus().get("0").get(0));
        }
        PieDataSet dataSet = new PieDataSet(entries,"");
        // 区块间距
        dataSet.setSliceSpace(3f);
        // 选中时高度
        dataSet.setSelectionShift(5f);
        // 设置显示的颜色列表（每一个区块的颜色）
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // One colour per entry of DashBoardUtils.colors, fetched by index through getColor. The
        // chart library starts the list over when there are more slices than colours.
        for (int i = 0; i < DashBoardUtils.colors.length; i++) {
            colors.add(Color.parseColor(DashBoardUtils.getColor(i)));
        }
        // 饼图块的颜色
        dataSet.setColors(colors);
        // 百分比的位置
        dataSet.setValueLinePart1OffsetPercentage(80f);
        // 第一条线的长度
        dataSet.setValueLinePart1Length(0.2f);
        // 第二条线的长度
        dataSet.setValueLinePart2Length(0.8f);
        // Labels sit outside their slices, joined to them by the two-part lines sized above.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // 改成百分比
        data.setValueFormatter(new DashboardPercentFormatter(sumValue));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.parseColor("#808080"));
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);
        // 无数据时显示提示文字
        if(entity.getData().size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }

        // The empty-data check above only toggles the layout hint; empty data is still set on the
        // chart, and invalidate redraws it with whatever was set.
        mChart.invalidate();
    }

    public void hideCloseImg(boolean hideClossImg){
        this.hideClossImg = hideClossImg;
        if(hideClossImg){
            // INVISIBLE keeps the close image's space in the layout.
            clossImg.setVisibility(View.INVISIBLE);
        }else {
            clossImg.setVisibility(View.VISIBLE);
        }
    }

    public void setCloseBarChartInterface(ClosePieChartInterface closePieChartInterface){
        this.closePieChartInterface = closePieChartInterface;
    }

    public interface ClosePieChartInterface{
        void closeChart(DashBoardChartDetailsEntity entity);
    }



}
