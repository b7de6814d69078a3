/*
 * Lets the user search for people by keyword, pick several of them, and hand the picks back to the
 * launching screen as an activity result. Each edit in the search box fires a request whose reply
 * fills the result list. Taps on that list toggle people in and out of a shared selection. Taps on
 * the horizontal row of picked people remove them. Both adapters hold the same result, selection
 * and exclusion lists, so every change is followed by notifyAllChange. The done button gathers ids
 * and a display name, then complete() returns them.
 */
package com.android.ayplatform.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.chat.adapter.CreateGroupSearchUserAdapter;
import com.android.ayplatform.activity.chat.adapter.CreateGroupSearchUserSelectorAdapter;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.android.ayplatform.proce.interfImpl.GroupServiceImpl;
import com.android.ayplatform.view.SearchSuperView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;
import com.galveza.utils.DensityUtil;
import com.galveza.utils.ToastUtil;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员搜索选择人
 */
public class CreateGroupSearchUserActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * 需要过滤的ID，如已加入群成员id
     */
    private ArrayList<String> joinedUser = null;
    private SearchSuperView searchView;
    private User currentUser;

    private ListView listview;
    private TextView submitView;
    private RecyclerView scrollView;
    private View divider;

    /**
     * Current search results, shared by reference with adapter; the list is refilled in place,
     * never replaced, so the adapter keeps seeing it.
     */
    private List<AtMemberBean.MemberBean> datas;
    /**
     * People picked so far, shared with both adapters. It must stay an ArrayList, because
     * complete() casts it to one.
     */
    private List<AtMemberBean.MemberBean> selectUsers;
    private CreateGroupSearchUserAdapter adapter;
    private CreateGroupSearchUserSelectorAdapter scrollAdapter;
    /**
     * Ids sent back to the caller. It is rebuilt from scratch on every tap of the done button.
     */
    private ArrayList<String> userIdTargets = new ArrayList<>();

    private String discussName = "";

    /**
     * Query of the newest request. Replies for any other query are dropped, so a slow older reply
     * cannot overwrite newer results.
     */
    private String latestSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_search_user, "创建群聊天");
        currentUser = (User) Cache.get("CacheKey_USER");
        // The caller must supply a "joinUsers" list. The current user's id is added to it, so
        // their own entry is treated like an existing member and tapping it never selects them.
        joinedUser = getIntent().getStringArrayListExtra("joinUsers");
        joinedUser.add(currentUser.getUserid());
        setHeadRightView(getRightText());
        datas = new ArrayList<>();
        selectUsers = new ArrayList<>();
        // Both adapters get the same list instances, so a change to selectUsers shows in both once
        // they are notified.
        scrollAdapter = new CreateGroupSearchUserSelectorAdapter(this, selectUsers, joinedUser);
        adapter = new CreateGroupSearchUserAdapter(this, datas, selectUsers, joinedUser);
        init();
        register();
    }

    /**
     * Builds the header's done button hidden; notifyAllChange shows it, with a count, once anyone
     * is selected.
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
        searchView = (SearchSuperView) findViewById(R.id.search_view);
        listview = (ListView) findViewById(R.id.activity_chat_userlist_listview);
        listview.setOnItemClickListener(this);
        listview.setAdapter(adapter);
        divider = findViewById(R.id.divider);
        scrollView = (RecyclerView) findViewById(R.id.chat_userlist_scroolview);
        // Picked people are shown as a horizontal row above the result list.
        scrollView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        scrollView.setAdapter(scrollAdapter);
        searchView.setCancelVisible(false);
        searchView.open();
    }

    /**
     * Must run after getRightText and init, since it attaches listeners to submitView and
     * searchView.
     */
    private void register() {
        scrollAdapter.setOnItemClickListener(this);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userIdTargets.clear();
                discussName = "";
                // Members already in joinedUser are skipped, so they add neither an id nor a name.
                for (int i = 0; i < selectUsers.size(); i++) {
                    AtMemberBean.MemberBean member = selectUsers.get(i);
                    if (!joinedUser.contains(member.getUserId())) {
                        member.setSelect(true);
                        userIdTargets.add(member.getUserId());
                        String name = member.getRealName();
                        if (!TextUtils.isEmpty(name)) {
                            // With three or fewer picks, names are joined by "、" with none after
                            // the last index, e.g. [A,B] gives "A、B". With more picks, indexes 0
                            // and 1 get a separator, 2 gets none, 3 appends "...", and later ones
                            // add nothing, e.g. five picks give "A、B、C...".
                            if (selectUsers.size() <= 3) {
                                if (i != selectUsers.size() - 1) {
                                    discussName += name + "、";
                                } else {
                                    discussName += name;
                                }
                            } else {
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
                }
                complete();
            }
        });
        searchView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box sends no request, so clearing the text leaves the last results on
                // screen.
                if (!TextUtils.isEmpty(s)) {
                    requestSearchUser(s.toString());
                }
            }
        });
    }

    private void requestSearchUser(String search) {
        searchView.showSearching();
        final String query = search;
        latestSearch = search;
        GroupServiceImpl.createGroupSearchUser(search, 1, 40, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The spinner is left alone for stale replies, because the newer request still
                // owns it.
                if (!query.equals(latestSearch)) {
                    return;
                }
                searchView.hideSearching();
                if (!TextUtils.isEmpty(s)) {
                    // The reply is a JSON object whose "result" field holds an array of members.
                    // If that field is missing or empty, the old list is kept rather than cleared.
                    String result = JSONObject.parseObject(s).getString("result");
                    if (!TextUtils.isEmpty(result)) {
                        List<AtMemberBean.MemberBean> _data = JSONObject.parseArray(result, AtMemberBean.MemberBean.class);
                        datas.clear();
                        if (_data != null && !_data.isEmpty()) {
                            datas.addAll(_data);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // Failures are not checked against latestSearch, so any failed request hides the
                // spinner and shows its message.
                searchView.hideSearching();
                ToastUtil.getInstance().showToast(e.getMessage(), ToastUtil.TOAST_TYPE.ERROR);
            }
        });

    }

    /**
     * Writes the extras onto the intent that started this screen and returns it. "targets" holds
     * every pick, while "userIdTargets" excludes members already in joinedUser.
     */
    public void complete() {
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("targets", (ArrayList<? extends Parcelable>) selectUsers);
        intent.putStringArrayListExtra("userIdTargets", userIdTargets);
        intent.putExtra("discussName", discussName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The row's item count drives the header. Zero hides the button, the row and the divider; two
     * picks show "完成(2)".
     */
    private void notifyAllChange() {
        adapter.notifyDataSetChanged();
        scrollAdapter.notifySelector();
        if (scrollAdapter.getItemCount() == 0) {
            submitView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            submitView.setText("完成" + "(" + scrollAdapter.getItemCount() + ")");
            submitView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideSoftInput();
        AtMemberBean.MemberBean contact = datas.get(position);
        // Matching is by user id rather than object identity, because each search reply creates
        // new member objects for people who may already be selected.
        List<String> tempIds = new ArrayList<>();
        for (AtMemberBean.MemberBean memberBean : selectUsers) {
            tempIds.add(memberBean.getUserId());
        }
        List<AtMemberBean.MemberBean> tempMembers = new ArrayList<>();
        tempMembers.addAll(selectUsers);
        if (tempIds.contains(contact.getUserId()) || joinedUser.contains(contact.getUserId())) {
            // Iterating a copy lets removal from selectUsers happen without a
            // ConcurrentModificationException. A tapped person who is in joinedUser but not
            // selected matches nothing, so the tap changes nothing.
            for (AtMemberBean.MemberBean memberBean : tempMembers) {
                if (memberBean.getUserId().equals(contact.getUserId())) {
                    int index = tempMembers.indexOf(memberBean);
                    selectUsers.remove(index);
                }
            }
        } else {
            selectUsers.add(contact);
        }
        notifyAllChange();
        // Keeps the newest pick visible at the end of the horizontal row.
        scrollView.scrollToPosition(scrollAdapter.getItemCount() - 1);
    }

    @Override
    public void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
        AtMemberBean.MemberBean user = scrollAdapter.getList().get(position);
        // Removal here uses the object taken from the row's own list, so equality on the same
        // instance finds it in selectUsers.
        if (selectUsers.contains(user)) {
            selectUsers.remove(user);
        }
        notifyAllChange();
    }

    /**
     * Uses the search view's window token so a tap on the result list closes the keyboard that the
     * search box opened.
     */
    private void hideSoftInput() {
        if (searchView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }

    }
}
