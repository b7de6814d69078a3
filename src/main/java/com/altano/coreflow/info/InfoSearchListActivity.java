/*
 * Search screen over the records of one table. The user types a query and starts the search by
 * tapping the search text or pressing the keyboard's search action. getNewData resets paging,
 * bumps a request sequence number and calls loadInfoList. loadInfoList fetches one page of 15
 * records and appends them to mData, the same stack the InfoListAdapter was built with. Replies
 * that carry an outdated sequence number are ignored. Tapping a row opens InfoDetailActivity, and
 * showMenu opens an operations popup whose completion reloads the list. Activity results for two
 * request codes also reload the list, and every result is forwarded to the registered observers.
 */
package com.altano.coreflow.info;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.info.adapter.InfoListAdapter;
import com.android.ayplatform.activity.info.interf.InfoOperateInterf;
import com.android.ayplatform.activity.info.interf.InfoOperateInterfImpl;
import com.android.ayplatform.activity.info.models.FieldValue;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.info.models.InfoNode;
import com.altano.coreflow.info.util.InfoOperateUtil;
import com.android.ayplatform.activity.info.view.InfoOperateView;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class InfoSearchListActivity extends BaseActivity implements InfoListAdapter.InfoListPresenter, View.OnClickListener, TextView.OnEditorActionListener, AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener, IWorkActivityObservable {


  @BindView(R.id.activity_info_searchlist_edittext)
  EditText searchView;

  @BindView(R.id.activity_info_searchlist_listview)
  AYSwipeRecyclerView mListView;

  @BindView(R.id.activity_info_searchlist_textview)
  TextView textView;

  @BindView(R.id.activity_info_searchlist_clearBtn)
  ImageView clear_button;

  private InfoListAdapter adapter;
  /**
   * Total match count from the last reply. It decides whether another page can be loaded.
   */
  private int mCount = 1;
  /**
   * Index of the next page to fetch. The request offset is mIdxHD * sizeHD.
   */
  private int mIdxHD = 0;
  private int sizeHD = 15;
  /**
   * Incremented only when a fresh search starts. A reply whose captured seq no longer matches this
   * value is dropped.
   */
  private int mRequestSeq = 0;
  /**
   * Shared by reference with the adapter created in init.
   */
  private Stack<InfoData> mData = new Stack<InfoData>();

  private String appId = "";
  private String mTableId = "";
  private String infoTitle = "";

  /**
   * Observers receive onActivityResult in the order they were added.
   */
  Stack<IActivityObserver> observers = new Stack<>();

  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Search is enabled only when the trimmed text is non-empty, so a query of spaces alone
      // counts as empty.
      if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
        clear_button.setVisibility(View.GONE);
        textView.setEnabled(false);
        textView.setTextColor(getResources().getColor(R.color.tab_main_text_1));
      } else {
        clear_button.setVisibility(View.VISIBLE);
        textView.setEnabled(true);
        textView.setTextColor(getResources().getColor(R.color.head_bg));
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_info_search_list, "搜索");

    ButterKnife.bind(this);
    init();

  }

  private void init() {
    this.appId = getIntent().getStringExtra("appId");
    this.mTableId = getIntent().getStringExtra("tableId");
    this.infoTitle = getIntent().getStringExtra("infoTitle");

    textView.setEnabled(false);
    textView.setOnClickListener(this);

    mListView.setOnRefreshLoadLister(this);
    adapter = new InfoListAdapter(this, mData);
    adapter.setMasterTableId(mTableId);
    adapter.setInfoListPresenter(this);
    mListView.setAdapter(adapter);
    mListView.setOnItemClickListener(this);
    // Only end-of-list loading is used, which fits the empty loadFirst.
    mListView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
    mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_search_nothing_bg, null));

    searchView.addTextChangedListener(textWatcher);
    clear_button.setOnClickListener(this);
    searchView.setOnEditorActionListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // After a 500 ms delay, opens the soft keyboard and focuses the search box each time the
    // screen resumes.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        showSoftKeyboard();
        searchView.requestFocus();
      }
    }, 500);
  }

  @Override
  public void showMenu(View view, InfoData infoData) {
    buildMenu(view, infoData);
  }

  private void buildMenu(View view, InfoData infoData) {
    // Both lists must be non-null, because addAll throws a NullPointerException on a null
    // argument.
    List<Operate> operate = infoData.getOperate();
    List<Operate> access_button = infoData.getAccess_button();
    List<Operate> all_operations = new ArrayList<>();
    all_operations.addAll(operate);
    all_operations.addAll(access_button);
    if (infoData.isAccess_linked()) {
      all_operations.add(new Operate("ASSOCIATED", "查看关联数据"));
    }
    // With no operations at all, no popup is shown.
    if (all_operations.size() == 0) return;
    InfoOperateInterf infoOperateInterf = new InfoOperateInterfImpl() {
      @Override
      public void afterOperateToRefresh() {
        // mListView is null after the views are unbound, so no reload starts once the screen is
        // torn down.
        if (mListView != null) {
          getNewData();
        }
      }
    };
    infoOperateInterf.register(this, this, appId, mTableId, infoData.getId(),
        infoTitle, infoData.getInfoNode());
    InfoOperateView infoOperateView = new InfoOperateView(this, InfoOperateUtil.getSortOperations(all_operations), false, infoOperateInterf);
    infoOperateView.showPopupWindow(view);

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes 768 and 1025 with RESULT_OK reload the list. Every result, whatever its code,
    // still goes to the observers below.
    if (requestCode == 768 && resultCode == RESULT_OK) {
      if (mListView != null) {
        getNewData();
      }
    }
    if (requestCode == 1025 && resultCode == RESULT_OK) {
      if (mListView != null) {
        getNewData();
      }
    }
    notifyAllObserver(requestCode, resultCode, data);
  }

  private void getNewData() {
    // The page reset and the sequence increment happen when this delayed task runs, not when
    // getNewData is called.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mIdxHD = 0;
        mRequestSeq++;
        loadInfoList(true);
      }
    }, 100);

  }

  private void loadInfoList(final boolean is_refresh) {
    // For example, with mIdxHD 2 the offset is 30, so the request asks for records 30 to 44.
    int idx = mIdxHD * sizeHD;
    final int seq = mRequestSeq;
    // The progress spinner is shown only for the first page. Loading further pages does not show
    // it.
    if (mIdxHD == 0) {
      showProgress();
    }

    InfoServiceImpl.searchInfoData(sizeHD + "", idx + "", mTableId, appId,
        searchView.getText().toString().trim(), null, new AyResponseCallback<Object[]>() {
        @Override
        public void onSuccess(Object[] result) {
          // A newer search started after this request, so this reply is discarded untouched.
          if (seq != mRequestSeq) {
            return;
          }
          hideProgress();
          // The reply is expected to hold an Integer total at index 0 and a List<InfoData> at
          // index 1.
          mCount = (Integer) result[0];
          if (is_refresh) {
            mData.clear();
          }
          // The page counter advances even when the page comes back empty.
          mIdxHD++;
          List<InfoData> infoDatas = (List<InfoData>) result[1];
          if (infoDatas != null && infoDatas.size() > 0) {
            mData.addAll(infoDatas);
          }
          // More pages exist while the pages loaded so far times 15 is below the total. With a
          // total of 40, the check after page 2 is 30 < 40, which is true; after page 3 it is 45 <
          // 40, which is false.
          mListView.onFinishRequest(false, mIdxHD * sizeHD < mCount);
        }

        @Override
        public void onFail(ApiException ex) {
          super.onFail(ex);
          if (seq != mRequestSeq) {
            return;
          }
          hideProgress();
          // mIdxHD is left unchanged, so the next attempt asks for the same page again.
          mListView.onFinishRequest(true, false);
        }
      });
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.activity_info_searchlist_textview:
        // FastClickUtil filters out rapid repeated taps so they do not start duplicate searches.
        if (!FastClickUtil.isFastDoubleClick()) {
          getNewData();
        }
        break;
      case R.id.activity_info_searchlist_clearBtn:
        // Clearing the text fires afterTextChanged, which hides this button and disables search.
        searchView.getText().clear();
        break;
    }

  }

  @Override
  public void Back() {
    // Leaving the screen always reports RESULT_OK to the caller.
    this.setResult(RESULT_OK);
    super.Back();
  }

  @Override
  public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
    // keyCode holds the editor action id. Every branch returns false, so the default editor
    // handling still runs.
    if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
      if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
        showToast("请输入搜索内容");
        return false;
      }
      //隐藏键盘
      ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput
          (0, InputMethodManager.HIDE_NOT_ALWAYS);
      // This search also runs through the debounce-free getNewData path.
      getNewData();
      return false;
    }
    return false;
  }


  @Override
  public void loadFirst() {

  }

  @Override
  public void loadNext() {
    // Appends the next page under the current sequence number without resetting anything.
    loadInfoList(false);
  }

  @Override
  public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {


    // position is used directly as an index into mData.
    InfoData infoData = mData.get(position);
    Intent intent = new Intent(this, InfoDetailActivity.class);
    intent.putExtra("appId", appId);
    intent.putExtra("instanceId", infoData.getId());
    //获取所有 keycolum 的值
    List<FieldValue> fieldValues = infoData.getFieldValueList();
    String keyColumnValue = "";
    if (fieldValues != null && fieldValues.size() > 0) {
      // If several fields are keyColumn, the last one wins. With none, the title stays "".
      for (FieldValue fieldValue : fieldValues) {
        if ("keyColumn".equals(fieldValue.getProperty())) {
          keyColumnValue = PrimaryKeyUtils.getPrimaryKey(fieldValue.getType(), fieldValue.getValue());
          keyColumnValue = PrimaryKeyUtils.filterArr(keyColumnValue);
        }
      }
    }
    intent.putExtra("infoTitle", keyColumnValue);
    intent.putExtra("tableId", mTableId);
    intent.putExtra("action", 2);
    InfoNode infoNode = infoData.getInfoNode();
    // This changes the node object held by the listed InfoData itself, not a separate copy.
    infoNode.is_current_node = false;
    intent.putExtra("infoNode", infoNode);
    startActivity(intent);
    // Passing 0, 0 turns off the transition animation.
    overridePendingTransition(0, 0);
  }

  @Override
  public void addObserver(IActivityObserver observer) {
    // An observer already present (by equals) is not added a second time. Nothing here ever
    // removes one.
    if (!observers.contains(observer)) {
      observers.push(observer);
    }
  }

  @Override
  public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
    for (int i = 0; i < observers.size(); i++) {

      IActivityObserver observer = observers.get(i);
      observer.onActivityResult(requestCode, resultCode, data);
    }
  }
}
