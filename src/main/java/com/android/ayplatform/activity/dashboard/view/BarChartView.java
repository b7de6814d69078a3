/*
 * A RelativeLayout that inflates a bar-chart card with a title, a close button and a no-data text.
 * It sets up the MPAndroidChart BarChart once when constructed and fills it from a chart-details
 * entity in setChartData. Each callout becomes one data set in a palette color, with bars at the
 * center of each category slot, and bars are grouped when there is more than one set. The close
 * button hands the last entity given to setChartData to the registered interface, so both must be
 * set before it is clicked. An entity that yields no data sets clears the chart and shows the
 * no-data text.
 */
package com.android.ayplatform.activity.dashboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartDetailsEntity;
import com.android.ayplatform.activity.dashboard.models.DashBoardYAxisValueEntity;
import com.android.ayplatform.activity.dashboard.utils.DashBoardUtils;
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

/**
 * BarChartView
 */

public class BarChartView extends RelativeLayout {

  private boolean hideClossImg;
  private DashBoardChartDetailsEntity entity;
  private Legend legend;
  private BarChart mChart;
  private TextView title,noDataText;
  private ImageView clossImg, headLine;
  protected RectF mOnValueSelectedRectF = new RectF();
  private CloseBarChartInterface closeBarChartInterface;

  public BarChartView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Inflating into this view attaches the children first, which init needs before it can look
    // them up. init must also run before register, which uses the views it finds.
    inflate(getContext(), R.layout.item_dashboard_barchart, this);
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
    mChart.setPinchZoom(true);
    mChart.setDrawGridBackground(false);
    mChart.setExtraOffsets(0, 0, 5, 0);
    mChart.setDescription("");
    mChart.setNoDataText("");
    mChart.setNoDataTextDescription("");


    XAxis xAxis = mChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    // Centers labels between axis positions, which matches bars placed at j + 0.5 inside each unit
    // slot.
    xAxis.setCenterAxisLabels(true);
    xAxis.setDrawGridLines(false);
    xAxis.setLabelCount(5);
    // A granularity of 1 keeps labels on whole values, and the formatter maps each whole value to
    // one sort entry.
    xAxis.setGranularity(1f);

    YAxis leftYAxis = mChart.getAxisLeft();
    leftYAxis.setLabelCount(6, false);
    leftYAxis.setAxisMinValue(0f);
    leftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    leftYAxis.setSpaceTop(20f); //设置竖向柱形顶部距y轴高度


    YAxis rightYAxis = mChart.getAxisRight();
    rightYAxis.setEnabled(false);

