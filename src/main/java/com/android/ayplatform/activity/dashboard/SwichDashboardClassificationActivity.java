/*
 * Shows a one-choice list of dashboard classifications and returns the chosen one to the screen
 * that opened it. onCreate reads the current id from the launching intent, builds the views, wires
 * the listeners and then requests all classifications from DashboardServiceImpl. The shared list
 * is cleared and refilled inside the request callbacks, and each change is followed by
 * notifyDataSetChanged. Tapping a row marks it selected, writes its id and name into the launching
 * intent, sets RESULT_OK and finishes. The head icon and the back key finish without calling
 * setResult.
 */
package com.android.ayplatform.activity.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.dashboard.adapter.DashboardSwitchRecyclerAdapter;
import com.android.ayplatform.activity.dashboard.models.DashBoardClassificationEntity;
import com.android.ayplatform.activity.dashboard.utils.DashboardRecyclerVIewDecoration;
import com.android.ayplatform.proce.interfImpl.DashboardServiceImpl;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class SwichDashboardClassificationActivity extends BaseActivity {
    private IconTextView rightView;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private DashboardSwitchRecyclerAdapter adapter;
    private DashboardRecyclerVIewDecoration decoration;
    /**
     * This is the same list object passed to the adapter in init; it is only cleared and refilled,
     * never reassigned.
     */
    private List<DashBoardClassificationEntity> list = new ArrayList<>();
    /**
     * The "0" start value is replaced in onCreate by the intent extra, which is null when the
     * caller sent none; then no row is preselected on success.
     */
    private String classificationId = "0";
    /**
     * The launching intent is reused as the result intent, so extras the caller put in it are
     * returned along with the new ones.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_dashboard_classification);
        this.mIntent = getIntent();
        classificationId = mIntent.getStringExtra("ClassificationId");
        // init must run first because register and the request callbacks use the views and adapter
        // it creates.
        init();
        register();
        getAllClassifications();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    private void init() {
        rightView = findViewById(R.id.switch_dashboard_head_right);
        recyclerView = findViewById(R.id.switch_dashboard_recyclerview);
        linearLayoutManager = new LinearLayoutManager(this);
        adapter = new DashboardSwitchRecyclerAdapter(this,list);
        decoration = new DashboardRecyclerVIewDecoration(this,LinearLayoutManager.VERTICAL);
    }


    public void register(){
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithNoAnim();
                // The transition override is called right after finishing so that it applies to
                // this exit.
                overridePendingTransition(R.anim.alpha_in,R.anim.uptodown);
            }
        });
        adapter.setOnSwitchClassificationViewHolderListener(new DashboardSwitchRecyclerAdapter.OnSwitchClassificationViewHolderListener() {
            @Override
            public void onItemClick(View view, int position) {
                DashBoardClassificationEntity entity = list.get(position);
                // Keeps one selection at most: other rows are cleared only when the tapped row was
                // not already selected, so tapping the current row skips the redraw.
                if (!entity.isSelected()) {
                    for (DashBoardClassificationEntity classificationEntity : list) {
                        classificationEntity.setSelected(false);
                    }
                    entity.setSelected(true);
                    adapter.notifyDataSetChanged();
                }
                // The id and name go back to the caller even when the tapped row was already
                // selected.
                mIntent.putExtra("ClassificationId", entity.getId());
                mIntent.putExtra("DashBoardTitle", entity.getName());
                SwichDashboardClassificationActivity.this.setResult(RESULT_OK, mIntent);

                finishWithNoAnim();
                overridePendingTransition(R.anim.alpha_in,R.anim.uptodown);
            }
        });
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(decoration);
    }

    /*
     * 获取所有主题
     * */
    public void getAllClassifications() {
        // On success the list always starts with a local entry whose id is "0", followed by the
        // server rows. For example, a response with ids "12" and "15" and a current id of "15"
        // gives "0", "12", "15", with the third row selected. If several rows share that id, all
        // of them are marked.
        DashboardServiceImpl.getAllClassifications(new AyResponseCallback<List<DashBoardClassificationEntity>>() {
            @Override
            public void onSuccess(List<DashBoardClassificationEntity> response) {
                list.clear();
                DashBoardClassificationEntity entity = new DashBoardClassificationEntity();
                entity.setId("0");
                entity.setName("默认主题");
                list.add(entity);
                if (response != null && response.size() > 0) {
                    list.addAll(response);
                }
                if (classificationId != null) {
                    for (DashBoardClassificationEntity e : list) {
                        if (e.getId().equals(classificationId)) {
                            e.setSelected(true);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ApiException e) {
                // On failure only the id "0" entry is shown, and it is preselected whatever the
                // current id was.
                super.onFail(e);
                list.clear();
                DashBoardClassificationEntity entity = new DashBoardClassificationEntity();
                entity.setId("0");
                entity.setName("默认主题");
                entity.setSelected(true);
                list.add(entity);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWithNoAnim();
        overridePendingTransition(R.anim.alpha_in,R.anim.uptodown);
    }
}
