/*
 * Full-screen picker of dashboard categories that returns the chosen one to its caller. onCreate
 * reads the current category id from the launching Intent, builds the views, then loads the
 * categories. In both outcomes the list begins with a local default entry with id "0", followed on
 * success by the server's entries. The entry matching the current id is marked selected. Tapping
 * an entry selects only it, writes its id and name into the same Intent, sets RESULT_OK and
 * closes. The head button and back close with the same animation and set no result here.
 */
package com.example.wulianfunction.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.altano.base.httplib.callback.ResponseCallback;
import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.adapter.DashboardSwitchRecyclerAdapter;
import com.android.ayplatform.activity.dashboard.models.DashBoardClassificationEntity;
import com.android.ayplatform.activity.dashboard.utils.DashboardRecyclerVIewDecoration;
import com.example.wulianfunction.process.WulianServiceImpl;
import com.galveza.baseview.CoreActivity;

import java.util.ArrayList;
import java.util.List;

public class SwichDashboardClassificationActivity extends CoreActivity {

    private ImageView rightView;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private DashboardSwitchRecyclerAdapter adapter;
    private DashboardRecyclerVIewDecoration decoration;
    /**
     * Handed to the adapter in init and only cleared and refilled in place afterwards, so adapter
     * refreshes see every change.
     */
    private List<DashBoardClassificationEntity> list = new ArrayList<>();
    private String classificationId = "0";
    private Intent mIntent;

    public SwichDashboardClassificationActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_dashboard_wulian_classification);
        mIntent = getIntent();
        // When the extra is absent this is null, and on success no entry is preselected.
        classificationId = mIntent.getStringExtra("ClassificationId");
        init();
        register();
        // Loading starts last, after register has attached the adapter, so the response has a list
        // view to refresh.
        getAllClassifications();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    protected void doMessage(Message msg) {

    }


    private void init() {
        rightView = (ImageView) findViewById(R.id.switch_dashboard_head_right);
        recyclerView = (RecyclerView) findViewById(R.id.switch_dashboard_recyclerview);
        linearLayoutManager = new LinearLayoutManager(this);
        adapter = new DashboardSwitchRecyclerAdapter(this, list);
        decoration = new DashboardRecyclerVIewDecoration(this, LinearLayoutManager.VERTICAL);

    }

    public void register() {
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithNoAnim();
                // Called right after finishing, so the exit uses these animations.
                overridePendingTransition(R.anim.alpha_in, R.anim.uptodown);
            }
        });

        adapter.setOnSwitchClassificationViewHolderListener(new DashboardSwitchRecyclerAdapter.OnSwitchClassificationViewHolderListener() {
            @Override
            public void onItemClick(View view, int position) {
                DashBoardClassificationEntity entity = list.get(position);
                // An already selected entry skips the reset, so a repeat tap only returns the
                // result.
                if (!entity.isSelected()) {
                    for (DashBoardClassificationEntity temp : list) {
                        temp.setSelected(false);
                    }
                    entity.setSelected(true);
                    adapter.notifyDataSetChanged();
                }

                // Reuses the launching Intent, so the result still carries the caller's other
                // extras, with ClassificationId overwritten.
                mIntent.putExtra("ClassificationId", entity.getId());
                mIntent.putExtra("DashBoardTitle", entity.getName());
                // Set before finishing so the caller receives it.
                setResult(RESULT_OK, mIntent);
                finishWithNoAnim();
                overridePendingTransition(R.anim.alpha_in, R.anim.uptodown);
            }
        });

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(decoration);

    }

    public void getAllClassifications() {
        WulianServiceImpl.getAllClassifications(new ResponseCallback<List<DashBoardClassificationEntity>>() {
            @Override
            public void onSuccess(List<DashBoardClassificationEntity> dashBoardClassificationEntities) {

                // For example, if the server returns categories with ids "5" and "7" and
                // classificationId is "7", the list becomes default "0", "5", "7", with "7"
                // selected.
                list.clear();
                DashBoardClassificationEntity entity = new DashBoardClassificationEntity();
                entity.setId("0");
                entity.setName("默认主题");
                list.add(entity);
                if (dashBoardClassificationEntities != null && dashBoardClassificationEntities.size() > 0) {
                    list.addAll(dashBoardClassificationEntities);
                }

                if (classificationId != null) {
                    for (DashBoardClassificationEntity ent : list) {
                        // Every entry whose id equals the current one is marked.
                        if (ent.getId().equals(classificationId)) {
                            ent.setSelected(true);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                // Only the default entry remains, and it is selected whatever classificationId
                // was.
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
        // Does not call the parent method and sets no result, matching the head button's close.
        finishWithNoAnim();
        overridePendingTransition(R.anim.alpha_in, R.anim.uptodown);
    }
}
