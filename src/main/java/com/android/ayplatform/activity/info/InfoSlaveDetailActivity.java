/*
 * Shows the items of one slave list as swipeable pages, starting at the item the caller picked,
 * and lets the user open an edit screen for items they may edit. start caches the Slave in
 * SlaveBigDataCache under the request code and passes ids through the Intent; onCreate reads them
 * back and copies the item list. It then either fetches the info blocks and builds the pager, or,
 * in direct-edit mode, opens the editor at once. A trailing loading page fetches further items
 * from the server in batches of 15. onActivityResult replaces edited items, may chain on to the
 * next editable item, and Back reports any change to the caller.
 */
package com.android.ayplatform.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.BaseFragment;
import com.android.ayplatform.activity.LoadingFragment;
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class InfoSlaveDetailActivity extends BaseActivity {
    @BindView(R.id.info_slave_detail_viewpager)
    ViewPager slaveDetailViewpager;
    TextView edtTv;
    private MyFrageStatePagerAdapter adapter;
    private String workflow_id, instance_id, node_id;//取得表单的参数
    /**
     * Every edit permission check in hasEditPermission requires this flag to be true.
     */
    private boolean is_current_node;

    /**
     * Request code for InfoSlaveModifyActivity; it is also the key used to read the edited item
     * back from SlaveBigDataCache.
     */
    private final int REQ_CODE_MODIFY_SLAVE_ITEM = 1000;

    private String slaveName;
    private Slave slave;
    private int firstShowPosition = -1;//第一个显示的Item 在原列表的 position


    private boolean goDirectToEdit = false;//是否直接进入编辑页面
    private int goDirectToEditPos;//直接进入编辑页面的 位置


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_detail_info);
        ButterKnife.bind(this);
        initData();
        initView();
        // In direct-edit mode no adapter is created and blocks stay null; the editor opens
        // straight away at the item the caller selected.
        if (!goDirectToEdit) {
            getInfoBlock();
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
        // This is the same key that start passed to putSlave (its request code), so the Slave must
        // be cached before this activity is created.
        int getSlaveItemId = intent.getIntExtra("getSlaveItemId", 0);
        slave = SlaveBigDataCache.getInstance().getSlave(getSlaveItemId);
        String selectSlaveItemId = intent.getStringExtra("slaveItemId");
        goDirectToEdit = intent.getBooleanExtra("goDirectToEdit", false);


        // The items are copied into a new list, so appended batches and edited items change this
        // list and not slave.slaveItems.
        slaveItems = new ArrayList<>();
        List<SlaveItem> tmpList = slave.slaveItems;
        if (tmpList != null) {
            int size = tmpList.size();
            for (int i = 0; i < size; i++) {
                slaveItems.add(tmpList.get(i));
            }

        }
        // count starts one above the item count so the adapter first shows a trailing loading
        // page; for example, 3 items give count 4 and getCount 4.
        count = slaveItems.size() + 1;

        int size = slaveItems.size();
        // The loop does not break, so if several items share the id, the last one sets the start
        // position and the title.
        for (int i = 0; i < size; i++) {
            if (selectSlaveItemId.equals(slaveItems.get(i).id)) {
                firstShowPosition = i;
                slaveName = slaveItems.get(i).slaveName;
            }
        }

    }

    private void initView() {
        getTitleView().setText(slaveName);
        buildHeadRightView();

        slaveDetailViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index slaveItems.size() is the loading page, which has no item, so the edit
                // button is hidden there.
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

    private void buildHeadRightView() {
        edtTv = new TextView(this);
        edtTv.setText("编辑");
        edtTv.setPadding(0, 0, 20, 0);
        edtTv.setGravity(Gravity.CENTER);
        edtTv.setTextSize(16);
        edtTv.setTextColor(getResources().getColor(R.color.white));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setHeadRightView(edtTv, layoutParams);
        edtTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToEdit();
            }
        });
        // The button stays hidden until showOrHideEdt finds the current page editable.
        edtTv.setVisibility(View.INVISIBLE);
    }


    private class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {
        MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {

            // With 20 items and count 25, this gives 21 pages, the last being the loading page;
            // once count is 20 or less it gives 20 pages and the loading page is gone.
            return slaveItems.size() < count ? slaveItems.size() + 1 : slaveItems.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so replaced or appended
            // items appear.
            return POSITION_NONE;
        }
    }

    private void showOrHideEdt() {
        if (hasEditPermission(getCurrentItem())) {
            edtTv.setVisibility(View.VISIBLE);
        } else {
            edtTv.setVisibility(View.INVISIBLE);

        }

    }

    private SlaveItem getCurrentItem() {
        int pos = slaveDetailViewpager.getCurrentItem();

        // This is only valid while the pager is on an item page, because the loading page's index
        // equals slaveItems.size().
        return slaveItems.get(pos);
    }

    private Fragment getFragment(int position) {
        BaseFragment instence;
        if (position == slaveItems.size()) {
            // The loading page asks for the next batch, using the current item count as the
            // offset.
            instence = LoadingFragment.getInstence(new LoadingFragment.OnLoadingListener() {
                @Override
                public void onLoading() {
                    getDataFlowData(slaveItems.size());
                }
            });
        } else {
            SlaveItem tmpItem = slaveItems.get(position);
            // Each item is cached under its position, which is passed to the fragment as
            // getSlaveItemId so the fragment can look it up.
            SlaveBigDataCache.getInstance().putSlaveItem(position, tmpItem);
            instence = new InfoSlaveDetailFragment();
            Bundle args = new Bundle();
            args.putString("slaveId", slave.slaveId);
            args.putString("slaveName", slave.slaveName);
            args.putInt("getSlaveItemId", position);
            // blocks holds the list from getInfoBlock; the cast assumes it is an ArrayList of
            // Parcelable InfoBlock objects.
            args.putParcelableArrayList("block", (ArrayList<? extends Parcelable>) blocks);
            instence.setArguments(args);
        }
        return instence;
    }

    /**
     * Set after any successful edit; Back uses it to return RESULT_OK with a hasModify extra.
     */
    private boolean hasModify = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_MODIFY_SLAVE_ITEM:
                    if (!goDirectToEdit) {
                        // The edit screen leaves the edited item in the cache under the
                        // request-code key, and here it replaces the item on the current page.
                        SlaveItem currentItem = SlaveBigDataCache.getInstance().getSlaveItem(REQ_CODE_MODIFY_SLAVE_ITEM);
                        slaveItems.set(slaveDetailViewpager.getCurrentItem(), currentItem);
                        adapter.notifyDataSetChanged();
                        hasModify = true;
                        //自动跳转
                        if (data != null && data.hasExtra("modifyNext")) {
                            // If modifyNext is true, the pager moves to the next editable item and
                            // its editor opens; if false, this screen closes; if the extra is
                            // absent, the user stays on the page.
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
                    } else {
                        // In direct-edit mode the item is replaced at goDirectToEditPos with no
                        // adapter refresh, since no pager adapter exists.
                        SlaveItem currentItem = SlaveBigDataCache.getInstance().getSlaveItem(REQ_CODE_MODIFY_SLAVE_ITEM);
                        slaveItems.set(goDirectToEditPos, currentItem);
                        hasModify = true;

                        //自动跳转
                        if (data != null && data.getBooleanExtra("modifyNext", false)) {
                            goDirectToEditPos = getNextModifySlaveItemPos1();
                            goToEdit1();

                        } else {
                            Back();
                        }

                    }


                    break;

            }
        } else {
            // In direct-edit mode, cancelling the editor also closes this screen, because there is
            // no page list to fall back on.
            if (requestCode == REQ_CODE_MODIFY_SLAVE_ITEM && goDirectToEdit) {
                Back();
            }
        }
    }


    private void getDataFlowData(final int startPosition) {
        // Requests 15 items starting at offset startPosition; the empty string fills one of the
        // service parameters.
        InfoServiceImpl.slaveTableData(node_id, String.valueOf(startPosition), "15",
                slave.slaveId, instance_id, workflow_id, "", slave.slaveName, slave.slave_key,
                new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] objects) {

                        // objects[1] holds the new items and objects[0] the new value for count.
                        List<SlaveItem> items = (List<SlaveItem>) objects[1];
                        if (items == null || items.size() == 0) {
                            // If the user is waiting on the loading page, the pager first scrolls
                            // back to the last item; count is updated 350 ms later to drop the
                            // loading page. For example, with 10 items and count 10, getCount
                            // becomes 10.
                            if (slaveDetailViewpager.getCurrentItem() == slaveItems.size()) {
                                slaveDetailViewpager.setCurrentItem(slaveItems.size() - 1, true);
                                showToast("已没有更多数据");
                                slaveDetailViewpager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        count = (int) objects[0];
                                        adapter.notifyDataSetChanged();
                                        showOrHideEdt();
                                    }
                                }, 350);
                            } else {
                                count = (int) objects[0];
                                adapter.notifyDataSetChanged();
                                showOrHideEdt();
                            }

                        } else {
                            // The items are appended; if count is still above the new size, the
                            // loading page stays for another batch.
                            count = (int) objects[0];
                            slaveItems.addAll(items);

                            showOrHideEdt();
                            adapter.notifyDataSetChanged();
                            showOrHideEdt();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        ToastUtil.getInstance().showShortToast(e.message);
                        // On failure the pager leaves the loading page and returns to the last
                        // item.
                        if (slaveDetailViewpager.getCurrentItem() == slaveItems.size()) {
                            slaveDetailViewpager.setCurrentItem(slaveItems.size() - 1,true);
                        }
                    }
                });
    }

    List<InfoBlock> blocks = null;

    private void getInfoBlock() {
        showProgress();
        InfoServiceImpl.getInfoBlock(workflow_id, slave.slaveId, new AyResponseCallback<List<InfoBlock>>() {
            @Override
            public void onSuccess(List<InfoBlock> response) {
                hideProgress();

                blocks = response;
                // The adapter is created only after the blocks arrive, because every item page
                // receives the blocks in its arguments.
                adapter = new MyFrageStatePagerAdapter(getSupportFragmentManager());
                slaveDetailViewpager.setAdapter(adapter);
                slaveDetailViewpager.setCurrentItem(firstShowPosition);
                showOrHideEdt();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                ToastUtil.getInstance().showShortToast(e.message);
            }
        });
    }

    List<SlaveItem> slaveItems = null;
    private int count = 0;

    /**
     * Opens the editor for the current page; the last argument tells the editor whether a later
     * editable item exists to chain to.
     */
    private void goToEdit() {
        SlaveItem currentItem = getCurrentItem();
        InfoSlaveModifyActivity.start(this, REQ_CODE_MODIFY_SLAVE_ITEM, workflow_id,
                instance_id, node_id, is_current_node, slave, currentItem,
                getNextModifySlaveItemPos() == -1 ? false : true);
    }

    /**
     * Scans forward from the current page for the first item with edit permission, returning -1 on
     * the last item or when none is found; for example, on page 1 of 5 where only item 3 is
     * editable, it returns 3.
     */
    private int getNextModifySlaveItemPos() {
        int pos = slaveDetailViewpager.getCurrentItem();
        if (pos < slaveItems.size() - 1) {
            int size = slaveItems.size();
            for (int i = pos + 1; i < size; i++) {
                SlaveItem item = slaveItems.get(i);
                if (hasEditPermission(item)) {
                    return i;
                }
            }
        }
        return -1;
    }


    private boolean hasEditPermission(SlaveItem item) {
        // An item counts as editable only on the current node and when its permission object
        // exists and grants access_edit.
        return is_current_node && item.slaveItemPermission != null && item.slaveItemPermission.access_edit;
    }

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
     * Works like goToEdit but takes the item at goDirectToEditPos instead of the pager position.
     */
    private void goToEdit1() {
        SlaveItem currentItem = slaveItems.get(goDirectToEditPos);
        InfoSlaveModifyActivity.start(this, REQ_CODE_MODIFY_SLAVE_ITEM, workflow_id,
                instance_id, node_id, is_current_node, slave, currentItem,
                getNextModifySlaveItemPos1() == -1 ? false : true);
    }

    /**
     * Uses the same forward scan as getNextModifySlaveItemPos, starting from goDirectToEditPos.
     */
    private int getNextModifySlaveItemPos1() {
        if (goDirectToEditPos < slaveItems.size() - 1) {
            int size = slaveItems.size();
            for (int i = goDirectToEditPos + 1; i < size; i++) {
                SlaveItem item = slaveItems.get(i);
                if (hasEditPermission(item)) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * requestCode also serves as the cache key for the Slave, and the selected item is passed only
     * by its id.
     */
    public static void start(Activity activity, int requestCode, String workflow_id, String instance_id,
                             String node_id, boolean is_current_node, Slave slave, SlaveItem slaveItem,
                             boolean goDirectToEdit) {
        SlaveBigDataCache.getInstance().putSlave(requestCode, slave);
        Intent intent = new Intent(activity, InfoSlaveDetailActivity.class);
        intent.putExtra("workflow_id", workflow_id);
        intent.putExtra("instance_id", instance_id);
        intent.putExtra("node_id", node_id);
        intent.putExtra("is_current_node", is_current_node);

        intent.putExtra("slaveItemId", slaveItem.id);
        intent.putExtra("getSlaveItemId", requestCode);
        intent.putExtra("goDirectToEdit", goDirectToEdit);
        activity.startActivityForResult(intent, requestCode);
    }

}
