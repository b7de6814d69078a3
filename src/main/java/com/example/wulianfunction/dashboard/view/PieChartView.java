/*
 * Displays a dashboard chart entity as an MPAndroidChart pie chart inside a card with a title, a
 * close or fold button and a no-data text. After inflation, init() styles the chart and legend,
 * and register() attaches the close listener. setChartData() makes one slice per data item from
 * the first value under key "0" and adds the values into a total for DashboardPercentFormatter. It
 * colours the slices from the DashBoardUtils palette. The close button returns the last entity
 * passed in.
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
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class PieChartView extends RelativeLayout {

	private TextView title;
	private ImageView clossImg;
	private ImageView headLine;
	private PieChart mChart;
	private DashBoardChartDetailsEntity entity;
	private ClosePieChartInterface closePieChartInterface;
	private TextView noDataText;
	private boolean hideClossImg;

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.item_dashboard_wulian_on_piechart, this);
		init();
		register();
	}

	public void init() {
		mChart = (PieChart) findViewById(R.id.dashboard_piechart);
		title = (TextView) findViewById(R.id.dashboard_piechart_title);
		clossImg = (ImageView) findViewById(R.id.dashboard_piechart_close);
		headLine = (ImageView) findViewById(R.id.dashboard_piechart_headline);
		noDataText=(TextView)findViewById(R.id.dashboard_piechart_nodatatext);
		// Percent mode makes the library convert each slice value to its share of the whole before
		// the value is formatted.
		mChart.setUsePercentValues(true);
		mChart.setExtraOffsets(5, 0, 5, 0);
		// A coefficient close to 1 lets a flung rotation slow down gradually rather than stop at
		// once.
		mChart.setDragDecelerationFrictionCoef(0.95f);
		mChart.setDrawHoleEnabled(false);
		mChart.setDrawCenterText(true);
		mChart.setRotationAngle(0);
		// 是否可以手动转动
		mChart.setRotationEnabled(true);// 设为true 可以转动
		mChart.setHighlightPerTapEnabled(true);
		mChart.setDescription("");
		mChart.setNoDataText("");
		mChart.setNoDataTextDescription("");
		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setForm(Legend.LegendForm.SQUARE);
		l.setFormSize(5);
		l.setTextSize(10);
		l.setXEntrySpace(4);
		l.setWordWrapEnabled(true);
		// 设置扇区标签样式
		mChart.setEntryLabelColor(Color.parseColor("#808080"));
		mChart.setEntryLabelTextSize(12);
	}

	public void register() {
		clossImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closePieChartInterface.closeChart(entity, v);
			}
		});
	}

	public void setChartData(final DashBoardChartDetailsEntity entity) {
		this.entity = entity;
		title.setText(entity.getTitle());
		ArrayList<PieEntry> entries = new ArrayList<>();
		// 为取得Y轴的Y值，公式：（单项数据/该饼状图全部数据的综合）* 100%
		float sum = 0.0f;
		for (int i = 0; i < entity.getData().size(); i++) {
			// Each item must have a list under key "0" whose first element is numeric. A missing
			// key throws, and only the first element is used even if the list holds more. An empty
			// xAxis name gets the fallback label.
			entries.add(new PieEntry(
					Float.valueOf(entity.getData().get(i).getLegendAndValus().get("0").get(0)),
					entity.getData().get(i).getxAxis().equals("")?"其他":entity.getData().get(i).getxAxis()));
			// The same values are summed, so items 2, 3 and 5 give a sum of 10, which the
			// formatter receives.
			sum = sum + Float.valueOf(entity.getData().get(i).getLegendAndValus().get("0").get(0));
		}
		PieDataSet dataSet = new PieDataSet(entries, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);

		ArrayList<Integer> colors = new ArrayList<Integer>();
		// One colour is added per palette entry. When there are more slices than colours, the data
		// set reuses the colours in order.
		for (int i = 0; i < DashBoardUtils.colors.length; i++) {
			colors.add(Color.parseColor(DashBoardUtils.getColor(i)));
		}
		dataSet.setColors(colors);

		dataSet.setValueLinePart1OffsetPercentage(80.f);
		dataSet.setValueLinePart1Length(0.2f);
		dataSet.setValueLinePart2Length(0.8f);
		// Values are drawn outside their slices and joined to them by a two-part line that starts
		// at 80% of the slice radius.
		dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

		PieData data = new PieData(dataSet);
		data.setValueFormatter(new DashboardPercentFormatter(sum));
		// 设置默认字体大小和颜色
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.parseColor("#808080"));
		mChart.setData(data);
		// Clears any highlighted slice left over from earlier data.
		mChart.highlightValues(null);
		// An empty data list still sets an empty data set, so the noDataText view is the only sign
		// that there is nothing to show.
		if (entity.getData().size() == 0) {
			noDataText.setVisibility(View.VISIBLE);
		} else {
			noDataText.setVisibility(View.GONE);
		}
		// 刷新当前界面
		mChart.invalidate();
	}

	public void hideCloseImg(boolean hideClossImg, boolean fold) {
		this.hideClossImg = hideClossImg;
		if (fold) {
			clossImg.setImageResource(R.drawable.item_down);
		} else {
			clossImg.setImageResource(R.drawable.dashboard_delete);
		}
		if (hideClossImg) {
			clossImg.setVisibility(View.INVISIBLE);
		} else {
			clossImg.setVisibility(View.VISIBLE);
		}
	}

	public void setCloseBarChartInterface(ClosePieChartInterface closePieChartInterface) {
		this.closePieChartInterface = closePieChartInterface;
	}

	public interface ClosePieChartInterface {
		public void closeChart(DashBoardChartDetailsEntity entity, View view);
	}

}