    legend = mChart.getLegend();
    legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
    legend.setForm(Legend.LegendForm.SQUARE);
    legend.setFormSize(5f);
    legend.setTextSize(10f);
    legend.setXEntrySpace(4f);
    legend.setWordWrapEnabled(true);

  }

  public void register() {
    mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
      @Override
      public void onValueSelected(Entry e, Highlight h) {
        if (e == null)
          return;

        RectF bounds = mOnValueSelectedRectF;
        mChart.getBarBounds((BarEntry) e, bounds);
        MPPointF position = mChart.getPosition(e, YAxis.AxisDependency.LEFT);
        MPPointF.recycleInstance(position);

      }

      @Override
      public void onNothingSelected() {
      }
    });
    clossImg.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        closeBarChartInterface.closeChart(entity);
      }
    });
  }


  public void setChartData(final DashBoardChartDetailsEntity entity) {
    this.entity = entity;
    title.setText(entity.getTitle());
    ArrayList<IBarDataSet> dataSets = new ArrayList<>();
    final float groupSpace = 0.04f;
    final float barSpace = 0.02f;
    // Sizes grouped bars so that each group fills exactly one x unit. With three callouts, (0.96 /
    // 3) - 0.02 = 0.30, and 3 × (0.30 + 0.02) + 0.04 = 1.0.
    final float barWidth = (1 - groupSpace) / entity.getCallout().size() - barSpace;
    float startPosition = 0;
    // Resets any zoom or pan before the new x range is applied.
    mChart.fitScreen();
    mChart.getXAxis().setAxisMinValue(startPosition);
    // Gives each sort entry one unit, from 0 up to the number of categories.
    mChart.getXAxis().setAxisMaxValue(startPosition + entity.getSort().size());
    mChart.getXAxis().setAvoidFirstLastClipping(true);
    mChart.getXAxis().setLabelRotationAngle(15f);
    XAxis xAxis = mChart.getXAxis();
    xAxis.setValueFormatter(new AxisValueFormatter() {
      @Override
      public String getFormattedValue(float value, AxisBase axis) {
        int position = (int) value;
        // Truncates the axis value to a sort index. An empty key is labelled "其他", and a value
        // outside the range gets no label.
        if (position >= 0 && position < entity.getSort().size()) {
          return entity.getSort().get(position).equals("") ? "其他" : entity.getSort().get(position);
        } else {
          return "";
        }
      }

      @Override
      public int getDecimalDigits() {
        return 0;
      }
    });
    // In the non-array layout, each data item's map is keyed by callout name, and every value
    // under a legend becomes a bar in that legend's set. In the array layout, all values sit under
    // key "0", and the i-th value belongs to the i-th callout.
    if (!entity.isArray()) {
      for (int i = 0; i < entity.getCallout().size(); i++) {
        ArrayList<BarEntry> values = new ArrayList<>();
        String lengend = entity.getCallout().get(i);
        for (int j = 0; j < entity.getData().size(); j++) {
          HashMap<String, List<String>> xMap = entity.getData().get(j).getLegendAndValus();
          List<String> yValuesList = xMap.get(lengend);
          if (yValuesList != null) {
            for (int m = 0; m < yValuesList.size(); m++) {
              // A value that is not numeric makes Float.valueOf throw NumberFormatException.
              float val = Float.valueOf(yValuesList.get(m));
              // An x of j + 0.5 centers the bar in slot j. Several values under one legend put
              // several entries at the same x.
              values.add(new BarEntry(j + 0.5f, val));
            }
          }
        }
        BarDataSet set1;
        // A single callout named "0" is shown with the legend label "数值" instead of its key.
        if(entity.getCallout().size()==1&&entity.getCallout().get(0).equals("0")){
          set1 = new BarDataSet(values,"数值");
        }else{
          set1 = new BarDataSet(values,entity.getCallout().get(i));
        }
        set1.setColors(new int[]{Color.parseColor(DashBoardUtils.getColor(i))});
        dataSets.add(set1);
      }
    } else if (entity.isArray()) {
      for (int i = 0; i < entity.getCallout().size(); i++) {
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int j = 0; j < entity.getData().size(); j++) {
          HashMap<String, List<String>> xMap = entity.getData().get(j).getLegendAndValus();
          List<String> yValuesList = xMap.get("0");
          // A category with fewer values than there are callouts simply gets no bar in the later
          // sets.
          if (yValuesList != null && i < yValuesList.size()) {
            float val = Float.valueOf(yValuesList.get(i));
            values.add(new BarEntry(j + 0.5f, val));
          }
        }
        BarDataSet set1;
        if(entity.getCallout().size()==1&&entity.getCallout().get(0).equals("0")){
          set1 = new BarDataSet(values,"数值");
        }else{
          set1 = new BarDataSet(values,entity.getCallout().get(i));
        }
        set1.setColors(new int[]{Color.parseColor(DashBoardUtils.getColor(i))});
        dataSets.add(set1);
      }
    }

    if(dataSets.size()>0){
      BarData data = new BarData(dataSets);
      data.setValueTextSize(10f);
      // The 0.9 width applies only to a single set. With several sets, barWidth replaces it before
      // grouping.
      data.setBarWidth(0.9f);

      mChart.setData(data);
      if (data.getDataSetCount() > 1) {
        mChart.getBarData().setBarWidth(barWidth);
        // groupBars lays the groups out from startPosition, one per x unit, using groupSpace and
        // barSpace.
        mChart.groupBars(startPosition, groupSpace, barSpace);
      }
      noDataText.setVisibility(GONE);
      mChart.invalidate();
    }else{
      // Clearing removes the previous chart's data, so it does not remain behind the no-data text.
      mChart.clear();
      noDataText.setVisibility(VISIBLE);
    }


  }

  public void hideCloseImg(boolean hideCloseImg) {
    this.hideClossImg = hideCloseImg;
    if (hideCloseImg) {
      // INVISIBLE keeps the button's space, so the header layout does not change when the button
      // is hidden.
      clossImg.setVisibility(INVISIBLE);
    } else {
      clossImg.setVisibility(VISIBLE);
    }
  }

  public void setCloseBarChartInterface(CloseBarChartInterface closeBarChartInterface) {
    this.closeBarChartInterface = closeBarChartInterface;
  }

  //点击有关闭的按钮时触发的监听接口
  public interface CloseBarChartInterface {
    /**
     * Receives the entity this view is currently showing.
     */
    void closeChart(DashBoardChartDetailsEntity entity);
  }
}
