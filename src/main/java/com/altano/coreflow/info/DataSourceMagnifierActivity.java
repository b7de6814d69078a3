/*
 * Shows a paged table of records from a relation data source and returns the values of the tapped
 * row to the caller. initData reads the configuration from the launching Intent: title, table and
 * field ids, field keys, display names, types and a map with type, recordId and appId. doHistory
 * fetches up to page rows through WorkflowServiceImpl.getRelationDatasource, convert turns each
 * record into one string per field, and the adapter shows these rows under a header row of field
 * names. Pull-to-refresh, a tap on the prompt and the delayed first load restart at offset 0,
 * while reaching the bottom of the scroll view appends the next page. Tapping a data row returns
 * the fields that have values, plus their keys and display strings as JSON arrays, with RESULT_OK.
 */
package com.altano.coreflow.info;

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
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.altano.coreflow.info.adapter.DatasourceMagnifierAdapter;
import com.altano.coreflow.info.model.DatasourceMagnifierResultModel;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.altano.coreflow.view.PromptView;
import com.galveza.view.ListViewForScroll;
import com.evdetro.recyclebundle.FloatLoadingFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSourceMagnifierActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.activity_datasource_magnifier_refreshView)
  SwipeRefreshLayout refreshView;

  @BindView(R.id.activity_datasource_magnifier_listView)
  ListViewForScroll listView;

  @BindView(R.id.activity_datasource_magnifier_prompt)
  PromptView promptView;

  @BindView(R.id.float_footer)
  FloatLoadingFooter float_footer;

  @BindView(R.id.scrollView)
  NestedScrollView scrollView;


  /**
   * Page size: each request asks for at most 20 rows.
   */
  private final int page = 20;
  /**
   * Offset of the latest request, taken from the adapter's row count without the header row.
   */
  private int start;
  private ArrayList<String> fieldNames;
  private ArrayList<String> fieldTypes;
  private String tableId;
  private String fieldId;

  private ArrayList<String> fields;

  private String mTitle;

  DatasourceMagnifierAdapter adapter;
  private HashMap<String, String> dataSourceMap;
  /**
   * Raw records in the same order as the adapter rows after the header, so list position p maps to
   * dataList.get(p - 1). It stays null until the first successful fresh load.
   */
  List<DatasourceMagnifierResultModel.Data> dataList;
  /**
   * isLoading stops scroll-triggered requests from overlapping. canLoadMore is recomputed after
   * each success by comparing the loaded rows with totalCount.
   */
  private boolean isLoading = false;
  private boolean canLoadMore = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_datasource_magnifier);
    ButterKnife.bind(this);
    init();
    // The first load is posted 200 ms later, shows the spinner and replaces all rows instead of
    // appending.
    mHandler.postDelayed(new Runnable() {
      @Override public void run() {
        refreshView.setRefreshing(true);
        doHistory(false);
      }
    },200);
  }



  private void init() {
    refreshView.setColorSchemeColors(0xff25b6ed, 0xff6dbcdb, 0xfff0b650, 0xffff534e, 0xffbed73d,
        0xff04bfbf, 0xffff530d, 0xff61bc46);
    refreshView.setOnRefreshListener(this);
    // Must come before setText, because initData is what fills mTitle.
    initData();
    getTitleView().setText(mTitle);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header row holding the field names
        if (position >= 1) {
          // Skips the header row: for example, position 1 maps to dataList.get(0).
          DatasourceMagnifierResultModel.Data data = dataList.get(position - 1);
          HashMap<String, DatasourceMagnifierResultModel.DataItem> dataItemHashMap =
              new HashMap<>();
          List<DatasourceMagnifierResultModel.DataItem> list = data.getDataItems();
          for (DatasourceMagnifierResultModel.DataItem item : list) {
            dataItemHashMap.put(item.getKey(), item);
          }

          ArrayList<String> fields = new ArrayList<>();
          ArrayList<String> valueList = new ArrayList<>();
          ArrayList<String> valueStrList = new ArrayList<>();

          // The loop walks the fields extra in order, not the record's item order, so the three
          // result lists stay index-aligned.
          for (String field : DataSourceMagnifierActivity.this.fields) {
            DatasourceMagnifierResultModel.DataItem dataItem = dataItemHashMap.get(field);
            List<DatasourceMagnifierResultModel.DataItemValue> dataItemValueList =
                dataItem.getValue();
            // Fields with a null or empty value list are left out of all three lists, so the
            // result can hold fewer entries than fields.
            if (dataItemValueList != null && !dataItemValueList.isEmpty()) {
              List<String> itemValueList = new ArrayList<>();
              List<String> itemValueStrList = new ArrayList<>();
              for (DatasourceMagnifierResultModel.DataItemValue dataItemValue : dataItemValueList) {

                // convert already replaced each value here with its primary key through setValue
                // on these same objects. So valueList carries keys, while valueStrList carries the
                // unmodified display strings.
                itemValueList.add(dataItemValue.getValue());
                itemValueStrList.add(dataItemValue.getDataItemString());
              }

              fields.add(field);
              // All values of one field become one JSON array string, for example two values a and
              // b give ["a","b"].
              valueList.add(JSON.toJSONString(itemValueList));
              valueStrList.add(JSON.toJSONString(itemValueStrList));
            }

          }

          Intent intent = new Intent();
          intent.putStringArrayListExtra("fields", fields);
          intent.putStringArrayListExtra("valueList", valueList);
          intent.putStringArrayListExtra("valueStrList", valueStrList);
          DataSourceMagnifierActivity.this.setResult(RESULT_OK, intent);
          DataSourceMagnifierActivity.this.finish();
        }
      }
    });

    adapter = new DatasourceMagnifierAdapter(this);
    // The adapter receives the display width in pixels.
    adapter.setListWidth(getWindowManager().getDefaultDisplay().getWidth());
    listView.setAdapter(adapter);
    // The listener removes itself after the first layout, so the list's minimum size is set once
    // to the refresh layout's size.
    refreshView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        refreshView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listView.setMinimumHeight(refreshView.getHeight());

        listView.setMinimumWidth(refreshView.getWidth());
      }
    });


    // Makes the prompt respond to taps; the binding routes them to click().
    promptView.setImageViewRes(0).setText("点击屏幕重新加载").setResponseClick(true);
    scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
          int oldScrollX, int oldScrollY) {
        // canScrollVertically(1) is false once the bottom is reached. This fires on every scroll
        // change there, which is why isLoading must stop repeated requests.
        boolean isScrollToBottom = !v.canScrollVertically(1);
        if (isScrollToBottom) {
          if (isLoading)
            return;

          // With every row loaded, only the END footer is shown and no request is made.
          if (!canLoadMore) {
            float_footer.setState(FloatLoadingFooter.State.END, true);
            return;
          }

          float_footer.setState(FloatLoadingFooter.State.Loading);
          doHistory(true);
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
    dataSourceMap = (HashMap<String, String>)getIntent().getSerializableExtra("dataSourceMap");

  }

  /**
   * Retry from the prompt is a fresh load from offset 0. The prompt stays visible until a request
   * succeeds.
   */
  @OnClick(R.id.activity_datasource_magnifier_prompt)
  public void click() {
    doHistory(false);
  }

  private void doHistory(final boolean loadMore) {
    isLoading = true;
    // The adapter count includes the header row. For example, after a first page of 20 rows the
    // count is 21, so the next request starts at 20.
    start = loadMore ? adapter.getCount() - 1 : 0;
    WorkflowServiceImpl.getRelationDatasource(tableId, fieldId, fields, "", start, page,
        dataSourceMap.get("type"), dataSourceMap.get("recordId"), dataSourceMap.get("appId"),
        new AyResponseCallback<DatasourceMagnifierResultModel>() {
          @Override public void onSuccess(DatasourceMagnifierResultModel result) {

            List<List<String>> list = convert(result.getData());
            if (loadMore) {
              adapter.appendData(list);
              dataList.addAll(result.getData());
            } else {
              // Only a fresh load inserts the fieldNames header at index 0; appended pages go
              // after the existing rows without one.
              list.add(0, fieldNames);
              adapter.setData(list);
              dataList = result.getData();
            }
            refreshView.setRefreshing(false);

            // Example: with totalCount 45 and 40 rows loaded, 41 - 1 = 40 < 45, so more can load.
            // After 45 rows the comparison becomes true and loading stops.
            if (adapter.getCount() - 1 >= result.totalCount) {
              canLoadMore = false;
            } else {
              canLoadMore = true;
            }


            adapter.notifyDataSetChanged();
            promptView.setVisibility(View.GONE);

            float_footer.setState(FloatLoadingFooter.State.UN_SHOW);
            isLoading = false;


          }

          @Override public void onFail(ApiException e) {
            super.onFail(e);
            refreshView.setRefreshing(false);
            // A failed fresh load shows the full prompt for a retry. A failed append keeps the
            // rows already shown and puts the footer in ERROR.
            if (!loadMore) {
              promptView.setVisibility(View.VISIBLE);
            } else {
              float_footer.setState(FloatLoadingFooter.State.ERROR, true);
            }
            isLoading = false;
          }
        });
  }





  public void setLoadingFootState(int state, boolean refresh){
    refreshView.postDelayed(new Runnable() {
      @Override
      public void run() {

      }
    },2000);
  }

  @Override public void onPause() {
    super.onPause();
    // Stops the spinner and clears its drawing cache and animation when the activity leaves the
    // foreground.
    if (refreshView != null) {
      refreshView.setRefreshing(false);
      refreshView.destroyDrawingCache();
      refreshView.clearAnimation();
    }
  }

  /**
   * Builds one row per record with one cell per entry of fields, in that order. Each cell joins
   * the record's values after mapping each one through PrimaryKeyUtils.getPrimaryKey with the type
   * at the same index in fieldTypes, so fieldTypes must line up with fields.
   */
  private List<List<String>> convert(List<DatasourceMagnifierResultModel.Data> list) {
    List<List<String>> result = new ArrayList<>();
    for (DatasourceMagnifierResultModel.Data data : list) {
      List<DatasourceMagnifierResultModel.DataItem> dataItems = data.getDataItems();
      Map<String, List<DatasourceMagnifierResultModel.DataItemValue>> map = new HashMap<>();
      for (DatasourceMagnifierResultModel.DataItem dataItem : dataItems) {
        map.put(dataItem.getKey(), dataItem.getValue());
      }

      List<String> data2 = new ArrayList<>();
      for (int i = 0; i < fields.size(); i++) {
        List<DatasourceMagnifierResultModel.DataItemValue> dataItemValueList =
            map.get(fields.get(i));
        StringBuilder sb = new StringBuilder();
        DatasourceMagnifierResultModel.DataItemValue value;
        int size = dataItemValueList.size();
        for (int j = 0; j < size; j++) {
          value = dataItemValueList.get(j);
          String string = value.getDataItemString();
          // drop everything from the "#@" marker on
          if (string.contains("#@")){
            string = string.substring(0,string.indexOf("#@"));
          }
          String type = fieldTypes.get(i);


          // For example, a display string abc#@xyz is first cut to abc and only then converted
          // with this field's type.
          String primaryKey = PrimaryKeyUtils.getPrimaryKey(type, string);


          // Writes the key back into the shared value object, which the row click later reads
          // through getValue.
          value.setValue(primaryKey);

          sb.append(primaryKey);
          // Example: three keys give k1,k2,k3 with no trailing comma.
          if (j < (size - 1)) {
            sb.append(",");
          }
        }



        data2.add(sb.toString());
      }
      result.add(data2);
    }

    return result;
  }

  /**
   * A swipe reloads from offset 0 and replaces all rows.
   */
  @Override public void onRefresh() {
    doHistory(false);
  }
}
