/*
 * Pages through the items of one slave table of a workflow instance, one read-only fragment per
 * item, and lets the user edit items one after another. The slave and the node's fields are read
 * from SlaveBigDataCache, and further items are fetched in batches by a trailing loading page. The
 * header button first saves the node's fields to get a recordId, then opens
 * FlowSlaveModifyActivity. Each edited item comes back through the cache and replaces the one in
 * slaveItems, and the user can go straight on to the next editable item. In direct-edit mode no
 * pager is set up: the editor opens at once and the activity returns when editing stops.
 */
package com.android.ayplatform.activity.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.LoadingFragment;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowSlaveDetailActivity extends BaseActivity {
    TextView edtTv;
    private String workflow_id;
    private String instance_id;
    private String node_id;
    private boolean is_current_node;
    private Slave slave;
    private String recordId;
    private MyFrageStatePagerAdapter adapter;
    @BindView(R.id.slave_detail_viewpager)
    ViewPager slaveDetailViewpager;
    /**
     * Used as the request code for the editor, and also as the cache key under which the edited
     * item is read back in onActivityResult.
     */
    private final int REQ_CODE_MODIFY_SLAVE_ITEM = 1000;
    /**
     * Stays -1 when no loaded item has the id passed in "slaveItemId".
     */
    private int firstShowPosition = -1;
    /**
     * Index into slaveItems of the item being edited in direct-edit mode, where there is no pager
     * position to use instead.
     */
    private int goDirectToEditPos;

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
            // Adds one loading page while fewer items are loaded than the total in count. For
            // example, 20 loaded of 35 gives 21 pages, the last one loading; once 35 of 35 are
            // loaded there are 35 pages.
            return slaveItems.size() < count ? slaveItems.size() + 1 : slaveItems.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so an edited
            // item is redrawn and the loading page is replaced by newly fetched items.
            return POSITION_NONE;
        }
    }

    private boolean goDirectToEdit = false;
    private List<Field> nodeFields;
    List<SlaveItem> slaveItems = null;
    private boolean hasModify = false;
    private boolean hasSaveNode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_detail);
        ButterKnife.bind(this);
        // initData must run before initView, because initView reads slave.slaveName and
        // slaveItems.
        initData();
        initView();
        if (!goDirectToEdit) {
            adapter = new MyFrageStatePagerAdapter(getSupportFragmentManager());
            slaveDetailViewpager.setAdapter(adapter);
            // The page is selected before showOrHideEdt, which reads the item under the pager's
            // current position.
            slaveDetailViewpager.setCurrentItem(firstShowPosition);
            showOrHideEdt();
        } else {
            goDirectToEditPos = firstShowPosition;
            goToEdit1();
        }

    }


    private void initData() {
        Intent intent = getIntent();
        workflow_id = intent.getStringExtra("workflow_id");
        instance_id = intent.getStringExtra("instance_id");
        node_id = intent.getStringExtra("node_id");
        is_current_node = intent.getBooleanExtra("is_current_node", false);
        // start() stored the slave in the cache under the request code and passed that code as
        // "getSlaveItemId", so only the key travels in the Intent.
        slave = SlaveBigDataCache.getInstance().getSlave(intent.getIntExtra("getSlaveItemId", 0));
        // Must not be null when any item is loaded, since equals is called on it in the loop
        // below.
        String selectSlaveItemId = intent.getStringExtra("slaveItemId");
        goDirectToEdit = intent.getBooleanExtra("goDirectToEdit", false);
        recordId = intent.getStringExtra("recordId");
        nodeFields = SlaveBigDataCache.getInstance().getNodeFields();
        if (nodeFields == null) {
            nodeFields = new ArrayList<>();
        }
        slaveItems = slave.slaveItems;
        if (slaveItems == null)
            slaveItems = new ArrayList<>();
        // Until the first server reply reports the real total, the count is one more than the
        // loaded size, so the pager shows a loading page after the items.
        count = slaveItems.size() + 1;
        int size = slaveItems.size();
        // If several items share the id, the last match wins.
        for (int i = 0; i < size; i++) {
            if (selectSlaveItemId.equals(slaveItems.get(i).id))
                firstShowPosition = i;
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
                // The position equal to slaveItems.size() is the loading page, which has no item;
                // calling showOrHideEdt there would index past the end of the list.
                if (position != slaveItems.size())
                    showOrHideEdt();
                else edtTv.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void buildHeadRightView() {
        edtTv = new TextView(this);
        edtTv.setText("编辑");
        edtTv.setPadding(0, 0, 20, 0);
        edtTv.setGravity(Gravity.CENTER);
        edtTv.setTextSize(16);
        edtTv.setTextColor(getResources().getColor(R.color.white));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setHeadRightView(edtTv, params);
        edtTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap saves the node, which sets hasSaveNode on success; after that,
                // taps go straight to the editor. A failed save leaves the flag false, so the next
                // tap saves again.
                if (hasSaveNode)
                    goToEdit();
                else
                    saveNode();
            }
        });

        // Hidden until a page whose item grants edit permission is shown.
        edtTv.setVisibility(View.INVISIBLE);

    }

    /**
     * The button's visibility follows access_edit of the item on the current page, and a missing
     * permission object counts as no access.
     */
    private void showOrHideEdt() {
        if (hasEditPermission(getCurrentItem()))
            edtTv.setVisibility(View.VISIBLE);
        else edtTv.setVisibility(View.INVISIBLE);

        SlaveItem tmpItem = getCurrentItem();
        if (tmpItem.slaveItemPermission != null && tmpItem.slaveItemPermission.access_edit) {
            edtTv.setVisibility(View.VISIBLE);
        } else {
            edtTv.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Valid only while the pager is on an item page, not on the trailing loading page.
     */
    private SlaveItem getCurrentItem() {
        int pos = slaveDetailViewpager.getCurrentItem();
        return slaveItems.get(pos);
    }

    private int count;

    /**
     * 由于明细数据较多，该 Activity提供 分步加载的方式，当明细项数量较多时，会提供一张 loadingFragment，来调用接口去读取新的数据
     */
    private Fragment getFragment(int position) {
        if (position == slaveItems.size()) {
            // The next batch is requested from an offset equal to the number of items already
            // loaded.
            return LoadingFragment.getInstence(() -> getWorkFlowData(slaveItems.size()));
        } else {
            SlaveItem tmpItem;
            tmpItem = slaveItems.get(position);
            // The item is handed to the fragment through the cache under its position, and the
            // fragment reads it back using the "getSlaveItemId" argument.
            SlaveBigDataCache.getInstance().putSlaveItem(position, tmpItem);
            FlowSlaveDetailFragment fragment = new FlowSlaveDetailFragment();
            Bundle args = new Bundle();
            args.putString("slaveId", slave.slaveId);
            args.putString("slaveName", slave.slaveName);
            args.putInt("getSlaveItemId", position);
            fragment.setArguments(args);
            return fragment;
        }
    }

    private void getWorkFlowData(int startPosition) {
        WorkflowServiceImpl.getSlaveItemList(workflow_id, instance_id, node_id,
                is_current_node ? node_id : "", slave.slaveId, startPosition, "", new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] objects) {

                        // The reply carries the server's total item count in slot 0 and the new
                        // batch in slot 1. The total replaces count, which decides whether another
                        // loading page follows.
                        count = (int) objects[0];
                        List<SlaveItem> items = (List<SlaveItem>) objects[1];
                        if (items != null && items.size() > 0) {
                            for (SlaveItem item : items) {
                                // Fetched items are stamped with the parent slave's id, name and
                                // key column.
                                item.slaveId = slave.slaveId;
                                item.slaveName = slave.slaveName;
                                item.slaveKeyColumn = slave.slave_key;
                            }
                            slaveItems.addAll(items);
                        }
                        adapter.notifyDataSetChanged();
                        // After a batch has loaded, the pager may still be on a loading page; the
                        // button is updated only when it rests on a real item.
                        if (slaveDetailViewpager.getCurrentItem() < slaveItems.size())
                            showOrHideEdt();

                    }

                    @Override
                    public void onFail(ApiException e) {
                        ToastUtil.getInstance().showShortToast(e.message);
                    }
                });
    }

    private void goToEdit() {
        SlaveItem currentItem = getCurrentItem();
        // The last argument tells the editor whether a later item can be edited, so it knows
        // whether a next item exists.
        FlowSlaveModifyActivity.start(this, REQ_CODE_MODIFY_SLAVE_ITEM, workflow_id, instance_id, node_id, is_current_node, slave, currentItem, recordId, getNextModifySlaveItemPos() != -1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_MODIFY_SLAVE_ITEM) {
                // In direct-edit mode there is no pager, so the item is replaced at
                // goDirectToEditPos, and editing either moves on to the next editable item or ends
                // the activity.
                if (goDirectToEdit) {
                    SlaveItem currentItem = SlaveBigDataCache.getInstance().getSlaveItem(REQ_CODE_MODIFY_SLAVE_ITEM);
                    slaveItems.set(goDirectToEditPos, currentItem);
                    hasModify = true;
                    if (data != null && data.getBooleanExtra("modifyNext", false)) {

                        goDirectToEditPos = getNextModifySlaveItemPos1();
                        goToEdit1();
                    } else Back();
                } else {
                    SlaveItem currentItem = SlaveBigDataCache.getInstance().getSlaveItem(REQ_CODE_MODIFY_SLAVE_ITEM);
                    // In pager mode the edited item replaces the one on the current page, and the
                    // refresh redraws it.
                    slaveItems.set(slaveDetailViewpager.getCurrentItem(), currentItem);
                    adapter.notifyDataSetChanged();
                    hasModify = true;
                    // If "modifyNext" is true, the pager moves to the next editable item and opens
                    // the editor. If it is false, the activity closes. If the extra is missing,
                    // the user stays on the current page.
                    if (data != null && data.hasExtra("modifyNext")) {
                        if (data.getBooleanExtra("modifyNext", false)) {
                            int nextPos = getNextModifySlaveItemPos();
                            if (nextPos != -1) {
                                slaveDetailViewpager.setCurrentItem(nextPos);
                                goToEdit();
                            }
                        } else {

                            Back();
                        }

                    }
                }

            }
        } else {
            // A cancelled edit in direct-edit mode closes the activity, since there is no pager to
            // return to.
            if (requestCode == REQ_CODE_MODIFY_SLAVE_ITEM && goDirectToEdit) {
                Back();
            }
        }

    }

    /**
     * Scans forward from the current page and returns the first item with edit permission, or -1.
     * For example, on page 2, if item 3 has no permission and item 4 has it, the result is 4. On
     * the last item the result is -1.
     */
    private int getNextModifySlaveItemPos() {
        int pos = slaveDetailViewpager.getCurrentItem();
        if (pos < slaveItems.size() - 1) {
            for (int i = pos + 1, size = slaveItems.size(); i < size; i++) {
                SlaveItem item = slaveItems.get(i);
                if (hasEditPermission(item))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Same forward scan as getNextModifySlaveItemPos, but it starts from goDirectToEditPos instead
     * of the pager position.
     */
    private int getNextModifySlaveItemPos1() {
        if (goDirectToEditPos < slaveItems.size() - 1) {
            for (int i = goDirectToEditPos + 1, size = slaveItems.size(); i < size; i++) {
                SlaveItem item = slaveItems.get(i);
                if (hasEditPermission(item))
                    return i;
            }
        }
        return -1;
    }

    private boolean hasEditPermission(SlaveItem item) {
        return (item.slaveItemPermission != null && item.slaveItemPermission.access_edit);
    }

    @Override
    public void Back() {
        // If any item changed, the caller gets RESULT_OK with "hasModify" set to true; otherwise
        // the base class's back behaviour runs.
        if (hasModify) {
            Intent intent = new Intent();
            intent.putExtra("hasModify", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.Back();
        }
    }

    public static void start(Activity activity, int requestCode, String workflow_id, String instance_id, String node_id, boolean is_current_node, Slave slave, SlaveItem slaveItem, String recordId, boolean goDirectToEdit) {
        // The slave goes into the cache under requestCode, and the same number is sent as
        // "getSlaveItemId" so initData can find it.
        SlaveBigDataCache.getInstance().putSlave(requestCode, slave);
        Intent intent = new Intent(activity, FlowSlaveDetailActivity.class);
        intent.putExtra("workflow_id", workflow_id);
        intent.putExtra("instance_id", instance_id);
        intent.putExtra("node_id", node_id);
        intent.putExtra("is_current_node", is_current_node);
        intent.putExtra("slaveItemId", slaveItem.id);
        intent.putExtra("getSlaveItemId", requestCode);
        intent.putExtra("recordId", recordId);
        intent.putExtra("goDirectToEdit", goDirectToEdit);
        activity.startActivityForResult(intent, requestCode);
    }

    public void saveNode() {
        showProgress();
        // Saves the node's fields, taken from the cache, for this slave before any item is edited.
        WorkflowServiceImpl.saveMasterField(workflow_id, instance_id, node_id, slave.slaveId, nodeFields, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                hideProgress();
                try {
                    // The reply is parsed as JSON for "recordId"; if parsing fails, the earlier
                    // recordId is kept and editing goes ahead anyway.
                    recordId = JSON.parseObject(s).getString("recordId");
                } catch (Exception e) {
                }
                hasSaveNode = true;
                goToEdit();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                showToast(e.message);
            }
        });
    }

    /**
     * Direct-edit counterpart of goToEdit: it opens the item at goDirectToEditPos rather than the
     * pager's current item.
     */
    private void goToEdit1() {
        SlaveItem currentItem = slaveItems.get(goDirectToEditPos);
        FlowSlaveModifyActivity.start(this, REQ_CODE_MODIFY_SLAVE_ITEM, workflow_id, instance_id, node_id, is_current_node, slave, currentItem, recordId, getNextModifySlaveItemPos1() != -1);
    }
}
