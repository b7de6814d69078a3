package com.galveza.organizationstructure;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.DptGroup;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.organizationstructure.adapter.QuickSelectMemberAdapter;
import com.galveza.organizationstructure.proce.interfImpl.OrgServiceImpl;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速选择成员页面
 */

@Route(path = "/organizationstructure/QuickSelectMemberActivity")
public class QuickSelectMemberActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    private LinearLayout searchLayout;

    private TextView tips;
    private AYSwipeRecyclerView swipeRecyclerView;
    private QuickSelectMemberAdapter adapter;
    private List<OrgColleaguesEntity> list = new ArrayList<>();
    private static final int REQ_CODE_GROUP = 1657;
    private static final int REQ_CODE_ORGSEARCH = 1656;

    private String appId;

    private List whiteList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.orgstructure_activity_quick_select_member, "选择联系人");
        // appId must be read before startLoadFirst() triggers the first fetch, which passes it to
        // the service.
        appId = getIntent().getStringExtra("appId");
        init();
        register();
        // This runs after register() has set this activity as the refresh listener. loadFirst()
        // then calls getColleagues().
        swipeRecyclerView.startLoadFirst();
    }

    @Override
    public boolean hideHeadView() {
        return false;
    }

    @Override
    public void loadFirst() {
        getColleagues();
    }

    /**
     * Nothing is paged here. The whole list comes from the single request in getColleagues().
     */
    @Override
    public void loadNext() {

    }

    public void init() {
        searchLayout = findViewById(R.id.quick_select_search_layout);
        swipeRecyclerView = findViewById(R.id.quick_select_listview);
        View head = LayoutInflater.from(this).inflate(R.layout.orgstructure_head_quick_select_member, null);
        tips = head.findViewById(R.id.text_nearly);

        head.findViewById(R.id.select_org)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single-select mode is requested, and the result comes back under
                        // REQ_CODE_ORGSEARCH. It is therefore forwarded unchanged, like a search
                        // result.
                        Intent intent = new Intent(QuickSelectMemberActivity.this, OrganizationStructureActivity.class);
                        intent.putExtra("canCheck",true);
                        intent.putExtra("orgIsRadio",true);
                        intent.putExtra("canJumpColleagues",true);
                        intent.putExtra("isRadio",true);
                        intent.putExtra("canCheckRole",true);
                        startActivityForResult(intent,REQ_CODE_ORGSEARCH);
                    }
                });

        head.findViewById(R.id.select_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/chat/GroupManagerActivity")
                    .withBoolean("is_quick_select_group", true) //仅作为快速选择群处理逻辑使用
                    .navigation(QuickSelectMemberActivity.this, REQ_CODE_GROUP);
            }
        });

        adapter = new QuickSelectMemberAdapter(this);
        adapter.setList(list);
        swipeRecyclerView.setAdapter(adapter);
        swipeRecyclerView.setHeadView(head);
    }

    public void register() {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(QuickSelectMemberActivity.this, OrgSearchActivity.class);
                intent.putExtra("isRadio", false);
                intent.putExtra("id", "-1");
                intent.putExtra("type", "role");
                intent.putExtra("is_quick_select_member", true);
                startActivityForResult(intent, REQ_CODE_ORGSEARCH);
            }
        });

        swipeRecyclerView.setOnRefreshLoadLister(this);
        swipeRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, RecyclerView.ViewHolder holder) {
                // The index runs over list, whose element 0 is the "allAccess" entry added in
                // getColleagues().
                OrgColleaguesEntity item = list.get(position);
                //直接返回数据
                whiteList.add(item);
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("whiteList", (ArrayList) whiteList);

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void getColleagues() {
        OrgServiceImpl.getNearlyMemberList(appId, new AyResponseCallback<List<OrgColleaguesEntity>>() {
            @Override
            public void onSuccess(List<OrgColleaguesEntity> result) {
                // The list is cleared before the fixed "allAccess" entry with id "0" is put first,
                // so a refresh never duplicates it.
                list.clear();
                OrgColleaguesEntity qwe = new OrgColleaguesEntity();
                qwe.setType("allAccess");
                qwe.setId("0");
                List<String> name = new ArrayList<>();
                name.add("所有参与者");
                qwe.setName(name);

                list.add(qwe);
                list.addAll(result);
                swipeRecyclerView.onFinishRequest(false, false);

            }

            @Override
            public void onFail(ApiException e) {
                // On failure the entries already loaded are kept. The "allAccess" entry is added
                // only when the list is empty, so it is always offered.
                if (list.isEmpty()) {
                    OrgColleaguesEntity qwe = new OrgColleaguesEntity();
                    qwe.setType("allAccess");
                    qwe.setId("0");
                    List<String> name = new ArrayList<>();
                    name.add("所有参与者");
                    qwe.setName(name);
                    list.add(qwe);
                }

                swipeRecyclerView.onFinishRequest(true, false);
                showToast(e.message);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from both the organization screen and the search screen use this code and are
        // passed back untouched.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE_ORGSEARCH) {
            setResult(RESULT_OK, data);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == REQ_CODE_GROUP) {
            //单选，只保留当前选中的群组
            String targetId = data.getStringExtra("targetId");
            String name = data.getStringExtra("name");

            DptGroup groupEntity = new DptGroup();
            groupEntity.setDepartmentId(targetId);
            groupEntity.setDepartmentName(name);

            // The list is cleared so it ends with exactly one group.
            if (!whiteList.isEmpty()) whiteList.clear();

            whiteList.add(groupEntity);
            // The result reuses the group screen's data intent, so its targetId and name extras
            // are returned as well.
            data.putParcelableArrayListExtra("whiteList", (ArrayList<DptGroup>) whiteList);


            setResult(RESULT_OK, data);
            finish();
        }
    }
}
