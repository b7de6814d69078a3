/*
 * Shows the menu tree of one app, selected by the "id" extra, as an expandable list titled with
 * the "name" extra. init fetches the menu once and hands this activity, a ProgressDialogCallBack,
 * to the response callback; its two callback methods route to the base showProgress and
 * hideProgress. A click on a group or child whose under_tier is 0 is routed by its link.
 * Information links open InfoActivity, workflow links open FLowActivity, and others show an
 * unsupported toast. A group named "工作台" returns to MainActivity.
 */
package com.android.ayplatform.activity.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.info.InfoActivity;
import com.android.ayplatform.activity.workbench.adapter.AppDetailExpandableListAdapter;
import com.android.ayplatform.activity.workbench.models.WorkBenchMenuDetailEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchMenuEntity;
import com.android.ayplatform.activity.workflow.FLowActivity;
import com.android.ayplatform.proce.interfImpl.WorkbenchMenuServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class WorkBenchMyAppDetailActivity extends BaseActivity implements ProgressDialogCallBack {

    private AppDetailExpandableListAdapter adapter;
    private ExpandableListView listView;
    /**
     * Null until the first non-empty response. The click handlers index it by the list's group
     * position, so it must be the same list the adapter holds.
     */
    private List<WorkBenchMenuDetailEntity> list;

    private Intent intent;
    /**
     * The app id sent to getMenuDetail.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        intent = getIntent();
        setContentView(R.layout.activity_workbench_myapp_detail, intent.getStringExtra("name"));

        init();
        registerListener();
    }

    public void init() {
        id = intent.getStringExtra("id");

        listView = (ExpandableListView) findViewById(R.id.workbench_myapp_detail_expandablelistview);
        // A null indicator hides the list's default expand arrow.
        listView.setGroupIndicator(null);

        adapter = new AppDetailExpandableListAdapter(this);
        listView.setAdapter(adapter);

        // Fetched once here. Resuming the screen does not reload the menu.
        getDetailMenuList();
    }

    public void registerListener() {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                WorkBenchMenuDetailEntity menu = list.get(groupPosition);
                // Only groups with under_tier 0 act on a click. Other groups fall through to the
                // list's own handling.
                if (menu.getUnder_tier() == 0) {
                    // Matches on short_name here, while the data callback filters by name.
                    if (menu.getShort_name().equals("工作台")) {
                        Intent intent = new Intent();
                        intent.setClass(WorkBenchMyAppDetailActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (menu.getShort_name().equals("仪表盘") || menu.getShort_name().equals("数据分析器") || menu.getShort_name().equals("企业门户")) {
                        showToast("移动端暂不支持此功能！");
                    } else {
                        activityJumpDetail(menu);
                    }
                }
                // Returning false lets the list still run its default expand and collapse for the
                // group.
                return false;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                WorkBenchMenuDetailEntity menu = list.get(groupPosition);
                WorkBenchMenuEntity childMenu = menu.getData().get(childPosition);

                // Only children with under_tier 0 open a screen. Others are ignored.
                if (childMenu.getUnder_tier() == 0) {
                    activityJump(childMenu);
                }

                return false;
            }
        });
    }

    /**
     * 第一层页面跳转
     */
    public void activityJumpDetail(WorkBenchMenuDetailEntity menu) {

        // The last path segment becomes the id: ".../app/!/information/abc" gives "abc". split
        // drops trailing empty strings, so ".../abc/" also gives "abc".
        String[] currentUrl = menu.getLink().split("/");
        Intent intent = new Intent();

        // The information check comes first, so a link containing both markers opens InfoActivity.
        if (menu.getLink().contains("/app/!/information")) {
            intent.setClass(WorkBenchMyAppDetailActivity.this, InfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", menu.getName());
            // InfoActivity reads the id under "tableId", while FLowActivity below reads it under
            // "currentURL".
            intent.putExtra("tableId", currentUrl[currentUrl.length - 1]);
            startActivity(intent);
        } else if (menu.getLink().contains("/app/!/workflow")) {
            intent.setClass(WorkBenchMyAppDetailActivity.this, FLowActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", menu.getName());
            intent.putExtra("currentURL", currentUrl[currentUrl.length - 1]);
            startActivity(intent);
        } else {
            showToast("移动端暂不支持此功能！");
        }
    }

    /**
     * 页面跳转
     */
    public void activityJump(WorkBenchMenuEntity menu) {

        // Same routing as activityJumpDetail, applied to a child menu entry.
        String[] currentUrl = menu.getLink().split("/");
        Intent intent = new Intent();

        if (menu.getLink().contains("/app/!/information")) {
            intent.setClass(WorkBenchMyAppDetailActivity.this, InfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", menu.getName());
            intent.putExtra("tableId", currentUrl[currentUrl.length - 1]);
            startActivity(intent);
        } else if (menu.getLink().contains("/app/!/workflow")) {
            intent.setClass(WorkBenchMyAppDetailActivity.this, FLowActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", menu.getName());
            intent.putExtra("currentURL", currentUrl[currentUrl.length - 1]);
            startActivity(intent);
        } else {
            showToast("移动端暂不支持此功能！");
        }
    }

    /**
     * 获取数据
     */
    public void getDetailMenuList() {
        WorkbenchMenuServiceImpl.getMenuDetail(id, new AyResponseCallback<List<WorkBenchMenuDetailEntity>>(this) {
            @Override
            public void onSuccess(List<WorkBenchMenuDetailEntity> response) {
                // A null or empty response leaves the adapter and list untouched.
                if (response != null && response.size() > 0) {
                    //去除 仪表盘 这一项
                    int delPos = -1;
                    // The loop keeps the last matching index. For names [A, 仪表盘, B, 仪表盘], delPos
                    // ends at 3 and only that entry is removed.
                    for (int i = 0; i < response.size(); i++) {
                        if (response.get(i).getName().equals("仪表盘")) {
                            delPos = i;
                        }
                    }
                    if (delPos > -1) {
                        // delPos is an int, so this calls remove by index, not remove by object.
                        response.remove(delPos);
                    }

                    // A fresh list each time. The field and the adapter then share it.
                    list = new ArrayList<>();
                    list.addAll(response);

                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(ApiException e) {
                // On failure the error text is shown as a toast and the previous list stays.
                showToast(e.message);
            }
        });
    }

    @Override
    public void showProgressDialog() {
        // Bridges the network callback's progress hooks to the base activity's loading indicator.
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
