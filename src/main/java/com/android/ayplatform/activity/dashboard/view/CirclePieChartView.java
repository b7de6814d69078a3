/*
 * Renders one dashboard entry as a ring-shaped pie chart card with a title, an empty-data label
 * and a close button. The constructor inflates the layout. init() then finds the child views and
 * sets the chart styling once, and register() wires the close button, so the views exist before
 * any listener uses them. setChartData() turns each data item into one slice from its first value
 * under key "0". It sums those values and passes the sum to DashboardPercentFormatter, so each
 * label shows both a count and a percent.
 */
package com.android.ayplatform.activity.dashboard.view;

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

import com.android.ayplatform.R;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartDetailsEntity;
import com.android.ayplatform.activity.dashboard.utils.DashBoardUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

public class CirclePieChartView extends RelativeLayout {

    //标题
    private TextView title;
    //图表布局
    private PieChart mChart;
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
     * Order matters: init() must run after inflation to find the children, and register() must run
     * after init() because it uses clossImg.
     */
    public CirclePieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.item_dashboard_piechart, this);
        init();
        register();
    }

    public void init() {
        mChart = (PieChart) findViewById(R.id.dashboard_piechart);
        title = (TextView) findViewById(R.id.dashboard_piechart_title);
        clossImg = (ImageView) findViewById(R.id.dashboard_piechart_close);
        headLine = (ImageView) findViewById(R.id.dashboard_piechart_headline);
        noDataText = (TextView) findViewById(R.id.dashboard_piechart_nodatatext);

        // Slice values reach the formatter as percentages of the total, and
        // DashboardPercentFormatter turns them back into counts using the sum from setChartData().
        mChart.setUsePercentValues(true);
        mChart.setExtraOffsets(5, 0, 5, 0);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setCenterText("");
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // The translucent circle (alpha 110) is 3 points wider than the hole, 61 against 58
        // percent of the radius, which leaves a thin pale ring around the white centre.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        mChart.setDescription("");
        // Empty no-data texts keep the chart itself blank; the separate noDataText view is the
        // only empty-state indicator.
        mChart.setNoDataText("");
        mChart.setNoDataTextDescription("");

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(5f);
        l.setTextSize(10f);
        l.setXEntrySpace(4f);
        l.setWordWrapEnabled(true);

        mChart.setEntryLabelColor(Color.parseColor("#808080"));
        mChart.setEntryLabelTextSize(10f);
    }

    public void register() {
        clossImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads entity when the button is tapped, so it reports the last entity given to
                // setChartData(); the callback must be set before the button can be tapped.
                closeCirclePieChartInterface.closeChart(entity);
            }
        });
    }

    public void setChartData(DashBoardChartDetailsEntity entity) {
        this.entity = entity;
        title.setText(entity.getTitle());
        ArrayList<PieEntry> entries = new ArrayList<>();
        float sum = 0;
        // Each item contributes its first value under key "0", and an empty x label is shown as
        // "其他". A non-numeric string makes Float.valueOf throw NumberFormatException. Example:
        // values "30" and "10" give slices of 75% and 25% with a sum of 40.
        for (int i = 0; i < entity.getData().size(); i++) {
            entries.add(new PieEntry(Float.valueOf(entity.getData().get(i).getLegendAndValus().get("0").get(
                    0)), entity.getData().get(i).getxAxis().equals("") ? "其他":entity.getData().get(i).getxAxis()));
            sum = sum + Float.valueOf(entity.getData().get(i).getLegendAndValus().get("0").get(
                    0));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Adds one color per DashBoardUtils palette index; when there are more slices than colors,
        // the data set reuses the list cyclically.
        for (int j = 0; j < DashBoardUtils.colors.length; j++) {
            colors.add(Color.parseColor(DashBoardUtils.getColor(j)));
        }

        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        // Both labels sit outside their slices, joined by leader lines whose first segment starts
        // at 80% of the slice radius.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        // With a sum of 40, the 75% slice is labelled rint(40 * 75 * 0.01) = 30, shown as "30(75.0
        // %)".
        data.setValueFormatter(new DashboardPercentFormatter(sum));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.parseColor("#808080"));
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);
        // Clearing highlights first drops any selection left from the previous data. An empty data
        // list still sets an empty PieData, so only noDataText signals the empty state.
        if (entity.getData().size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
        mChart.invalidate();
    }

    /**
     * INVISIBLE keeps the button's space in the layout, unlike GONE.
     */
    public void hideCloseImg(boolean hideClossImg) {
        this.hideClossImg = hideClossImg;

        if (hideClossImg) {
            clossImg.setVisibility(INVISIBLE);
        } else {
            clossImg.setVisibility(VISIBLE);
        }
    }

    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("MPAndroidChart\nTest by Morgan");
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 14, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 14, s.length() - 7, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 14, s.length() - 7, 0);
        s.setSpan(new RelativeSizeSpan(.8f), 14, s.length() - 7, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 7, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length() - 7, s.length(), 0);
        return s;
    }

    //饼形图
    private CloseCirclePieChartInterface closeCirclePieChartInterface;

    /**
     * Callback invoked with this card's entity when the close button is tapped.
     */
    public interface CloseCirclePieChartInterface {
        void closeChart(DashBoardChartDetailsEntity entity);
    }

    /**
     * Must be called before the close button is tapped, since the listener calls this callback
     * directly.
     */
    public void setCloseBarChartInterface(CloseCirclePieChartInterface closeCirclePieChartInterface) {
        this.closeCirclePieChartInterface = closeCirclePieChartInterface;
    }
}
