/*
 * Shows and edits the settings of one group chat, whose id and display name arrive as intent
 * extras. onCreate finds the views and reads the current mute and pin state from RongIM, wires the
 * listeners, and then posts a server fetch of the group detail. Each successful fetch rebuilds the
 * member lists, works out whether the current user created the group, and refreshes the name, QR
 * code and exit views and the member grid. Adding, removing and renaming go through child
 * activities, and their results come back in onActivityResult, which applies the change on the
 * server and fetches the detail again. The exit action leaves the group, or dissolves it for the
 * creator, and then removes the local conversation and finishes with RESULT_OK.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.ORGUser;
import com.android.ayplatform.entiy.QrcodeBean;
import com.altano.appresource.view.AYItemView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.android.ayplatform.activity.chat.adapter.ChatGroupDetailMemberAdapter;
import com.galveza.component_chat.interimpl.GroupServiceImpl;
import com.android.ayplatform.view.FullyGridLayoutManager;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.entity.User;
import com.galveza.util.ToastUtil;
import com.galveza.view.AlertDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the rename screen, matched in onActivityResult so the new name can be
     * applied here and passed back to the caller.
     */
    public static int REQ_CODE_MODIFY_GROUP_NAME = 0x1300;

    /**
     * Number of member cells per grid row; it is the span count of the grid layout manager and one
     * factor of the collapsed cell limit.
     */
    public static int SHOW_SINGLE_LINE_MEMBER = 5;

    /**
     * Number of grid rows shown while the member list is collapsed; with 5 per row the collapsed
     * grid holds at most 25 cells, action cells included.
     */
    public static int LIMIT_LINES = 5;

    /**
     * Last group detail from the server; it is null until the first fetch succeeds, and rename, QR
     * code, add, remove and quit all read from it.
     */
    private AyGroup group;

    private String targetId;
    private String name;

    private AYItemView nameView;
    private AYItemView qrcodeView;
    private AYItemView exitView;

    private CheckBox mMessageTopSwitch;
    private CheckBox mMessageNoticeSwitch;
    private RecyclerView mMembersRecyclerView;
    private RelativeLayout clearChat;

    private ChatGroupDetailMemberAdapter mChatGroupDetailMemberAdapter;

    /**
     * Ids of every member, the current user included; it is passed to the add and remove screens
     * and used to filter already joined ids out of an add result.
     */
    private ArrayList<String> joinedUserIds = new ArrayList<>();

    /**
     * Raw list given to the member adapter; it holds member objects followed by the string markers
     * "ActionJoin" and, for the creator only, "ActionRemove".
     */
    private List joinedUser = new ArrayList();
    /**
     * Members that can be picked for removal, which is every member except the current user,
     * converted to ORGUser.
     */
    private List<ORGUser> allJoinedUser = new ArrayList<>();

    private LinearLayout unfreeze;

    private LinearLayout content;

    private boolean isLimit = true;//是否限制成员显示行数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, because a window feature cannot be requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        targetId = (String) getIntent().getSerializableExtra("login_id");
        name = (String) getIntent().getSerializableExtra("name");
        setContentView(R.layout.activity_chat_groupdetail, TextUtils.isEmpty(name) ? "群组设置" : name);
        init();
        // register must run after init, because it attaches a listener to the adapter that init
        // creates, and it sets currentUserId, which the posted fetch needs for the creator check.
        register();
        // Posting defers the progress dialog and the fetch until onCreate has returned and the
        // activity is set up.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showProgress();
                getGroupDetail();
            }
        });
    }

    private void init() {
        nameView = (AYItemView) findViewById(R.id.chat_groupdetail_name);
        qrcodeView = (AYItemView) findViewById(R.id.chat_groupdetail_qrcode);
        exitView = (AYItemView) findViewById(R.id.chat_groupdetail_exit);
        mMessageNoticeSwitch = (CheckBox) findViewById(R.id.message_notice_switch);
        mMessageTopSwitch = (CheckBox) findViewById(R.id.message_top_switch);
        mMembersRecyclerView = (RecyclerView) findViewById(R.id.chat_groupdetail_members);
        unfreeze = (LinearLayout)findViewById(R.id.unfreeze);
        content = (LinearLayout) findViewById(R.id.content);
        clearChat = (RelativeLayout)findViewById(R.id.clear_chat);

        // The notice switch is checked when the status value is 0 and cleared when it is 1; other
        // values leave it unchanged, and a failed read clears it.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                if (conversationNotificationStatus == null) {
                    return;
                }
                switch (conversationNotificationStatus.getValue()) {
                    case 0:
                        mMessageNoticeSwitch.setChecked(true);
                        break;
                    case 1:
                        mMessageNoticeSwitch.setChecked(false);
                        break;
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mMessageNoticeSwitch.setChecked(false);
            }
        });

        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    mMessageTopSwitch.setChecked(conversation.isTop());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mMessageTopSwitch.setChecked(false);
            }
        });

        // The grid has SHOW_SINGLE_LINE_MEMBER columns, and the adapter is bound to joinedUser,
        // which getGroupDetail refills in place and never replaces.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,SHOW_SINGLE_LINE_MEMBER);
        mMembersRecyclerView.setLayoutManager(manager);
        mChatGroupDetailMemberAdapter = new ChatGroupDetailMemberAdapter(this, joinedUser);
        mMembersRecyclerView.setAdapter(mChatGroupDetailMemberAdapter);
    }

    /**
     * Called after every successful fetch, so it shows the content panel and overwrites all labels
     * from the latest group and isCreator values.
     */
    private void buildView() {

        content.setVisibility(View.VISIBLE);
        nameView.setLabelText("群组名称");
        nameView.setValueText(group == null ? "未命名" : group.getGroupName());
        nameView.getValueView().setSingleLine(true);
        nameView.getValueView().setEllipsize(TextUtils.TruncateAt.END);
        nameView.getButtomLine().setVisibility(View.GONE);

        qrcodeView.getLabelView().setText("二维码名片");
        qrcodeView.getValueView().setVisibility(View.GONE);

        exitView.getValueView().setVisibility(View.GONE);
        exitView.getNextView().setVisibility(View.GONE);
        exitView.getLabelView().setGravity(Gravity.CENTER);
        exitView.getLabelView().setTextColor(Color.RED);
        // Creators see the dissolve label and other members see the leave label; onClick uses the
        // same isCreator flag to pick the matching dialog.
        exitView.setLabelText(isCreator ? "解散当前群组" : "退出当前群组");

        // The QR payload is a fastjson object of group id, user id and enterprise id taken from
        // the cached user, encoded as UTF-8 bytes and then Base64 with NO_WRAP so it has no line
        // breaks, and stored as the data of a "group_info" QrcodeBean. This code reads the cached
        // user without a null check.
        if (!TextUtils.isEmpty(targetId)) {
            User user = (User) Cache.get("CacheKey_USER");
            QrcodeBean qrcodeBean = new QrcodeBean();
            qrcodeBean.setType("group_info");
            JSONObject data = new JSONObject();
            data.put("id", targetId);
            data.put("uid", user.getUserId());
            data.put("entId", user.getEntId());
            String encode;
            try {
                encode = Base64.encodeToString(data.toJSONString().getBytes("UTF-8"), Base64.NO_WRAP);
                qrcodeBean.setData(encode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String qrcodeStr;
            qrcodeStr = JSONObject.toJSONString(qrcodeBean);
            // The serialized bean is kept as the tag of the QR row's arrow view, and onClick reads
            // it back from there; before the first successful fetch there is no tag.
            qrcodeView.getNextView().setTag(qrcodeStr);
        }
    }

    private void register() {
        // currentUserId must be set before getGroupDetail runs, since the creator check compares
        // the group creator with it.
        currentUserId = (String) Cache.get("CacheKey_USER_ID");
        nameView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        qrcodeView.setOnClickListener(this);

        mMessageNoticeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when this runs, so the new state is inverted:
                // checked asks for DO_NOT_DISTURB and unchecked asks for NOTIFY.
                controlMessageNotice(!mMessageNoticeSwitch.isChecked());
            }
        });

        mMessageTopSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top switch passes its new checked state unchanged, so checked pins the
                // conversation.
                controlMessageTop(mMessageTopSwitch.isChecked());
            }
        });

        clearChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog dialog = new AlertDialog(GroupDetailActivity.this);

                dialog.setMessage("确定清除历史记录？");
                // The confirm label sits on the negative button slot and cancel sits on the
                // positive slot, the same way the exit dialogs are wired.
                dialog.setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (RongIM.getInstance() != null) {
                            if (targetId != null) {
                                RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        ToastUtil.getInstance().showToast("清除聊天记录成功！", ToastUtil.TOAST_TYPE.SUCCESS);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        ToastUtil.getInstance().showToast("清除聊天记录失败！", ToastUtil.TOAST_TYPE.ERROR);
                                    }
                                });
                                // After the local messages are cleared, the server-side history up
                                // to the current time is cleared as well, with no callback.
                                RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.GROUP, targetId, System.currentTimeMillis(), null);
                            }
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        mChatGroupDetailMemberAdapter.setMemberChangeListener(new ChatGroupDetailMemberAdapter.MemberChangeListener() {
            @Override
            public void onMemberChange(boolean opsType) {
                // true comes from the add cell and opens the member picker, and false comes from
                // the remove cell and opens the removal list.
                if (opsType) {
                    addUser();
                } else {
                    deleteUser();
                }
            }
        });

        unfreeze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLimit is never set back to true here, so after one expand every later refresh
                // shows all members.
                isLimit = false;
                getGroupDetail();
            }
        });
    }

    /**
     * isChecked is the inverse of the box's new state, so true means notifications are back on; on
     * error, setting the box to isChecked returns it to its state before the click.
     */
    private void controlMessageNotice(final boolean isChecked) {
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, targetId,
                isChecked
                        ? Conversation.ConversationNotificationStatus.NOTIFY
                        : Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if (isChecked) {
                            ToastUtil.getInstance().showToast("已关闭免打扰", ToastUtil.TOAST_TYPE.SUCCESS);
                        } else {
                            ToastUtil.getInstance().showToast("已开启免打扰", ToastUtil.TOAST_TYPE.SUCCESS);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        if (isChecked) {
                            ToastUtil.getInstance().showToast("关闭免打扰失败", ToastUtil.TOAST_TYPE.ERROR);
                        } else {
                            ToastUtil.getInstance().showToast("开启免打扰失败", ToastUtil.TOAST_TYPE.ERROR);
                        }
                        mMessageNoticeSwitch.setChecked(isChecked);
                    }
                });
    }

    /**
     * On success nothing changes because the box already shows the new state; on error the box is
     * set back to the opposite of the request.
     */
    private void controlMessageTop(final boolean isChecked) {
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, targetId, isChecked, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.getInstance().showToast("设置失败", ToastUtil.TOAST_TYPE.ERROR);
                mMessageTopSwitch.setChecked(!isChecked);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.chat_groupdetail_name) {
            modifyGroupName();
        } else if (id == R.id.chat_groupdetail_exit) {
            if (isCreator) {
                dismissGroupDialog();
            } else {
                exitDialog();
            }
        } else if (id == R.id.chat_groupdetail_qrcode) {
            // Ignores rapid repeat taps, so the QR screen is not opened twice.
            if (FastClickUtil.isFastDoubleClick()) return;
            Object tag = qrcodeView.getNextView().getTag();
            if (tag != null && tag instanceof String) {
                String qrcodeStr = (String) tag;
                if (TextUtils.isEmpty(qrcodeStr)) {
                    ToastUtil.getInstance().showShortToast("暂无数据");
                } else {
                    showQrcode(qrcodeStr);
                }
            } else {
                ToastUtil.getInstance().showShortToast("暂无数据");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored, and each request code leads to a server
        // change followed by a refetch, or to a local rename.
        if (resultCode == RESULT_OK) {
            if (requestCode == MemberListActivity.ACTION_JOIN) {
                joinGroup(data);
            } else if (requestCode == MemberListActivity.ACTION_REMOVE) {
                removeMemberFromGroup(data);
            } else if (requestCode == REQ_CODE_MODIFY_GROUP_NAME) {// 修改群组名称
                // The returned intent is tagged with an action and sent back through setResult, so
                // the caller of this activity learns about the rename. The group is non-null here
                // because modifyGroupName only starts the rename screen after a fetch.
                data.putExtra("action", "modify_group_name");
                String discussName = data.getStringExtra("discussName");
                if (!TextUtils.isEmpty(discussName)) {
                    nameView.setValueText(discussName);
                    name = discussName;
                    group.setGroupName(name);
                    getTitleView().setText(name);
                    setResult(RESULT_OK, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    private String currentUserId;

    private void modifyGroupName() {
        // Does nothing until the first fetch has set group, because the rename screen needs its
        // name and avatar.
        if (group == null) return;
        Intent intent = new Intent();
        intent.putExtra("group_id", targetId);
        intent.putExtra("group_name", group == null ? name : group.getGroupName());
        intent.putExtra("group_avatar", group.getGroupAvatar());
        intent.setClass(this, ModifyGroupNameActivity.class);
        startActivityForResult(intent,REQ_CODE_MODIFY_GROUP_NAME);
    }

    private void addUser() {
        Intent intent = new Intent(this, CreateGroupByMemberActivity.class);
        // The already joined ids go to the picker, and joinGroup removes any of them from the
        // result again before the server call.
        intent.putStringArrayListExtra("joinedMemberIds", joinedUserIds);
        intent.putExtra("actionType", MemberListActivity.ACTION_JOIN);
        startActivityForResult(intent, MemberListActivity.ACTION_JOIN);
    }

    private void deleteUser() {
        // The removal list gets every member id plus the removable members, which leave out the
        // current user.
        MemberListActivity.startActivityWithData(this,
                "选择人员移除群组", joinedUserIds, (ArrayList) allJoinedUser, MemberListActivity.ACTION_REMOVE);
    }

    private void showQrcode(String qrcode) {
        Intent intent = new Intent(this, QrcodeShowActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("qrcodeStr", qrcode);
        intent.putExtra("title", "二维码名片");
        intent.putExtra("avatar", group.getGroupAvatar());
        startActivity(intent);
    }

    private boolean isCreator = false;

    /**
     * Refetches even when nothing was selected, which also hides the progress shown here; on
     * failure only the progress is hidden.
     */
    private void removeMemberFromGroup(Intent data) {
        showProgress();
        List<String> targets = data.getStringArrayListExtra("targets");
        if (targets.size() > 0) {
            GroupServiceImpl.delUserToPrivateGroup(targetId, group.getGroupName(), targets, false, new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    getGroupDetail();
                }

                @Override
                public void onFail(ApiException e) {
                    hideProgress();
                }
            });
        } else {
            getGroupDetail();
        }
    }

    private void joinGroup(Intent data) {
        showProgress();
        List<String> targets = data.getStringArrayListExtra("targets");
        // Keeps only ids that are not already members; for example, picking A and B when A has
        // already joined sends only B, and if nothing is left the call is skipped and only the
        // progress is hidden.
        targets.removeAll(joinedUserIds);
        if (targets.size() > 0) {
            GroupServiceImpl.addUserToPrivateGroup(targetId, group.getGroupName(), targets, new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    getGroupDetail();
                }
                @Override
                public void onFail(ApiException e) {
                    hideProgress();
                }
            });
        } else {
            hideProgress();
        }
    }

    private  AlertDialog configDialog = null;

    private void getGroupDetail() {
        // The detail is requested for targetId; on success the progress is hidden and every
        // derived list and view is rebuilt from groupData.
        GroupServiceImpl.getPrivateGroupDetail(targetId, true, new AyResponseCallback<AyGroup>() {
            @Override
            public void onSuccess(AyGroup groupData) {
                    hideProgress();
                    // The three lists are cleared first, so repeated fetches replace their
                    // contents and do not append duplicates.
                    joinedUserIds.clear();
                    joinedUser.clear();
                    allJoinedUser.clear();

                    group = groupData;

                    // The member count comes from the server as a string, and Integer.parseInt
                    // throws if it is not a plain integer; the creator branch below uses this
                    // count, not the list size.
                    int groupUsersCount = Integer.parseInt(group.getGroupUsers().getCount());

                    List<AyUserInfo> users = group.getGroupUsers().getUsers();
                    if (users != null && users.size() > 0) {
                        for (AyUserInfo userInfo : users) {
                            joinedUserIds.add(userInfo.userid);
                            // 当前用户不在可移除的成员列表中
                            if (userInfo.userid.equals(((User) Cache.get("CacheKey_USER")).getUserid())) continue;
                            ORGUser temp = new ORGUser();
                            temp.setUserId(userInfo.userid);
                            temp.setUserName(userInfo.username);
                            temp.setMainJobName("");
                            temp.setAvatar(userInfo.portrait);
                            allJoinedUser.add(temp);
                        }

                    }

                    // The creator check compares the group's creator with the cached user id
                    // loaded in register.
                    isCreator = group.getCreator().equals(currentUserId);
                    buildView();

                    // A working copy is trimmed here, so the server's user list is not changed by
                    // subList.
                    List usersList = new ArrayList<>();
                    usersList.addAll(users);

                    // 收起时只显示有限行数，并为添加/移除按钮留出位置
                    if (isLimit) {
                        if (isCreator) {
                            // The creator needs two action cells, so 25 - 2 = 23 members fit. A
                            // count of 23 shows everything, while a count of 30 shows 23 members,
                            // the add and remove cells, and the expand row.
                            if (groupUsersCount <= SHOW_SINGLE_LINE_MEMBER * LIMIT_LINES - 2) {
                                unfreeze.setVisibility(View.GONE);
                            } else {
                                usersList = usersList.subList(0, SHOW_SINGLE_LINE_MEMBER * LIMIT_LINES - 2);
                                unfreeze.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Non-creators need only the add cell, so 25 - 1 = 24 members fit: 24
                            // shows all of them, and 25 shows 24 plus the expand row.
                            if (usersList.size() > SHOW_SINGLE_LINE_MEMBER * LIMIT_LINES - 1) {
                                usersList = usersList.subList(0,SHOW_SINGLE_LINE_MEMBER * LIMIT_LINES - 1);
                                unfreeze.setVisibility(View.VISIBLE);
                            } else {
                                unfreeze.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        unfreeze.setVisibility(View.GONE);
                    }
                    // The markers are added after the members so the action cells always come
                    // last; the adapter is told that its shared list has changed.
                    joinedUser.addAll(usersList);
                    joinedUser.add("ActionJoin");
                    if (isCreator) {
                        joinedUser.add("ActionRemove");
                    }
                    mChatGroupDetailMemberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ApiException e) {
                // On failure the lists and views from the last success stay as they are.
                showToast(e.message);
                hideProgress();
            }
        });
    }

    private void exitDialog() {
        // Any dialog still held is dismissed before a new one is made, so the field only refers to
        // the newest dialog.
        if(configDialog!=null){
            configDialog.dismiss();
        }

        configDialog = new AlertDialog(this);

        configDialog.setTipTextGravity(Gravity.CENTER);
        configDialog.setMessage("退出后将收不到消息，您要退出群组吗？");
        configDialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configDialog.dismiss();
            }
        });
        // Leaving and dissolving both go through quitGroup; only the prompt and the final toast
        // differ.
        configDialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configDialog.dismiss();
                quitGroup();
            }
        });

    }

    private void dismissGroupDialog() {
        if(configDialog!=null){
            configDialog.dismiss();
        }

        configDialog = new AlertDialog(this);

        configDialog.setTipTextGravity(Gravity.CENTER);
        configDialog.setMessage("您确定要解散群组吗？");

        configDialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configDialog.dismiss();
            }
        });
        configDialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configDialog.dismiss();
                quitGroup();
            }
        });
    }

    /**
     * Sends a removal of the current user with the flag set to true. On success it shows a toast
     * chosen by isCreator, removes the local conversation, and finishes with RESULT_OK; on failure
     * it only hides the progress and the screen stays open.
     */
    private void quitGroup() {
        showProgress();
        List<String> targets = new ArrayList<>();
        targets.add(currentUserId);
        GroupServiceImpl.delUserToPrivateGroup(targetId, group.getGroupName(), targets, true, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                showToast(isCreator ? "你已解散了群组 " + group.getGroupName() : "你已退出了群组 " + group.getGroupName());
                RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, targetId, null);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
            }
        });
    }

}
