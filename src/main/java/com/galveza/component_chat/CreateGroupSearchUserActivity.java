/*
 * Runs a screen for picking users to add to a group chat. Typed text triggers a server search
 * whose results fill a list, and tapping a row toggles that user in or out of the selection. The
 * selection is shown in a horizontal strip and counted on a header button, and tapping a strip
 * entry deselects it. The selection list is shared by both adapters, so changes made here only
 * show after notifyAllChange. On submit, the selected members, the ids of those not already in the
 * group and a composed group name go back to the caller through the launching intent.
 */
package com.galveza.component_chat;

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
import com.altano.appresource.BaseActivity;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.DensityUtil;
import com.android.ayplatform.activity.chat.adapter.CreateGroupSearchUserAdapter;
import com.android.ayplatform.activity.chat.adapter.CreateGroupSearchUserSelectorAdapter;
import com.galveza.component_chat.interimpl.GroupServiceImpl;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.android.ayplatform.view.SearchSuperView;
import com.galveza.entity.User;
import com.galveza.util.ToastUtil;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupSearchUserActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseRecyclerAdapter.OnItemClickListener{

    /**
     * Renders the search results, given both the selection and the excluded ids so rows can show
     * their state.
     */
    private CreateGroupSearchUserAdapter adapter;
    /**
     * Renders the chosen users in the horizontal strip; clicks on it reach the RecyclerView
     * onItemClick overload.
     */
    private CreateGroupSearchUserSelectorAdapter scrollAdapter;

    private SearchSuperView searchView;
    private TextView submitView;
    private ListView listview;
    private RecyclerView scrollView;
    private View divider;

    /**
     * Latest search results; cleared and refilled on each accepted response, and indexed directly
     * by list row position.
     */
    private List<AtMemberBean.MemberBean> datas;
    /**
     * Chosen users; the same list object is held by both adapters and later sent back as the
     * "targets" extra.
     */
    private List<AtMemberBean.MemberBean> selectUsers;

    /**
     * Ids that may not be picked: the caller's "joinUsers" extra plus the current user's id.
     */
    private ArrayList<String> joinedUser = null;

    private User currentUser;

    /**
     * Ids of selected users not in joinedUser; rebuilt on each submit.
     */
    private ArrayList<String> userIdTargets = new ArrayList<>();
    /**
     * Group name built on submit from selected members' real names.
     */
    private String discussName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_search_user,"创建群聊天");

        currentUser = (User) Cache.get("CacheKey_USER");

        joinedUser = getIntent().getStringArrayListExtra("joinUsers");

        // Adding the current user here keeps them from being selected in onItemClick and from
        // reaching userIdTargets.
        joinedUser.add(currentUser.getUserid());

        setHeadRightView(getRightText());

        datas = new ArrayList<>();

        selectUsers = new ArrayList<>();
        // Adapters are built before init() and register(), because init attaches them to views and
        // register sets listeners on them.
        scrollAdapter = new CreateGroupSearchUserSelectorAdapter(this, selectUsers, joinedUser);
        adapter = new CreateGroupSearchUserAdapter(this, datas, selectUsers, joinedUser);


        init();
        register();

    }

    /**
     * Header button that stays hidden until notifyAllChange finds at least one entry in the strip;
     * it is created here and its click listener is attached later in register().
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
        searchView = findViewById(R.id.search_view);
        listview = findViewById(R.id.activity_chat_userlist_listview);
        listview.setOnItemClickListener(this);
        listview.setAdapter(adapter);
        divider = findViewById(R.id.divider);
        scrollView = findViewById(R.id.chat_userlist_scroolview);
        scrollView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        scrollView.setAdapter(scrollAdapter);
        searchView.setCancelVisible(false);
        searchView.open();
    }

    private void register() {
        scrollAdapter.setOnItemClickListener(this);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userIdTargets.clear();
                discussName = "";
                // The index i counts every selected user, including skipped ones, so the name
                // limits apply to list position. For A,B,C,D,E: i=0 "A、", i=1 "A、B、", i=2 "A、B、C",
                // i=3 "A、B、C...", and E adds nothing. For A,B the result is "A、B".
                for (int i = 0; i < selectUsers.size(); i++) {
                    AtMemberBean.MemberBean user = selectUsers.get(i);
                    if (!joinedUser.contains(user.getUserId())) {
                        user.setSelect(true);
                        userIdTargets.add(user.getUserId());
                        String realName = user.getRealName();
                        if (!TextUtils.isEmpty(realName)) {
                            // The group name lists up to three members, then "..."
                            if (selectUsers.size()<=3){
                                discussName = discussName + realName + (i == selectUsers.size() - 1 ? "" : "、");
                            }else {
                                if (i < 2){
                                    discussName = discussName + realName +"、";
                                }else if (i == 2){
                                    discussName = discussName + realName;
                                }else if (i == 3){
                                    discussName = discussName +"...";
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

            // Empty text sends no request, so the earlier results stay listed.
            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s)) {
                    requestSearchUser(s.toString());
                }
            }
        });
    }

    private void requestSearchUser(final String content) {
        searchView.showSearching();
        // Asks for page 1 with up to 40 results.
        GroupServiceImpl.createGroupSearchUser(content, 1, 40, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Drops a response whose query no longer matches the box, so a slow older reply
                // cannot replace newer results; the searching indicator is then left to the newer
                // request.
                if(!content.equals(searchView.editText.getText().toString())) {
                    return;
                }
                searchView.hideSearching();
                if(!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    String resultData = jsonObject.getString("result");
                    if(!TextUtils.isEmpty(resultData)) {
                        List<AtMemberBean.MemberBean> list = JSONObject.parseArray(resultData, AtMemberBean.MemberBean.class);
                        // Results are cleared only when the payload has a non-empty "result"; an
                        // empty array still clears the list.
                        datas.clear();
                        if(list != null && !list.isEmpty()) {
                            datas.addAll(list);
                        }

                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                searchView.hideSearching();
                ToastUtil.getInstance().showToast(e.getMessage(), ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * Returns the launching intent itself as the result, with the extras added. The cast works
     * because selectUsers is the ArrayList created in onCreate.
     */
    public void complete() {
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("targets", (ArrayList<? extends Parcelable>) selectUsers);
        intent.putStringArrayListExtra("userIdTargets", userIdTargets);
        intent.putExtra("discussName", discussName);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Refreshes both adapters, then sets the button label, for example "完成(2)", and the visibility
     * of the strip and divider from the strip adapter's item count.
     */
    private void notifyAllChange() {
        adapter.notifyDataSetChanged();
        scrollAdapter.notifySelector();
        if(scrollAdapter.getItemCount() == 0) {
            submitView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }else {
            submitView.setText("完成(" + scrollAdapter.getItemCount() + ")");
            submitView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideSoftInput();
        AtMemberBean.MemberBean userBean = datas.get(position);
        // Ids are gathered first so membership is checked by user id, not by object identity
        // between search results and earlier picks.
        List<String> userIds = new ArrayList<>();
        for (AtMemberBean.MemberBean bean : selectUsers){
            userIds.add(bean.getUserId());
        }

        // Snapshot of the selection, so the loop below reads a list that is not modified while
        // selectUsers shrinks.
        List<AtMemberBean.MemberBean> backUsers = new ArrayList<>();
        backUsers.addAll(selectUsers);

        // A user who is neither selected nor excluded is added. Otherwise entries with the same id
        // are removed, using their index in the snapshot. For an excluded user who was never
        // selected, nothing changes.
        if (!userIds.contains(userBean.getUserId()) && !joinedUser.contains(userBean.getUserId()))
            selectUsers.add(userBean);
        else {
            for (AtMemberBean.MemberBean bean : backUsers){
                if (bean.getUserId().equals(userBean.getUserId())){
                    int index = backUsers.indexOf(bean);
                    selectUsers.remove(index);
                }
            }
        }
        notifyAllChange();
        // Scrolls so the newest chip is visible; with an empty strip this passes -1.
        scrollView.scrollToPosition(scrollAdapter.getItemCount()-1);
    }

    @Override
    public void onItemClick(View v, int position, RecyclerView.ViewHolder holder) {

        // Reads the bean from the strip adapter's own list at the clicked position; removal relies
        // on the bean's equals.
        AtMemberBean.MemberBean bean = (AtMemberBean.MemberBean) scrollAdapter.getList().get(position);
        if(selectUsers.contains(bean)) {
            selectUsers.remove(bean);
        }
        notifyAllChange();
    }


    private void hideSoftInput() {
        if (searchView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }
}
