/*
 * Lets the user pick organization members from a searchable list and hands the picked ids and a
 * generated group name back to the caller. Callers launch it through startActivity or
 * startActivityWithData with a title, the ids already in the group, optional full records of those
 * members, and an action type that also serves as the request code. onCreate reads these extras
 * and builds two adapters over the shared lists datas (rows shown) and selectUsers (current
 * picks). It then fills datas from the passed members in remove mode, or from requestAllUser
 * otherwise. Taps in either list change selectUsers, notifyAllChange redraws both lists and the
 * finish button, and the finish button builds the result and closes through complete.
 */
package com.galveza.component_chat;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.ORGUser;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.DensityUtil;
import com.android.ayplatform.activity.chat.adapter.MemberListAdapter;
import com.android.ayplatform.activity.chat.adapter.MemberSelectorAdapter;
import com.android.ayplatform.view.SearchSuperView;
import com.galveza.entity.User;
import com.galveza.organizationstructure.proce.interfImpl.OrgServiceImpl;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description：选择用户列表
 * <p>
 */
public class MemberListActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseRecyclerAdapter.OnItemClickListener {

    private ListView listview;
    private View divider;
    private TextView submitView;
    private SearchSuperView searchView;
    private RecyclerView scrollView;
    private MemberListAdapter adapter;
    private MemberSelectorAdapter scrollAdapter;

    /**
     * datas and selectUsers are created in onCreate and handed to both adapters, so they must be
     * changed in place with clear and addAll rather than reassigned, or the adapters would keep
     * drawing the old lists.
     */
    private List<ORGUser> datas;
    //选择用户集合
    private List<ORGUser> selectUsers;
    /**
     * Read from the "type" extra in onCreate, where it falls back to ACTION_CREATE when the extra
     * is missing.
     */
    private int actionType = 0;
    /**
     * Each action value is also passed as the request code to startActivityForResult, so the
     * caller can tell which flow produced the result.
     */
    public static int ACTION_CREATE = 0X11;//创建讨论组
    public static int ACTION_JOIN = 0X12;//添加新成员
    public static int ACTION_REMOVE = 0X13;//移除成员
    /**
     * Ids of members already in the group. Outside remove mode, rows whose id is in this list
     * cannot be toggled, and such users are selected automatically when the server list arrives.
     */
    private ArrayList<String> joinedUser = new ArrayList<String>();//已加入用户
    private User currentUser;
    /**
     * Rebuilt from selectUsers on every finish click and returned under two extra keys.
     */
    private ArrayList<String> userIdTargets = new ArrayList<>();
    private String discussName = "";

    /**
     * Full records of the current members, read only from startActivityWithData's extra; remove
     * mode takes its rows and local search results from this list.
     */
    private List<ORGUser> allJoinedUser = new ArrayList<>();


    /**
     * @param context   上下文
     * @param title     标题
     * @param joinUsers 已加入用户
     * @param actionType 操作类型
     */

