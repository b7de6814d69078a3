/*
 * Displays one dashboard chart entity as an MPAndroidChart line chart inside a card with a title,
 * a close or fold button and a no-data text. The constructor inflates the layout first, then
 * init() finds the child views and styles the chart, and register() attaches the listeners, so
 * every view exists before a listener uses it. setChartData() turns the entity's sort list into
 * x-axis captions and its callouts into one line per series, with each point's x set to its data
 * position. The close button hands the most recently set entity back through
 * CloseLineChartInterface.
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

	private TextView title;
	private ImageView clossImg;
	private ImageView headLine;
	private LineChart mChart;
	private DashBoardChartDetailsEntity entity;
	private CloseLineChartInterface closeLineChartInterface;
	private TextView noDataText;
	private boolean hideClossImg;

	/**
	 * The (Context, AttributeSet) signature is the one layout inflation calls. inflate must run
	 * before init() because init() looks its views up in the inflated layout.
	 */
	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 加载布局文件
		inflate(getContext(), R.layout.item_dashboard_wulian_linechart, this);
		init();
		register();
	}

	public void init() {
		mChart = (LineChart) findViewById(R.id.dashboard_linechart);
		title = (TextView) findViewById(R.id.dashboard_linechart_title);
		clossImg = (ImageView) findViewById(R.id.dashboard_linechart_close);
		headLine = (ImageView) findViewById(R.id.dashboard_linechart_headline);
		noDataText=(TextView)findViewById(R.id.dashboard_linechart_nodatatext);
		// 是否绘制背景
		mChart.setDrawGridBackground(false);
		mChart.setExtraOffsets(0, 0, 10, 0);
		// 是否可以触摸
		mChart.setTouchEnabled(true);
		// 是否可以拖拽
		mChart.setDragEnabled(true);
		// 是否可以双指缩放缩放
		mChart.setScaleEnabled(true);
		// 双指缩放时同时缩放x轴和y轴
		mChart.setPinchZoom(true);
		// Empty strings suppress the description label and the library's own no-data message.
		// setChartData() shows or hides the separate noDataText view instead.
		mChart.setDescription("");
		mChart.setNoDataText("");
		mChart.setNoDataTextDescription("");
		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		YAxis leftAxis = mChart.getAxisLeft();
		// 绘制基线
		leftAxis.setDrawZeroLine(false);
		// 设置渲染样式
		leftAxis.setDrawLimitLinesBehindData(true);

		mChart.getAxisRight().setEnabled(false);

		Legend l = mChart.getLegend();
		l.setTextSize(10);
		l.setForm(Legend.LegendForm.LINE);
		l.setWordWrapEnabled(true);
		// 设置标签显示位置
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

		// A click reports the entity stored by the last setChartData() call, so a click before any
		// data is set passes null.
		clossImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeLineChartInterface.closeChart(entity, v);
			}
		});
	}

	public void setChartData(final DashBoardChartDetailsEntity entity) {
		this.entity = entity;
		title.setText(entity.getTitle());
		// Resets any zoom or drag left over from the previous data before the new axis range is
		// applied.
		mChart.fitScreen();
		mChart.getXAxis().setAvoidFirstLastClipping(true);
		// The x-axis covers indices 0 to size-1 of the sort list. Subtracting 0.8 instead of 1
		// leaves a little room past the last point, so five labels give a maximum of 4.2.
		mChart.getXAxis().setAxisMaxValue(entity.getSort().size() - 0.8f);
		 mChart.setMaxVisibleValueCount(5);
		 mChart.getXAxis().setLabelRotationAngle(15);
		// 设置x轴值
		mChart.getXAxis().setValueFormatter(new AxisValueFormatter() {

			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// Labels appear only at exact integer positions. A value of 2.0 returns sort label
				// 2, while 2.5, or any value past the list, returns an empty string.
				String s = "";
				for (int i = 0; i < entity.getSort().size(); i++) {
					if (value == i) {
						s = entity.getSort().get(i);
						break;
					}
				}
				return s;
			}

			@Override
			public int getDecimalDigits() {
				return 0;
			}
		});
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		// In non-array mode each callout is a key into every data item's map. Every number stored
		// under that key becomes a point at x = j, so one item can add several points at the same
		// x.
		if (!entity.isArray()) {
			// 创建set1
			for (int i = 0; i < entity.getCallout().size(); i++) {
				ArrayList<Entry> values = new ArrayList<Entry>();
				String lengend = entity.getCallout().get(i);
				for (int j = 0; j < entity.getData().size(); j++) {
					HashMap<String, List<String>> xMap = entity.getData().get(j).getLegendAndValus();
					List<String> yValuesList = xMap.get(lengend);
					if (yValuesList != null) {
						for (int m = 0; m < yValuesList.size(); m++) {
							// A non-numeric string makes Float.valueOf throw
							// NumberFormatException, which abandons the update before any new data
							// is set.
							float val = Float.valueOf(yValuesList.get(m));
							values.add(new Entry(j, val));
						}
					}
				}
				LineDataSet set1;
				// A single callout named "0" gets the fixed label. Otherwise an empty callout gets
				// the fallback label, and every other callout uses its own text.
				if (entity.getCallout().size()==1&&entity.getCallout().get(0).equals("0")) {
					set1 = new LineDataSet(values, "数值");
				} else {
					set1 = new LineDataSet(values,
							entity.getCallout().get(i).equals("") ? "其他" :entity.getCallout().get(i));
				}
				// The series index chooses the color, so line i and its circles both use
				// DashBoardUtils.getColor(i).
				set1.setColor(Color.parseColor(DashBoardUtils.getColor(i)));
				set1.setCircleColor(Color.parseColor(DashBoardUtils.getColor(i)));
				set1.setLineWidth(1f);
				set1.setCircleRadius(3f);
				// 设置渲染形式
				set1.setDrawCircleHole(false);
				set1.setValueTextSize(9f);
				dataSets.add(set1);
			}
		} else if (entity.isArray()) {
			for (int i = 0; i < entity.getCallout().size(); i++) {
				ArrayList<Entry> values = new ArrayList<Entry>();
				for (int j = 0; j < entity.getData().size(); j++) {
					HashMap<String, List<String>> xMap = entity.getData().get(j).getLegendAndValus();
					// In array mode every callout reads key "0"; series i takes element i of the list.
					List<String> yValuesList = xMap.get("0");
					// The bounds check skips items whose list is shorter than the series index,
					// which leaves a gap in series i at that x.
					if (yValuesList != null && i < yValuesList.size()) {
						float val = Float.valueOf(yValuesList.get(i));
						values.add(new Entry(j, val));
					}
				}
				LineDataSet set1;
				if (entity.getCallout().size()==1&&entity.getCallout().get(0).equals("0")) {
					set1 = new LineDataSet(values, "数值");
				} else {
					set1 = new LineDataSet(values,
							entity.getCallout().get(i).equals("")?"其他":entity.getCallout().get(i));
				}
				set1.setColor(Color.parseColor(DashBoardUtils.getColor(i)));
				set1.setCircleColor(Color.parseColor(DashBoardUtils.getColor(i)));
				set1.setLineWidth(1f);
				set1.setCircleRadius(3f);
				// 设置渲染形式
				set1.setDrawCircleHole(false);
				set1.setValueTextSize(9f);
				dataSets.add(set1);
			}
		}
		// With no callouts no data set exists, so the previous data is cleared and the text shows.
		if (dataSets.size() > 0) {
			LineData data = new LineData(dataSets);
			// 设置数据
			mChart.setData(data);
			// 刷新界面
			mChart.invalidate();
			noDataText.setVisibility(View.GONE);
		}else{
			mChart.clear();
			noDataText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * fold only swaps the icon between the down arrow and the delete drawable. INVISIBLE keeps the
	 * button's space in the layout, unlike GONE.
	 */
	public void hideCloseImg(boolean hideClossImg,boolean fold){
		this.hideClossImg=hideClossImg;
		if(fold){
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

	public void setCloseBarChartInterface(CloseLineChartInterface closeLineChartInterface) {
		this.closeLineChartInterface = closeLineChartInterface;
	}

	public interface CloseLineChartInterface {
		public void closeChart(DashBoardChartDetailsEntity entity, View view);
	}

}
