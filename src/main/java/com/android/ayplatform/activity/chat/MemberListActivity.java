/*
 * Runs a member picker for a chat, in one of three modes (create, join, remove), and returns the
 * chosen user ids and a display name to the caller. Both launchers start it for a result, with the
 * mode as the request code. The shown rows are in `datas`; the selection is in `selectUsers`, a
 * single list that both adapters also hold. List-row clicks toggle a user in or out of the
 * selection, and clicks in the horizontal strip only remove one; after either change,
 * `notifyAllChange` refreshes both views and the header button. Search text goes to
 * `requestAllUser`. In remove mode it filters locally; otherwise it fetches every organisation
 * user and filters off the main thread.
 */
package com.android.ayplatform.activity.chat;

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

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.chat.adapter.MemberListAdapter;
import com.android.ayplatform.activity.chat.adapter.MemberSelectorAdapter;
import com.android.ayplatform.entiy.ORGUser;
import com.android.ayplatform.proce.interfImpl.OrgServiceImpl;
import com.android.ayplatform.view.SearchSuperView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;
import com.galveza.utils.DensityUtil;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemberListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Each constant is both the mode and the request code handed to `startActivityForResult`, so
     * the caller's `onActivityResult` can tell which mode finished.
     */
    public static int ACTION_CREATE = 0x11;
    public static int ACTION_JOIN = 0x12;
    public static int ACTION_REMOVE = 0x13;


    /**
     * Rows shown in the ListView. Every accepted search result clears and refills this list.
     */
    private List<ORGUser> datas; //默认数据集合
    /**
     * This exact list instance is passed to both adapters. Changing it here and then calling
     * `notifyAllChange` is how both views learn of a change; `contains` and `remove` rely on
     * `ORGUser` equality.
     */
    private List<ORGUser> selectUsers; //已经选择的人员集合

    private MemberListAdapter adapter; //人员列表 Adapter

    private MemberSelectorAdapter scrollAdapter; //selector Adapter

    private ListView listview;

    private SearchSuperView searchView; //搜索View


    private RecyclerView scrollView; //滑动选择人员View

    private TextView submitView; //提交按钮

    private View divider;


    private int actionType = 0;
    private User currentUser;

    /**
     * Ids of users already in the conversation; `onCreate` replaces this list with the intent
     * extra. Outside remove mode, list clicks on these ids are ignored, and a fetch pre-selects
     * the matching users.
     */
    private ArrayList<String> joinedUser = new ArrayList<>();
    /**
     * Rebuilt from `selectUsers` on each submit click, then returned under two extra keys.
     */
    private ArrayList<String> userIdTargets = new ArrayList<>();
    /**
     * Only `startActivityWithData` supplies this list. In remove mode it is the sole source of
     * rows, and no network request is made.
     */
    private List<ORGUser> allJoinedUser = new ArrayList<>();

    private String discussName = "";

    /**
     * Filter text of the most recent request. In non-remove modes, a result whose filter differs
     * from this value is dropped.
     */
    private String latestFilter = "";

    /**
     * Sends no `allJoinedUser` extra, so it suits only the modes that load rows from the server.
     */
    public static void startActivity(Activity context, String title, ArrayList<String> ids, int type) {
        Intent intent = new Intent(context, MemberListActivity.class);
        /**
         * 传递数据
         */
        intent.putExtra("title", title);
        intent.putExtra("joinUsers", ids);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, type);
    }

    /**
     * Also passes the full joined-user objects, which remove mode needs because it builds its rows
     * from them.
     */
    public static void startActivityWithData(Activity context, String title, ArrayList<String> ids, ArrayList<ORGUser> users, int type) {
        Intent intent = new Intent(context, MemberListActivity.class);
        /**
         * 传递数据
         */
        intent.putExtra("title", title);
        intent.putExtra("joinUsers", ids);
        intent.putExtra("allJoinedUser", users);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, type);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // In create mode, this user's id is added to `joinedUser` below.
        currentUser = (User) Cache.get("CacheKey_USER");
        /**
         * 获取数据
         */
        String title = getIntent().getStringExtra("title");
        joinedUser = getIntent().getStringArrayListExtra("joinUsers");

        allJoinedUser = getIntent().getParcelableArrayListExtra("allJoinedUser");

        // A missing type falls back to create mode.
        actionType = getIntent().getIntExtra("type", ACTION_CREATE);


        setContentView(R.layout.activity_chat_member_list, title);

        // Builds `submitView` here; `register()` later attaches its click listener, so it must
        // exist by then.
        setHeadRightView(getRightText());


        /**
         * 数据初始化
         */
        datas = Collections.synchronizedList(new ArrayList<ORGUser>());
        selectUsers = Collections.synchronizedList(new ArrayList<ORGUser>());

        // In create mode, adding your own id makes your row count as already joined, so it can't
        // be toggled and gets pre-selected after a fetch.
        if (actionType == ACTION_CREATE) {
            joinedUser.add(currentUser.getUserid());
        } else if (actionType == ACTION_REMOVE) {
            // The argument is a String, so this calls `remove(Object)` and drops the first
            // matching id, not an index.
            joinedUser.remove((((User) Cache.get("CacheKey_USER")).getUserid()));
        }


        scrollAdapter = new MemberSelectorAdapter(this, selectUsers, joinedUser, actionType);
        adapter = new MemberListAdapter(this, datas, selectUsers, joinedUser, actionType);
        // `init` must run before `register`, because `register` uses `searchView`, which `init`
        // looks up.
        init();
        register();
        // Remove mode fills the rows straight from the passed users; every other mode starts with
        // an unfiltered server fetch.
        if (actionType == ACTION_REMOVE) {
            datas.addAll(allJoinedUser);
            adapter.notifyDataSetChanged();
        } else {
            requestAllUser("");
        }

    }

    /**
     * Starts hidden. `notifyAllChange` shows it with a count once something is selected. The 10dp
     * side padding is converted to pixels.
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
                // Every selected user adds an id, but only users with a non-empty name add to the
                // name. Example: A, B selected gives "A、B"; A, B, C, D, E gives "A、B、C..." (index
                // 3 appends "...", later indexes add nothing).
                for (int i = 0; i < selectUsers.size(); i++) {
                    ORGUser c = selectUsers.get(i);
                    userIdTargets.add(c.getUserId());
                    String name = c.getUserName();
                    if (!TextUtils.isEmpty(name)) {
                        if (selectUsers.size() <= 3) {  //小于或等于3个人
                            if (i != selectUsers.size() - 1) {  //中间用、号隔开
                                discussName += name + "、";
                            } else {
                                discussName += name;
                            }
                        } else {  // 大于3个人

                            //只显示前3个人的名称...
                            if (i < 2) {
                                discussName += name + "、";
                            } else if (i == 2) {
                                discussName += name;
                            } else if (i == 3) {
                                discussName += "...";
                            }
                        }

                    }
                }
                // 完成
                complete();
            }
        });

        // Every edit starts a new request. The `latestFilter` check discards results that arrive
        // out of order.
        searchView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                requestAllUser(editable.toString());
            }
        });
    }

    /**
     * Reuses the launching intent, so the result also carries its `title`, `joinUsers` and `type`
     * extras. The same id list is stored under two keys.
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
     * Visibility follows the strip adapter's item count after `notifySelector`. Example: two
     * selected users give the label "完成(2)" and show the button, strip and divider; zero hides all
     * three.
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

    /**
     * Outside remove mode, rows already joined are inert; in remove mode every row toggles. After
     * a toggle, the strip scrolls to its last item so a newly added user is visible.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ORGUser contact = datas.get(position);
        if (actionType != ACTION_REMOVE && joinedUser.contains(contact.getUserId())) {
            //在集合内
        } else {
            if (selectUsers.contains(contact)) {  //去除改数据
                selectUsers.remove(contact);
            } else {
                selectUsers.add(contact);
            }

            notifyAllChange();
            scrollView.scrollToPosition(scrollAdapter.getItemCount() - 1);
        }
    }

    /**
     * A strip click can only deselect. It looks up the user by its position in the strip adapter's
     * own list.
     */
    @Override
    public void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
        ORGUser user = scrollAdapter.getList().get(position);
        if (selectUsers.contains(user)) {
            selectUsers.remove(user);
        }
        notifyAllChange();
    }

    /**
     * Empty filter: remove mode restores all joined users; other modes show progress and fetch.
     * Non-empty filter: the searching indicator is shown, then remove mode filters locally and
     * other modes fetch. The server call gets no filter; matching is done here with case-sensitive
     * `contains` on name or id.
     */
    private void requestAllUser(final String filter) {
        // Recorded before any branch so the async callback can compare against the newest request.
        latestFilter = filter;
        if (filter.isEmpty()) {
            if (actionType == ACTION_REMOVE) {
                datas.clear();
                datas.addAll(allJoinedUser);
                adapter.notifyDataSetChanged();
                return;
            }
            showProgress();
        } else {
            searchView.showSearching();
            if (actionType == ACTION_REMOVE) {
                List<ORGUser> tempUsers = new ArrayList<>();
                for (ORGUser user : allJoinedUser) {
                    // Example: filter "12" keeps a user with id "u123"; filter "li" does not match
                    // the name "Li".
                    if (user.getUserName().contains(filter) || user.getUserId().contains(filter)) {
                        tempUsers.add(user);
                    }
                }
                datas.clear();
                datas.addAll(tempUsers);
                searchView.hideSearching();
                adapter.notifyDataSetChanged();
                return;
            }
        }
        // Always requests the full user list; the filter is applied client-side afterwards.
        OrgServiceImpl.getAllUserWithOrg(new AyResponseCallback<List<ORGUser>>() {
            @Override
            public void onSuccess(final List<ORGUser> response) {
                hideProgress();
                if (actionType == ACTION_REMOVE) {
                    new AsyncTask<Void, Void, List<ORGUser>>() {
                        @Override
                        protected List<ORGUser> doInBackground(Void... params) {
                            List<ORGUser> tempUsers = new ArrayList<>();
                            if (joinedUser != null && !joinedUser.isEmpty()) {
                                for (ORGUser user : response) {
                                    if (joinedUser.contains(user.getUserId())) {
                                        if (!filter.isEmpty()) {
                                            if (user.getUserId().contains(filter) || user.getUserName().contains(filter)) {
                                                tempUsers.add(user);
                                            }
                                        } else {
                                            tempUsers.add(user);
                                        }
                                    }
                                }
                            }
                            return tempUsers;
                        }

                        @Override
                        protected void onPostExecute(List<ORGUser> orgUsers) {
                            super.onPostExecute(orgUsers);
                            searchView.hideSearching();
                            datas.clear();
                            if (orgUsers != null && !orgUsers.isEmpty()) {
                                datas.addAll(orgUsers);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }.execute();
                } else {
                    // Filtering runs off the main thread. While walking the full list it also
                    // collects every joined user, even outside the filter, and onPostExecute
                    // pre-selects them, so they count toward the result.
                    new AsyncTask<Void, Void, List<ORGUser>>() {
                        // Filled in `doInBackground` and read in `onPostExecute`. AsyncTask makes
                        // the background writes visible on the main thread.
                        private final List<ORGUser> preSelected = new ArrayList<>();

                        @Override
                        protected List<ORGUser> doInBackground(Void... params) {
                            List<ORGUser> tempUsers = new ArrayList<>();
                            if (response != null && !response.isEmpty()) {
                                for (ORGUser c : response) {
                                    if (joinedUser.contains(c.getUserId())) {
                                        preSelected.add(c);
                                    }
                                    if (!filter.isEmpty()) {
                                        if (c.getUserId().contains(filter) || c.getUserName().contains(filter)) {
                                            tempUsers.add(c);
                                        }
                                    } else {
                                        tempUsers.add(c);
                                    }

                                }
                            }
                            return tempUsers;
                        }

                        @Override
                        protected void onPostExecute(List<ORGUser> orgUsers) {
                            super.onPostExecute(orgUsers);
                            // Example: typing "a" then "ab" starts two requests. If the "a" result
                            // lands after "ab" was requested, it is discarded here, pre-selection
                            // included, and the later result hides the indicator.
                            if (!filter.equals(latestFilter)) {
                                return;
                            }
                            searchView.hideSearching();
                            // Adds joined users without duplicating them. This runs on every
                            // accepted result, so a joined user removed through the strip comes
                            // back on the next search.
                            for (ORGUser c : preSelected) {
                                if (!selectUsers.contains(c)) {
                                    selectUsers.add(c);
                                }
                            }
                            datas.clear();
                            if (orgUsers != null && !orgUsers.isEmpty()) {
                                datas.addAll(orgUsers);
                            }
                            notifyAllChange();
                        }
                    }.execute();
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                searchView.hideSearching();
            }
        });

    }
}
