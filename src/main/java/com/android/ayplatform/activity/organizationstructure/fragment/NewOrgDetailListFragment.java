/*
 * Shows the direct sub-departments and the members of one organization node in a pull-to-refresh
 * list, loading members in pages and the departments with the first page. The list holds mixed
 * objects in one order: users, then an optional "Load" string row when more users remain, then
 * departments. Refresh resets the offset and calls getNewOrgData, and tapping the "Load" row
 * fetches the next page. Taps on departments and users are passed to OnListItemClickListener
 * together with this fragment's level.
 */
package com.android.ayplatform.activity.organizationstructure.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseFragment;
import com.android.ayplatform.activity.organizationstructure.adapter.NewOrgDetailListAdapter;
import com.android.ayplatform.activity.organizationstructure.models.NewOrgTreeEntity;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.entiy.ORGUser;
import com.android.ayplatform.proce.interfImpl.OrgServiceImpl;
import com.android.ayplatform.utils.Utils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 子列表
 */
public class NewOrgDetailListFragment extends BaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener {

    /**
     * The list view that owns refresh and paging; this fragment is its refresh listener.
     */
    private AYSwipeRecyclerView orgListView;

    /**
     * Raw list shared with the adapter, mixing ORGUser, OrganizationStructureEntity and the "Load"
     * string; click handling decides what to do by the type of each element.
     */
    private List entities = new ArrayList<>();
    private NewOrgDetailListAdapter adapter;
    /**
     * Departments of the node; they are always kept at the end of entities.
     */
    private List<OrganizationStructureEntity> orgTreeEntities = new ArrayList<>();
    /**
     * Users gathered across all pages loaded since the last refresh.
     */
    private List<ORGUser> orgUsers = new ArrayList<>();
    private long orgNodeId;
    private int level;
    /**
     * start is the offset of the next member page. It equals the number of user records already
     * fetched. Each page asks for 50 users.
     */
    private int start = 0;
    private int page = 50;


    /**
     * The values are set on the instance and also stored in the arguments, so they can be restored
     * when the fragment is created again without this factory.
     */
    public static NewOrgDetailListFragment instance(long orgNodeId, int level) {
        NewOrgDetailListFragment newOrgListFragment = new NewOrgDetailListFragment();
        newOrgListFragment.orgNodeId = orgNodeId;
        newOrgListFragment.level = level;
        Bundle args = new Bundle();
        args.putLong("orgNodeId", orgNodeId);
        args.putInt("level", level);
        newOrgListFragment.setArguments(args);
        return newOrgListFragment;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        if (getArguments() != null) {
            orgNodeId = getArguments().getLong("orgNodeId");
            level = getArguments().getInt("level");
        }
        setContentView(R.layout.fragment_new_org_list);
        // init must run first because register and the first load both use orgListView.
        init();
        register();
        orgListView.startLoadFirst();
    }

    private void register() {
        orgListView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, RecyclerView.ViewHolder viewHolder) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                if (onListItemClickListener == null) {
                    return;
                }
                // pos indexes entities directly, so the list must hold exactly the rows the
                // adapter shows.
                Object obj = entities.get(pos);
                if (obj instanceof OrganizationStructureEntity) {

                    OrganizationStructureEntity entity = (OrganizationStructureEntity) obj;
                    onListItemClickListener.onOrgItemClick(level, entity.getName(), entity.getId());

                } else if (obj instanceof ORGUser) {

                    ORGUser contact = (ORGUser) obj;
                    onListItemClickListener.onMemberItemClick(level, contact.getUserName(), contact.getUserId());

                } else if (obj instanceof String) {

                    // The "Load" row is bound as a LoadHolder; its title switches to a loading
                    // text while the next page is fetched.
                    NewOrgDetailListAdapter.LoadHolder load = (NewOrgDetailListAdapter.LoadHolder) viewHolder;
                    load.title.setText("正在加载中...");
                    loadNext();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        orgListView.onFragmentHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        orgListView.onDestroyView();
    }

