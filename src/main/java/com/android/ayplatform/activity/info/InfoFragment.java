/*
 * Shows one label's information records as a paged, swipe-refreshable list, and lets the user open
 * a record, run its menu operations or batch-select records. newInstance packs the app, table,
 * label, sort, field list and app buttons into arguments, and onCreate reads them back.
 * onCreateView wires the list to the adapter and starts a first load. The list view calls
 * loadFirst or loadNext, which both go through loadInfoList to fetch perPage records at offset
 * mIdxHD * perPage into mData. Selection is kept both on each InfoData and in the shared FlowCache
 * check set, and every change reports counts to the batch listener.
 */
package com.android.ayplatform.activity.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.BaseApplication;
import com.android.ayplatform.activity.info.adapter.InfoListAdapter;
import com.android.ayplatform.activity.info.interf.InfoOperateInterf;
import com.android.ayplatform.activity.info.interf.InfoOperateInterfImpl;
import com.android.ayplatform.activity.info.listener.BatchListener;
import com.android.ayplatform.activity.info.models.FieldValue;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.info.models.InfoLabel;
import com.android.ayplatform.activity.info.models.InfoNode;
import com.android.ayplatform.activity.info.models.InfoOperate;
import com.android.ayplatform.activity.info.models.InfoSort;
import com.android.ayplatform.activity.info.models.appbutton.InfoAppButtonBean;
import com.android.ayplatform.activity.info.utils.InfoOperateUtil;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.info.view.InfoOperateView;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.entiy.event.InfoMenuCountEvent;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