    public static void startActivity(Activity context, String title, ArrayList<String> joinUsers, int actionType) {
        Intent intent = new Intent(context, MemberListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("joinUsers", joinUsers);
        intent.putExtra("type", actionType);
        context.startActivityForResult(intent, actionType);
    }

    /**
     * @param context   上下文
     * @param title     标题
     * @param joinUsers 已加入用户
     * @param allJoinedUser 已加入的成员，带详细信息
     * @param actionType 操作类型
     */

    public static void startActivityWithData(Activity context, String title, ArrayList<String> joinUsers, ArrayList<ORGUser> allJoinedUser, int actionType) {
        Intent intent = new Intent(context, MemberListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("joinUsers", joinUsers);
        intent.putExtra("allJoinedUser",allJoinedUser);
        intent.putExtra("type", actionType);
        context.startActivityForResult(intent, actionType);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentUser = (User) Cache.get("CacheKey_USER");
        String title = getIntent().getStringExtra("title");
        joinedUser = getIntent().getStringArrayListExtra("joinUsers");
        allJoinedUser = getIntent().getParcelableArrayListExtra("allJoinedUser");
        actionType = getIntent().getIntExtra("type", ACTION_CREATE);
        setContentView(R.layout.activity_chat_member_list,title);
        setHeadRightView(getRightText());
        datas = Collections.synchronizedList(new ArrayList<>());
        selectUsers = Collections.synchronizedList(new ArrayList<>());

        //当前用户一直固定选中，并且不可取消
        if (actionType == ACTION_CREATE) {
            // In create mode the current user's id is added, so onItemClick ignores taps on that
            // row and the server-list load adds the user to the selection.
            joinedUser.add(currentUser.getUserid());
        }else if (actionType == ACTION_REMOVE) {
            joinedUser.remove(((User) Cache.get("CacheKey_USER")).getUserid());
        }


        // Both adapters must exist before init attaches them to the views and before register sets
        // the chip click listener.
        scrollAdapter = new MemberSelectorAdapter(this, selectUsers, joinedUser, actionType);
        adapter = new MemberListAdapter(this, datas, selectUsers, joinedUser, actionType);
        init();
        register();

        // Remove mode shows only the passed members; the other modes load the full user list with
        // an empty filter, which shows the page progress.
        if (actionType == ACTION_REMOVE){
            datas.addAll(allJoinedUser);
            adapter.notifyDataSetChanged();
        }else {
            requestAllUser("");
        }

    }


    /**
     * The finish button starts hidden; notifyAllChange shows it with the selection count once
     * anything is picked.
     */
    private View getRightText() {
        submitView = new TextView(this);
        submitView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        submitView.setTextSize(14);
        submitView.setGravity(Gravity.CENTER);
        submitView.setText("完成");
        submitView.setVisibility(View.GONE);
        submitView.setPadding(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10), 0);
        submitView.setTextColor(getResources().getColor(R.color.white));
        return submitView;
    }



    private void init() {
        listview = (ListView) findViewById(R.id.activity_chat_userlist_listview);
        listview.setOnItemClickListener(this);
        listview.setAdapter(adapter);
        searchView = (SearchSuperView) findViewById(R.id.search_view);
        divider = findViewById(R.id.divider);
        scrollView = (RecyclerView) findViewById(R.id.chat_userlist_scroolview);
        scrollView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        scrollView.setAdapter(scrollAdapter);
    }

    private void register() {
        scrollAdapter.setOnItemClickListener(this);
        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                userIdTargets.clear();
                discussName = "";
                // 讨论组名由前三位成员名拼成，超过三位时以"..."结尾
                for (int i = 0; i < selectUsers.size(); i++) {
                    ORGUser user = selectUsers.get(i);
                    userIdTargets.add(user.getUserId());
                    String name = user.getUserName();
                    if (!TextUtils.isEmpty(name)) {
                        // With more than three picks only the first three names are joined and
                        // "..." follows, so picks A, B, C, D, E give "A、B、C...". With three or
                        // fewer, every name is joined, so A, B give "A、B". A user with an empty
                        // name still adds an id but adds nothing to the name, and the "..." is
                        // appended only when the fourth user's name is non-empty.
                        if (selectUsers.size() > 3) {
                            if (i == 0) {

                                discussName = discussName + name + "、";
                            } else if (i == 1) {

                                discussName = discussName + name + "、";
                            } else if (i == 2) {
                                discussName = discussName + name;
                            } else if (i == 3) {
                                discussName = discussName + "...";
                            } else {
                                continue;
                            }
                        } else if (i != selectUsers.size() - 1) {
                            discussName = discussName + name + "、";
                        } else {
                            discussName = discussName+ name;
                        }
                    }
                }
                complete();
            }
        });

        // Every edit triggers a new request with the full text; outside remove mode, stale
        // responses are dropped in onPostExecute by comparing their filter with the current text.
        searchView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                requestAllUser(s.toString());
            }
        });

    }

    /**
     * Reuses the launching intent as the result, so the original title, joinUsers and type extras
     * go back along with the ids (under "targets" and "userIdTargets") and the group name.
     */
    public void complete() {
        Intent intent = getIntent();
        intent.putStringArrayListExtra("targets", userIdTargets);
        intent.putStringArrayListExtra("userIdTargets", userIdTargets);
        intent.putExtra("discussName", discussName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The chip bar, divider and finish button are shown or hidden together, based on the chip
     * adapter's item count; for example, two picks show the button as "完成(2)".
     */
    private void notifyAllChange() {
        adapter.notifyDataSetChanged();
        scrollAdapter.notifySelector();

        if (scrollAdapter.getItemCount() == 0) {
            submitView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            submitView.setText("完成(" + scrollAdapter.getItemCount() + ")");
            submitView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes datas, the list the row adapter draws, so it matches the filtered rows
        // currently on screen.
        ORGUser user = datas.get(position);

        // Outside remove mode, existing members stay fixed and their taps do nothing; in remove
        // mode any row can be toggled.
        if (actionType  != ACTION_REMOVE && joinedUser.contains(user.getUserId())  ){
            return;
        }

        if (selectUsers.contains(user)) {
            selectUsers.remove(user);
        } else {
            selectUsers.add(user);
        }

        notifyAllChange();
        // Scrolls the chip bar to its last item so a newly added pick is in view.
        scrollView.scrollToPosition(scrollAdapter.getItemCount() - 1);
    }

    /**
     * Tapping a chip in the horizontal bar only removes that user from the selection; it never
     * adds one.
     */
    @Override
    public void onItemClick(View itemView, int position, RecyclerView.ViewHolder holder) {
        // The position refers to the chip adapter's own list, so the user is looked up there and
        // then removed from selectUsers.
        ORGUser user = (ORGUser) scrollAdapter.getList().get(position);
        if (selectUsers.contains(user)) {
            selectUsers.remove(user);

        }
        notifyAllChange();

    }

    /**
     * In remove mode, filtering is done locally over allJoinedUser and the method returns before
     * any network call. Otherwise the full user list is fetched and filtered in a background task.
     * An empty filter shows the page progress, and a non-empty one shows the search bar's
     * indicator instead.
     */
    private void requestAllUser(final String filter) {
        //若是搜索栏为空则启动进度条
        if (filter.isEmpty()) {
            if (actionType == ACTION_REMOVE) {
                datas.clear();
                datas.addAll(allJoinedUser);
                adapter.notifyDataSetChanged();
                return;
            }
            this.showProgress();
        } else {
            searchView.showSearching();

            if (actionType == ACTION_REMOVE) {
                List<ORGUser> result = new ArrayList<>();
                for (ORGUser user : allJoinedUser) {
                    // Match is a case-sensitive substring test on name or id; for example, filter
                    // "li" keeps id "li01" and name "Lily" is skipped.
                    if (user.getUserName().contains(filter)||user.getUserId().contains(filter)){
                        result.add(user);
                    }
                }
                datas.clear();
                datas.addAll(result);
                searchView.hideSearching();
                adapter.notifyDataSetChanged();
                return;
            }
        }


        // The whole user list is requested on every call, and the filter is applied only on the
        // client once the response arrives.
        OrgServiceImpl.getAllUserWithOrg(new AyResponseCallback<List<ORGUser>>() {
            @Override
            public void onSuccess(final List<ORGUser> response) {
                hideProgress();

                if (actionType == ACTION_REMOVE) {
                    new AsyncTask<Void, Void, List<ORGUser>>() {
                        @Override
                        protected List<ORGUser> doInBackground(Void... voids) {
                            List<ORGUser> result = new ArrayList<>();

                            if (joinedUser != null && !joinedUser.isEmpty()) {
                                for (ORGUser user : response) {
                                    if (joinedUser.contains(user.getUserId())) {
                                        if (!filter.isEmpty()) {
                                            if (user.getUserId().contains(filter) || user.getUserName().contains(filter)) {
                                                result.add(user);
                                            }
                                        } else {
                                            result.add(user);
                                        }
                                    }
                                }
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(List<ORGUser> users) {
                            super.onPostExecute(users);
                            searchView.hideSearching();
                            datas.clear();
                            if (users != null && !users.isEmpty()) {
                                datas.addAll(users);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }.execute();
                    return;
                }


                new AsyncTask<Void, Void, List<ORGUser>>() {
                    private final List<ORGUser> joined = new ArrayList<>();

                    @Override
                    protected List<ORGUser> doInBackground(Void... voids) {
                        List<ORGUser> result = new ArrayList<>();
                        if (response != null && !response.isEmpty()) {
                            for (ORGUser user : response) {
                                // Already-joined users are collected here and added to the
                                // selection on the main thread, in onPostExecute.
                                if (joinedUser.contains(user.getUserId())) {
                                    joined.add(user);
                                }
                                // An empty filter keeps every user; otherwise a user is kept when
                                // the filter is a substring of its id or name.
                                if (!filter.isEmpty()) {
                                    if (user.getUserId().contains(filter) || user.getUserName().contains(filter)) {
                                        result.add(user);
                                    }
                                } else {
                                    result.add(user);
                                }

                            }
                        }

                        return result;
                    }

                    @Override
                    protected void onPostExecute(List<ORGUser> users) {
                        super.onPostExecute(users);
                        // If the search text changed after this request started, this result is
                        // discarded and the search indicator is left for the newer request to
                        // hide.
                        if (!filter.equals(searchView.editText.getText().toString())) {
                            return;
                        }
                        searchView.hideSearching();
                        // Existing members are added to the selection, so they show as chips and
                        // count toward the finish total. The contains check stops repeated
                        // searches from adding them twice.
                        for (ORGUser user : joined) {
                            if (!selectUsers.contains(user)) {
                                selectUsers.add(user);
                            }
                        }
                        datas.clear();

                        if (users != null && !users.isEmpty()) {
                            datas.addAll(users);
                        }

                        // Uses notifyAllChange rather than only the row adapter because the
                        // selection may have grown above.
                        notifyAllChange();
                    }
                }.execute();

            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // On failure only the progress views are hidden. datas keeps its previous contents.
                hideProgress();
                searchView.hideSearching();
            }
        });
    }

}
