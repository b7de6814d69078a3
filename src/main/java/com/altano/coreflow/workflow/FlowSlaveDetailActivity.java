/*
 * Shows the rows of one slave table of a workflow node as swipeable read-only pages and opens a
 * row in FlowSlaveModifyActivity for editing. onCreate rebuilds the node from the launch extras
 * and takes the Slave and node fields from SlaveBigDataCache, where start put them; it then either
 * pages to the chosen row or goes straight to editing it. While the server reports more rows than
 * are loaded, the pager shows a trailing loading page that fetches the next batch into slaveItems.
 * In browse mode the master node is lock-checked and saved before the first edit. onActivityResult
 * writes the edited row back, may chain to the next editable row, and finishing reports hasModify
 * to the caller.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.LoadingFragment;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.altano.coreflow.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.util.TimeLockUtil;
import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.Node;
import com.altano.coreflow.workflow.core.models.Slave;
import com.altano.coreflow.workflow.core.models.SlaveItem;
import com.altano.coreflow.workflow.models.FlowNode;
import com.galveza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowSlaveDetailActivity extends BaseActivity {

    @BindView(R2.id.slave_detail_viewpager)
    ViewPager slaveDetailViewpager;

    /**
     * Edit button built in code rather than bound from the layout; it is placed in the title bar
     * and shown only while the current row grants access_edit.
     */
    TextView edtTv;

    private FlowNode node;
    private Slave slave;

    /**
     * Request code for FlowSlaveModifyActivity, and also the SlaveBigDataCache key from which the
     * edited row is read back in onActivityResult.
     */
    private final int REQ_CODE_MODIFY_SLAVE_ITEM = 1000;
    /**
     * Index of the row whose id equals the slaveItemId extra; it stays -1 when no row matches.
     */
    private int firstShowPosition = -1;
    private MyFrageStatePagerAdapter adapter;
    /**
     * When true, no adapter is ever set on the pager, and editing is tracked by goDirectToEditPos
     * instead of the pager position.
     */
    private boolean goDirectToEdit = false; //添加字表进入
    private int goDirectToEditPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_detail);
        ButterKnife.bind(this);
        initData();
        initView();

        if (!goDirectToEdit) { //浏览进入

            // The adapter must be set before setCurrentItem so the position exists, and
            // showOrHideEdt runs after it so getCurrentItem reads the selected row.
            adapter = new MyFrageStatePagerAdapter(getSupportFragmentManager());
            slaveDetailViewpager.setAdapter(adapter);
            slaveDetailViewpager.setCurrentItem(firstShowPosition);
            showOrHideEdt();
        } else { //添加字表进入
            // In direct-edit mode the adapter stays null, so goToEdit1 and
            // getNextModifySlaveItemPos1 work from goDirectToEditPos instead.
            goDirectToEditPos = firstShowPosition;
            goToEdit1(); //直接编辑

        }


    }

    /**
     * Rebuilds the FlowNode from the intent extras; when the cache holds no node fields, an empty
     * list is used. The Slave is looked up by getSlaveItemId, the same int that start used as the
     * cache key and request code.
     */
    private void initData() {
        Intent intent = getIntent();
        List<Field> nodeFields = SlaveBigDataCache.getInstance().getNodeFields();
        node = new FlowNode();
        node.workflow_id = intent.getStringExtra("workflow_id");
        node.instance_id = intent.getStringExtra("instance_id");
        node.node_id = intent.getStringExtra("node_id");
        node.todoNodeId = intent.getStringExtra("todoNodeId");
        node.is_current_node = intent.getBooleanExtra("is_current_node", false);
        node.fields = nodeFields == null ? new ArrayList<>() : nodeFields;
        node.setMasterRecordId(intent.getStringExtra("recordId"));

        int slaveId = intent.getIntExtra("getSlaveItemId", 0);
        slave = SlaveBigDataCache.getInstance().getSlave(slaveId);

        String slaveItemId = intent.getStringExtra("slaveItemId");
        goDirectToEdit = intent.getBooleanExtra("goDirectToEdit", false);

        // When the Slave already has a list, slaveItems is that same list, so rows appended later
        // also land in the cached Slave. count is then set: fewer than 5 rows gives count == size
        // and no loading page; 5 or more gives size + 1. For example, 5 rows give count 6, so
        // getCount returns 6 and page 5 is the loading page until the server's total replaces
        // count.
        slaveItems = slave.slaveItems;
        if (slaveItems == null) {
            slaveItems = new ArrayList<>();
        }
        //表明还有多余数据
        count = slaveItems.size() < 5 ? slaveItems.size() : slaveItems.size() + 1;

        // On duplicate ids the last matching index wins.
        for (int i = 0, len = slaveItems.size(); i < len; i++) {
            SlaveItem slaveItem = slaveItems.get(i);
            if (slaveItemId.equals(slaveItem.id)) {
                firstShowPosition = i;
            }
        }

    }

    private void initView() {
        getTitleView().setText(slave.slaveName);
        buildHeadRightView();
        slaveDetailViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position slaveItems.size() is the loading page, which has no row, so the button
                // is hidden there instead of calling showOrHideEdt.
                if (position != slaveItems.size()) {
                    showOrHideEdt();
                } else {
                    edtTv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds the title-bar edit button. It starts invisible, and its click either goes straight to
     * editing or first lock-checks, identifier-checks and saves the master node.
     */
    private void buildHeadRightView() {
        edtTv = new TextView(FlowSlaveDetailActivity.this);
        edtTv.setText("编辑");
        edtTv.setPadding(0, 0, 20, 0);
        edtTv.setGravity(Gravity.CENTER);
        edtTv.setTextSize(16);
        edtTv.setTextColor(getResources().getColor(R.color.white));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setHeadRightView(edtTv, layoutParams);

        edtTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果已保存过节点
                if (hasSaveNode) {
                    goToEdit();
                    return;
                }

                //否则先校验并保存节点，再去编辑
                checkDateTimeLock(node, new AyResponseCallback<Node>() {
                    @Override
                    public void onSuccess(Node data) {
                        List<Field> fields = data.fields;
                        // With no fields there is no table id to check identifiers against, so the
                        // node is saved at once.
                        if (fields == null || fields.isEmpty()) {
                            saveNode();
                            return;
                        }

                        String table_id = fields.get(0).getTable_id();
                        // An empty master record id is sent as "-1".
                        String recordId = TextUtils.isEmpty(data.getMasterRecordId()) ? "-1" : data.getMasterRecordId();

                        // Only checkSuccess leads on to saveNode. The progress callback hands the
                        // check's progress display to this activity's showProgress and
                        // hideProgress.
                        IdentifierCheckUtil.checkIdentifier(FlowSlaveDetailActivity.this, table_id, recordId, data.fields, new IdentifierCheckUtil.CheckIdentifierCallback() {
                            @Override
                            public void checkSuccess(List<String> identifierLockList) {
                                saveNode();
                            }
                        }, new ProgressDialogCallBack() {
                            @Override
                            public void showProgressDialog() {
                                showProgress();
                            }

                            @Override
                            public void hideProgressDialog() {
                                hideProgress();
                            }
                        });

                    }
                });

            }
        });


        edtTv.setVisibility(View.INVISIBLE);
    }

    /**
     * The final visibility comes from the second check, which tests the same access_edit flag as
     * hasEditPermission.
     */
    private void showOrHideEdt() {

        if (hasEditPermission(getCurrentItem())) {
            edtTv.setVisibility(View.VISIBLE);
        } else {
            edtTv.setVisibility(View.INVISIBLE);
        }

        SlaveItem item = getCurrentItem();
        if (item.slaveItemPermission == null || !item.slaveItemPermission.access_edit) {
            edtTv.setVisibility(View.INVISIBLE);
        } else {
            edtTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the pager position directly to the list, so it is valid only while the pager is not on
     * the loading page (position == size).
     */
    private SlaveItem getCurrentItem() {
        int currentItem = slaveDetailViewpager.getCurrentItem();
        return slaveItems.get(currentItem);
    }

    /**
     * Rows in pager order; getWorkFlowData appends to it and onActivityResult replaces entries in
     * place.
     */
    List<SlaveItem> slaveItems = null;


    private class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {
        MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            // While fewer rows are loaded than count, one extra page holds the loader. For
            // example, count 12 with 5 rows loaded gives 6 pages.
            if (slaveItems.size() < count) {
                return slaveItems.size() + 1;
            }
            return slaveItems.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a replaced row and a
            // finished loading page get fresh fragments.
            return POSITION_NONE;
        }
    }

    private Fragment getFragment(int position) {
        if (position == slaveItems.size()) {
            return LoadingFragment.getInstence(new LoadingFragment.OnLoadingListener() {
                @Override
                public void onLoading() {
                    // Passes the number of rows already loaded as the version argument of the next
                    // request.
                    getWorkFlowData(slaveItems.size());
                }
            });
        }

        SlaveItem slaveItem = slaveItems.get(position);

        // The fragment reads its row from the cache by this position, so the cache must be filled
        // before the fragment is created; the bundle carries only the index.
        SlaveBigDataCache.getInstance().putSlaveItem(position, slaveItem); //放入缓存

        FlowSlaveDetailFragment flowSlaveDetailFragment = new FlowSlaveDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("slaveId", slave.slaveId);
        bundle.putString("slaveName", slave.slaveName);
        bundle.putInt("getSlaveItemId", position);
        flowSlaveDetailFragment.setArguments(bundle);
        return flowSlaveDetailFragment;
    }

    /**
     * Row total used by getCount: set from the row count in initData, then from the server total
     * after each fetch.
     */
    private int count = 0;

    /**
     * Fetches a batch of rows. data[0] becomes count and data[1] is the new rows. Each new row
     * gets the slave id, name and key column before it is appended. The edit button is refreshed
     * only when the pager is not on the loading page. On failure only a toast appears.
     */
    private void getWorkFlowData(int version) {

        WorkflowServiceImpl.getSlaveItemList( //列表数据
                node.workflow_id,
                node.instance_id,
                node.node_id,
                node.todoNodeId,
                slave.slaveId,
                version,
                "",
                new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] data) {
                        int countTemp = (int) data[0];
                        count = countTemp;
                        Object data1 = data[1];
                        List<SlaveItem> slaveItemList = (List<SlaveItem>) data1;
                        if (slaveItemList != null && slaveItemList.size() > 0) {
                            //这里需要塞
                            for (SlaveItem item : slaveItemList) {
                                item.slaveId = slave.slaveId;
                                item.slaveName = slave.slaveName;
                                item.slaveKeyColumn = slave.slave_key;
                            }
                            FlowSlaveDetailActivity.this.slaveItems.addAll(slaveItemList);
                        }

                        adapter.notifyDataSetChanged();
                        if (slaveDetailViewpager.getCurrentItem() < slaveItems.size()) {
                            showOrHideEdt();
                        }

                    }

                    @Override
                    public void onFail(ApiException e) {
                        ToastUtil.getInstance().showShortToast(e.message);
                    }
                }
        );
    }

    /**
     * The last argument tells the modify screen whether a later editable row exists, so it can
     * offer to continue.
     */
    private void goToEdit() {
        SlaveItem slaveItem = getCurrentItem();
        FlowSlaveModifyActivity.start(FlowSlaveDetailActivity.this,
                REQ_CODE_MODIFY_SLAVE_ITEM,
                node.workflow_id,
                node.instance_id,
                node.node_id,
                node.is_current_node,
                slave,
                slaveItem,
                node.getMasterRecordId(),
                getNextModifySlaveItemPos() != -1  //需要继续的可以编辑 slave item
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_MODIFY_SLAVE_ITEM) {

                if (goDirectToEdit) {
                    // The modify screen leaves the edited row in the cache under the request code.
                    // In direct mode it replaces the row at goDirectToEditPos.
                    SlaveItem item = SlaveBigDataCache.getInstance().getSlaveItem(REQ_CODE_MODIFY_SLAVE_ITEM);
                    slaveItems.set(goDirectToEditPos, item);
                    hasModify = true;
                    // With no result data, or with modifyNext false, the activity finishes; only
                    // modifyNext true chains to the next editable row.
                    if (data != null)
                        if (data.getBooleanExtra("modifyNext", false)) { //需要去编辑下一个 slavItem，取剩下第一个可以编辑的
                            goDirectToEditPos = getNextModifySlaveItemPos1();
                            goToEdit1();
                        } else {
                            Back();
                        }
                    else {
                        Back();
                    }
                    return;
                }

                SlaveItem slaveItem = SlaveBigDataCache.getInstance().getSlaveItem(REQ_CODE_MODIFY_SLAVE_ITEM); //更新修改过了的数据
                // Browse mode replaces the row at the pager position and rebuilds the pages so the
                // page shows the saved values.
                slaveItems.set(slaveDetailViewpager.getCurrentItem(), slaveItem);
                adapter.notifyDataSetChanged();

                hasModify = true;

                if (data != null) {

                    // With no modifyNext extra, or when no later row is editable, the user stays
                    // on the pager; modifyNext false finishes.
                    if (data.hasExtra("modifyNext")) {
                        if (data.getBooleanExtra("modifyNext", false)) { //需要去编辑下一个 slavItem，取剩下第一个可以编辑的
                            int gotoNextPos = getNextModifySlaveItemPos();
                            if (gotoNextPos != -1) {
                                slaveDetailViewpager.setCurrentItem(gotoNextPos);
                                goToEdit();
                                return;
                            }
                        } else {
                            Back();
                        }
                    }


                }

            }
        } else {
            // A cancelled edit keeps a browsing user on the pager, but in direct mode there is no
            // pager to return to, so the activity finishes.
            if (requestCode == REQ_CODE_MODIFY_SLAVE_ITEM) {
                if (!goDirectToEdit) {
                    return;
                }

                Back();
            }
        }

    }

    /**
     * Scans from the row after the current page to the end and returns the first row with edit
     * permission, or -1. For example, with current 2, row 3 without permission and row 4 with it,
     * the result is 4.
     */
    private int getNextModifySlaveItemPos() {
        int currentItem = slaveDetailViewpager.getCurrentItem();
        if (currentItem < slaveItems.size() - 1) {
            currentItem++;
            for (int i = currentItem, len = slaveItems.size(); i < len; i++) {
                SlaveItem item = slaveItems.get(i);

                if (hasEditPermission(item)) { //有编辑权限
                    return i;
                }
            }
        }
        return -1;
    }

    private boolean hasEditPermission(SlaveItem item) {
        return item.slaveItemPermission != null
                && item.slaveItemPermission.access_edit;
    }


    private boolean hasModify = false;

    /**
     * After any saved edit the activity returns RESULT_OK with hasModify=true instead of the base
     * back behaviour.
     */
    @Override
    public void Back() {
        if (hasModify) {
            Intent intent = new Intent();
            intent.putExtra("hasModify", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.Back();
        }
    }

    /**
     * Takes the table id from the first field; with no table id the callback runs at once.
     * Otherwise a non-empty server reply is shown as a lock message and the callback never runs,
     * so editing does not start.
     */
    private void checkDateTimeLock(Node tempNode, AyResponseCallback<Node> responseCallback) {
        List<Field> fields = tempNode.fields;

        String tableId = null;
        if (fields != null && !fields.isEmpty())
            tableId = fields.get(0).getTable_id();

        if (TextUtils.isEmpty(tableId)) {
            responseCallback.onSuccess(tempNode);
            return;
        }

        String recordId = tempNode.getMasterRecordId();

        WorkflowServiceImpl.verifyDatetimeLock(recordId, tableId, fields)
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (!TextUtils.isEmpty(s)) { // data=="" 可以进行下一步，否则显示data
                            TimeLockUtil.showLockMsg(FlowSlaveDetailActivity.this, s);
                        } else {
                            responseCallback.onSuccess(tempNode);
                        }
                    }
                });
    }

    /**
     * Once true, the edit button skips the checks and the save and goes straight to editing.
     */
    private boolean hasSaveNode = false; /*是否已经保存过修改过的草稿箱*/

    public void saveNode() {

        showProgress();

        // On success the recordId from the JSON reply becomes the master record id; a parse
        // failure is ignored, the old id is kept, and editing still opens. On failure the progress
        // is hidden and the message is shown.
        WorkflowServiceImpl.saveMasterField(
                node.workflow_id,
                node.instance_id,
                node.node_id,
                slave.slaveId,
                node.fields,
                new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {

                        hideProgress();

                        try {
                            JSONObject object = JSON.parseObject(s);
                            String recordId = object.getString("recordId");
                            node.setMasterRecordId(recordId);
                        } catch (Exception e) {
                        }

                        //保存草稿成功
                        hasSaveNode = true;
                        goToEdit();

                    }

                    @Override
                    public void onFail(ApiException e) {

                        hideProgress();
                        showToast(e.message);

                    }
                }
        );

    }

    /*直接去编辑*/
    private void goToEdit1() {
        // Same as goToEdit, but the row is chosen by goDirectToEditPos, because the pager has no
        // adapter in direct mode.
        SlaveItem slaveItem = slaveItems.get(goDirectToEditPos);
        FlowSlaveModifyActivity.start(FlowSlaveDetailActivity.this,
                REQ_CODE_MODIFY_SLAVE_ITEM,
                node.workflow_id,
                node.instance_id,
                node.node_id,
                node.is_current_node,
                slave,
                slaveItem,
                node.getMasterRecordId(),
                getNextModifySlaveItemPos1() != -1  //需要继续的可以编辑 slave item
        );
    }

    /**
     * Same scan as getNextModifySlaveItemPos, but it starts after goDirectToEditPos.
     */
    private int getNextModifySlaveItemPos1() {
        if (goDirectToEditPos < slaveItems.size() - 1) {

            for (int i = goDirectToEditPos + 1, len = slaveItems.size(); i < len; i++) {
                SlaveItem item = slaveItems.get(i);

                if (hasEditPermission(item)) { //有编辑权限
                    return i;
                }
            }
        }
        return -1;
    }


    /*---------------------静态方法--------------------------*/
    public static void start(Activity activity,
                             int getSlaveItemId,
                             String workflow_id,
                             String instance_id,
                             String node_id,
                             String todoNodeId,
                             boolean is_current_node,
                             Slave slave,
                             SlaveItem slaveItem,
                             String recordId,
                             boolean goDirectToEdit) {
        // The Slave goes through SlaveBigDataCache keyed by getSlaveItemId rather than the intent,
        // and initData reads it back with the same key.
        SlaveBigDataCache.getInstance().putSlave(getSlaveItemId, slave);

        Intent intent = new Intent(activity, FlowSlaveDetailActivity.class);
        intent.putExtra("workflow_id", workflow_id);
        intent.putExtra("todoNodeId", todoNodeId);
        intent.putExtra("instance_id", instance_id);
        intent.putExtra("node_id", node_id);
        intent.putExtra("is_current_node", is_current_node);
        intent.putExtra("slaveItemId", slaveItem.id);
        intent.putExtra("getSlaveItemId", getSlaveItemId);
        intent.putExtra("recordId", recordId);
        intent.putExtra("goDirectToEdit", goDirectToEdit); //直接去编辑
        // getSlaveItemId also serves as the request code, so the caller's onActivityResult
        // receives the hasModify result under that code.
        activity.startActivityForResult(intent, getSlaveItemId);
    }

}