    private void init() {
        orgListView = (AYSwipeRecyclerView) findViewById(R.id.org_list);
        adapter = new NewOrgDetailListAdapter(getBaseActivity(), entities);
        orgListView.setAdapter(adapter);
        orgListView.setOnRefreshLoadLister(this);
        // Only pull from the start is allowed; later pages come from the "Load" row and not from
        // swiping at the end.
        orgListView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);

    }

    private OnListItemClickListener onListItemClickListener;

    public void setOnListItemClick(OnListItemClickListener listener) {
        onListItemClickListener = listener;
    }

    @Override
    public void loadFirst() {
        // Resetting to zero makes getNewOrgData clear all lists and take the departments again.
        start = 0;
        getNewOrgData();
    }

    @Override
    public void loadNext() {
        getNewOrgData();
    }

    /**
     * Fetches the departments, then restarts member loading at offset zero through
     * getNewOrgMemberByNode.
     */
    public void getNewOrgTree() {

        OrgServiceImpl.getNewOrgTreeData(orgNodeId, new AyResponseCallback<List<OrganizationStructureEntity>>() {
            @Override
            public void onSuccess(List<OrganizationStructureEntity> orgStructureEntityList) {
                orgTreeEntities.clear();
                orgTreeEntities.addAll(orgStructureEntityList);
                start = 0;
                getNewOrgMemberByNode();
            }

            @Override
            public void onFail(ApiException e) {
                orgListView.onFinishRequest(false, false);
            }
        });
    }


    /**
     * Rebuilds entities from all users gathered so far plus the departments; dataBundle holds the
     * total user count at index 0 and the new page of users at index 1.
     */
    public void getNewOrgMemberByNode() {

        OrgServiceImpl.getNewOrgMemberByNode(orgNodeId, start, page, new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] dataBundle) {
                entities.clear();
                if (start == 0) {
                    orgUsers.clear();
                }

                int count = (int) dataBundle[0];
                List<ORGUser> orgUserList = (List<ORGUser>) dataBundle[1];
                orgUsers.addAll(orgUserList);

                // With a total of 120 and 50 users held, the "Load" row goes between users and
                // departments.
                if (orgUsers.size() < count) {
                    entities.addAll(orgUsers);
                    entities.add("Load");
                    entities.addAll(orgTreeEntities);
                } else {
                    entities.addAll(orgUsers);
                    entities.addAll(orgTreeEntities);
                }
                // Here the offset is the number of users held, not the number of records returned.
                start = orgUsers.size();
                orgListView.onFinishRequest(false, false);

            }

            @Override
            public void onFail(ApiException e) {
                orgListView.onFinishRequest(false, false);
            }
        });

    }

    /**
     * Loads one page of the node: departments with the first page and users in every page, then
     * merges the new users into entities in front of the departments.
     */
    public void getNewOrgData() {
        OrgServiceImpl.getContactNewOrgData(orgNodeId, start, page, new AyResponseCallback<NewOrgTreeEntity>() {

            @Override
            public void onSuccess(NewOrgTreeEntity dataBundle) {
                // Only the first page replaces departments and clears old rows; later pages keep
                // them and only add users.
                if (start == 0) {

                    orgTreeEntities.clear();
                    entities.clear();
                    orgUsers.clear();

                    orgTreeEntities.addAll(dataBundle.getDpt());
                }
                NewOrgTreeEntity.NewOrgTreeUser newOrgTreeUser = dataBundle.getUsers();
                int count = newOrgTreeUser.getCount();

                List<ORGUser> orgUserList = new ArrayList<ORGUser>();
                // Records with an empty user id are skipped, but they still count toward the
                // offset below.
                if (!newOrgTreeUser.getUserData().isEmpty() && newOrgTreeUser.getUserData().size() > 0) {
                    for (int i = 0; i < newOrgTreeUser.getUserData().size(); i++) {
                        if (!TextUtils.isEmpty(newOrgTreeUser.getUserData().get(i).getUser_id())) {
                            ORGUser orgUser = new ORGUser();
                            orgUser.setUserId(newOrgTreeUser.getUserData().get(i).getUser_id());
                            orgUser.setUserName(newOrgTreeUser.getUserData().get(i).getReal_name());
                            orgUser.setMainJobName(newOrgTreeUser.getUserData().get(i).getName());
                            orgUserList.add(orgUser);
                        }
                    }
                }

                orgUsers.addAll(orgUserList);
                // The "Load" marker appears only when at least one user is loaded and fewer than
                // count user records are fetched.
                if (orgUsers.size() > 0 && start + newOrgTreeUser.getUserData().size() < count) {

                    // Drops the old "Load" row before adding new users; if the element right after
                    // it is a department, that element is removed as well.
                    if (entities.contains("Load")) {
                        int index = entities.indexOf("Load");
                        if (index + 1 < entities.size() && entities.get(index + 1) instanceof OrganizationStructureEntity) {
                            entities.remove(index + 1);
                        }
                        entities.remove("Load");
                    }
                    // Departments are taken out and added back after the new users so they stay at
                    // the end; for a total of 120 users, pages of 50, 50 and 20 give "Load" after
                    // the first two pages and none after the third.
                    entities.removeAll(orgTreeEntities);
                    entities.addAll(orgUserList);
                    entities.add("Load");
                    entities.addAll(orgTreeEntities);
                } else {
                    if (entities.contains("Load")) {
                        entities.remove("Load");
                    }
                    entities.removeAll(orgTreeEntities);
                    entities.addAll(orgUserList);
                    entities.addAll(orgTreeEntities);
                }

                // The next offset is the total number of user records fetched, for example 50 after the
                // first page and 100 after the second.
                start += newOrgTreeUser.getUserData().size();
                orgListView.onFinishRequest(false, false);

            }

            @Override
            public void onFail(ApiException e) {
                // Unlike the other failure paths, this one passes true as the first argument.
                orgListView.onFinishRequest(true, false);
            }
        });
    }

    public interface OnListItemClickListener {

        /**
         * from is this fragment's level, value the department name and id the department id.
         */
        void onOrgItemClick(int from, String value, long id);

        /**
         * from is this fragment's level, value the user's name and id the user id.
         */
        void onMemberItemClick(int from, String value, String id);

    }

}