public class InfoFragment extends InfoBaseFragment implements InfoListAdapter.InfoListPresenter,
        BaseRecyclerAdapter.OnItemClickListener, AYSwipeRecyclerView.OnRefreshLoadListener, BatchListener {
    /**
     * Request code for the detail screen. A RESULT_OK reply with this code reloads the list from
     * the first page in onActivityResult.
     */
    public static final int REQ_INFO_DETAIL_RESULT = 1025;
    private Context mContext;
    private AYSwipeRecyclerView mListView;
    private String appId = "";
    private String mTableId = "";
    private String infoTitle = "";

    private BaseActivity mActivity;
    private InfoSort infoSort;
    private InfoLabel mInfoLabel;
    private InfoListAdapter adapter;
    private ArrayList<String> fieldList;
    private ArrayList<InfoAppButtonBean> appButtons;


    /**
     * Page size sent to the server. Together with mIdxHD it fixes the offset: after two loaded
     * pages mIdxHD is 2, so the next request asks for 15 records from offset 30.
     */
    private final int perPage = 15;
    /**
     * Total record count from the last successful reply. It is compared with mIdxHD * perPage to
     * decide whether another page exists, both after a load and when leaving edit mode.
     */
    private int mCount = 1;
    /**
     * Number of pages loaded since the last refresh. loadFirst resets it to 0, and each successful
     * reply adds one.
     */
    private int mIdxHD = 0;
    /**
     * Loaded records in display order. The same stack is handed to the adapter, and onItemClick
     * indexes it by click position.
     */
    public Stack<InfoData> mData = new Stack<>();


    /**
     * infoSort is stored only when it is non-null, so onCreate reads null for it otherwise.
     */
    static InfoFragment newInstance(String appId, String tableId, InfoLabel menu, String infoTitle, InfoSort infoSort, ArrayList<String> fields, ArrayList<InfoAppButtonBean> appButtons) {
        InfoFragment f = new InfoFragment();
        Bundle b = new Bundle();
        b.putString("appId", appId);
        b.putString("tableId", tableId);
        b.putString("infoTitle", infoTitle);
        b.putParcelable("infoLabel", menu);

        if (infoSort != null) {
            b.putParcelable("infoSort", infoSort);
        }
        b.putStringArrayList("fieldList", fields);
        b.putParcelableArrayList("appButtons", appButtons);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields hold the host activity, so the host must be a BaseActivity or the cast
        // throws.
        mContext = getActivity();
        mActivity = (BaseActivity) getActivity();
        Bundle args = getArguments();
        appId = args.getString("appId");
        mTableId = args.getString("tableId");
        infoTitle = args.getString("infoTitle");
        mInfoLabel = args.getParcelable("infoLabel");
        infoSort = args.getParcelable("infoSort");
        fieldList = args.getStringArrayList("fieldList");
        appButtons = args.getParcelableArrayList("appButtons");
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_info);
        mListView = (AYSwipeRecyclerView) findViewById(R.id.info_listView);
        registerForContextMenu(mListView);
        mListView.setOnRefreshLoadLister(this);
        mListView.setClickable(true);
        adapter = new InfoListAdapter(mActivity, mData);
        adapter.setInfoListPresenter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        getNewData();
    }

    @Override
    public void load() {
        getNewData();
    }

    @Override
    public void showMenu(View view, InfoData data) {
        buildMenu(view, data);
    }

    /**
     * Shows a popup of the label's operations for one record, with VIEW and EDIT removed. If the
     * label has no operations, nothing is shown. The handler is registered with the record's id,
     * watch flag, node and delete permission, and a finished follow or unfollow reloads the list.
     */
    private void buildMenu(View view, final InfoData data) {
        List<Operate> operates = new ArrayList<>();
        if (mInfoLabel.operate != null) {
            operates.addAll(mInfoLabel.operate);
        }
        if (!(operates == null || operates.size() == 0)) {
            List<InfoOperate> operates1 = new ArrayList<>();
            InfoOperateUtil.addOperate(operates1, operates);

            InfoOperateUtil.removeOperate(operates1, "VIEW");
            InfoOperateUtil.removeOperate(operates1, "EDIT");
            InfoOperateInterf operateInterf = new InfoOperateInterfImpl() {
                @Override
                public void afterFollowOrUn() {
                    if (mListView != null) {
                        getNewData();
                    }
                }
            };

            operateInterf.register(mActivity, appId, mTableId,
                    data.getId(), infoTitle, data.getIs_watch(),
                    data.getInfoNode(), data.getAccess_deleteable());
            InfoOperateView operateView = new InfoOperateView(mActivity, operates1, false, operateInterf);
            operateView.showPopupWindow(view);
        }
    }

    /**
     * Returns the label's EDIT operations only when the record's access_changeable value is
     * non-null and non-empty; otherwise it returns an empty list. The result goes to the detail
     * screen as a Serializable extra, which the ArrayList satisfies.
     */
    private List<Operate> getExtraOperate(InfoData infoData) {

        List<Operate> operates = new ArrayList<>();
        if (mInfoLabel.operate != null && mInfoLabel.operate.size()>0) {

            for (Operate operate : mInfoLabel.operate) {
                //判断是否有编辑操作，并且当前记录有编辑权限
                if ("EDIT".equals(operate.type) && infoData.getAccess_changeable() != null && !infoData.getAccess_changeable().isEmpty()) {
                    operates.add(operate);
                }
            }

        }
        return operates;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the InfoActivity message-back code and the detail request code reload from the
        // first page, but only on RESULT_OK and only once the list view exists.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == InfoActivity.MESSAGE_BACK_REFRESH && mListView != null) {
                getNewData();
            }
            if (requestCode == REQ_INFO_DETAIL_RESULT && mListView != null) {
                getNewData();
            }
        }
    }

    /**
     * All reloads in this class go through the list view's startLoadFirst rather than calling
     * loadInfoList directly. It does nothing before the view exists or while
     * BaseApplication.baseApplication is null.
     */
    private void getNewData() {
        if (mListView != null && BaseApplication.baseApplication != null) {
            mListView.startLoadFirst();
        }
    }

    /**
     * Fetches one page and updates mData, the paging state and the label count. Element 0 of the
     * reply is the total count and element 1 is the record list. On a refresh, mData is cleared
     * only inside onSuccess, so a failed refresh leaves the old rows in place.
     */
    private void loadInfoList(final boolean isRefresh) {
        int offset = mIdxHD * perPage;
        InfoServiceImpl.getInfoData(String.valueOf(perPage), String.valueOf(offset), mTableId, mInfoLabel.id, appId, infoSort, fieldList, new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] result) {
                mCount = (int) result[0];
                if (isRefresh)
                    mData.clear();
                // The page counts even when it came back empty. Paging therefore stops once mIdxHD
                // * perPage reaches mCount.
                mIdxHD++;
                List<InfoData> infoDatas = (List<InfoData>) result[1];
                if (infoDatas != null && infoDatas.size() > 0) {
                    mData.addAll(infoDatas);
                }

                // The second argument says whether more pages remain. With mCount 40, three pages
                // give 45 < 40, which is false, so no further page is offered.
                mListView.onFinishRequest(false, mIdxHD * perPage < mCount);
                if (listener != null)
                    listener.notifyEditBtnVisible();

                // Posts the total so the label's menu count can update; a failed load posts 0
                // instead.
                InfoMenuCountEvent event = new InfoMenuCountEvent((int) result[0], mInfoLabel.id);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                mListView.onFinishRequest(true, false);
                InfoMenuCountEvent event = new InfoMenuCountEvent(0, mInfoLabel.id);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Every mode switch first clears all checked flags and the FlowCache selection. In "edit"
     * mode, swiping is disabled and the listener gets the cleared count and the not-all-checked
     * state. In any other mode, swiping is restored, with load-more only while more pages remain.
     */
    public void changeAdapterMode(String mode) {
        setChecked(false);
        FlowCache.getInstance().clearCheckData();
        if (adapter != null) {
            adapter.setType(mode);
            if ("edit".equals(mode)) {
                mListView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
                listener.notifyCheckCout(FlowCache.getInstance().getCheckDatas().size());
                listener.notifyChangeNotAllChecked();
            } else {
                if (mIdxHD * perPage < mCount) {
                    mListView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
                } else {
                    mListView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void setChecked(boolean value) {
        for (InfoData data : mData) {
            data.setChecked(value);
        }
    }

    /**
     * A true flag clears every row and the FlowCache selection. A false flag checks every loaded
     * row and adds all of mData to FlowCache. In both cases the listener gets the new count.
     */
    public void setItemChecked(boolean flag) {
        if (flag) {
            setChecked(false);
            FlowCache.getInstance().clearCheckData();
            listener.notifyChangeNotAllChecked();
        } else {
            setChecked(true);
            FlowCache.getInstance().addAllCheckDatas(mData);
            listener.notifyChangeAllChecked();
        }
        listener.notifyCheckCout(FlowCache.getInstance().getCheckDatas().size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        // position indexes mData directly, so it must follow the adapter's row order.
        InfoData infoData = mData.get(position);
        if ("edit".equals(adapter.getType())) {
            if (infoData.isChecked()) {
                infoData.setChecked(false);
                FlowCache.getInstance().removeCheckData(infoData);
                listener.notifyCheckCout(FlowCache.getInstance().getCheckDatas().size());
                listener.notifyChangeNotAllChecked();
            } else {
                infoData.setChecked(true);
                FlowCache.getInstance().addCheckData(infoData);
                listener.notifyCheckCout(FlowCache.getInstance().getCheckDatas().size());
                // All-checked is signalled only when the FlowCache count equals the number of
                // loaded rows. Unchecking any row always signals not-all-checked.
                if (FlowCache.getInstance().getCheckDatas().size() == mData.size()) {
                    listener.notifyChangeAllChecked();
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(mContext, InfoDetailActivity.class);
            intent.putExtra("appId", appId);
            intent.putExtra("instanceId", infoData.getId());
            List<FieldValue> values = infoData.getFieldValueList();
            // The detail title comes from the record's first field value, run through
            // PrimaryKeyUtils. With no field values it stays empty.
            String primaryKey = "";
            if (values != null && values.size() > 0) {
                FieldValue value = values.get(0);
                primaryKey = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(value.getType(), value.getValue()));

            }
            intent.putExtra("infoTitle", primaryKey);
            intent.putExtra("tableId", mTableId);
            intent.putExtra("action", 2);
            InfoNode infoNode = infoData.getInfoNode();
            // Clears is_current_node on the node from getInfoNode before putting it in the intent.
            // A null node would throw here.
            infoNode.is_current_node = false;
            intent.putExtra("infoNode", infoNode);
            intent.putExtra("access_deleteable", infoData.getAccess_deleteable());
            intent.putExtra("is_remind", infoData.getIs_remind());
            intent.putExtra("extraOperator", (Serializable) getExtraOperate(infoData));
            intent.putParcelableArrayListExtra("appButtons", appButtons);
            startActivityForResult(intent, REQ_INFO_DETAIL_RESULT);
            // Passing 0 for both animations suppresses the transition.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void loadFirst() {
        // Restarting at page 0 makes loadInfoList request offset 0 and replace mData when the
        // reply succeeds.
        mIdxHD = 0;
        loadInfoList(true);
    }

    @Override
    public void loadNext() {
        // Uses the current mIdxHD, so the next page is appended after the rows already loaded.
        loadInfoList(false);
    }

    @Override
    public boolean canShowBatch() {
        // Batch mode is refused with a toast while the list is refreshing.
        if (mListView.isRefreshing()) {
            showToast("正在加载数据，稍后处理");
            return false;
        } else {
            return true;
        }
    }
}
