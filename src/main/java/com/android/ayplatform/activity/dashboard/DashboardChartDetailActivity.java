/*
 * Fetches one dashboard chart's data source by id and mode, reshapes it into a bean for its chart
 * type, serializes that bean to JSON and hands it to a local HTML page in an embedded web view
 * that draws it. onCreate reads the intent extras, binds the views and sets up the web view, then
 * requests the details; the network callback stores the data source in a field and calls
 * showChart. showChart parses the data, derives axis titles, switches on the chart type, fills
 * mEchartsBaseBean and loads ayechart.html, analysis.html or default.html. mEchartsBaseBean is the
 * state the load and the page-finished hook share: onPageFinished reads its name and data to
 * choose which JavaScript function to call, so every path sets both before calling loadUrl. The
 * share button asks the web view for a chart image; it returns as base64, is written to a file and
 * forwarded to MessageForwardActivity.
 */
package com.android.ayplatform.activity.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.chat.MessageForwardActivity;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartDetailsEntity;
import com.android.ayplatform.activity.info.models.EchartsBarBean;
import com.android.ayplatform.activity.info.models.EchartsBaseBean;
import com.android.ayplatform.activity.info.models.EchartsDuiJiZhuZhuangTuBean;
import com.android.ayplatform.activity.info.models.EchartsKongZhiTubean;
import com.android.ayplatform.activity.info.models.EchartsMapBean;
import com.android.ayplatform.activity.info.models.EchartsQuShiTuBean;
import com.android.ayplatform.activity.info.models.EchartsSanDianTuBean;
import com.android.ayplatform.activity.info.models.EchartsShanXingTuBean;
import com.android.ayplatform.activity.info.models.EchartsTiaoXingTuBean;
import com.android.ayplatform.activity.info.models.EchartsYuanHuanTuBean;
import com.android.ayplatform.activity.info.models.EchartsZhiFangTuBean;
import com.android.ayplatform.activity.info.models.EchartsZongZhiTuBean;
import com.android.ayplatform.activity.info.models.InfoChartDetailBean;
import com.android.ayplatform.activity.info.models.ReportBean;
import com.android.ayplatform.proce.interfImpl.DashboardServiceImpl;
import com.android.ayplatform.view.AYWebView;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.BitmapUtils;
import com.galveza.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ProgressDialogCallBack so the response callback in getChartDetails can drive the
 * activity's progress indicator, and OnClickListener for the back and share views.
 */
public class DashboardChartDetailActivity extends BaseActivity implements ProgressDialogCallBack, View.OnClickListener {

    /**
     * ButterKnife fills these four views in onCreate after setContentView; until then they are
     * null.
     */
    @BindView(R.id.dashboard_chart_detail_title)
    TextView titleTextView;
    /**
     * Hosts every chart page, receives the JavaScript calls from onPageFinished and produces the
     * share image through getChartPic.
     */
    @BindView(R.id.dashboard_chart_detail_wv)
    AYWebView mBridgeWebView;
    @BindView(R.id.dashboard_chart_detail_back)
    ImageView backImageView;
    @BindView(R.id.dashboard_chart_detail_share)
    IconTextView shareIconTextView;
    /**
     * Written by showChart and onFail, read by onPageFinished. The name chooses between init,
     * report and createChart, and the data is pasted into that call as a JSON literal.
     */
    private EchartsBaseBean mEchartsBaseBean = new EchartsBaseBean();
    /**
     * The parsed data source, assigned at the start of showChart and read by every branch of its
     * switch.
     */
    private InfoChartDetailBean.ChartData mChartDataBean;
    /**
     * Axis titles derived in showChart. They start empty, so a chart whose x or y list is empty
     * gets blank titles.
     */
    private String mXaxisName = "";
    private String mYaxisName = "";
    /**
     * Raw intent extras. mChartMode is compared with "combine" in showChart, and mGroupByType is
     * appended to shortened x-axis titles.
     */
    private String mChartId;
    private String mChartMode;
    private String mGroupByType;
    /**
     * The data-source JSON string from the details response. It must be set before showChart runs.
     */
    private String mChartDataSource;

    /**
     * Held so onDestroy can release the ButterKnife bindings.
     */
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String title = getIntent().getStringExtra("title");
        mChartId = getIntent().getStringExtra("chart_id");
        mChartMode = getIntent().getStringExtra("chart_mode");
        mGroupByType = getIntent().getStringExtra("group_by_type");
        // Rotation 0, the display's natural orientation, keeps the status bar. Any other rotation
        // makes the window fullscreen, so a rotated chart gets the whole screen.
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        int orientation = getWindow().getWindowManager().getDefaultDisplay().getOrientation();
        if (orientation == 0){
            getWindow().clearFlags(flag);
        }else{
            getWindow().addFlags(flag);
        }
        setContentView(R.layout.activity_dashboard_chart_detail);

        // Binding needs the inflated layout, so it follows setContentView. The title and listener
        // code below needs the bound fields.
        mUnbinder = ButterKnife.bind(this);

        // An empty or missing title extra leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }

        backImageView.setOnClickListener(this);
        shareIconTextView.setOnClickListener(this);

