/*
 * Feeds a RecyclerView list that mixes chart rows, info record rows and workflow rows, chosen from
 * each item's view type. For chart rows the bind step turns the item's analysis data into a bean
 * for that chart type, stores its JSON in the shared echartsBaseBean and loads a local HTML page.
 * The web view's page-finished callback then reads that shared bean and calls a JavaScript
 * function with it, so the bean must be filled before each loadUrl. Info and workflow rows get
 * texts, colors, a shortened time and click handlers that reach the presenters given through the
 * setters. Chart pictures and share state go back to the caller through OnCreateChartPicListener.
 */
package com.android.ayplatform.activity.info.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.android.ayplatform.R;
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
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.models.Urge;
import com.android.ayplatform.activity.workflow.core.utils.ColorValueUtil;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.galveza.view.AYWebView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Positions index mInfoChartDetailBeanList directly, so getItemCount, getItemViewType and
 * onBindViewHolder must all see the same list contents.
 */
public class InfoChartDetailAdapter extends BaseRecyclerAdapter<BaseHolder> {

    // 修改权限的标记
    private String type = "check";
    /**
     * Owned by the adapter; setData and setMoreData copy entries into it instead of keeping the
     * caller's list object.
     */
    private List<InfoChartDetailBean> mInfoChartDetailBeanList = new ArrayList<>();
    private Context mContext;
    /**
     * One bean shared by every chart bind and read by the web view's onPageFinished; it holds the
     * chart name (such as zhuzhuangtu, form, default or empty) and JSON data of the chart bound
     * last.
     */
    private EchartsBaseBean echartsBaseBean;

    /**
     * Holder of the most recently created chart row; destroyWebView and getChartPic act only on
     * this one and do nothing while it is null.
     */
    private InfoChartDetailChartViewHolder mInfoChartDetailChartViewHolder;

    private String mXaxisName = "";
    private String mYaxisName = "";
    /**
     * Receives picture results and share enablement from the chart web view; while it is null
     * those events are dropped.
     */
    private OnCreateChartPicListener mOnCreateChartPicListener;

    /**
     * The context is used to inflate rows and to resolve colors and drawables during bind.
     */
    public InfoChartDetailAdapter(Context context) {
        mContext = context;
        echartsBaseBean = new EchartsBaseBean();
    }

    /**
     * onChartPicCreate gets the string returned by the web view's picture handler; onEnableShare
     * reports whether the page shown can be shared: true for form pages and after a chart option
     * is set, false for the default and empty pages.
     */
    public interface OnCreateChartPicListener {
        void onChartPicCreate(String picBase64String);

        void onEnableShare(boolean enableShare);
    }

    /**
     * May be set or replaced at any time; each callback reads the field when the event arrives.
     */
    public void setOnCreateChartPicListener(OnCreateChartPicListener onCreateChartPicListener) {
        mOnCreateChartPicListener = onCreateChartPicListener;
    }

    /**
     * Replaces all items with the entries of the given list; it does not notify the adapter, so
     * the caller has to refresh the view afterwards, and a null list throws from addAll.
     */
    public void setData(List<InfoChartDetailBean> data) {
        if (!mInfoChartDetailBeanList.isEmpty()) {
            mInfoChartDetailBeanList.clear();
        }

        mInfoChartDetailBeanList.addAll(data);
    }

    /**
     * Appends entries after the current ones without filtering duplicates and without notifying
     * the adapter.
     */
    public void setMoreData(List<InfoChartDetailBean> data) {
        mInfoChartDetailBeanList.addAll(data);
    }


    @Override
    public int getItemViewType(int position) {
        // View type 0 maps to the chart row, 1 to the info row, and any other value, such as 2 or
        // 7, to the workflow row.
        return mInfoChartDetailBeanList.get(position).getViewType() == 0 ? 0 : mInfoChartDetailBeanList.get(position).getViewType() == 1 ? 1 : 2;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_info_charts_chart_layout, parent, false);

