/*
 * Offers a quick way to pick a recipient from a list of recent members loaded for appId. The list
 * is headed by a synthetic all-participants entry, with header shortcuts to the organization
 * picker and to group selection, plus a search bar. Every completed path ends the activity with
 * RESULT_OK. A tapped row returns that entity, organization and search results are forwarded
 * unchanged, and a chosen group is wrapped in a DptGroup. Data comes as a single page, since
 * loadNext does nothing.
 */
package com.android.ayplatform.activity.organizationstructure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.chat.GroupManagerActivity;
import com.android.ayplatform.activity.organizationstructure.adapter.QuickSelectMemberAdapter;
import com.altano.appresource.entity.DptGroup;
import com.android.ayplatform.proce.interfImpl.OrgServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuickSelectMemberActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

    /**
     * REQ_CODE_ORGSEARCH is shared by the organization picker and the search screen, since both
     * results are forwarded the same way.
     */
    private static final int REQ_CODE_ORGSEARCH = 0X678;
    private static final int REQ_CODE_GROUP = 0X679;

    private LinearLayout searchLayout;

    private AYSwipeRecyclerView swipeRecyclerView;

    private QuickSelectMemberAdapter adapter;

    private List<OrgColleaguesEntity> list = new ArrayList<>();

    /**
     * Result list sent back to the caller under the whiteList extra.
     */
    private List whiteList = new ArrayList<>();

    private TextView tips;

    /**
     * Passed to the recent-member request; null when the caller did not supply it.
     */
    private String appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quick_select_member, "选择联系人");
        appId = getIntent().getStringExtra("appId");
        init();
        register();
        // Starts the first load only after init and register have attached the adapter and the
        // refresh listener.
        swipeRecyclerView.startLoadFirst();
    }

    @Override
    public boolean hideHeadView() {
        return false;
    }

    public void init() {
        searchLayout = findViewById(R.id.quick_select_search_layout);

        swipeRecyclerView = findViewById(R.id.quick_select_listview);

        View headView = LayoutInflater.from(this).inflate(R.layout.head_quick_select_member, null);
        tips = headView.findViewById(R.id.text_nearly);
        headView.findViewById(R.id.select_org).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the organization picker in single-select mode for both people and org
                // nodes, with every capability enabled; its result returns under
                // REQ_CODE_ORGSEARCH and is passed on as is.
                Intent intent = new Intent(QuickSelectMemberActivity.this, OrganizationStructureActivity.class);
                intent.putExtra("canCheck", true);
                intent.putExtra("orgIsRadio", true);
                intent.putExtra("canJumpColleagues", true);
                intent.putExtra("isRadio", true);
                intent.putExtra("canCheckRole", true);
                startActivityForResult(intent, REQ_CODE_ORGSEARCH);
            }
        });
        headView.findViewById(R.id.select_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuickSelectMemberActivity.this, GroupManagerActivity.class);
                intent.putExtra("is_quick_select_group", true);
                startActivityForResult(intent, REQ_CODE_GROUP);
            }
        });
        adapter = new QuickSelectMemberAdapter(this);
        // The adapter is given the same list object that getColleagues clears and refills, so
        // updates happen in place.
        adapter.setList(list);

        swipeRecyclerView.setAdapter(adapter);
        swipeRecyclerView.setHeadView(headView);
    }

    public void register() {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到搜索页面
                Intent intent = new Intent();
                intent.setClass(QuickSelectMemberActivity.this, OrgSearchActivity.class);
                // Search here is multi-select, typed as role and flagged as a quick member pick;
                // its result is forwarded like the organization picker's.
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
            public void onItemClick(View v, int position, RecyclerView.ViewHolder holder) {
                // Row positions index straight into list, whose first entry is the
                // all-participants placeholder. The chosen entity is appended to whiteList and
                // returned at once.
                OrgColleaguesEntity entity = list.get(position);
                whiteList.add(entity);
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void loadFirst() {
        getColleagues();
    }

    @Override
    public void loadNext() {

    }

    public void getColleagues() {
        OrgServiceImpl.getNearlyMemberList(appId, new AyResponseCallback<List<OrgColleaguesEntity>>() {
            @Override
            public void onSuccess(List<OrgColleaguesEntity> response) {
                // Each success rebuilds the list with the placeholder first (type allAccess, id
                // "0"), followed by the fetched members in the order received.
                list.clear();
                OrgColleaguesEntity orgEntity = new OrgColleaguesEntity();
                orgEntity.setType("allAccess");
                orgEntity.setId("0");
                List<String> nameList = new ArrayList<>();
                nameList.add("所有参与者");
                orgEntity.setName(nameList);
                list.add(orgEntity);
                list.addAll(response);
                swipeRecyclerView.onFinishRequest(false, false);
            }

            @Override
            public void onFail(ApiException e) {
                // On failure the placeholder is added only if the list is empty, so earlier data
                // is kept and repeated failures never stack duplicate placeholders; the error
                // message is then shown.
                if (list.isEmpty()) {
                    OrgColleaguesEntity orgEntity = new OrgColleaguesEntity();
                    orgEntity.setType("allAccess");
                    orgEntity.setId("0");
                    List<String> nameList = new ArrayList<>();
                    nameList.add("所有参与者");
                    orgEntity.setName(nameList);
                    list.add(orgEntity);
                }
                swipeRecyclerView.onFinishRequest(true, false);
                showToast(e.message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Organization and search results are returned with their intent untouched, carrying
        // whatever selection the child screen put in it.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE_ORGSEARCH) {
            setResult(RESULT_OK, data);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == REQ_CODE_GROUP) {
            // A group pick returns targetId and name, which become the id and name of a DptGroup.
            // That group replaces any earlier entry, so exactly one item is returned.
            String targetId = data.getStringExtra("targetId");
            String name = data.getStringExtra("name");
            DptGroup dptGroup = new DptGroup();
            dptGroup.setDepartmentId(targetId);
            dptGroup.setDepartmentName(name);
            if (!whiteList.isEmpty()) {
                whiteList.clear();
            }
            whiteList.add(dptGroup);
            // The extra is added to the group screen's own intent, so its other extras go back to
            // the caller too.
            data.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
