/*
 * Runs a live search for colleagues and groups and opens a RongIM private or group chat for the
 * tapped result. onCreate binds the views, then init sets up the empty, transparent state and
 * register wires the listeners. Every text change calls getColleagueSearchData, which fills the
 * shared data list and switches between the result list and a backdrop view. The data list is
 * owned here and handed to the adapter, so it is always cleared and refilled in place rather than
 * replaced. Every way out goes through the overridden finish, which applies the closing animation.
 */
package com.galveza.component_chat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.adapter.ChatSearchAdapter;
import com.android.ayplatform.view.SearchSuperView;
import com.galveza.organizationstructure.proce.interfImpl.OrgServiceImpl;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/chat/ChatSearchActivity")
public class ChatSearchActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Bound by ButterKnife.bind in onCreate, so this and the other bound views are null until that
     * call runs.
     */
    @BindView(R2.id.listView)
    AYSwipeRecyclerView listView;

    @BindView(R2.id.searchView)
    SearchSuperView searchView;

    @BindView(R2.id.backgroundView)
    View backgroundView;

    /**
     * Mixes header strings and SearchItem objects in display order, so a position in the adapter
     * is the same index into this list.
     */
    private List data = new ArrayList();
    private ChatSearchAdapter adapter;


    private Conversation.ConversationType[] filterTypes = new Conversation.ConversationType[]{
            Conversation.ConversationType.PRIVATE,
            Conversation.ConversationType.GROUP
    };

    private String[] objectNames = {"RC:TxtMsg", "RC:ImgTextMsg", "RC:FileMsg"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ayprivate_search, "搜索");
        // Runs after setContentView so the layout views exist to bind; init and register both
        // depend on the bound fields.
        ButterKnife.bind(this);

        init();
        register();
    }


    /**
     * Starts with the list hidden and the backdrop visible and transparent, so the screen behind
     * stays visible until a search returns.
     */
    private void init() {
        adapter = new ChatSearchAdapter(this, data);
        listView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        listView.setAdapter(adapter);
        listView.setShowEmpty(true);

        searchView.linear.setBackground(searchView.getContext().getResources().getDrawable(R.drawable.new_search_bg));
        searchView.editText.requestFocus();

        setBackgroundColor(Color.TRANSPARENT);
        listView.setVisibility(View.GONE);
        backgroundView.setVisibility(View.VISIBLE);

        searchView.editText.requestFocus();
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The backdrop closes the screen when tapped, and while it is visible no results are shown.
     */
    private void register() {
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView.setOnItemClickListener(this);

        searchView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                getColleagueSearchData(editable.toString());
            }
        });

        searchView.setOnStatusChangeListener(new SearchSuperView.OnStatusChangeListener() {
            @Override
            public void onChange(boolean flag) {
                if (!flag) {
                    if (listView.getEmptyView().getVisibility() != View.GONE) {
                        if (data.isEmpty()) {
                            listView.getEmptyView().setVisibility(View.INVISIBLE);
                        }
                    }

                    finish();
                }
            }
        });
    }

    /**
     * One tappable result row: type picks private or group chat, and targetId and itemName go to
     * RongIM; desc is filled only for users.
     */
    public class SearchItem {
        // 类型
        public Conversation.ConversationType type;
        public String targetId;
        // 显示用的名称
        public String itemName;
        // 头像
        public String avatar;
        // 描述
        public String desc;
    }

    /**
     * An empty filter resets to the initial state without calling the server, which also clears
     * old results after the text is deleted.
     */
    private void getColleagueSearchData(final String filter) {

        if (filter.isEmpty()) {
            data.clear();
            searchView.hideSearching();
            listView.onFinishRequest(false, false);
            setBackgroundColor(Color.TRANSPARENT);
            backgroundView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }

        searchView.showSearching();

        OrgServiceImpl.getChatSearchData(filter, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // A reply for older text is dropped: typing "a" then "ab" sends two requests, and
                // if the "a" reply arrives after the field reads "ab", it is ignored.
                if (!filter.equals(searchView.editText.getText().toString())) {
                    return;
                }

                searchView.hideSearching();
                data.clear();
                JSONObject object = JSON.parseObject(response);
                JSONArray userArray = new JSONArray();
                JSONArray groupArray = new JSONArray();

                // A missing key keeps the empty array created above, so that section is skipped
                // and no header is added for it.
                if (object.containsKey("users")) {
                    userArray = object.getJSONArray("users");
                }

                if (object.containsKey("groups")) {
                    groupArray = object.getJSONArray("groups");
                }

                // Each non-empty section gets its header string before its items; for example, 2
                // users and 1 group give five entries: header, user, user, header, group.
                if (!userArray.isEmpty() && userArray.size() > 0) {
                    data.add("用户");
                    for (int i = 0; i < userArray.size(); i++) {
                        JSONObject jsonObject = userArray.getJSONObject(i);
                        SearchItem item = new SearchItem();
                        item.itemName = jsonObject.getString("realName");
                        item.targetId = jsonObject.getString("imUserId");
                        item.avatar = jsonObject.getString("avatar");
                        item.desc = jsonObject.getString("mainJobName");
                        item.type = Conversation.ConversationType.PRIVATE;
                        data.add(item);
                    }
                }

                if (!groupArray.isEmpty() && groupArray.size() > 0) {
                    data.add("群组");
                    for (int i = 0; i < groupArray.size(); i++) {
                        JSONObject jsonObject = groupArray.getJSONObject(i);
                        SearchItem item = new SearchItem();
                        item.itemName = jsonObject.getString("groupName");
                        item.targetId = jsonObject.getString("groupId");
                        item.avatar = jsonObject.getString("groupAvatar");
                        item.type = Conversation.ConversationType.GROUP;
                        data.add(item);
                    }
                }

                searchView.hideSearching();
                listView.setVisibility(View.VISIBLE);
                backgroundView.setVisibility(View.GONE);
                // With no results the background turns white behind the empty view; otherwise it
                // stays transparent and the empty view is hidden.
                if (data.isEmpty()) {
                    setBackgroundColor(getResources().getColor(R.color.white));
                    listView.getEmptyView().setVisibility(View.VISIBLE);
                } else {
                    setBackgroundColor(Color.TRANSPARENT);
                    listView.getEmptyView().setVisibility(View.INVISIBLE);
                }
                listView.onFinishRequest(false, false);
            }

            @Override
            public void onFail(ApiException e) {
                searchView.hideSearching();
                listView.setVisibility(View.GONE);
                backgroundView.setVisibility(View.VISIBLE);
                listView.onFinishRequest(false, false);
            }
        });
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * Because every exit, including item clicks and backdrop taps, goes through here, the custom
     * closing animation always runs.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.uptodown);
    }

    @Override
    public void onItemClick(View itemView, int position, RecyclerView.ViewHolder viewHolder) {
        // The position is used directly as an index into data, the same list the adapter draws.
        SearchItem item = (SearchItem) data.get(position);
        if (item.type == Conversation.ConversationType.PRIVATE) {
            RongIM.getInstance().startPrivateChat(this, item.targetId, item.itemName);
        } else if (item.type == Conversation.ConversationType.GROUP || item.type == Conversation.ConversationType.DISCUSSION) {
            RongIM.getInstance().startGroupChat(this, item.targetId, item.itemName);
        } else {
            showToast("无效会话！");
        }

        // The screen closes after any click, including the invalid-session case.
        finish();
    }
}
