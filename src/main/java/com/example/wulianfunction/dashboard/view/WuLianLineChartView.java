/*
 * Draws one smoothed, filled line chart for a JianCeDetailEntity inside a RelativeLayout. The
 * constructor inflates the layout, init finds the chart and text views, and register sets an empty
 * selection listener. Each setEntity call writes "type(unit)" as the subtitle, then clears and
 * reconfigures the chart. It builds one point per sort label and labels the x-axis from that same
 * sort list. The class also keeps a CloseLineChartInterface given through its setter.
 */
package com.example.wulianfunction.dashboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;
import com.example.wulianfunction.models.JianCeDetailEntity;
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
import java.util.List;

public class WuLianLineChartView extends RelativeLayout {

	private LineChart mChart;

	private ImageView headLine;

	//是否隐藏关闭按钮
	private boolean hideClossImg;

	//数据实体
	private JianCeDetailEntity entity;

	//提示文字
	private TextView noDataText;

	private ArrayList<com.github.mikephil.charting.data.Entry> yValue;
	private java.util.ArrayList<ILineDataSet> dataSets;
	private List<String> sort;
	private List<String> data1;

	private TextView title;
	private TextView jcLineTitle;

	public WuLianLineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(getContext(), R.layout.item_wulian_linechart, this);

		init();

		register();
	}

	public void init() {

		mChart = (LineChart) findViewById(R.id.dashboard_linechart);
		title = (TextView) findViewById(R.id.dashboard_linechart_title);
		headLine = (ImageView) findViewById(R.id.dashboard_linechart_headline);
		noDataText = (TextView) findViewById(R.id.dashboard_linechart_nodatatext);
		jcLineTitle = (TextView) findViewById(R.id.jiance_linechart_title);

	}

	public void register() {
		mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

			public void onValueSelected(Entry e, Highlight h) {

			}

			@Override
			public void onNothingSelected() {

			}
		});
	}

	public void setEntity(JianCeDetailEntity jianCeDetailEntity){

		this.entity = jianCeDetailEntity;

		sort = jianCeDetailEntity.getSort();
		data1 = jianCeDetailEntity.getData();
		String type = jianCeDetailEntity.getType();
		String unit = jianCeDetailEntity.getUnit();

		// With type T and unit U the subtitle reads "T(U)"; a null part prints as "null" in Java
		// string concatenation.
		jcLineTitle.setText(type + "(" + unit + ")");

		// Removes the previous data, so a repeated call starts from an empty chart.
		mChart.clear();

		mChart.setDrawGridBackground(false);
		mChart.setExtraOffsets(0, 0, 10, 0);
		// enable touch gestures
		mChart.setTouchEnabled(true);

		// enable dragging
		mChart.setDragEnabled(true);
		// enable scaling and dragging
		mChart.setScaleEnabled(true);
		mChart.setPinchZoom(true);


		// Replays a 500 ms animation along x on each call.
		mChart.animateX(500);

		mChart.getAxisRight().setEnabled(false);

		mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

		mChart.getXAxis().setGridColor(getResources().getColor(R.color.wulian_white));

		//描述
		mChart.setDescription("");

		mChart.setNoDataText("");
		mChart.setNoDataTextDescription("");

		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		mChart.setMaxVisibleValueCount(5);
		mChart.getXAxis().setLabelRotationAngle(-25f);

		yValue = new ArrayList<com.github.mikephil.charting.data.Entry>();
		// Point i is (i, data[i]), so data must hold at least as many strings as sort, each a
		// float string; otherwise get throws IndexOutOfBoundsException or Float.valueOf throws.
		// Example: sort ["a","b"] and data ["3.5","4"] give (0, 3.5) and (1, 4).
		for(int i = 0; i < sort.size(); i++){
			yValue.add(new com.github.mikephil.charting.data.Entry(i, Float.valueOf(data1.get(i))));
		}

		// Labels only exact integer values: 1.0 gives sort[1], while 0.5 or an index past the end
		// gives an empty string. It reads the field sort, so it follows the latest setEntity call.
		mChart.getXAxis().setValueFormatter(new AxisValueFormatter() {
			@Override
			public int getDecimalDigits() {
				return 0;
			}

			@Override
			public String getFormattedValue(float value, AxisBase arg1) {
				String xValue = "";
				for(int i = 0; i < sort.size(); i++){
					if(value == i){
						// 设置x轴的数值
						xValue = sort.get(i);
						break;
					}
				}
				return xValue;
			}
		});

		// The only data set has an empty label, so its legend entry shows no text.
		LineDataSet dataSety = new LineDataSet(yValue, "");
		dataSets = new java.util.ArrayList<ILineDataSet>();
		dataSety.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		//设置折线为圆滑
		dataSety.setCubicIntensity(0.5f);
		dataSety.setDrawCircleHole(false);// 拐点不画空心圆
		dataSety.setDrawCircles(true);// 绘制拐点
		// Overrides the 0.5 set above, so the curve is drawn with intensity 0.2.
		dataSety.setCubicIntensity(0.2f);
		dataSety.setLineWidth(1f);
		dataSety.setCircleSize(1f);
		dataSety.setDrawFilled(true);

		dataSets.add(dataSety);

		LineData lineData = new LineData(dataSets);

		mChart.setData(lineData);

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setDrawZeroLine(false);
		leftAxis.setDrawLimitLinesBehindData(true);
		mChart.getAxisRight().setEnabled(false);


		// get the legend
		Legend l = mChart.getLegend();
		l.setTextSize(10f);
		l.setForm(Legend.LegendForm.LINE);
		l.setWordWrapEnabled(true);
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

	}




	/**
	 * Callback type for a close action; it receives a DashBoardChartDetailsEntity, not the
	 * JianCeDetailEntity this view shows.
	 */
	public interface CloseLineChartInterface{
		void closeChart(DashBoardChartDetailsEntity entity);
	}

	private WuLianLineChartView.CloseLineChartInterface closeLineChartInterface;

	public void setCloseBarChartInterface(WuLianLineChartView.CloseLineChartInterface closeLineChartInterface){
		this.closeLineChartInterface = closeLineChartInterface;
	}
}