        // The WebViewClient has to be installed before the details request, whose callback starts
        // the first page load; otherwise onPageFinished would not run for that page.
        configWebView();
        getChartDetails(mChartId, mChartMode);
    }

    /**
     * Returns true for the base activity's head-view hook; this layout carries its own title, back
     * and share views.
     */
    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * Asynchronous: the result arrives in the callback, which calls showChart or loads the default
     * page. Passing this as the callback's context lets the request use this activity as its
     * ProgressDialogCallBack.
     */
    public void getChartDetails(String chartId, String chartMode){
        DashboardServiceImpl.getDashBoardChartDetails(chartId, chartMode, new AyResponseCallback<DashBoardChartDetailsEntity>(this){

            @Override
            public void onSuccess(DashBoardChartDetailsEntity result) {
                // Progress is hidden before rendering, so the indicator is gone by the time the
                // web view starts loading.
                DashboardChartDetailActivity.this.hideProgress();
                // A null result leaves the web view without any page.
                if (result != null){
                    Log.d("TAG", "Data Source --> " + result.getDataSource());
                    // The field is set before showChart because showChart reads mChartDataSource
                    // rather than taking a parameter.
                    mChartDataSource = result.getDataSource();
                    showChart();
                }
            }

            @Override
            public void onFail(ApiException e) {
                // A failed request shows the default page under the name "default", which makes
                // onPageFinished call init('default').
                mEchartsBaseBean.setEchartsEnName("default");
                mEchartsBaseBean.setData("{}");
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/default.html");
            }
        });
    }

    /**
     * Turns mChartDataSource into one chart bean and loads its page. Parse errors, a null or "{}"
     * data string and failures while deriving axis titles all end on the default page under the
     * name "empty". Once the switch is reached, each case sets the engine name and data on
     * mEchartsBaseBean before loadUrl.
     */
    private void showChart() {
        // Guards against a failed view binding; without the web view nothing can be drawn.
        if (mBridgeWebView == null) {
            ToastUtil.getInstance().showToast("加载出错，请重试！", ToastUtil.TOAST_TYPE.ERROR);
            return;
        }
        JSONObject jsonObject;

        // tempSort holds the sort keys for display, with empty keys shown as "其它", and serves as
        // axis categories. tempLengend is filled by whichever switch case runs.
        List<String> tempSort = new ArrayList<>();
        List<String> tempLengend = new ArrayList<>();
        try {
            // Any exception here, including a NullPointerException from missing data, sort or axis
            // lists, lands in the catch blocks below and shows the empty page.
            mChartDataBean = JSON.parseObject(mChartDataSource, InfoChartDetailBean.ChartData.class);
            // The literal "{}" marks a chart with no data. It is shown as the empty page rather
            // than an unrendered chart.
            if (mChartDataBean.getData().equals("{}")) {
                mEchartsBaseBean.setEchartsEnName("empty");
                mEchartsBaseBean.setData("{}");
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/default.html");
                return;
            }

            // Feature.OrderedField keeps the keys in source order. Lookups below go by sort key,
            // so they do not rely on that order.
            jsonObject = JSON.parseObject(mChartDataBean.getData(), Feature.OrderedField);

            // The original keys stay in getSort for JSON lookups; only tempSort has the
            // replacement. For example, sort ["A", ""] gives tempSort ["A", "其它"].
            for (String temp : mChartDataBean.getSort()) {
                if (temp.equals("")) {
                    temp = "其它";
                }
                tempSort.add(temp);
            }

            // In combine mode, bracketed text followed by at least one more character becomes the
            // whole x title. For example, "Sum[Amount] " gives "Amount", with no group-by suffix.
            if (mChartMode.equals("combine")) {
                if (mChartDataBean.getXaxis().isEmpty()) {
                    mXaxisName = "";
                } else {
                    Pattern pattern = Pattern.compile(".*?\\[(.+?)\\].+?");
                    Matcher matcher = pattern.matcher(mChartDataBean.getXaxis().get(0));
                    if (matcher.find()) {
                        mXaxisName = matcher.group(1);
                    } else if (mChartDataBean.getXaxis().get(0).length() > 8) {
                        mXaxisName = mChartDataBean.getXaxis().get(0).substring(0, 8) + "..." + mGroupByType;
                    } else {
                        mXaxisName = mChartDataBean.getXaxis().get(0) + mGroupByType;
                    }
                }
            } else {
                if (mChartDataBean.getXaxis().isEmpty()) {
                    mXaxisName = "";
                } else if (mChartDataBean.getXaxis().get(0).length() > 8) {
                    mXaxisName = mChartDataBean.getXaxis().get(0).substring(0, 8) + "..." + mGroupByType;
                } else {
                    mXaxisName = mChartDataBean.getXaxis().get(0) + mGroupByType;
                }
            }

            // The y title uses the same 8-character cut but never gets a group-by suffix. For
            // example, "TotalRevenue" gives "TotalRev...".
            if (mChartDataBean.getYaxis().isEmpty()) {
                mYaxisName = "";
            } else if (mChartDataBean.getYaxis().get(0).length() > 8) {
                mYaxisName = mChartDataBean.getYaxis().get(0).substring(0, 8) + "...";
            } else {
                mYaxisName = mChartDataBean.getYaxis().get(0);
            }

        } catch (ClassCastException e) {
            e.printStackTrace();
            mEchartsBaseBean.setEchartsEnName("empty");
            mEchartsBaseBean.setData("{}");
            mBridgeWebView.loadUrl("file:///android_asset/echarts/html/default.html");
            return;
        } catch (Exception e) {
            e.printStackTrace();
            mEchartsBaseBean.setEchartsEnName("empty");
            mEchartsBaseBean.setData("{}");
            mBridgeWebView.loadUrl("file:///android_asset/echarts/html/default.html");
            return;
        }

        // Each case builds the bean for one chart type. Every case except radar, the table/form
        // group and default loads ayechart.html with an engine name for createChart.
        switch (mChartDataBean.getType()) {
            case "total":
                EchartsZongZhiTuBean echartsZongZhiTuBean = new EchartsZongZhiTuBean();
                echartsZongZhiTuBean.title = "";
                // If the "total" key is missing, the single value is shown as "0" rather than left
                // out.
                if (jsonObject.containsKey("total")) {
                    echartsZongZhiTuBean.seriesData = jsonObject.getString("total");
                } else {
                    echartsZongZhiTuBean.seriesData = "0";
                }
                mEchartsBaseBean.setData(JSON.toJSONString(echartsZongZhiTuBean));
                mEchartsBaseBean.setEchartsEnName("zongzhitu");
                Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsZongZhiTuBean));
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/ayechart.html");
                break;
            case "pie":
                EchartsShanXingTuBean echartsShanXingTuBean = new EchartsShanXingTuBean();
                // Combine mode hides the legend. The same rule is applied in every chart case
                // below that has a legend.
                if (mChartMode.equals("combine")) {
                    echartsShanXingTuBean.showLegend = false;
                } else {
                    echartsShanXingTuBean.showLegend = true;
                }
                echartsShanXingTuBean.title = "";
                List<String> sortsPie = mChartDataBean.getSort();
                List<EchartsShanXingTuBean.SeriesData> seriesDataListPie = new ArrayList<>();
                // Legend entries and slice names follow one rule: an empty key becomes "其它" and
                // anything longer than 6 characters keeps 6 plus "...". For example, "Shanghai"
                // gives "Shangh...". Values are still looked up by the original key.
                for (int k = 0; k < mChartDataBean.getSort().size(); k++) {
                    if (mChartDataBean.getSort().get(k).length() > 6) {
                        tempLengend.add(mChartDataBean.getSort().get(k).substring(0, 6) + "...");
                    } else if (mChartDataBean.getSort().get(k).equals("")) {
                        tempLengend.add("其它");
                    } else {
                        tempLengend.add(mChartDataBean.getSort().get(k));
                    }
                }
                echartsShanXingTuBean.legendData = tempLengend;
                for (String data: sortsPie) {
                    EchartsShanXingTuBean.SeriesData seriesDataPie = new EchartsShanXingTuBean.SeriesData();
                    if (data.equals("")) {
                        seriesDataPie.name = "其它";
                    } else if (data.length() > 6) {
                        seriesDataPie.name = data.substring(0, 6) + "...";
                    } else {
                        seriesDataPie.name = data;
                    }
                    // Brackets are stripped so the single value reaches the chart as a plain
                    // number string. For example, "[12]" gives "12".
                    String value = jsonObject.getString(data).replace("[", "").replace("]", "");
                    seriesDataPie.value = value;
                    seriesDataListPie.add(seriesDataPie);
                }

                echartsShanXingTuBean.seriesData = seriesDataListPie;
                mEchartsBaseBean.setEchartsEnName("shanxingtu");
                mEchartsBaseBean.setData(JSON.toJSONString(echartsShanXingTuBean));
                Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsShanXingTuBean));
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/ayechart.html");
                break;
            case "bar":
                EchartsBarBean echartsBarBean = new EchartsBarBean();
                if (mChartMode.equals("combine")) {
                    echartsBarBean.showLegend = false;
                } else {
                    echartsBarBean.showLegend = true;
                }
                echartsBarBean.title = "";
                // The raw sort keys drive the lookups, while the displayed categories come from
                // tempSort.
                List<String> xAxisDataBar = mChartDataBean.getSort();
                echartsBarBean.xAxisData = tempSort;
                echartsBarBean.xAxisName = mXaxisName;
                echartsBarBean.yAxisName = mYaxisName;
                // With one callout or none, the legend is the single label "数值". Otherwise each
                // callout becomes a legend entry, shortened by the same 6-character rule.
                if (mChartDataBean.getCallout().size() <= 1) {
                    tempLengend.add("数值");
                    echartsBarBean.legendData = tempLengend;
                } else {
                    for (int k = 0; k < mChartDataBean.getCallout().size(); k++) {
                        if (mChartDataBean.getCallout().get(k).length() > 6) {
                            tempLengend.add(mChartDataBean.getCallout().get(k).substring(0, 6) + "...");
                        } else if (mChartDataBean.getCallout().get(k).equals("")) {
                            tempLengend.add("其它");
                        } else {
                            tempLengend.add(mChartDataBean.getCallout().get(k));
                        }
                    }
                    echartsBarBean.legendData = tempLengend;
                }
                List<EchartsBarBean.SeriesBean> seriesBeanListBar = new ArrayList<>();
                // Builds one series per callout, each with one or more entries for every sort key.
                for (String key: mChartDataBean.getCallout()) {
                    List<String> resultBar = new ArrayList<>();
                    EchartsBarBean.SeriesBean seriesBeanBar = new EchartsBarBean.SeriesBean();
                    for (String data: xAxisDataBar) {
                        String dataDetailBar = jsonObject.getString(data);
                        // An object value holds one number per callout. A missing or empty entry
                        // for this callout becomes "0".
                        if (dataDetailBar.startsWith("{")) {
                            String value = JSON.parseObject(dataDetailBar).getString(key);
                            if (!TextUtils.isEmpty(value)) {
                                resultBar.add(value.replace("[", "").replace("]", ""));
                            } else {
                                resultBar.add("0");
                            }
                        } else {
                            // A plain value adds itself and then one "0" for each further callout,
                            // to every series. For example, with callouts [a, b] a value "[5]"
                            // adds "5", "0" to both series.
                            for (int m = 0; m < mChartDataBean.getCallout().size(); m++) {
                                if (m == 0) {
                                    resultBar.add(dataDetailBar.replace("[", "").replace("]", ""));
                                } else {
                                    resultBar.add("0");
                                }
                            }
                        }
                    }
                    // Each bar series gets maximum and minimum mark points, labelled "最大值" and
                    // "最小值" with types "max" and "min".
                    List<EchartsQuShiTuBean.SeriesPointData> markPointListBar = new ArrayList<>();
                    EchartsQuShiTuBean.SeriesPointData seriesPointMaxDataBar = new EchartsQuShiTuBean.SeriesPointData();
                    seriesPointMaxDataBar.name = "最大值";
                    seriesPointMaxDataBar.type = "max";
                    markPointListBar.add(seriesPointMaxDataBar);

                    EchartsQuShiTuBean.SeriesPointData seriesPointMinDataBar = new EchartsQuShiTuBean.SeriesPointData();
                    seriesPointMinDataBar.name = "最小值";
                    seriesPointMinDataBar.type = "min";
                    markPointListBar.add(seriesPointMinDataBar);
                    EchartsQuShiTuBean.SeriesPoint seriesPointBar = new EchartsQuShiTuBean.SeriesPoint();
                    seriesPointBar.data = markPointListBar;
                    seriesBeanBar.markPoint = seriesPointBar;
                    // The series name matches the legend text: "数值" for a single callout,
                    // otherwise the shortened callout at the same index in tempLengend.
                    if (mChartDataBean.getCallout().size() <= 1) {
                        seriesBeanBar.name = "数值";
                    } else {
                        int index = mChartDataBean.getCallout().indexOf(key);
                        seriesBeanBar.name = tempLengend.get(index);
                    }
                    seriesBeanBar.data = resultBar;
                    seriesBeanListBar.add(seriesBeanBar);
                }
                echartsBarBean.seriesData = seriesBeanListBar;
                mEchartsBaseBean.setEchartsEnName("zhuzhuangtu");
                mEchartsBaseBean.setData(JSON.toJSONString(echartsBarBean));
                Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsBarBean));
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/ayechart.html");
                break;
            case "barchart":
                // Same data rules as "bar", but the categories go on the y axis and there are no
                // mark points.
                EchartsTiaoXingTuBean echartsTiaoXingTuBean = new EchartsTiaoXingTuBean();
                if (mChartMode.equals("combine")) {
                    echartsTiaoXingTuBean.showLegend = false;
                } else {
                    echartsTiaoXingTuBean.showLegend = true;
                }
                echartsTiaoXingTuBean.title = "";
                List<String> yAxisDataBarChart = mChartDataBean.getSort();
                echartsTiaoXingTuBean.yAxisData = tempSort;
                if (mChartDataBean.getCallout().size() <= 1) {
                    tempLengend.add("数值");
                    echartsTiaoXingTuBean.legendData = tempLengend;
                } else {
                    for (int k = 0; k < mChartDataBean.getCallout().size(); k++) {
                        if (mChartDataBean.getCallout().get(k).length() > 6) {
                            tempLengend.add(mChartDataBean.getCallout().get(k).substring(0, 6) + "...");
                        } else if (mChartDataBean.getCallout().get(k).equals("")) {
                            tempLengend.add("其它");
                        } else {
                            tempLengend.add(mChartDataBean.getCallout().get(k));
                        }
                    }
                    echartsTiaoXingTuBean.legendData = tempLengend;
                }
                // The axis titles are swapped, so the value axis keeps the y-derived title and the
                // category axis keeps the x-derived one.
                echartsTiaoXingTuBean.xAxisName = mYaxisName;
                echartsTiaoXingTuBean.yAxisName = mXaxisName;
                List<EchartsTiaoXingTuBean.SeriesData> seriesDataListBarChart = new ArrayList<>();

                // As in "bar": an object value gives this callout's number or "0", and a plain
                // value adds itself followed by one "0" for each further callout.
                for (String key: mChartDataBean.getCallout()) {
                    EchartsTiaoXingTuBean.SeriesData seriesDataBarChart = new EchartsTiaoXingTuBean.SeriesData();
                    List<String> resultBarChart = new ArrayList<>();
                    for (String data: yAxisDataBarChart) {
                        String dataDetailBarChart = jsonObject.getString(data);
                        if (dataDetailBarChart.startsWith("{")) {
                            String value = JSON.parseObject(dataDetailBarChart).getString(key);
                            if ( !TextUtils.isEmpty(value) ) {
                                resultBarChart.add(value.replace("[", "").replace("]", ""));
                            } else {
                                resultBarChart.add("0");
                            }
                        } else {
                            for (int m = 0; m < mChartDataBean.getCallout().size(); m++) {
                                if (m == 0) {
                                    resultBarChart.add(dataDetailBarChart.replace("[", "").replace("]", ""));
                                } else {
                                    resultBarChart.add("0");
                                }
                            }
                        }
                    }
                    seriesDataBarChart.data = resultBarChart;
                    if (mChartDataBean.getCallout().size() <= 1) {
                        seriesDataBarChart.name = "数值";
                    } else {
                        int index = mChartDataBean.getCallout().indexOf(key);
                        seriesDataBarChart.name = tempLengend.get(index);
                    }
                    seriesDataListBarChart.add(seriesDataBarChart);
                }

                echartsTiaoXingTuBean.seriesData = seriesDataListBarChart;
                mEchartsBaseBean.setEchartsEnName("tiaoxingtu");
                mEchartsBaseBean.setData(JSON.toJSONString(echartsTiaoXingTuBean));
                Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsTiaoXingTuBean));
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/ayechart.html");
                break;
            case "radar":

                // Radar charts are not drawn; they get the default page, as in the default case.
                mEchartsBaseBean.setEchartsEnName("default");
                mEchartsBaseBean.setData("{}");
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/default.html");
                break;
            case "map":
                // One series per y-axis entry, with one data point per region in the sort list.
                EchartsMapBean echartsMapBean = new EchartsMapBean();
                if (mChartMode.equals("combine")) {
                    echartsMapBean.showLegend = false;
                } else {
                    echartsMapBean.showLegend = true;
                }
                echartsMapBean.title = "";
                List<String> legendDataMap = mChartDataBean.getYaxis();
                List<String> sortMap = mChartDataBean.getSort();
                // The legend stays empty; series names come straight from the y-axis list without
                // shortening.
                echartsMapBean.legendData = new ArrayList<>();

                List<EchartsMapBean.SeriesBean> seriesBeanListMap = new ArrayList<>();

                for (int m = 0; m < legendDataMap.size(); m++) {
                    EchartsMapBean.SeriesBean seriesBean = new EchartsMapBean.SeriesBean();
                    List<String[]> tempDataList = new ArrayList<>();
                    List<String> tempNameList = new ArrayList<>();
                    List<EchartsMapBean.SeriesDataBean> dataListMap = new ArrayList<>();
                    for (int i = 0; i < sortMap.size(); i++) {
                        // An array value is split on commas. An object value holds that comma
                        // list under the first callout. A region whose entry is empty adds
                        // nothing to the list.
                        if ( !TextUtils.isEmpty(jsonObject.getString(sortMap.get(i))) && jsonObject.getString(sortMap.get(i)).startsWith("[")) {
                            String dataDetailString = jsonObject.getString(sortMap.get(i)).replace("[", "").replace("]", "");
                            String[] dataDetail = dataDetailString.split(",");
                            tempDataList.add(dataDetail);
                            tempNameList.add(sortMap.get(i));
                        } else {
                            JSONObject jsonObjectMap = JSON.parseObject(jsonObject.getString(sortMap.get(i)));
                            if ( jsonObjectMap != null && !TextUtils.isEmpty(jsonObjectMap.getString(mChartDataBean.getCallout().get(0) + "")) ) {
                                String dataDetailString = jsonObjectMap.getString(mChartDataBean.getCallout().get(0) + "").replace("[", "").replace("]", "");
                                String[] dataDetail = dataDetailString.split(",");
                                tempDataList.add(dataDetail);
                                tempNameList.add(sortMap.get(i));
                            }
                        }
                    }
                    // Position m in a region's comma list holds the value for the m-th y-axis
                    // entry.
                    for (int j = 0; j < tempDataList.size(); j++) {
                        String[] strings = tempDataList.get(j);
                        EchartsMapBean.SeriesDataBean seriesDataBeanMap = new EchartsMapBean.SeriesDataBean();
                        // Keeps the first run of digits, so "12.5" gives "12", "-3" gives "3", and
                        // text with no digit gives "0".
                        Pattern pattern = Pattern.compile(".*?(\\d+).*?");
                        Matcher matcher = pattern.matcher(strings[m]);
                        if (matcher.find()) {
                            seriesDataBeanMap.value = matcher.group(1);
                        } else {
                            seriesDataBeanMap.value = "0";
                        }
                        // Region names containing spaces fall back to the default page
                        if (tempNameList.get(j).contains(" ")) {
                            Log.d("TAG", " To Do ");
                            mEchartsBaseBean.setEchartsEnName("default");
                            mEchartsBaseBean.setData("{}");
                            mBridgeWebView.loadUrl("file:///android_asset/echarts/html/default.html");
                            return;
                        }
                        // Administrative suffixes are removed so the name matches the map's region
                        // names. For example, "广东省" gives "广东" and "新疆维吾尔自治区" gives "新疆". Each
                        // replace removes every occurrence, not only a trailing one.
                        seriesDataBeanMap.name = tempNameList.get(j)
                                .replace("省", "")
                                .replace("市", "")
                                .replace("特别行政区", "")
                                .replace("壮族自治区", "")
                                .replace("维吾尔自治区", "")
                                .replace("壮族自治区", "")
                                .replace("回族自治区", "")
                                .replace("自治区", "");
                        dataListMap.add(seriesDataBeanMap);
                    }
                    seriesBean.name = legendDataMap.get(m);
                    seriesBean.data = dataListMap;
                    seriesBeanListMap.add(seriesBean);
                }
                echartsMapBean.seriesData = seriesBeanListMap;
                mEchartsBaseBean.setEchartsEnName("ditu");
                mEchartsBaseBean.setData(JSON.toJSONString(echartsMapBean));
                Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsMapBean));
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/ayechart.html");

                break;
            case "circlePie":
                // Builds its legend and named slice values exactly as the "pie" case does, shown
                // under the engine name "yuanhuantu".
                EchartsYuanHuanTuBean echartsYuanHuanTuBean = new EchartsYuanHuanTuBean();
                if (mChartMode.equals("combine")) {
                    echartsYuanHuanTuBean.showLegend = false;
                } else {
                    echartsYuanHuanTuBean.showLegend = true;
                }
                echartsYuanHuanTuBean.title = "";
                for (int k = 0; k < mChartDataBean.getSort().size(); k++) {
                    if (mChartDataBean.getSort().get(k).length() > 6) {
                        tempLengend.add(mChartDataBean.getSort().get(k).substring(0, 6) + "...");
                    } else if (mChartDataBean.getSort().get(k).equals("")) {
                        tempLengend.add("其它");
                    } else {
                        tempLengend.add(mChartDataBean.getSort().get(k));
                    }
                }
                echartsYuanHuanTuBean.legendData = tempLengend;
                List<EchartsYuanHuanTuBean.SeriesData> seriesDataListCirclePie = new ArrayList<>();
                for (String data: mChartDataBean.getSort()) {
                    EchartsYuanHuanTuBean.SeriesData seriesDataCirclePie = new EchartsYuanHuanTuBean.SeriesData();
                    if (data.equals("")) {
                        seriesDataCirclePie.name = "其它";
                    } else if (data.length() > 6) {
                        seriesDataCirclePie.name = data.substring(0, 6) + "...";
                    } else {
                        seriesDataCirclePie.name = data;
                    }
                    String value = jsonObject.getString(data).replace("[", "").replace("]", "");
                    seriesDataCirclePie.value = value;
                    seriesDataListCirclePie.add(seriesDataCirclePie);
                }
                echartsYuanHuanTuBean.seriesData = seriesDataListCirclePie;
                mEchartsBaseBean.setEchartsEnName("yuanhuantu");
                mEchartsBaseBean.setData(JSON.toJSONString(echartsYuanHuanTuBean));
                Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsYuanHuanTuBean));
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/ayechart.html");
                break;
            // Unlike "bar", a plain value adds exactly one entry per sort key, so each series has
            // one point per category.
            case "line":
                EchartsQuShiTuBean echartsQuShiTuBean = new EchartsQuShiTuBean();
                if (mChartMode.equals("combine")) {
                    echartsQuShiTuBean.showLegend = false;
                } else {
                    echartsQuShiTuBean.showLegend = true;
                }
                echartsQuShiTuBean.title = "";
                echartsQuShiTuBean.xAxisData = tempSort;
                echartsQuShiTuBean.xAxisName = mXaxisName;
                echartsQuShiTuBean.yAxisName = mYaxisName;
                if (mChartDataBean.getCallout().size() <= 1) {
                    tempLengend.add("数值");
                    echartsQuShiTuBean.legendData = tempLengend;
                } else {
                    for (int k = 0; k < mChartDataBean.getCallout().size(); k++) {
                        if (mChartDataBean.getCallout().get(k).length() > 6) {
                            tempLengend.add(mChartDataBean.getCallout().get(k).substring(0, 6) + "...");
                        } else if (mChartDataBean.getCallout().get(k).equals("")) {
                            tempLengend.add("其它");
                        } else {
                            tempLengend.add(mChartDataBean.getCallout().get(k));
                        }
                    }
                    echartsQuShiTuBean.legendData = tempLengend;
                }
                List<EchartsQuShiTuBean.SeriesData> seriesDataListTrend = new ArrayList<>();

                // One series per callout. An object value gives this callout's number or "0", and
                // brackets are stripped as elsewhere.
                for (String key: mChartDataBean.getCallout()) {
                    List<String> dataTrend = new ArrayList<>();
                    EchartsQuShiTuBean.SeriesData seriesDataTrend = new EchartsQuShiTuBean.SeriesData();
                    for (String data: mChartDataBean.getSort()) {
                        String dataTrendString = jsonObject.getString(data);
                        if (dataTrendString.startsWith("{")) {
                            JSONObject dataTrendJSONObject = jsonObject.getJSONObject(data);
                            String result = dataTrendJSONObject.getString(key);
                            if ( !TextUtils.isEmpty(result) ) {
                                String value = result.replace("[", "").replace("]", "");
                                dataTrend.add(value);
                            } else {
                                dataTrend.add("0");
                            }
                        } else {
                            String value = jsonObject.getString(data).replace("[", "").replace("]", "");
                            dataTrend.add(value);
                        }
                    }
                    if (mChartDataBean.getCallout().size() <= 1) {
                        seriesDataTrend.name = "数值";
                    } else {
                        int index = mChartDataBean.getCallout().indexOf(key);
                        seriesDataTrend.name = tempLengend.get(index);
                    }
                    seriesDataTrend.data = dataTrend;
                    // Each line series gets max and min mark points, as in the bar chart.
                    List<EchartsQuShiTuBean.SeriesPointData> markPointListTrend = new ArrayList<>();
                    EchartsQuShiTuBean.SeriesPointData seriesPointMaxDataTrend = new EchartsQuShiTuBean.SeriesPointData();
                    seriesPointMaxDataTrend.name = "最大值";
                    seriesPointMaxDataTrend.type = "max";
                    markPointListTrend.add(seriesPointMaxDataTrend);
                    EchartsQuShiTuBean.SeriesPointData seriesPointMinDataTrend = new EchartsQuShiTuBean.SeriesPointData();
                    seriesPointMinDataTrend.name = "最小值";
                    seriesPointMinDataTrend.type = "min";
                    markPointListTrend.add(seriesPointMinDataTrend);
                    EchartsQuShiTuBean.SeriesPoint seriesPointTrend = new EchartsQuShiTuBean.SeriesPoint();
                    seriesPointTrend.data = markPointListTrend;
                    seriesDataTrend.markPoint = seriesPointTrend;
                    seriesDataListTrend.add(seriesDataTrend);
                }

                echartsQuShiTuBean.seriesData = seriesDataListTrend;
                mEchartsBaseBean.setData(JSON.toJSONString(echartsQuShiTuBean));
                mEchartsBaseBean.setEchartsEnName("qushitu");
                Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsQuShiTuBean));
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/ayechart.html");
                break;
            case "table":
            case "formChart":
            case "form":
                // The table types go to analysis.html instead of a chart. onPageFinished then
                // calls report with this bean and shows the share button right away.
                ReportBean reportBean = new ReportBean();
                reportBean.title = "";
                // Column titles are the x-axis names followed by the y-axis names. For example, x
                // [Region] and y [Sales, Count] give [Region, Sales, Count].
                List<String> titles = new ArrayList<>();
                for (String title: mChartDataBean.getXaxis()) {
                    titles.add(title);
                }
                for (String title: mChartDataBean.getYaxis()) {
                    titles.add(title);
                }
                List<ReportBean.ReportTitleBean> titlesBeanList = new ArrayList<>();
                for (String title: titles) {
                    ReportBean.ReportTitleBean reportTitleBean = new ReportBean.ReportTitleBean();
                    reportTitleBean.title = title;
                    titlesBeanList.add(reportTitleBean);
                }
                List<ReportBean.ReportTitleBean> xTitles = new ArrayList<>();
                for (String title: mChartDataBean.getXaxis()) {
                    ReportBean.ReportTitleBean reportTitleBean = new ReportBean.ReportTitleBean();
                    reportTitleBean.title = title;
                    xTitles.add(reportTitleBean);
                }
                List<ReportBean.ReportTitleBean> yTitles = new ArrayList<>();
                for (String title: mChartDataBean.getYaxis()) {
                    ReportBean.ReportTitleBean reportTitleBean = new ReportBean.ReportTitleBean();
                    reportTitleBean.title = title;
                    yTitles.add(reportTitleBean);
                }
                reportBean.titles = titlesBeanList;
                reportBean.xTitles = xTitles;
                reportBean.yTitles = yTitles;
                // The raw data string is passed through unchanged, so the page itself reads the
                // rows from it.
                reportBean.reportData = mChartDataBean.getData().toString();
                mEchartsBaseBean.setEchartsEnName("form");
                mEchartsBaseBean.setData(JSON.toJSONString(reportBean));
                Log.d("TAG", "Data Json --> " + mEchartsBaseBean.getData());
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/analysis.html");
                break;
            // A single series labelled "数值". The values are nested one level deeper than in other
            // types, under the "data" key of the chart data.
            case "controlChart":
                EchartsKongZhiTubean echartsKongZhiTubean = new EchartsKongZhiTubean();
                if (mChartMode.equals("combine")) {
                    echartsKongZhiTubean.showLegend = false;
                } else {
                    echartsKongZhiTubean.showLegend = true;
                }
                echartsKongZhiTubean.title = "";
                echartsKongZhiTubean.xAxisName = mXaxisName;
                echartsKongZhiTubean.yAxisName = mYaxisName;
                tempLengend.add("数值");
                echartsKongZhiTubean.legendData = tempLengend;
                List<String> seriesDataListControlChart = new ArrayList<>();
                String jsonDataControlChart = jsonObject.getString("data");
                JSONObject jsonObjectControlChart = JSON.parseObject(jsonDataControlChart);
                // One value per sort key. A missing or empty entry becomes "0", which keeps the
                // values aligned with the categories in tempSort.
                for (String key: mChartDataBean.getSort()) {
                    String dataDetailControlChart = jsonObjectControlChart.getString(key);
                    if ( !TextUtils.isEmpty(dataDetailControlChart) ) {
                        String value = dataDetailControlChart.replace("[", "").replace("]", "");
                        seriesDataListControlChart.add(value);
                    } else {
                        seriesDataListControlChart.add("0");
                    }
                }
                echartsKongZhiTubean.xAxisData = tempSort;
                echartsKongZhiTubean.seriesData = seriesDataListControlChart;
                mEchartsBaseBean.setEchartsEnName("kongzhitu");
                mEchartsBaseBean.setData(JSON.toJSONString(echartsKongZhiTubean));
                Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsKongZhiTubean));
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/ayechart.html");
                break;
            case "histogram":
                // A single series named "数值", with one value per sort key read directly from the
                // chart data; a missing or empty entry becomes "0".
                EchartsZhiFangTuBean echartsZhiFangTuBean = new EchartsZhiFangTuBean();
                if (mChartMode.equals("combine")) {
                    echartsZhiFangTuBean.showLegend = false;
                } else {
                    echartsZhiFangTuBean.showLegend = true;
                }
                echartsZhiFangTuBean.title = "";
                echartsZhiFangTuBean.seriesName = "数值";
                tempLengend.add("数值");
                echartsZhiFangTuBean.legendData = tempLengend;
                echartsZhiFangTuBean.xAxisName = mXaxisName;
                echartsZhiFangTuBean.yAxisName = mYaxisName;
                List<String> seriesDataListHistogram = new ArrayList<>();
                for (String key: mChartDataBean.getSort()) {
                    String dataDetailHistogram = jsonObject.getString(key);
                    if ( !TextUtils.isEmpty(dataDetailHistogram) ) {
                        String value = dataDetailHistogram.replace("[", "").replace("]", "");
                        seriesDataListHistogram.add(value);
                    } else {
                        seriesDataListHistogram.add("0");
                    }
                }
                echartsZhiFangTuBean.xAxisData = tempSort;
                echartsZhiFangTuBean.seriesData = seriesDataListHistogram;
                mEchartsBaseBean.setEchartsEnName("zhifangtu");
                mEchartsBaseBean.setData(JSON.toJSONString(echartsZhiFangTuBean));
                Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsZhiFangTuBean));
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/ayechart.html");
                break;
            case "scatter":
                // One series per y-axis entry. Each category's value is a comma list holding one
                // number per y-axis entry.
                EchartsSanDianTuBean echartsSanDianTuBean = new EchartsSanDianTuBean();
                if (mChartMode.equals("combine")) {
                    echartsSanDianTuBean.showLegend = false;
                } else {
                    echartsSanDianTuBean.showLegend = true;
                }
                echartsSanDianTuBean.title = "";
                echartsSanDianTuBean.xAxisName = mXaxisName;
                echartsSanDianTuBean.yAxisName = mYaxisName;
                List<String> xAxisDataScatter = mChartDataBean.getSort();
                // With at most one y-axis entry the legend is "数值". Otherwise it uses the y names,
                // shortened by the 6-character rule.
                if (mChartDataBean.getYaxis().size() <= 1) {
                    tempLengend.add("数值");
                } else {
                    for (int k = 0; k < mChartDataBean.getYaxis().size(); k++) {
                        if (mChartDataBean.getYaxis().get(k).length() > 6) {
                            tempLengend.add(mChartDataBean.getYaxis().get(k).substring(0, 6) + "...");
                        } else if (mChartDataBean.getYaxis().get(k).equals("")) {
                            tempLengend.add("其它");
                        } else {
                            tempLengend.add(mChartDataBean.getYaxis().get(k));
                        }
                    }
                }
                echartsSanDianTuBean.legendData = tempLengend;
                echartsSanDianTuBean.xAxisData = tempSort;

                List<EchartsSanDianTuBean.SeriesBean> seriesBeanListScatter = new ArrayList<>();
                for (int m = 0; m < mChartDataBean.getYaxis().size(); m++) {
                    EchartsSanDianTuBean.SeriesBean seriesBean = new EchartsSanDianTuBean.SeriesBean();
                    List<String[]> tempDataList = new ArrayList<>();
                    List<String> dataListScatter = new ArrayList<>();
                    for (int i = 0; i < xAxisDataScatter.size(); i++) {
                        String dataDetailString = jsonObject.getString(xAxisDataScatter.get(i)).replace("[", "").replace("]", "");
                        String[] dataDetail = dataDetailString.split(",");
                        tempDataList.add(dataDetail);
                    }
                    // A list with several parts supplies its m-th part to series m. A single value
                    // is shared by every series. For example, "[3,7]" gives 3 and 7 to two series,
                    // while "[4]" gives 4 to both.
                    for (String[] strings: tempDataList) {
                        if (strings.length > 1) {
                            dataListScatter.add(strings[m]);
                        } else {
                            dataListScatter.add(strings[0]);
                        }
                    }
                    List<EchartsQuShiTuBean.SeriesPointData> markPointListScatter = new ArrayList<>();
                    EchartsQuShiTuBean.SeriesPointData seriesPointMaxDataScatter = new EchartsQuShiTuBean.SeriesPointData();
                    seriesPointMaxDataScatter.name = "最大值";
                    seriesPointMaxDataScatter.type = "max";
                    markPointListScatter.add(seriesPointMaxDataScatter);
                    EchartsQuShiTuBean.SeriesPointData seriesPointMinDataScatter = new EchartsQuShiTuBean.SeriesPointData();
                    seriesPointMinDataScatter.name = "最小值";
                    seriesPointMinDataScatter.type = "min";
                    markPointListScatter.add(seriesPointMinDataScatter);
                    EchartsQuShiTuBean.SeriesPoint seriesPointScatter = new EchartsQuShiTuBean.SeriesPoint();
                    seriesPointScatter.data = markPointListScatter;
                    seriesBean.markPoint = seriesPointScatter;
                    seriesBean.data = dataListScatter;
                    // Series names are taken from tempLengend by position, so they match the
                    // legend.
                    seriesBean.name = tempLengend.get(m);
                    seriesBeanListScatter.add(seriesBean);
                }
                echartsSanDianTuBean.seriesData = seriesBeanListScatter;
                mEchartsBaseBean.setEchartsEnName("sandiantu");
                mEchartsBaseBean.setData(JSON.toJSONString(echartsSanDianTuBean));
                Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsSanDianTuBean));
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/ayechart.html");
                break;
            case "stackColumn":
                // Builds the same per-callout series as "bar", then puts them all in one stack.
                EchartsDuiJiZhuZhuangTuBean echartsDuiJiZhuZhuangTuBean = new EchartsDuiJiZhuZhuangTuBean();
                if (mChartMode.equals("combine")) {
                    echartsDuiJiZhuZhuangTuBean.showLegend = false;
                } else {
                    echartsDuiJiZhuZhuangTuBean.showLegend = true;
                }
                echartsDuiJiZhuZhuangTuBean.title = "";
                if (mChartDataBean.getCallout().size() <= 1) {
                    tempLengend.add("数值");
                    echartsDuiJiZhuZhuangTuBean.legendData = tempLengend;
                } else {
                    for (int k = 0; k < mChartDataBean.getCallout().size(); k++) {
                        if (mChartDataBean.getCallout().get(k).length() > 6) {
                            tempLengend.add(mChartDataBean.getCallout().get(k).substring(0, 6) + "...");
                        } else if (mChartDataBean.getCallout().get(k).equals("")) {
                            tempLengend.add("其它");
                        } else {
                            tempLengend.add(mChartDataBean.getCallout().get(k));
                        }
                    }
                    echartsDuiJiZhuZhuangTuBean.legendData = tempLengend;
                }
                echartsDuiJiZhuZhuangTuBean.xAxisData = tempSort;
                echartsDuiJiZhuZhuangTuBean.xAxisName = mXaxisName;
                echartsDuiJiZhuZhuangTuBean.yAxisName = mYaxisName;

                List<EchartsDuiJiZhuZhuangTuBean.SeriesData> seriesDataListStackColumn = new ArrayList<>();
                for (String key: mChartDataBean.getCallout()) {
                    List<String> resultStackColumn = new ArrayList<>();
                    EchartsDuiJiZhuZhuangTuBean.SeriesData seriesDataStackColumn = new EchartsDuiJiZhuZhuangTuBean.SeriesData();
                    for (String data: mChartDataBean.getSort()) {
                        String dataDetailStackColumn = jsonObject.getString(data);
                        if (dataDetailStackColumn.startsWith("{")) {
                            String value = JSON.parseObject(dataDetailStackColumn).getString(key);
                            if ( !TextUtils.isEmpty(value) ) {
                                resultStackColumn.add(value.replace("[", "").replace("]", ""));
                            } else {
                                resultStackColumn.add("0");
                            }
                        } else {
                            // A plain value adds itself followed by one "0" for each further
                            // callout, as in "bar".
                            for (int m = 0; m < mChartDataBean.getCallout().size(); m++) {
                                if (m == 0) {
                                    resultStackColumn.add(dataDetailStackColumn.replace("[", "").replace("]", ""));
                                } else {
                                    resultStackColumn.add("0");
                                }
                            }
                        }
                    }
                    List<EchartsQuShiTuBean.SeriesPointData> markPointListStackColumn = new ArrayList<>();
                    EchartsQuShiTuBean.SeriesPointData seriesPointMaxDataStackColumn = new EchartsQuShiTuBean.SeriesPointData();
                    seriesPointMaxDataStackColumn.name = "最大值";
                    seriesPointMaxDataStackColumn.type = "max";
                    markPointListStackColumn.add(seriesPointMaxDataStackColumn);
                    EchartsQuShiTuBean.SeriesPointData seriesPointMinDataStackColumn = new EchartsQuShiTuBean.SeriesPointData();
                    seriesPointMinDataStackColumn.name = "最小值";
                    seriesPointMinDataStackColumn.type = "min";
                    markPointListStackColumn.add(seriesPointMinDataStackColumn);
                    EchartsQuShiTuBean.SeriesPoint seriesPointStackColumn = new EchartsQuShiTuBean.SeriesPoint();
                    seriesPointStackColumn.data = markPointListStackColumn;
                    seriesDataStackColumn.markPoint = seriesPointStackColumn;
                    seriesDataStackColumn.data = resultStackColumn;
                    // The name always comes from tempLengend at the callout's index. With a single
                    // callout, index 0 gives "数值".
                    int index = mChartDataBean.getCallout().indexOf(key);
                    seriesDataStackColumn.name =  tempLengend.get(index);
                    // Every series shares the stack name "详细数据", so the chart stacks them into one
                    // column per category.
                    seriesDataStackColumn.stack = "详细数据";
                    seriesDataListStackColumn.add(seriesDataStackColumn);
                }
                echartsDuiJiZhuZhuangTuBean.seriesData = seriesDataListStackColumn;
                mEchartsBaseBean.setEchartsEnName("duijizhuzhuangtu");
                mEchartsBaseBean.setData(JSON.toJSONString(echartsDuiJiZhuZhuangTuBean));
                Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsDuiJiZhuZhuangTuBean));
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/ayechart.html");
                break;
            default:
                // An unrecognized type shows the default page under the name "default".
                mEchartsBaseBean.setEchartsEnName("default");
                mEchartsBaseBean.setData("{}");
                mBridgeWebView.loadUrl("file:///android_asset/echarts/html/default.html");
                break;
        }
    }

    /**
     * Sets up the three hooks that connect this activity and the chart pages: the page-load
     * callback that hands over the data, the chart-image callback for sharing, and the
     * render-status callback that shows the share button.
     */
    private void configWebView() {
        mBridgeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigation inside this web view instead of handing it to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each page load and calls the function chosen by the engine name. The
                // data is pasted in as a JSON literal, while the name is quoted as a string. The
                // share button appears here only for tables.
                if (mEchartsBaseBean.getEchartsEnName().equals("form")) {
                    mBridgeWebView.loadUrl("javascript:report(" + mEchartsBaseBean.getData() + ");");
                    shareIconTextView.setVisibility(View.VISIBLE);
                } else if (mEchartsBaseBean.getEchartsEnName().equals("default") || mEchartsBaseBean.getEchartsEnName().equals("empty")) {
                    mBridgeWebView.loadUrl("javascript:init('" + mEchartsBaseBean.getEchartsEnName() + "');");
                } else {
                    mBridgeWebView.loadUrl("javascript:createChart('" + mEchartsBaseBean.getEchartsEnName() + "',"  + mEchartsBaseBean.getData() + ");");
                }
            }
        });

        // Receives the base64 chart image that getChartPic produced. It is written to a file and
        // handed to the forward screen as a file URI, with type 0.
        mBridgeWebView.addCreateChartPicActionHandler(new AYWebView.OnCreateChartPicActionHandlerResponseResultListener() {
            @Override
            public void actionHandlerResponseResult(String url) {
                String path = BitmapUtils.base64ToFile(DashboardChartDetailActivity.this, url);
                Intent intent = new Intent(DashboardChartDetailActivity.this, MessageForwardActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("image_uri", Uri.parse("file://" + path));
                startActivity(intent);
            }
        });

        mBridgeWebView.addEchartSetOptionActionHandler(new AYWebView.OnAddEchartSetOptionHandlerResponseResultListener() {
            @Override
            public void actionHandlerResponseResult(String status) {
                // View changes must happen on the main thread, so showing the share button is
                // posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareIconTextView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

    }

    /**
     * Detaching from the parent comes before destroy, as destroy expects for a view still attached
     * to the window. pauseTimers pauses timers for every WebView in the process.
     */
    private void destroyWebView() {
        mBridgeWebView.removeAllViews();
        ((ViewGroup) mBridgeWebView.getParent()).removeView(mBridgeWebView);
        mBridgeWebView.clearHistory();
        mBridgeWebView.clearCache(true);
        mBridgeWebView.destroyDrawingCache();
        mBridgeWebView.freeMemory();
        mBridgeWebView.pauseTimers();
        mBridgeWebView.destroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs before unbind because it uses the bound mBridgeWebView field, which ButterKnife
        // clears on unbind.
        destroyWebView();
        if ( mUnbinder != null ) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void showProgressDialog() {
        // Connects the network library's progress hooks to the base activity's indicator.
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dashboard_chart_detail_back:
                this.finish();
                break;
            case R.id.dashboard_chart_detail_share:
                // The image comes back asynchronously through the handler registered in
                // configWebView, which starts the forward screen.
                mBridgeWebView.getChartPic();
                break;
            default:
                break;
        }
    }
}
