/*
 * Lets the user pick one record from a related data source. Records arrive in pages of 20 from
 * WorkflowServiceImpl.getRelationDatasource and are shown as a table whose first row holds the
 * field names. onCreate binds the views, init reads the intent extras and wires the list, scroll
 * view and retry prompt, and the first load starts after a 200 ms delay. doHistory either replaces
 * the table (first load, pull-to-refresh, retry) or appends the next page when the scroll view
 * reaches its bottom, with isLoading and canLoadMore shared between the scroll listener and the
 * request callbacks. Tapping a record returns its field values to the caller and finishes.
 */
package com.android.ayplatform.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.altano.coreflow.info.adapter.DatasourceMagnifierAdapter;
import com.altano.coreflow.info.model.DatasourceMagnifierResultModel;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.galveza.view.ListViewForScroll;
import com.altano.coreflow.view.PromptView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.FloatLoadingFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataSourceMagnifierActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.activity_datasource_magnifier_refreshView)
    SwipeRefreshLayout refreshView;
    @BindView(R.id.activity_datasource_magnifier_listView)
    ListViewForScroll listView;
    @BindView(R.id.activity_datasource_magnifier_prompt)
    PromptView promptView;
    DatasourceMagnifierAdapter adapter;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Raw records in the same order as the table rows after the header, so a tapped row at
     * position p is dataList.get(p - 1); null until the first successful load.
     */
    List<DatasourceMagnifierResultModel.Data> dataList;
    private String tableId;
    private int start;
    private String mTitle;
    private String fieldId;
    /**
     * fields, fieldNames and fieldTypes are used as parallel lists: index i in each refers to the
     * same column, and convert and the header row depend on that.
     */
    private ArrayList<String> fields;
    private ArrayList<String> fieldNames;
    private ArrayList<String> fieldTypes;
    /**
     * Page size sent with every request.
     */
    private final int page = 20;
    /**
     * True while a request is outstanding; the scroll listener starts no new load while it is set.
     */
    private boolean isLoading = false;
    /**
     * Starts false and only becomes true in onSuccess after dataList has been assigned, so a
     * load-more started by scrolling always has records to count.
     */
    private boolean canLoadMore = false;
    @BindView(R.id.float_footer)
    FloatLoadingFooter float_footer;

    private HashMap<String, String> dataSourceMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datasource_magnifier);
        ButterKnife.bind(this);
        init();
        // Shows the spinner and runs the first full load 200 ms after creation, posted on
        // mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.setRefreshing(true);
                doHistory(false);
            }
        }, 200);

    }

    private void init() {
        refreshView.setColorSchemeColors(0xff25b6ed, 0xff6dbcdb, 0xfff0b650, 0xffff534e, 0xffbed73d, 0xff04bfbf, 0xffff530d, 0xff61bc46);
        refreshView.setOnRefreshListener(this);
        // initData must run before the title is set and before any load, since it fills mTitle,
        // the field lists and dataSourceMap.
        initData();
        getTitleView().setText(mTitle);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header row with the field names
                if (position >= 1) {
                    DatasourceMagnifierResultModel.Data data = dataList.get(position - 1);
                    HashMap<String, DatasourceMagnifierResultModel.DataItem> map = new HashMap<>();
                    List<DatasourceMagnifierResultModel.DataItem> dataItemList = data.getDataItems();
                    // Indexes the record's items by key so the loop below can emit them in the
                    // order of fields.
                    for (DatasourceMagnifierResultModel.DataItem dataItem : dataItemList) {
                        map.put(dataItem.getKey(), dataItem);
                    }
                    ArrayList<String> filedList = new ArrayList<>();
                    ArrayList<String> valueList = new ArrayList<>();
                    ArrayList<String> valueStrList = new ArrayList<>();
                    // Fields without values are skipped, so the three result lists stay parallel
                    // but can be shorter than fields. For example, a field with values A and B
                    // adds ["A","B"] to valueList from getValue, which convert already overwrote
                    // with the processed value, and a matching entry to valueStrList built from
                    // the display strings.
                    for (String fieldStr : fields) {
                        DatasourceMagnifierResultModel.DataItem dataItem = map.get(fieldStr);
                        List<DatasourceMagnifierResultModel.DataItemValue> dataItemValueList = dataItem.getValue();
                        if (dataItemValueList == null || dataItemValueList.isEmpty())
                            continue;
                        List<String> tmpList1 = new ArrayList<>();
                        List<String> tmpList2 = new ArrayList<>();
                        for (DatasourceMagnifierResultModel.DataItemValue dataItemValue : dataItemValueList) {
                            tmpList1.add(dataItemValue.getValue());
                            tmpList2.add(dataItemValue.getDataItemString());
                        }
                        filedList.add(fieldStr);
                        valueList.add(JSON.toJSONString(tmpList1));
                        valueStrList.add(JSON.toJSONString(tmpList2));
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("fields", filedList);
                    intent.putStringArrayListExtra("valueList", valueList);
                    intent.putStringArrayListExtra("valueStrList", valueStrList);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        adapter = new DatasourceMagnifierAdapter(this);
        adapter.setListWidth(display.getWidth());
        listView.setAdapter(adapter);
        // Runs only once: the listener removes itself, then gives the list at least the refresh
        // view's size after the first layout.
        refreshView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listView.setMinimumHeight(refreshView.getHeight());
                listView.setMinimumWidth(refreshView.getWidth());
            }
        });
        // Tapping this prompt calls click(), which retries a full load; the prompt is made visible
        // only when a full load fails.
        promptView.setImageViewRes(0).setText("点击屏幕重新加载").setResponseClick(true);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // canScrollVertically(1) returning false means the scroll view is at its bottom;
                // with no more pages the footer shows its end state, otherwise it shows loading
                // and the next page is requested.
                if (!v.canScrollVertically(1) && !isLoading) {
                    if (!canLoadMore) {
                        float_footer.setState(FloatLoadingFooter.State.END, true);
                    } else {
                        float_footer.setState(FloatLoadingFooter.State.Loading);
                        doHistory(true);
                    }

                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        tableId = intent.getStringExtra("tableId");
        fieldId = intent.getStringExtra("fieldId");
        fields = intent.getStringArrayListExtra("fields");
        fieldNames = intent.getStringArrayListExtra("fieldNames");
        fieldTypes = getIntent().getStringArrayListExtra("fieldTypes");
        // Its type, recordId and appId entries are read on every doHistory call, so callers must
        // supply this extra.
        dataSourceMap = (HashMap<String, String>) getIntent().getSerializableExtra("dataSourceMap");
    }

    @OnClick(R.id.activity_datasource_magnifier_prompt)
    public void click() {
        doHistory(false);
    }

    private void doHistory(final boolean loadMore) {
        // Set before the request and cleared in both callbacks, so a failed load does not block
        // later scroll-triggered loads.
        isLoading = true;
        // A full reload starts at offset 0. Loading more starts at the number of records already
        // loaded.
        start = loadMore ? dataList.size() : 0;
        WorkflowServiceImpl.getRelationDatasource(tableId, fieldId, fields, "", start, page, dataSourceMap.get("type"),
                dataSourceMap.get("recordId"), dataSourceMap.get("appId"),
                new AyResponseCallback<DatasourceMagnifierResultModel>() {
                    @Override
                    public void onSuccess(DatasourceMagnifierResultModel resultModel) {
                        // convert processes the new page before dataList changes, and as a side
                        // effect it rewrites each value in place.
                        List<List<String>> adapterList = convert(resultModel.getData());
                        if (loadMore) {
                            adapter.appendData(adapterList);
                            dataList.addAll(resultModel.getData());
                        } else {
                            // A full reload puts fieldNames in front as the header row, which is
                            // why row clicks subtract 1; appended pages carry no header.
                            adapterList.add(0, fieldNames);
                            adapter.setData(adapterList);
                            dataList = resultModel.getData();
                        }
                        refreshView.setRefreshing(false);

                        // More pages exist while fewer records are loaded than the server's
                        // totalCount.
                        if (dataList.size() >= resultModel.totalCount) {
                            canLoadMore = false;
                        } else {
                            canLoadMore = true;
                        }
                        adapter.notifyDataSetChanged();
                        promptView.setVisibility(View.GONE);
                        float_footer.setState(FloatLoadingFooter.State.UN_SHOW);
                        isLoading = false;
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        refreshView.setRefreshing(false);
                        // A failed full load shows the retry prompt; a failed next page shows the
                        // error footer and keeps the rows already shown.
                        if (!loadMore) {
                            promptView.setVisibility(View.VISIBLE);
                        } else {
                            float_footer.setState(FloatLoadingFooter.State.ERROR, true);
                        }
                        isLoading = false;
                    }
                });
    }

    public void setLoadingFootState(final int state, final boolean needHide) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner and clears its animation when the screen is paused.
        if (refreshView != null) {
            refreshView.setRefreshing(false);
            refreshView.destroyDrawingCache();
            refreshView.clearAnimation();
        }
    }

    /**
     * Turns each record into one row of cell strings, with one cell per entry of fields, in that
     * order.
     */
    private List<List<String>> convert(List<DatasourceMagnifierResultModel.Data> dataList) {
        List<List<String>> resultList = new ArrayList<>();
        for (DatasourceMagnifierResultModel.Data data : dataList) {
            List<DatasourceMagnifierResultModel.DataItem> dataItemList = data.getDataItems();
            HashMap<String, List<DatasourceMagnifierResultModel.DataItemValue>> map = new HashMap<>();
            for (DatasourceMagnifierResultModel.DataItem dataItem : dataItemList) {
                map.put(dataItem.getKey(), dataItem.getValue());
            }
            List<String> itemList = new ArrayList<>();
            for (int i = 0; i < fields.size(); i++) {
                List<DatasourceMagnifierResultModel.DataItemValue> dataItemValueList = map.get(fields.get(i));
                StringBuilder builder = new StringBuilder();
                // Several values are joined with commas, e.g. values A and B give the cell A,B.
                for (int j = 0, size = dataItemValueList.size(); j < size; j++) {
                    DatasourceMagnifierResultModel.DataItemValue dataItemValue = dataItemValueList.get(j);
                    String value = dataItemValue.getDataItemString();
                    // Everything from the first #@ onward is cut before the value goes to
                    // PrimaryKeyUtils along with the field's type, e.g. Alice#@x becomes Alice.
                    if (value.contains("#@")) {
                        value = value.substring(0, value.indexOf("#@"));
                    }
                    value = PrimaryKeyUtils.getPrimaryKey(fieldTypes.get(i), value);
                    // Stores the processed value back into the record, where the row click later
                    // reads it through getValue.
                    dataItemValue.setValue(value);
                    builder.append(value);
                    if (j < size - 1) builder.append(",");
                }
                itemList.add(builder.toString());
            }
            resultList.add(itemList);
        }
        return resultList;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from offset 0 and replaces the table.
        doHistory(false);
    }
}
