/*
 * Shows the rows of one slave table as swipeable read-only pages and opens the modify screen for
 * rows the user may edit. start caches the Slave and passes ids by intent, and onCreate reads them
 * in initData. It then either fetches the info blocks and builds the pager, or, in direct-edit
 * mode, opens the modify screen at once. The pager can add a trailing loading page that fetches
 * more rows through getDataFlowData. slaveItems, count and hasModify are shared by the pager, the
 * network callbacks and onActivityResult, and Back reports hasModify to the caller.
 */
package com.altano.coreflow.info;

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

import com.altano.appresource.BaseActivity;
import com.altano.appresource.LoadingFragment;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.galveza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class InfoSlaveDetailActivity extends BaseActivity {
    @BindView(R2.id.info_slave_detail_viewpager)
    ViewPager slaveDetailViewpager;
    /**
     * Created only when the info blocks arrive, so it stays null in direct-edit mode and until
     * getInfoBlock succeeds.
     */
    private MyFrageStatePagerAdapter adapter;
    TextView edtTv;
    private Slave slave;
    private String workflow_id, instance_id, node_id;
    private boolean is_current_node;
    private int firstShowPosition = -1;
    /**
     * Upper bound read by getCount: while slaveItems holds fewer rows than count, the pager shows
     * one extra loading page after the last row.
     */
    private int count;
    private String slaveName;
    /**
     * Serves both as the request code for the modify screen and as the SlaveBigDataCache key the
     * edited row is read back from.
     */
    private final int REQ_CODE_MODIFY_SLAVE_ITEM = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_detail_info);
        ButterKnife.bind(this);
        initData();
        initView();
        // Direct-edit mode never builds the pager; it opens the modify screen for the row the
        // caller picked, and onActivityResult then moves on to later rows or finishes.
        if (!goDirectToEdit) {
            getInfoBlock();
        } else {
            goDirectToEditPos = firstShowPosition;
            goToEdit1();
        }
    }

    private boolean goDirectToEdit = false;

    private void initData() {
        Intent intent = getIntent();
        workflow_id = intent.getStringExtra("workflow_id");
        instance_id = intent.getStringExtra("instance_id");
        node_id = intent.getStringExtra("node_id");
        is_current_node = intent.getBooleanExtra("is_current_node", false);
        // The cache key under which start stored the Slave; start also uses the same number as the
        // request code.
        int slaveRootId = intent.getIntExtra("getSlaveItemId", 0);
        slave = SlaveBigDataCache.getInstance().getSlave(slaveRootId);
        String slaveItemId = intent.getStringExtra("slaveItemId");
        goDirectToEdit = intent.getBooleanExtra("goDirectToEdit", false);

        // Copied into a new list, so rows appended by paging and rows replaced after edits go into
        // this list rather than slave.slaveItems.
        slaveItems = new ArrayList<>();
        List<SlaveItem> tmpList = slave.slaveItems;
        if (tmpList != null) {
            for (int i = 0, length = tmpList.size(); i < length; i++) {
                slaveItems.add(tmpList.get(i));
            }
        }
        // With fewer than 5 rows no loading page is offered; otherwise count is one higher so
        // getCount adds it. Example: 3 rows give count 3 and 3 pages; 5 rows give count 6 and 6
        // pages, the last one loading.
        if (slaveItems.size() < 5) {
            count = slaveItems.size();
        } else {
            count = slaveItems.size() + 1;
        }
        // firstShowPosition stays -1 when no row matches; with duplicate ids the last match wins
        // and also supplies the title.
        for (int i = 0, size = slaveItems.size(); i < size; i++) {
            if (slaveItemId.equals(slaveItems.get(i).id)) {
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
                // Index slaveItems.size() is the loading page, which has no row to edit.
                if (position == slaveItems.size()) {
                    edtTv.setVisibility(View.INVISIBLE);
                } else {
                    showOrHideEdt();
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
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        setHeadRightView(edtTv, params);
        edtTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToEdit();
            }
        });
        // Stays hidden until a row page is shown and hasEditPermission passes for it.
        edtTv.setVisibility(View.INVISIBLE);
    }


    private void showOrHideEdt() {
        if (hasEditPermission(getCurrentItem())) {
            edtTv.setVisibility(View.VISIBLE);
        } else {
            edtTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the row under the pager's current page, so it expects a row page rather than the
     * loading page at index slaveItems.size().
     */
    private SlaveItem getCurrentItem() {
        int currentItem = slaveDetailViewpager.getCurrentItem();
        return slaveItems.get(currentItem);
    }

    private Fragment getFragment(int position) {
        // The loading page asks for rows starting at the current row count, so each fetch
        // continues after the rows already held.
        if (position == slaveItems.size()) {
            return LoadingFragment.getInstence(new LoadingFragment.OnLoadingListener() {
                @Override
                public void onLoading() {
                    getDataFlowData(slaveItems.size());
                }
            });
        }
        SlaveItem rowData = slaveItems.get(position);
        // The row is cached under its position because the fragment receives only that index and
        // reads the row back from SlaveBigDataCache.
        SlaveBigDataCache.getInstance().putSlaveItem(position, rowData);

        InfoSlaveDetailFragment fragment = new InfoSlaveDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("slaveId", slave.slaveId);
        bundle.putString("slaveName", slave.slaveName);
        bundle.putInt("getSlaveItemId", position);
        // Every row page gets the same block layout fetched in getInfoBlock.
        bundle.putParcelableArrayList("block", (ArrayList<? extends Parcelable>) blocks);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests up to 15 rows starting at offset lastCount; in the reply objects[0] becomes the new
     * count and objects[1] holds the rows.
     */
    private void getDataFlowData(final int lastCount) {
        InfoServiceImpl.slaveTableData(node_id, String.valueOf(lastCount), "15",
                slave.slaveId, instance_id,
                workflow_id, "", slave.slaveName,
                slave.slave_key, new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(final Object[] objects) {
                        List<SlaveItem> list = (List<SlaveItem>) objects[1];
                        // An empty reply means no more rows; if the user is on the loading page,
                        // the pager first animates back to the last row, and the count update
                        // waits 350 ms so the loading page is removed only after that move.
                        if (list == null || list.size() == 0) {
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
                            // Rows are appended before notifyDataSetChanged so getCount grows;
                            // while count still exceeds the row total, the loading page moves to
                            // the new end.
                            count = (int) objects[0];
                            slaveItems.addAll(list);
                            showOrHideEdt();
                            adapter.notifyDataSetChanged();
                            showOrHideEdt();
                        }

                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        ToastUtil.getInstance().showShortToast(e.message);
                        // On failure only the page changes; count is untouched, so getCount still
                        // includes the loading page.
                        if (slaveDetailViewpager.getCurrentItem() == slaveItems.size()) {
                            slaveDetailViewpager.setCurrentItem(slaveItems.size() - 1, true);
                        }
                    }
                }
        );

    }

    private class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            // Example: 20 rows with count 35 give 21 pages; once slaveItems reaches 35 rows the
            // loading page disappears.
            if (slaveItems.size() < count) {
                return slaveItems.size() + 1;
            } else {
                return slaveItems.size();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so edited
            // rows and a grown or shrunk page set show at once.
            return POSITION_NONE;
        }
    }


    List<InfoBlock> blocks = null;

    /**
     * The pager is built only after blocks arrive, because each row fragment needs them in its
     * arguments; on failure no adapter is set.
     */
    private void getInfoBlock() {
        showProgress();
        InfoServiceImpl.getInfoBlock(workflow_id, slave.slaveId, new AyResponseCallback<List<InfoBlock>>() {
            @Override
            public void onSuccess(List<InfoBlock> result) {
                hideProgress();
                blocks = result;
                adapter = new MyFrageStatePagerAdapter(getSupportFragmentManager());
                slaveDetailViewpager.setAdapter(adapter);
                slaveDetailViewpager.setCurrentItem(firstShowPosition);
                // Called directly because otherwise the edit button updates only from
                // onPageSelected.
                showOrHideEdt();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                showToast(e.message);
            }
        });
    }

    List<SlaveItem> slaveItems = null;

    private void goToEdit() {
        SlaveItem slaveItemData = getCurrentItem();
        // The last argument tells the modify screen whether an editable row follows the current
        // one.
        InfoSlaveModifyActivity.start(this, REQ_CODE_MODIFY_SLAVE_ITEM,
                workflow_id, instance_id, node_id, is_current_node,
                slave, slaveItemData, getNextModifySlaveItemPos() != -1);
    }

    private int goDirectToEditPos;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The edited row is read from the cache slot keyed by this request code and replaces
            // the row the modify screen was opened for.
            if (requestCode == REQ_CODE_MODIFY_SLAVE_ITEM) {
                // Direct mode: an absent or false modifyNext finishes the activity, true opens the
                // next editable row; there is no adapter to refresh.
                if (goDirectToEdit) {
                    SlaveItem slaveItemData1 = SlaveBigDataCache.getInstance().getSlaveItem(REQ_CODE_MODIFY_SLAVE_ITEM);
                    slaveItems.set(goDirectToEditPos, slaveItemData1);
                    hasModify = true;
                    if (data != null && data.getBooleanExtra("modifyNext", false)) {
                        goDirectToEditPos = getNextModifySlaveItemPos1();
                        goToEdit1();
                    } else {
                        Back();
                    }
                } else {
                    SlaveItem slaveItemData1 = SlaveBigDataCache.getInstance().getSlaveItem(REQ_CODE_MODIFY_SLAVE_ITEM);
                    slaveItems.set(slaveDetailViewpager.getCurrentItem(), slaveItemData1);
                    adapter.notifyDataSetChanged();
                    hasModify = true;
                    // Pager mode: without a modifyNext extra the user stays on the refreshed page;
                    // true moves to the next editable row, if any, and edits it; false finishes.
                    if (data != null && data.hasExtra("modifyNext")) {
                        boolean modifyNext = data.getBooleanExtra("modifyNext", false);
                        if (modifyNext) {
                            int nextModifySlaveItemPos = getNextModifySlaveItemPos();
                            if (nextModifySlaveItemPos != -1) {
                                slaveDetailViewpager.setCurrentItem(nextModifySlaveItemPos);
                                goToEdit();
                            }
                        } else {
                            Back();
                        }
                    }
                }
            }
        } else {
            // Cancelling the modify screen in direct mode leaves no page to show, so the activity
            // finishes.
            if (requestCode == REQ_CODE_MODIFY_SLAVE_ITEM && goDirectToEdit) {
                Back();
            }
        }
    }

    /**
     * Scans forward from the page after the current one and returns the first editable index, or
     * -1. Example: 4 rows, current 1, row 2 not editable, row 3 editable gives 3; current 3 gives
     * -1.
     */
    private int getNextModifySlaveItemPos() {
        int currentItem = slaveDetailViewpager.getCurrentItem();
        if (currentItem < slaveItems.size() - 1) {
            for (int i = currentItem + 1, length = slaveItems.size(); i < length; i++) {
                SlaveItem slaveItemData = slaveItems.get(i);
                if (hasEditPermission(slaveItemData)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Editing needs both the current-node flag from the intent and the row's access_edit
     * permission; a row without permission data is never editable.
     */
    private boolean hasEditPermission(SlaveItem slaveItemData) {
        return is_current_node && slaveItemData.slaveItemPermission != null &&
                slaveItemData.slaveItemPermission.access_edit;
    }

    private boolean hasModify = false;

    @Override
    public void Back() {
        // Without edits the base Back runs and no result is set here.
        if (hasModify) {
            Intent intent = new Intent();
            intent.putExtra("hasModify", true);
            // The caller receives hasModify=true only when a row was saved.
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.Back();
        }
    }

    /**
     * Same as goToEdit, but for the row at goDirectToEditPos, since direct mode has no pager page
     * to read.
     */
    private void goToEdit1() {
        SlaveItem slaveItemData = slaveItems.get(goDirectToEditPos);
        InfoSlaveModifyActivity.start(this, REQ_CODE_MODIFY_SLAVE_ITEM,
                workflow_id, instance_id, node_id, is_current_node,
                slave, slaveItemData, getNextModifySlaveItemPos1() != -1);
    }

    /**
     * Same forward scan as getNextModifySlaveItemPos, starting after goDirectToEditPos instead of
     * the pager position.
     */
    private int getNextModifySlaveItemPos1() {
        if (goDirectToEditPos < slaveItems.size() - 1) {
            for (int i = goDirectToEditPos + 1, length = slaveItems.size(); i < length; i++) {
                SlaveItem slaveItemData = slaveItems.get(i);
                if (hasEditPermission(slaveItemData)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The Slave goes through SlaveBigDataCache rather than the intent; slaveItemId is its cache
     * key and also the request code the caller gets the result under.
     */
    public static void start(Activity context, int slaveItemId, String workflow_id, String instance_id, String node_id,
                             boolean is_current_node, Slave slave, SlaveItem rowData, boolean goDirectToEdit) {
        SlaveBigDataCache.getInstance().putSlave(slaveItemId, slave);
        Intent intent = new Intent(context, InfoSlaveDetailActivity.class);
        intent.putExtra("workflow_id", workflow_id);
        intent.putExtra("instance_id", instance_id);
        intent.putExtra("node_id", node_id);
        intent.putExtra("is_current_node", is_current_node);
        intent.putExtra("slaveItemId", rowData.id);
        intent.putExtra("getSlaveItemId", slaveItemId);
        intent.putExtra("goDirectToEdit", goDirectToEdit);
        context.startActivityForResult(intent, slaveItemId);
    }
}