            // Kept in a field so destroyWebView and getChartPic can reach the web view later; any
            // chart row created afterwards replaces this reference.
            mInfoChartDetailChartViewHolder = new InfoChartDetailChartViewHolder(view);
            holder = mInfoChartDetailChartViewHolder;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_info_list, parent, false);
            holder = new InfoChartDetailInfoViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_flow_list, parent, false);
            holder = new InfoChartDetailWorkFlowViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // super runs first, so whatever the base adapter does per row still happens on the early
        // returns below.
        super.onBindViewHolder(holder, position);
        InfoChartDetailBean infoChartDetailBean = mInfoChartDetailBeanList.get(position);
        if (holder instanceof InfoChartDetailChartViewHolder) {

            // getSort lists the keys of the data object in display order and getCallout the keys
            // used inside nested objects, one per series; the axis lists supply titles and, for
            // map and scatter, the series.
            InfoChartDetailBean.ChartData chartData = infoChartDetailBean.getAnalysis();

            JSONObject jsonObject;
            try {
                // A data string of exactly {} means no data: the bean is marked empty,
                // default.html is loaded, and once it finishes onPageFinished calls init('empty')
                // and turns sharing off.
                if (chartData.getData().equals("{}")) {

                    echartsBaseBean.setEchartsEnName("empty");
                    echartsBaseBean.setData("{}");
                    ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/default.html");
                    return;
                }
                // Feature.OrderedField keeps the object's keys in their source order; any parse
                // failure goes to the catches below.
                jsonObject = JSON.parseObject(chartData.getData(), Feature.OrderedField);

            } catch (ClassCastException e) {
                e.printStackTrace();
                echartsBaseBean.setEchartsEnName("empty");
                echartsBaseBean.setData("{}");
                ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/default.html");
                return;
            } catch (Exception e) {
                e.printStackTrace();
                echartsBaseBean.setEchartsEnName("empty");
                echartsBaseBean.setData("{}");
                ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/default.html");
                return;
            }


            // tempSort is the display copy of the sort keys with empty keys shown as 其它; lookups
            // into jsonObject keep using chartData.getSort(), because the renamed key would not be
            // found there.
            List<String> tempSort = new ArrayList<>();
            // tempLengend collects legend labels; series names are later read from it by callout
            // index, so it must stay in callout order.
            List<String> tempLengend = new ArrayList<>();

            for (String temp :
                    chartData.getSort()) {
                if (temp.equals("")) {
                    temp = "其它";
                }
                tempSort.add(temp);
            }

            // Only the first x-axis name is used. A name longer than 8 characters is cut:
            // ABCDEFGHIJ (10 characters) becomes ABCDEFGH..., while an 8-character name stays
            // whole.
            if (chartData.getXaxis().isEmpty()) {
                mXaxisName = "";
            } else {
                if (chartData.getXaxis().get(0).length() > 8) {
                    mXaxisName = chartData.getXaxis().get(0).substring(0, 8) + "...";
                } else {
                    mXaxisName = chartData.getXaxis().get(0);
                }
            }

            // Same 8-character cut for the first y-axis name; an empty list gives an empty title.
            if (chartData.getYaxis().isEmpty()) {
                mYaxisName = "";
            } else {
                if (chartData.getYaxis().get(0).length() > 8) {
                    mYaxisName = chartData.getYaxis().get(0).substring(0, 8) + "...";
                } else {
                    mYaxisName = chartData.getYaxis().get(0);
                }
            }


            // Each case builds one bean, stores its name and JSON in echartsBaseBean and then
            // loads a page; the stored name is what onPageFinished passes to the page's
            // createChart or init.
            switch (chartData.getType()) {
                case "bar":
                    EchartsBarBean echartsBarBean = new EchartsBarBean();
                    echartsBarBean.title = "";

                    List<String> xAxisDataBar = chartData.getSort();
                    echartsBarBean.xAxisData = tempSort;
                    echartsBarBean.xAxisName = mXaxisName;
                    echartsBarBean.yAxisName = mYaxisName;

                    // With zero or one callout the chart gets the single legend entry 数值. With
                    // more, each callout becomes a label cut to 6 characters plus ..., and an
                    // empty callout becomes 其它: callouts Revenues and an empty string give
                    // Revenu... and 其它.
                    if (chartData.getCallout().size() <= 1) {
                        tempLengend.add("数值");
                        echartsBarBean.legendData = tempLengend;
                    } else {
                        for (int k = 0; k < chartData.getCallout().size(); k++) {
                            if (chartData.getCallout().get(k).length() > 6) {
                                tempLengend.add(chartData.getCallout().get(k).substring(0, 6) + "...");
                            } else if (chartData.getCallout().get(k).equals("")) {
                                tempLengend.add("其它");
                            } else {
                                tempLengend.add(chartData.getCallout().get(k));
                            }
                        }

                        echartsBarBean.legendData = tempLengend;
                    }

                    List<EchartsBarBean.SeriesBean> seriesBeanListBar = new ArrayList<>();

                    // One series per callout, with one value per sort key. Example: sort A, B;
                    // callouts x, y; data {A:{x:[3],y:[5]}, B:[7]} gives series x = 3, 7 and
                    // series y = 5, 0.
                    for (String key : chartData.getCallout()) {
                        List<String> resultBar = new ArrayList<>();
                        EchartsBarBean.SeriesBean seriesBeanBar = new EchartsBarBean.SeriesBean();
                        for (String data : xAxisDataBar) {
                            String dataDetailBar;
                            dataDetailBar = jsonObject.getString(data);

                            // A value that starts with { is a nested object keyed by callout; a
                            // missing or empty entry counts as 0, and brackets are stripped so [3]
                            // becomes 3.
                            if (dataDetailBar.startsWith("{")) {
                                String value = JSON.parseObject(dataDetailBar).getString(key);
                                if (!TextUtils.isEmpty(value)) {
                                    resultBar.add(value.replace("[", "").replace("]", ""));
                                } else {
                                    resultBar.add("0");
                                }
                            } else {
                                // A plain value goes to the first callout's series only. The other
                                // series get "0" for that label, so each series holds one slot per label.
                                int m = chartData.getCallout().indexOf(key);
                                if (m == 0) {
                                    resultBar.add(dataDetailBar.replace("[", "").replace("]", ""));
                                } else {
                                    resultBar.add("0");
                                }
                            }
                        }


                        // Each series asks the chart to mark its maximum and minimum points,
                        // labelled 最大值 and 最小值.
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

                        // Series names come from tempLengend at the callout's first index, so two
                        // equal callouts both take the first one's label; with one callout the
                        // name is 数值, matching the single legend entry.
                        if (chartData.getCallout().size() <= 1) {
                            seriesBeanBar.name = "数值";
                        } else {
                            int index = chartData.getCallout().indexOf(key);
                            seriesBeanBar.name = tempLengend.get(index);
                        }


                        seriesBeanBar.data = resultBar;
                        seriesBeanListBar.add(seriesBeanBar);

                    }

                    echartsBarBean.seriesData = seriesBeanListBar;

                    echartsBaseBean.setEchartsEnName("zhuzhuangtu");
                    // Serialised before loadUrl, so onPageFinished finds this chart's JSON in
                    // echartsBaseBean when the page is ready.
                    echartsBaseBean.setData(JSON.toJSONString(echartsBarBean));


                    Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsBarBean));

                    ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/ayechart.html");
                    break;
                case "barchart":
                    EchartsTiaoXingTuBean echartsTiaoXingTuBean = new EchartsTiaoXingTuBean();
                    echartsTiaoXingTuBean.title = "";

                    // Here the sort keys fill the vertical axis, so the categories run down the
                    // y-axis and the values extend sideways.
                    List<String> yAxisDataBarChart = chartData.getSort();
                    echartsTiaoXingTuBean.yAxisData = tempSort;

                    if (chartData.getCallout().size() <= 1) {
                        tempLengend.add("数值");
                        echartsTiaoXingTuBean.legendData = tempLengend;
                    } else {

                        for (int k = 0; k < chartData.getCallout().size(); k++) {
                            if (chartData.getCallout().get(k).length() > 6) {
                                tempLengend.add(chartData.getCallout().get(k).substring(0, 6) + "...");
                            } else if (chartData.getCallout().get(k).equals("")) {
                                tempLengend.add("其它");
                            } else {
                                tempLengend.add(chartData.getCallout().get(k));
                            }
                        }

                        echartsTiaoXingTuBean.legendData = tempLengend;
                    }
                    // Axis titles are swapped against the bar case: the first y-axis name titles
                    // the horizontal axis and the first x-axis name the vertical one, matching the
                    // rotated layout.
                    echartsTiaoXingTuBean.xAxisName = mYaxisName;
                    echartsTiaoXingTuBean.yAxisName = mXaxisName;

                    List<EchartsTiaoXingTuBean.SeriesData> seriesDataListBarChart = new ArrayList<>();

                    // Series are built as in the bar case, one per callout with 0 for missing
                    // entries, but without max and min mark points.
                    for (String key : chartData.getCallout()) {
                        EchartsTiaoXingTuBean.SeriesData seriesDataBarChart = new EchartsTiaoXingTuBean.SeriesData();
                        List<String> resultBarChart = new ArrayList<>();
                        for (String data : yAxisDataBarChart) {
                            String dataDetailBarChart = jsonObject.getString(data);
                            if (dataDetailBarChart.startsWith("{")) {

                                String value = JSON.parseObject(dataDetailBarChart).getString(key);
                                if (!TextUtils.isEmpty(value)) {
                                    resultBarChart.add(value.replace("[", "").replace("]", ""));
                                } else {
                                    resultBarChart.add("0");
                                }
                            } else {
                                // A plain value again goes to the first callout's series only.
                                if (chartData.getCallout().indexOf(key) == 0) {
                                    resultBarChart.add(dataDetailBarChart.replace("[", "").replace("]", ""));
                                } else {
                                    resultBarChart.add("0");
                                }
                            }
                        }
                        seriesDataBarChart.data = resultBarChart;
                        if (chartData.getCallout().size() <= 1) {
                            seriesDataBarChart.name = "数值";
                        } else {
                            int index = chartData.getCallout().indexOf(key);
                            seriesDataBarChart.name = tempLengend.get(index);
                        }
                        seriesDataListBarChart.add(seriesDataBarChart);
                    }

                    echartsTiaoXingTuBean.seriesData = seriesDataListBarChart;

                    echartsBaseBean.setEchartsEnName("tiaoxingtu");
                    echartsBaseBean.setData(JSON.toJSONString(echartsTiaoXingTuBean));


                    Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsTiaoXingTuBean));

                    ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/ayechart.html");
                    break;
                case "line":
                    EchartsQuShiTuBean echartsQuShiTuBean = new EchartsQuShiTuBean();
                    echartsQuShiTuBean.title = "";
                    echartsQuShiTuBean.xAxisData = tempSort;
                    echartsQuShiTuBean.xAxisName = mXaxisName;
                    echartsQuShiTuBean.yAxisName = mYaxisName;

                    if (chartData.getCallout().size() <= 1) {
                        tempLengend.add("数值");
                        echartsQuShiTuBean.legendData = tempLengend;
                    } else {

                        for (int k = 0; k < chartData.getCallout().size(); k++) {
                            if (chartData.getCallout().get(k).length() > 6) {
                                tempLengend.add(chartData.getCallout().get(k).substring(0, 6) + "...");
                            } else if (chartData.getCallout().get(k).equals("")) {
                                tempLengend.add("其它");
                            } else {
                                tempLengend.add(chartData.getCallout().get(k));
                            }
                        }

                        echartsQuShiTuBean.legendData = tempLengend;
                    }


                    List<EchartsQuShiTuBean.SeriesData> seriesDataListTrend = new ArrayList<>();
                    // Unlike bar, barchart and stackColumn, a plain non-object value is copied
                    // into every series: with callouts x, y and data {A:[4]}, both series get 4 at
                    // A.
                    for (String key : chartData.getCallout()) {
                        List<String> dataTrend = new ArrayList<>();
                        EchartsQuShiTuBean.SeriesData seriesDataTrend = new EchartsQuShiTuBean.SeriesData();
                        for (String data : chartData.getSort()) {
                            String dataTrendString = jsonObject.getString(data);
                            if (dataTrendString.startsWith("{")) {
                                // The nested object is fetched with getJSONObject rather than
                                // parsed from the string; a missing or empty callout entry gives
                                // 0.
                                JSONObject dataTrendJSONObject = jsonObject.getJSONObject(data);
                                String result = dataTrendJSONObject.getString(key);
                                if (!TextUtils.isEmpty(result)) {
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

                        if (chartData.getCallout().size() <= 1) {
                            seriesDataTrend.name = "数值";
                        } else {
                            int index = chartData.getCallout().indexOf(key);
                            seriesDataTrend.name = tempLengend.get(index);
                        }

                        seriesDataTrend.data = dataTrend;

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

                    echartsBaseBean.setData(JSON.toJSONString(echartsQuShiTuBean));
                    echartsBaseBean.setEchartsEnName("qushitu");

                    Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsQuShiTuBean));

                    ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/ayechart.html");

                    break;
                case "pie":
                    EchartsShanXingTuBean echartsShanXingTuBean = new EchartsShanXingTuBean();
                    echartsShanXingTuBean.title = "";

                    // Pie legend labels come from the sort keys, not the callouts: each key is cut
                    // to 6 characters plus ..., and an empty key shows as 其它. Callouts play no
                    // part in this chart.
                    List<String> sortsPie = chartData.getSort();
                    List<EchartsShanXingTuBean.SeriesData> seriesDataListPie = new ArrayList<>();
                    for (int k = 0; k < chartData.getSort().size(); k++) {
                        if (chartData.getSort().get(k).length() > 6) {
                            tempLengend.add(chartData.getSort().get(k).substring(0, 6) + "...");
                        } else if (chartData.getSort().get(k).equals("")) {
                            tempLengend.add("其它");
                        } else {
                            tempLengend.add(chartData.getSort().get(k));
                        }
                    }

                    echartsShanXingTuBean.legendData = tempLengend;

                    // Slice names follow the legend's rules, so each slice matches its legend
                    // entry; the value is the key's JSON text with brackets removed, so [12] gives
                    // 12.
                    for (String data : sortsPie) {
                        EchartsShanXingTuBean.SeriesData seriesDataPie = new EchartsShanXingTuBean.SeriesData();
                        if (data.equals("")) {
                            seriesDataPie.name = "其它";
                        } else {
                            if (data.length() > 6) {
                                seriesDataPie.name = data.substring(0, 6) + "...";
                            } else {
                                seriesDataPie.name = data;
                            }
                        }

                        String value = jsonObject.getString(data).replace("[", "").replace("]", "");
                        seriesDataPie.value = value;

                        seriesDataListPie.add(seriesDataPie);
                    }

                    echartsShanXingTuBean.seriesData = seriesDataListPie;

                    echartsBaseBean.setEchartsEnName("shanxingtu");

                    echartsBaseBean.setData(JSON.toJSONString(echartsShanXingTuBean));

                    Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsShanXingTuBean));

                    ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/ayechart.html");

                    break;
                // Built the same way as the pie case, into the ring chart bean named yuanhuantu.
                case "circlePie":
                    EchartsYuanHuanTuBean echartsYuanHuanTuBean = new EchartsYuanHuanTuBean();
                    echartsYuanHuanTuBean.title = "";

                    for (int k = 0; k < chartData.getSort().size(); k++) {

                        if (chartData.getSort().get(k).length() > 6) {
                            tempLengend.add(chartData.getSort().get(k).substring(0, 6) + "...");
                        } else if (chartData.getSort().get(k).equals("")) {
                            tempLengend.add("其它");
                        } else {
                            tempLengend.add(chartData.getSort().get(k));
                        }
                    }

                    echartsYuanHuanTuBean.legendData = tempLengend;

                    List<EchartsYuanHuanTuBean.SeriesData> seriesDataListCirclePie = new ArrayList<>();
                    for (String data : chartData.getSort()) {
                        EchartsYuanHuanTuBean.SeriesData seriesDataCirclePie = new EchartsYuanHuanTuBean.SeriesData();
                        if (data.equals("")) {
                            seriesDataCirclePie.name = "其它";
                        } else {
                            if (data.length() > 6) {
                                seriesDataCirclePie.name = data.substring(0, 6) + "...";
                            } else {
                                seriesDataCirclePie.name = data;
                            }
                        }

                        String value = jsonObject.getString(data).replace("[", "").replace("]", "");
                        seriesDataCirclePie.value = value;

                        seriesDataListCirclePie.add(seriesDataCirclePie);
                    }
                    echartsYuanHuanTuBean.seriesData = seriesDataListCirclePie;
                    echartsBaseBean.setEchartsEnName("yuanhuantu");
                    echartsBaseBean.setData(JSON.toJSONString(echartsYuanHuanTuBean));

                    Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsYuanHuanTuBean));

                    ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/ayechart.html");

                    break;
                // Radar data is not drawn: the default page is shown, and after it loads,
                // init('default') turns sharing off.
                case "radar":

                    echartsBaseBean.setEchartsEnName("default");
                    echartsBaseBean.setData("{}");

                    ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/default.html");


                    break;
                case "map":
                    EchartsMapBean echartsMapBean = new EchartsMapBean();
                    echartsMapBean.title = "";

                    // The y-axis names become the map series: series m takes field m of each row's
                    // comma-separated values, so the second y-axis entry reads the second field of
                    // every row.
                    List<String> legendDataMap = chartData.getYaxis();
                    List<String> sortMap = chartData.getSort();

                    echartsMapBean.legendData = new ArrayList<>();

                    List<EchartsMapBean.SeriesBean> seriesBeanListMap = new ArrayList<>();

                    for (int m = 0; m < legendDataMap.size(); m++) {

                        EchartsMapBean.SeriesBean seriesBean = new EchartsMapBean.SeriesBean();

                        List<String[]> tempDataList = new ArrayList<>();
                        // Sort index of each collected row, so skipped entries do not shift names.
                        List<Integer> tempIndexList = new ArrayList<>();
                        List<EchartsMapBean.SeriesDataBean> dataListMap = new ArrayList<>();
                        for (int i = 0; i < sortMap.size(); i++) {

                            // A bracketed entry is split on commas: "[3,8]" gives the fields 3 and
                            // 8. Any other entry is parsed as an object, whose value under the
                            // first callout is that comma list.
                            if (!TextUtils.isEmpty(jsonObject.getString(sortMap.get(i))) && jsonObject.getString(sortMap.get(i)).startsWith("[")) {
                                String dataDetailString = jsonObject.getString(sortMap.get(i)).replace("[", "").replace("]", "");
                                String[] dataDetail = dataDetailString.split(",");
                                tempDataList.add(dataDetail);
                                tempIndexList.add(i);
                            } else {
                                JSONObject jsonObjectMap = JSON.parseObject(jsonObject.getString(sortMap.get(i)));
                                // An object row with no value under the first callout adds no row
                                // at all, so this series simply has no entry for that region.
                                if (jsonObjectMap != null && !TextUtils.isEmpty(jsonObjectMap.getString(chartData.getCallout().get(0) + ""))) {
                                    String dataDetailString = jsonObjectMap.getString(chartData.getCallout().get(0) + "").replace("[", "").replace("]", "");
                                    String[] dataDetail = dataDetailString.split(",");
                                    tempDataList.add(dataDetail);
                                    tempIndexList.add(i);
                                }
                            }

                        }


                        EchartsMapBean.SeriesDataBean seriesDataBeanMap;
                        for (int j = 0; j < tempDataList.size(); j++) {
                            String strings[] = tempDataList.get(j);


                            seriesDataBeanMap = new EchartsMapBean.SeriesDataBean();

                            // Takes the first run of digits in field m: 12.5 gives 12, -7 gives 7,
                            // and text without any digit gives 0.
                            Pattern pattern = Pattern.compile(".*?(\\d+).*?");
                            Matcher matcher = pattern.matcher(strings[m]);

                            if (matcher.find()) {
                                seriesDataBeanMap.value = matcher.group(1);
                            } else {
                                seriesDataBeanMap.value = "0";
                            }

                            // A region name containing a space aborts the whole chart: the default
                            // page is shown and the bind returns without building the remaining
                            // series.
                            if (chartData.getSort().get(tempIndexList.get(j)).contains(" ")) {
                                Log.d("TAG", " To Do ");
                                echartsBaseBean.setEchartsEnName("default");
                                echartsBaseBean.setData("{}");

                                ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/default.html");

                                return;
                            }


                            // Administrative suffixes are stripped from the region name, for
                            // example 河北省 becomes 河北 and 新疆维吾尔自治区 becomes 新疆; the longer suffixes
                            // are replaced before the bare 自治区, otherwise a leftover such as 壮族
                            // would remain.
                            seriesDataBeanMap.name = chartData.getSort().get(tempIndexList.get(j)).replace("省", "").replace("市", "").replace("特别行政区", "").replace("壮族自治区", "").replace("维吾尔自治区", "").replace("壮族自治区", "").replace("回族自治区", "").replace("自治区", "");
                            dataListMap.add(seriesDataBeanMap);
                        }


                        // The series name is the full y-axis entry with no length cut, and
                        // legendData stays an empty list for maps.
                        seriesBean.name = legendDataMap.get(m);
                        seriesBean.data = dataListMap;
                        seriesBeanListMap.add(seriesBean);
                    }

                    echartsMapBean.seriesData = seriesBeanListMap;
                    echartsBaseBean.setEchartsEnName("ditu");
                    echartsBaseBean.setData(JSON.toJSONString(echartsMapBean));

                    Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsMapBean));

                    ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/ayechart.html");


                    break;
                case "histogram":

                    EchartsZhiFangTuBean echartsZhiFangTuBean = new EchartsZhiFangTuBean();
                    echartsZhiFangTuBean.title = "";
                    // A histogram has one series named 数值. Each sort key's value is stripped of
                    // brackets, and an empty or missing value counts as 0, so every sort key has a
                    // bar.
                    echartsZhiFangTuBean.seriesName = "数值";
                    tempLengend.add("数值");
                    echartsZhiFangTuBean.legendData = tempLengend;
                    echartsZhiFangTuBean.xAxisName = mXaxisName;
                    echartsZhiFangTuBean.yAxisName = mYaxisName;

                    List<String> seriesDataListHistogram = new ArrayList<>();

                    for (String key : chartData.getSort()) {

                        String dataDetailHistogram = jsonObject.getString(key);
                        if (!TextUtils.isEmpty(dataDetailHistogram)) {
                            String value = dataDetailHistogram.replace("[", "").replace("]", "");
                            seriesDataListHistogram.add(value);
                        } else {
                            seriesDataListHistogram.add("0");
                        }


                    }
                    echartsZhiFangTuBean.xAxisData = tempSort;
                    echartsZhiFangTuBean.seriesData = seriesDataListHistogram;
                    echartsBaseBean.setEchartsEnName("zhifangtu");
                    echartsBaseBean.setData(JSON.toJSONString(echartsZhiFangTuBean));

                    Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsZhiFangTuBean));

                    ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/ayechart.html");

                    break;
                // Scatter legend and series come from the y-axis names; with zero or one name the
                // legend is just 数值, and with no names no series is built at all.
                case "scatter":

                    EchartsSanDianTuBean echartsSanDianTuBean = new EchartsSanDianTuBean();
                    echartsSanDianTuBean.title = "";
                    echartsSanDianTuBean.xAxisName = mXaxisName;
                    echartsSanDianTuBean.yAxisName = mYaxisName;

                    List<String> xAxisDataScatter = chartData.getSort();


                    if (chartData.getYaxis().size() <= 1) {
                        tempLengend.add("数值");

                    } else {
                        for (int k = 0; k < chartData.getYaxis().size(); k++) {


                            if (chartData.getYaxis().get(k).length() > 6) {
                                tempLengend.add(chartData.getYaxis().get(k).substring(0, 6) + "...");
                            } else if (chartData.getYaxis().get(k).equals("")) {
                                tempLengend.add("其它");
                            } else {
                                tempLengend.add(chartData.getYaxis().get(k));
                            }
                        }
                    }
                    echartsSanDianTuBean.legendData = tempLengend;
                    echartsSanDianTuBean.xAxisData = tempSort;

                    List<EchartsSanDianTuBean.SeriesBean> seriesBeanListScatter = new ArrayList<>();


                    for (int m = 0; m < chartData.getYaxis().size(); m++) {

                        EchartsSanDianTuBean.SeriesBean seriesBean = new EchartsSanDianTuBean.SeriesBean();
                        List<String[]> tempDataList = new ArrayList<>();
                        List<String> dataListScatter = new ArrayList<>();
                        // Each row is split on commas, so one row can carry one value per y-axis
                        // entry.
                        for (int i = 0; i < xAxisDataScatter.size(); i++) {
                            String dataDetailString = jsonObject.getString(xAxisDataScatter.get(i)).replace("[", "").replace("]", "");

                            String[] dataDetail = dataDetailString.split(",");

                            tempDataList.add(dataDetail);
                        }

                        for (String strings[] : tempDataList) {
                            // A row with several fields gives field m to series m; a single-field
                            // row gives its one value to every series. Example: rows [4,9] and [6]
                            // with m = 1 give 9 and 6.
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

                        seriesBean.name = tempLengend.get(m);
                        seriesBeanListScatter.add(seriesBean);

                    }


                    echartsSanDianTuBean.seriesData = seriesBeanListScatter;
                    echartsBaseBean.setEchartsEnName("sandiantu");
                    echartsBaseBean.setData(JSON.toJSONString(echartsSanDianTuBean));

                    Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsSanDianTuBean));

                    ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/ayechart.html");


                    break;
                // Built like the bar case, but every series gets the same stack name 详细数据, which
                // piles all callouts into one column per sort key.
                case "stackColumn":
                    EchartsDuiJiZhuZhuangTuBean echartsDuiJiZhuZhuangTuBean = new EchartsDuiJiZhuZhuangTuBean();
                    echartsDuiJiZhuZhuangTuBean.title = "";
                    if (chartData.getCallout().size() <= 1) {
                        tempLengend.add("数值");
                        echartsDuiJiZhuZhuangTuBean.legendData = tempLengend;
                    } else {
                        for (int k = 0; k < chartData.getCallout().size(); k++) {
                            if (chartData.getCallout().get(k).length() > 6) {
                                tempLengend.add(chartData.getCallout().get(k).substring(0, 6) + "...");
                            } else if (chartData.getCallout().get(k).equals("")) {
                                tempLengend.add("其它");
                            } else {
                                tempLengend.add(chartData.getCallout().get(k));
                            }
                        }

                        echartsDuiJiZhuZhuangTuBean.legendData = tempLengend;
                    }

                    echartsDuiJiZhuZhuangTuBean.xAxisData = tempSort;
                    echartsDuiJiZhuZhuangTuBean.xAxisName = mXaxisName;
                    echartsDuiJiZhuZhuangTuBean.yAxisName = mYaxisName;

                    List<EchartsDuiJiZhuZhuangTuBean.SeriesData> seriesDataListStackColumn = new ArrayList<>();
                    for (String key : chartData.getCallout()) {
                        List<String> resultStackColumn = new ArrayList<>();
                        EchartsDuiJiZhuZhuangTuBean.SeriesData seriesDataStackColumn = new EchartsDuiJiZhuZhuangTuBean.SeriesData();

                        for (String data : chartData.getSort()) {
                            String dataDetailStackColumn = jsonObject.getString(data);

                            if (dataDetailStackColumn.startsWith("{")) {
                                String value = JSON.parseObject(dataDetailStackColumn).getString(key);
                                if (!TextUtils.isEmpty(value)) {
                                    resultStackColumn.add(value.replace("[", "").replace("]", ""));
                                } else {
                                    resultStackColumn.add("0");
                                }
                            } else {
                                // A plain value goes to the first callout's series only.
                                if (chartData.getCallout().indexOf(key) == 0) {
                                    resultStackColumn.add(dataDetailStackColumn.replace("[", "").replace("]", ""));
                                } else {
                                    resultStackColumn.add("0");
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
                        // With one callout tempLengend holds only 数值, so index 0 still finds a
                        // label.
                        int index = chartData.getCallout().indexOf(key);
                        seriesDataStackColumn.name = tempLengend.get(index);
                        seriesDataStackColumn.stack = "详细数据";
                        seriesDataListStackColumn.add(seriesDataStackColumn);
                    }

                    echartsDuiJiZhuZhuangTuBean.seriesData = seriesDataListStackColumn;
                    echartsBaseBean.setEchartsEnName("duijizhuzhuangtu");
                    echartsBaseBean.setData(JSON.toJSONString(echartsDuiJiZhuZhuangTuBean));
                    Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsDuiJiZhuZhuangTuBean));
                    ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/ayechart.html");
                    break;
                case "controlChart":

                    EchartsKongZhiTubean echartsKongZhiTubean = new EchartsKongZhiTubean();
                    echartsKongZhiTubean.title = "";
                    echartsKongZhiTubean.xAxisName = mXaxisName;
                    echartsKongZhiTubean.yAxisName = mYaxisName;

                    tempLengend.add("数值");
                    echartsKongZhiTubean.legendData = tempLengend;

                    List<String> seriesDataListControlChart = new ArrayList<>();

                    // Control chart values sit one level down, in the object under the data key;
                    // each sort key is looked up there, and an empty or missing value counts as 0.
                    String jsonDataControlChart = jsonObject.getString("data");

                    JSONObject jsonObjectControlChart = JSON.parseObject(jsonDataControlChart);

                    for (String key : chartData.getSort()) {

                        String dataDetailControlChart = jsonObjectControlChart.getString(key);
                        if (!TextUtils.isEmpty(dataDetailControlChart)) {
                            String value = dataDetailControlChart.replace("[", "").replace("]", "");
                            seriesDataListControlChart.add(value);
                        } else {
                            seriesDataListControlChart.add("0");
                        }
                    }

                    echartsKongZhiTubean.xAxisData = tempSort;
                    echartsKongZhiTubean.seriesData = seriesDataListControlChart;
                    echartsBaseBean.setEchartsEnName("kongzhitu");
                    echartsBaseBean.setData(JSON.toJSONString(echartsKongZhiTubean));
                    Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsKongZhiTubean));
                    ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/ayechart.html");
                    break;
                case "total":
                    EchartsZongZhiTuBean echartsZongZhiTuBean = new EchartsZongZhiTuBean();
                    echartsZongZhiTuBean.title = "";
                    // The total chart carries only the text under the total key; it uses no axes,
                    // legend or sort keys.
                    echartsZongZhiTuBean.seriesData = jsonObject.getString("total");
                    echartsBaseBean.setData(JSON.toJSONString(echartsZongZhiTuBean));
                    echartsBaseBean.setEchartsEnName("zongzhitu");
                    Log.d("TAG", "Data Json --> " + JSON.toJSONString(echartsZongZhiTuBean));
                    ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/ayechart.html");
                    break;
                // Form: the header row is the x-axis names followed by the y-axis names, and the
                // two lists are also kept apart in xTitles and yTitles; the raw data string goes
                // to analysis.html unchanged, where onPageFinished hands it to report(...).
                case "form":
                    List<String> titles = new ArrayList<>();
                    ReportBean reportBean = new ReportBean();
                    reportBean.title = "";
                    for (String title :
                            chartData.getXaxis()) {
                        titles.add(title);
                    }
                    for (String title :
                            chartData.getYaxis()) {
                        titles.add(title);
                    }


                    List<ReportBean.ReportTitleBean> titlesBeanList = new ArrayList<>();
                    for (String title :
                            titles) {
                        ReportBean.ReportTitleBean reportTitleBean = new ReportBean.ReportTitleBean();
                        reportTitleBean.title = title;
                        titlesBeanList.add(reportTitleBean);
                    }

                    List<ReportBean.ReportTitleBean> xTitles = new ArrayList<>();
                    for (String title :
                            chartData.getXaxis()) {
                        ReportBean.ReportTitleBean reportTitleBean = new ReportBean.ReportTitleBean();
                        reportTitleBean.title = title;
                        xTitles.add(reportTitleBean);
                    }

                    List<ReportBean.ReportTitleBean> yTitles = new ArrayList<>();
                    for (String title :
                            chartData.getYaxis()) {
                        ReportBean.ReportTitleBean reportTitleBean = new ReportBean.ReportTitleBean();
                        reportTitleBean.title = title;
                        yTitles.add(reportTitleBean);
                    }

                    reportBean.titles = titlesBeanList;
                    reportBean.xTitles = xTitles;
                    reportBean.yTitles = yTitles;
                    reportBean.reportData = chartData.getData().toString();
                    echartsBaseBean.setEchartsEnName("form");
                    echartsBaseBean.setData(JSON.toJSONString(reportBean));
                    Log.d("TAG", "Data Json --> " + echartsBaseBean.getData());
                    ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/analysis.html");
                    break;
                // Unknown chart types show the default page and turn sharing off after it loads.
                default:
                    echartsBaseBean.setEchartsEnName("default");
                    echartsBaseBean.setData("{}");
                    ((InfoChartDetailChartViewHolder) holder).itemInfoChartsChartWv.loadUrl("file:///android_asset/echarts/html/default.html");


                    break;
            }


        } else if (holder instanceof InfoChartDetailInfoViewHolder) {
            // Info rows carry InfoData; the cast fails if the item's data is of another type.
            InfoChartDetailBean.InfoData infodata = (InfoChartDetailBean.InfoData) infoChartDetailBean.getData();

            String text1 = "";
            // Field values fill the texts by position: 0 is the main field, 1 the first field
            // after PrimaryKeyUtils turns it into display text, 2 the second field. An empty list
            // sets none of them, so a reused row keeps its earlier texts.
            if (!infodata.getFieldValueList().isEmpty()) {
                if (infodata.getFieldValueList().size() >= 2) {
                    text1 = PrimaryKeyUtils.getPrimaryKey(infodata.getFieldValueList().get(1).getType(), infodata.getFieldValueList().get(1).getValue());
                    text1 = PrimaryKeyUtils.filterArr(text1);

                }

                // Four or more fields are shown like three; fields after index 2 are not
                // displayed.
                switch (infodata.getFieldValueList().size()) {
                    case 1:
                        ((InfoChartDetailInfoViewHolder) holder).mainFieldTv.setText(infodata.getFieldValueList().get(0).getValue());
                        break;
                    case 2:
                        ((InfoChartDetailInfoViewHolder) holder).mainFieldTv.setText(infodata.getFieldValueList().get(0).getValue());
                        ((InfoChartDetailInfoViewHolder) holder).firstFieldTv.setText(text1);
                        break;
                    case 3:
                        ((InfoChartDetailInfoViewHolder) holder).mainFieldTv.setText(infodata.getFieldValueList().get(0).getValue());
                        ((InfoChartDetailInfoViewHolder) holder).firstFieldTv.setText(text1);
                        ((InfoChartDetailInfoViewHolder) holder).secondFieldTv.setText(infodata.getFieldValueList().get(2).getValue());
                        break;
                    default:
                        ((InfoChartDetailInfoViewHolder) holder).mainFieldTv.setText(infodata.getFieldValueList().get(0).getValue());
                        ((InfoChartDetailInfoViewHolder) holder).firstFieldTv.setText(text1);
                        ((InfoChartDetailInfoViewHolder) holder).secondFieldTv.setText(infodata.getFieldValueList().get(2).getValue());
                        break;
                }
            }

            // An empty owner sets an empty text, so a reused row does not keep the previous
            // owner's name.
            if (!TextUtils.isEmpty(infodata.getOwner())) {
                ((InfoChartDetailInfoViewHolder) holder).nameTv.setText(infodata.getOwner());
            } else {
                ((InfoChartDetailInfoViewHolder) holder).nameTv.setText("");
            }

            // last_modified is parsed and reformatted as yyyy-MM-dd HH:mm; for the current year
            // the first 5 characters, the year and its dash, are dropped, leaving MM-dd HH:mm. A
            // missing or unparseable value clears the text instead.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String time = sdf.format(sdf.parse(infodata.getLast_modified()));
                if (time.startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))) {
                    time = time.substring(5);
                }
                ((InfoChartDetailInfoViewHolder) holder).timeTv.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
                ((InfoChartDetailInfoViewHolder) holder).timeTv.setText("");
            }

            ((InfoChartDetailInfoViewHolder) holder).moreView.setOnClickListener(new InfoOnClickListener(infodata));
        } else if (holder instanceof InfoChartDetailWorkFlowViewHolder) {
            // Workflow rows carry FlowData, cast straight from the list entry at this position.
            FlowData flowData = (FlowData) mInfoChartDetailBeanList.get(position).getData();
            //flow map
            Map<String, String> colorMap = flowData.getFile_colormap();
            //flow的字段
            String keyField = flowData.getKey_column();
            String firstField = flowData.getList_field();

            // The title comes from the key column value and the first field from the list field
            // value, each turned into display text by PrimaryKeyUtils.
            String title = PrimaryKeyUtils.getFlowPrimaryKey(flowData.getKey_column_value());   //标题字段
            String firstFieldText = PrimaryKeyUtils.getFlowPrimaryKey(flowData.getList_field_value());    //主要字段

            // A field is drawn on its mapped color with white text only when the color map has an
            // entry for that field and the text is non-empty; otherwise it gets a white background
            // and gray text. Each branch sets both background and text color, so a reused row does
            // not keep earlier colors.
            if (colorMap != null && colorMap.keySet().contains(firstField)) {
                if (firstFieldText != null && firstFieldText.length() > 0) {
                    ((InfoChartDetailWorkFlowViewHolder) holder).firstFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(mContext, colorMap.get(firstField)));
                    ((InfoChartDetailWorkFlowViewHolder) holder).firstFieldTv.setTextColor(0xffffffff);
                } else {
                    ((InfoChartDetailWorkFlowViewHolder) holder).firstFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(mContext, "#ffffff"));
                    ((InfoChartDetailWorkFlowViewHolder) holder).firstFieldTv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                }
            } else {
                ((InfoChartDetailWorkFlowViewHolder) holder).firstFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(mContext, "#ffffff"));
                ((InfoChartDetailWorkFlowViewHolder) holder).firstFieldTv.setTextColor(mContext.getResources().getColor(R.color.color_666));
            }

            // Same rule for the title, except that its fallback text color is black.
            if (colorMap != null && colorMap.keySet().contains(keyField)) {
                if (title != null && title.length() > 0) {
                    ((InfoChartDetailWorkFlowViewHolder) holder).flowTitleTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(mContext, colorMap.get(keyField)));
                    ((InfoChartDetailWorkFlowViewHolder) holder).flowTitleTextView.setTextColor(0xffffffff);
                } else {
                    ((InfoChartDetailWorkFlowViewHolder) holder).flowTitleTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(mContext, "#ffffff"));
                    ((InfoChartDetailWorkFlowViewHolder) holder).flowTitleTextView.setTextColor(mContext.getResources().getColor(R.color.black));
                }
            } else {
                ((InfoChartDetailWorkFlowViewHolder) holder).flowTitleTextView.setBackgroundDrawable(ColorValueUtil.getDrawable(mContext, "#ffffff"));
                ((InfoChartDetailWorkFlowViewHolder) holder).flowTitleTextView.setTextColor(mContext.getResources().getColor(R.color.black));
            }


            ((InfoChartDetailWorkFlowViewHolder) holder).flowTitleTextView.setText(title);
            ((InfoChartDetailWorkFlowViewHolder) holder).firstFieldTv.setText(firstFieldText);

            // Shows the handler's name, or the creator's name when no handler name is set.
            if (!TextUtils.isEmpty(flowData.getHandler_name())) {
                ((InfoChartDetailWorkFlowViewHolder) holder).flowUserNameTextView.setText(flowData.getHandler_name());
            } else {
                ((InfoChartDetailWorkFlowViewHolder) holder).flowUserNameTextView.setText(flowData.getCreated_by_name());
            }
            // The created time is shortened for the current year exactly as for info rows, and
            // cleared when it cannot be parsed.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String time = sdf.format(sdf.parse(flowData.getCreated_at()));
                if (time.startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))) {
                    time = time.substring(5);
                }
                ((InfoChartDetailWorkFlowViewHolder) holder).flowTimeTextView.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
                ((InfoChartDetailWorkFlowViewHolder) holder).flowTimeTextView.setText("");
            }

            // Only the first node is shown: its title as the type and its chaoshi status as status
            // text, orange when it equals 即将超时 and otherwise the colors saved in the holder. With
            // no nodes these texts are left as they were.
            List<FlowData.NodesEntity> list = flowData.getNodes();
            if (list != null && list.size() > 0) {
                ((InfoChartDetailWorkFlowViewHolder) holder).flowTypeTextView.setText(list.get(0).getNode_title());
                String chaoshi_status = list.get(0).getChaoshi_status();
                ((InfoChartDetailWorkFlowViewHolder) holder).flowStatusTextView.setText(chaoshi_status);
                if ("即将超时".equals(chaoshi_status)) {
                    ((InfoChartDetailWorkFlowViewHolder) holder).flowStatusTextView.setTextColor(Color.parseColor("#ff8c31"));
                } else {
                    ((InfoChartDetailWorkFlowViewHolder) holder).flowStatusTextView.setTextColor(((InfoChartDetailWorkFlowViewHolder) holder).defaultStatusColors);
                }
            }

            // Rows of type sendCopy hide the more button; every other type shows it.
            if ("sendCopy".equals(flowData.getType())) {
                ((InfoChartDetailWorkFlowViewHolder) holder).flowMoreTextView.setVisibility(View.GONE);
            } else {
                ((InfoChartDetailWorkFlowViewHolder) holder).flowMoreTextView.setVisibility(View.VISIBLE);
            }
            // Runs after the node text, so finished or interrupted history rows show 结束 or 中断 in
            // place of the node title; other statuses keep the node title.
            if ("history".equals(flowData.getType())) {
                if ("finish".equals(flowData.getStatus())) {
                    ((InfoChartDetailWorkFlowViewHolder) holder).flowTypeTextView.setText("结束");
                } else if ("interrupt".equals(flowData.getStatus())) {
                    ((InfoChartDetailWorkFlowViewHolder) holder).flowTypeTextView.setText("中断");
                }
            }

            // The urge badge shows the number of urges and is hidden when the list is null or
            // empty.
            List<Urge> urges = flowData.urge;
            if (urges != null && urges.size() > 0) {
                ((InfoChartDetailWorkFlowViewHolder) holder).flowUrgeCount.setText(String.valueOf(urges.size()));
                ((InfoChartDetailWorkFlowViewHolder) holder).flowUrgeCount.setVisibility(View.VISIBLE);
            } else {
                ((InfoChartDetailWorkFlowViewHolder) holder).flowUrgeCount.setVisibility(View.GONE);
            }

            // In edit mode the row shows its check box, hides the unread mark and sends clicks on
            // more and on the urge badge to the base adapter's onItemClickListener; otherwise both
            // open presenter actions through WorkFlowOnClickListener.
            if ("edit".equals(type)) {
                ((InfoChartDetailWorkFlowViewHolder) holder).checkLayout.setVisibility(View.VISIBLE);
                ((InfoChartDetailWorkFlowViewHolder) holder).checkView.setVisibility(View.VISIBLE);
                ((InfoChartDetailWorkFlowViewHolder) holder).unreadView.setVisibility(View.GONE);
                // Checked rows get the batch color line and the selected icon; unchecked rows
                // clear the line with resource 0 and show the unselected icon.
                if (flowData.isChecked()) {
                    ((InfoChartDetailWorkFlowViewHolder) holder).checkLine.setBackgroundResource(R.color.info_batch_color);
                    ((InfoChartDetailWorkFlowViewHolder) holder).checkView.setImageResource(R.drawable.info_selected);
                } else {
                    ((InfoChartDetailWorkFlowViewHolder) holder).checkLine.setBackgroundResource(0);
                    ((InfoChartDetailWorkFlowViewHolder) holder).checkView.setImageResource(R.drawable.info_unselected);
                }

                ((InfoChartDetailWorkFlowViewHolder) holder).flowMoreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position and holder are the ones captured at this bind; the listener set
                        // by the caller decides what the click means.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, position, holder);
                        }
                    }
                });
                ((InfoChartDetailWorkFlowViewHolder) holder).flowUrgeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, position, holder);
                        }
                    }
                });
            } else {
                ((InfoChartDetailWorkFlowViewHolder) holder).checkLayout.setVisibility(View.GONE);
                ((InfoChartDetailWorkFlowViewHolder) holder).unreadView.setVisibility(View.VISIBLE);
                ((InfoChartDetailWorkFlowViewHolder) holder).unreadView.setBackgroundResource(0);
                ((InfoChartDetailWorkFlowViewHolder) holder).flowMoreTextView.setOnClickListener(new WorkFlowOnClickListener(flowData, "operate"));
                ((InfoChartDetailWorkFlowViewHolder) holder).flowUrgeCount.setOnClickListener(new WorkFlowOnClickListener(flowData, "urge"));
            }

        }
    }

    /**
     * Presenter for info rows; InfoOnClickListener calls it without a null check, so it must be
     * set before an info row's more view is clicked.
     */
    private InfoListPresenter infoPresenter;

    /**
     * Only the reference is stored; later clicks use whatever presenter is set at click time.
     */
    public void setInfoListPresenter(InfoListPresenter presenter) {
        this.infoPresenter = presenter;
    }

    public interface InfoListPresenter {
        public void showMenu(View view, InfoChartDetailBean.InfoData infoData);
    }

    /**
     * Holds the row's InfoData, so the menu opens for the record that was bound when this listener
     * was attached.
     */
    class InfoOnClickListener implements View.OnClickListener {

        InfoChartDetailBean.InfoData infoData;

        public InfoOnClickListener(InfoChartDetailBean.InfoData infoData) {
            this.infoData = infoData;
        }

        @Override
        public void onClick(View v) {
            infoPresenter.showMenu(v, infoData);

        }
    }

    /**
     * Presenter for workflow rows; WorkFlowOnClickListener calls it without a null check, so it
     * must be set before such a click.
     */
    private FlowListPresenter flowListPresenter;

    /**
     * Only the reference is stored; later clicks use whatever presenter is set at click time.
     */
    public void setFlowListPresenter(FlowListPresenter presenter) {
        this.flowListPresenter = presenter;
    }

    public interface FlowListPresenter {
        public void showMenu(View view, FlowData flowData);

        public void showUrges(View view, FlowData flowData);
    }

    /**
     * Routes a click by its title string: urge opens the urge list, and any other title opens the
     * row menu.
     */
    public class WorkFlowOnClickListener implements View.OnClickListener {

        FlowData flowData;
        String title;

        public WorkFlowOnClickListener(FlowData flowData, String title) {
            this.flowData = flowData;
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            // title must not be null because equals is called on it; the bind step passes only
            // operate or urge.
            if (title.equals("urge")) {
                flowListPresenter.showUrges(v, flowData);
            } else {
                flowListPresenter.showMenu(v, flowData);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, chart rows included; getDataCount counts only info and workflow
        // rows.
        return mInfoChartDetailBeanList.size();
    }

    /**
     * Tears down the last created chart web view: it is detached from its parent first, which must
     * be a non-null ViewGroup, then history, cache, drawing cache and memory are freed, timers
     * paused and destroy called last. mInfoChartDetailChartViewHolder is not cleared here.
     */
    public void destroyWebView() {
        if (mInfoChartDetailChartViewHolder != null) {
            mInfoChartDetailChartViewHolder.itemInfoChartsChartWv.removeAllViews();
            ((ViewGroup) mInfoChartDetailChartViewHolder.itemInfoChartsChartWv.getParent()).removeView(mInfoChartDetailChartViewHolder.itemInfoChartsChartWv);
            mInfoChartDetailChartViewHolder.itemInfoChartsChartWv.clearHistory();
            mInfoChartDetailChartViewHolder.itemInfoChartsChartWv.clearCache(true);
            mInfoChartDetailChartViewHolder.itemInfoChartsChartWv.destroyDrawingCache();
            mInfoChartDetailChartViewHolder.itemInfoChartsChartWv.freeMemory();
            // pauseTimers is global in Android WebView and pauses the timers of every web view in
            // the process, not just this one.
            mInfoChartDetailChartViewHolder.itemInfoChartsChartWv.pauseTimers();
            mInfoChartDetailChartViewHolder.itemInfoChartsChartWv.destroy();
        }
    }

    /**
     * Holder for an info row; the views are bound in the constructor before any of them is
     * touched.
     */
    public class InfoChartDetailInfoViewHolder extends BaseHolder {
        @BindView(R.id.item_info_list_checkLayout)
        View checkLayout;
        @BindView(R.id.item_info_list_checkLine)
        View checkLine;
        @BindView(R.id.item_info_list_check)
        ImageView checkView;
        @BindView(R.id.item_info_list_unread)
        ImageView unreadView;
        @BindView(R.id.item_info_list_firstField)
        TextView firstFieldTv;
        @BindView(R.id.item_info_list_time)
        TextView timeTv;
        @BindView(R.id.item_info_list_name)
        TextView nameTv;
        @BindView(R.id.item_info_list_mainField)
        TextView mainFieldTv;
        @BindView(R.id.item_info_list_secondField)
        TextView secondFieldTv;
        @BindView(R.id.item_info_list_more)
        View moreView;

        public InfoChartDetailInfoViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
            // The check area is made invisible but still takes its space, and the unread mark's
            // parent is removed from the layout; the cast requires that parent to be a
            // LinearLayout.
            checkLayout.setVisibility(View.INVISIBLE);
            ((LinearLayout) unreadView.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Holder for a workflow row; its views are bound in the constructor and then refilled on every
     * bind.
     */
    public class InfoChartDetailWorkFlowViewHolder extends BaseHolder {
        @BindView(R.id.item_flow_list_checkLayout)
        View checkLayout;
        @BindView(R.id.item_flow_list_checkLine)
        View checkLine;
        @BindView(R.id.item_flow_list_check)
        ImageView checkView;
        @BindView(R.id.item_flow_list_unread)
        ImageView unreadView;
        @BindView(R.id.item_flow_list_firstField)
        TextView firstFieldTv;
        @BindView(R.id.item_flow_list_time)
        TextView flowTimeTextView;
        @BindView(R.id.item_flow_list_name)
        TextView flowUserNameTextView;
        @BindView(R.id.item_flow_list_mainField)
        TextView flowTitleTextView;
        @BindView(R.id.item_flow_list_more)
        View flowMoreTextView;
        @BindView(R.id.item_flow_type_TextView)
        TextView flowTypeTextView;
        @BindView(R.id.item_flow_status_TextView)
        TextView flowStatusTextView;
        @BindView(R.id.item_flow_urge_count)
        TextView flowUrgeCount;
        /**
         * The status text colors from the layout, saved so bind can restore them after a row was
         * painted orange.
         */
        ColorStateList defaultStatusColors;

        InfoChartDetailWorkFlowViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Must follow the bind, since flowStatusTextView is null until ButterKnife sets it.
            defaultStatusColors = flowStatusTextView.getTextColors();
        }
    }

    /**
     * Holder for a chart row; its web view reads the adapter's shared echartsBaseBean and reports
     * to mOnCreateChartPicListener.
     */
    public class InfoChartDetailChartViewHolder extends BaseHolder {

        @BindView(R.id.item_info_charts_chart_wv)
        AYWebView itemInfoChartsChartWv;

        public InfoChartDetailChartViewHolder(View view) {
            super(view);
            // The bind comes first because the web view field is set by it, and the client and
            // handlers below are attached to that view.
            ButterKnife.bind(this, view);

            // The client keeps navigation inside this web view and, when any page finishes, reads
            // the shared echartsBaseBean to decide which JavaScript function to call.
            itemInfoChartsChartWv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation is loaded in this same view and reported as handled.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // form pages get report(data); default and empty pages get init(name) and turn
                    // sharing off; any other name gets createChart(name, data). The data is
                    // inserted unquoted as a JavaScript object literal, so it has to be valid
                    // JSON.
                    if (echartsBaseBean.getEchartsEnName().equals("form")) {
                        itemInfoChartsChartWv.loadUrl("javascript:report(" + echartsBaseBean.getData() + ");");
                        if (mOnCreateChartPicListener != null) {
                            mOnCreateChartPicListener.onEnableShare(true);
                        }
                    } else {
                        if (echartsBaseBean.getEchartsEnName().equals("default") || echartsBaseBean.getEchartsEnName().equals("empty")) {
                            itemInfoChartsChartWv.loadUrl("javascript:init('" + echartsBaseBean.getEchartsEnName() + "');");
                            if (mOnCreateChartPicListener != null) {
                                mOnCreateChartPicListener.onEnableShare(false);
                            }
                        } else {
                            // Sharing is not turned on here; for drawn charts it is turned on by
                            // the set-option handler below.
                            itemInfoChartsChartWv.loadUrl("javascript:createChart('" + echartsBaseBean.getEchartsEnName() + "'," + echartsBaseBean.getData() + ");");
                        }
                    }
                }
            });

            // Forwards the picture string produced after getChartPic to onChartPicCreate, when a
            // listener is set.
            itemInfoChartsChartWv.addCreateChartPicActionHandler(new AYWebView.OnCreateChartPicActionHandlerResponseResultListener() {
                @Override
                public void actionHandlerResponseResult(String result) {
                    if (mOnCreateChartPicListener != null) {
                        mOnCreateChartPicListener.onChartPicCreate(result);
                    }
                }
            });

            // When the page reports through this handler, sharing is turned on; for drawn charts
            // this is the only path that enables it.
            itemInfoChartsChartWv.addEchartSetOptionActionHandler(new AYWebView.OnAddEchartSetOptionHandlerResponseResultListener() {
                @Override
                public void actionHandlerResponseResult(String result) {
                    if (mOnCreateChartPicListener != null) {
                        mOnCreateChartPicListener.onEnableShare(true);
                    }
                }
            });
        }
    }

    /**
     * Counts info and workflow rows, view types 1 and 2, and leaves chart rows out; a type other
     * than 0, 1 or 2 is shown as a workflow row but is not counted here.
     */
    public int getDataCount() {
        int count = 0;
        for (InfoChartDetailBean infoChartDetailBean : mInfoChartDetailBeanList) {
            if (infoChartDetailBean.getViewType() == 1 || infoChartDetailBean.getViewType() == 2) {
                count++;
            }
        }
        return count;
    }

    /**
     * Asks the last chart web view for a picture; the result comes back through onChartPicCreate,
     * and nothing happens before a chart row exists.
     */
    public void getChartPic() {
        if (mInfoChartDetailChartViewHolder != null) {
            mInfoChartDetailChartViewHolder.itemInfoChartsChartWv.getChartPic();
        }
    }
}
