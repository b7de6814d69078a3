/*
 * Shows the settings screen for one group chat: it loads the group's details from the server and
 * fills a member grid that ends with add and remove action tiles. The screen also offers renaming,
 * a QR code card, a notification switch, and leaving or dissolving the group. onCreate reads the
 * group id and name from the intent and wires the views and listeners, then posts the first
 * getGroupDetail call. Joining, removing and unfreezing each end in getGroupDetail again, which
 * refills the shared lists joinedUserIds, joinedUser and allJoinedUser in place and refreshes the
 * adapter. The group and isCreator fields are set only by a successful load, and the join, remove
 * and quit paths read group.getGroupName(), so they depend on that load.
 */
package com.android.ayplatform.activity.chat;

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

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.chat.adapter.ChatGroupDetailMemberAdapter;
import com.android.ayplatform.entiy.ORGUser;
import com.android.ayplatform.entiy.QrcodeBean;
import com.android.ayplatform.proce.interfImpl.GroupServiceImpl;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.AYItemView;
import com.android.ayplatform.view.AlertDialog;
import com.android.ayplatform.view.FullyGridLayoutManager;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.entity.AyGroup;
import com.galveza.work_world.entity.AyUserInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the rename screen; onActivityResult matches it to update the shown name and
     * pass the result on to this screen's caller.
     */
    public static int REQ_CODE_MODIFY_GROUP_NAME = 0x1300;//修改群目的请求码
    /**
     * Column count of the member grid; multiplied by LIMIT_LINES it gives the collapsed capacity,
     * 5 * 5 = 25 cells.
     */
    public static int SHOW_SINGLE_LINE_MEMBER = 5;
    public static int LIMIT_LINES = 5;

    private RecyclerView mMembersRecyclerView;
    private ChatGroupDetailMemberAdapter mChatGroupDetailMemberAdapter;

    private AYItemView nameView, qrcodeView, exitView;
    private String currentUserId;

    /**
     * 讨论组ID
     */
    private String targetId;
    private String name;
    private AyGroup group;
    /**
     * Ids of every member, the current user included; handed to both pickers, and used by
     * joinGroup to drop ids that are already members.
     */
    private ArrayList<String> joinedUserIds = new ArrayList<>();
    /**
     * Raw list mixing AyUserInfo members with the marker strings "ActionJoin" and "ActionRemove";
     * the adapter holds this same instance, so it is cleared and refilled rather than replaced.
     */
    private List joinedUser = new ArrayList();
    /**
     * Members other than the current user as ORGUser objects, handed to the removal picker.
     */
    private List<ORGUser> allJoinedUser = new ArrayList<>();

    /**
     * While true the member grid is truncated; only the unfreeze click sets it to false, and
     * nothing sets it back.
     */
    private boolean isLimit = true;
    /**
     * Set on each successful load by comparing the group's creator with currentUserId; it picks
     * the exit label and action, the remove tile and the truncation size.
     */
    private boolean isCreator = false;
    /**
     * Holds the latest confirmation dialog so a new one can dismiss the previous one first.
     */
    private AlertDialog configDialog = null;
    private LinearLayout unfreeze;
    private LinearLayout content;

    private CheckBox mMessageNoticeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat_groupdetail, "群组设置");

        // The group id arrives under the "login_id" extra.
        targetId = (String) getIntent().getSerializableExtra("login_id");
        name = (String) getIntent().getSerializableExtra("name");

        init();
        register();
        // Posting runs the first load on a later pass of the main thread's message loop, after
        // onCreate has wired the views and listeners.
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
        mMembersRecyclerView = (RecyclerView) findViewById(R.id.chat_groupdetail_members);
        unfreeze = (LinearLayout) findViewById(R.id.unfreeze);
        content = (LinearLayout) findViewById(R.id.content);


        // Reads the stored notification status: value 0 checks the switch and value 1 unchecks it.
        // Any other value leaves the switch as it is, and an error unchecks it.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                switch (conversationNotificationStatus.getValue()) {
                    case 0:
                        //开启接收消息提醒
                        mMessageNoticeSwitch.setChecked(true);
                        break;
                    case 1:
                        //关闭接收消息提醒
                        mMessageNoticeSwitch.setChecked(false);
                        break;
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mMessageNoticeSwitch.setChecked(false);
            }
        });


        // The adapter receives the joinedUser list itself, so later in-place changes show up after
        // notifyDataSetChanged.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this,SHOW_SINGLE_LINE_MEMBER);
        mMembersRecyclerView.setLayoutManager(gridLayoutManager);
        mChatGroupDetailMemberAdapter = new ChatGroupDetailMemberAdapter(this,joinedUser);
        mMembersRecyclerView.setAdapter(mChatGroupDetailMemberAdapter);
    }

    /**
     * Runs after every successful load; the exit label depends on isCreator, which must already be
     * set.
     */
    private void buildView(){
        content.setVisibility(View.VISIBLE);
        //name
        nameView.setLabelText("群组名称");
        nameView.setValueText(group == null ? "未命名" : group.getGroupName());
        nameView.getValueView().setSingleLine(true);
        nameView.getValueView().setEllipsize(TextUtils.TruncateAt.END);
        nameView.getButtomLine().setVisibility(View.GONE);

        //qrcode
        qrcodeView.getLabelView().setText("二维码名片");
        qrcodeView.getValueView().setVisibility(View.GONE);

        //exit
        exitView.getValueView().setVisibility(View.GONE);
        exitView.getNextView().setVisibility(View.GONE);
        exitView.getLabelView().setGravity(Gravity.CENTER);
        exitView.getLabelView().setTextColor(Color.RED);
        exitView.setLabelText(isCreator ? "解散当前群组" : "退出当前群组");
        // qrcode
        if (!TextUtils.isEmpty(targetId)) {
            User user = (User) Cache.get("CacheKey_USER");
            QrcodeBean qrBean = new QrcodeBean();
            qrBean.setType("group_info");

            JSONObject json = new JSONObject();
            json.put("id", targetId);
            json.put("uid", user.getUserId());
            json.put("entId", user.getEntId());

            try {
                qrBean.setData(Base64.encodeToString(json.toJSONString().getBytes("UTF-8"), Base64.NO_WRAP));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String input = JSONObject.toJSONString(qrBean);
            qrcodeView.getNextView().setTag(input);
        }
    }

    private void register() {
        // currentUserId is read here; getGroupDetail and quitGroup use it, and the posted first
        // load runs only after this.
        currentUserId = (String) Cache.get("CacheKey_USER_ID");
        nameView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        qrcodeView.setOnClickListener(this);

        //控制免打扰
        mMessageNoticeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMessageNoticeSwitch.isChecked()) {
                    controlMessageNotice(false);
                } else {
                    controlMessageNotice(true);
                }

            }
        });

        //添加或删除人员的监听
        mChatGroupDetailMemberAdapter.setMemberChangeListener(new ChatGroupDetailMemberAdapter.MemberChangeListener() {
            @Override
            public void onMemberChange(boolean isAdd) {
                if (isAdd) {
                    addUser();
                } else {
                    deleteUser();
                }
            }
        });

        // Shows every member: clears isLimit and reloads, so the truncation branch is skipped from
        // then on.
        unfreeze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLimit = false;
                getGroupDetail();
            }
        });

    }


    /**
     * 控制聊天免打扰
     *
     * @param enable true 为接收消息提醒
     */
    private void controlMessageNotice(final boolean enable) {
        // enable true maps to NOTIFY and false to DO_NOT_DISTURB.
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, targetId,
                enable ? Conversation.ConversationNotificationStatus.NOTIFY:Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                , new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if (enable) {
                            ToastUtil.getInstance().showToast("已关闭免打扰", ToastUtil.TOAST_TYPE.SUCCESS);
                        } else {
                            ToastUtil.getInstance().showToast("已开启免打扰", ToastUtil.TOAST_TYPE.SUCCESS);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        if (enable) {
                            ToastUtil.getInstance().showToast("关闭免打扰失败", ToastUtil.TOAST_TYPE.ERROR);
                        } else {
                            ToastUtil.getInstance().showToast("开启免打扰失败", ToastUtil.TOAST_TYPE.ERROR);
                        }

                        // Because enable was the negation of the toggled state, setChecked(enable)
                        // puts the switch back to its state before the click.
                        mMessageNoticeSwitch.setChecked(enable);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_groupdetail_name:
                modifyGroupName();
                break;

            case R.id.chat_groupdetail_qrcode:
                if (!Utils.isFastDoubleClick()) {
                    // 显示二维码名片
                    Object oj = qrcodeView.getNextView().getTag();
                    // The tag exists only after buildView ran with a non-empty targetId; before
                    // the first load finishes, this shows the "no data" toast.
                    if (oj != null && oj instanceof String && !TextUtils.isEmpty((String) oj)) {
                        showQrcode((String) oj);
                    } else {
                        ToastUtil.getInstance().showShortToast("暂无数据");
                    }
                }

                break;

            case R.id.chat_groupdetail_exit:
                // 退出
                if(isCreator){
                    dismissGroupDialog();
                } else {
                    exitDialog();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker or rename changes nothing. The join
        // result is keyed by MemberListActivity.ACTION_JOIN even though addUser opens
        // CreateGroupByMemberActivity, because addUser passes that value as its request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == MemberListActivity.ACTION_JOIN) {
                // 添加人员
                joinGroup(data);
            } else if (requestCode == MemberListActivity.ACTION_REMOVE) {
                // 移除人员
                removeMemberFromGroup(data);
            } else if (requestCode == REQ_CODE_MODIFY_GROUP_NAME) {
                // Tags the returned intent and forwards it as this activity's result so the caller
                // learns of the rename. The shown name and the name field change locally with no
                // reload.
                data.putExtra("action", "modify_group_name");
                String discussName = data.getStringExtra("discussName");
                nameView.setValueText(discussName);
                name = discussName;
                setResult(RESULT_OK, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 跳转到修改讨论组名称界面
     */
    private void modifyGroupName() {
        // Does nothing until a detail load has set group.
        if (group != null) {
            Intent intent = new Intent();
            intent.putExtra("group_id", targetId);
            intent.putExtra("group_name", group == null ? name : group.getGroupName());
            intent.setClass(this, ModifyGroupNameActivity.class);
            startActivityForResult(intent, REQ_CODE_MODIFY_GROUP_NAME);
        }
    }

    /**
     * 添加
     */
    private void addUser(){
        // The current member ids go to the picker, and the reply comes back under ACTION_JOIN.
        Intent i = new Intent(this, CreateGroupByMemberActivity.class);
        i.putStringArrayListExtra("joinedMemberIds", joinedUserIds);
        i.putExtra("actionType", MemberListActivity.ACTION_JOIN);
        startActivityForResult(i, MemberListActivity.ACTION_JOIN);
    }

    /**
     * 删除
     */
    private void deleteUser(){
        // allJoinedUser is an ArrayList instance, so the cast holds; the current user is never in
        // it.
        MemberListActivity.startActivityWithData(this, "选择人员移除群组", joinedUserIds, (ArrayList) allJoinedUser, MemberListActivity.ACTION_REMOVE);
    }

    /**
     * 二维码名片
     *
     * @param qrcodeJsonStr
     */
    private void showQrcode(String qrcodeJsonStr) {
        // Uses name as it stands at click time, which a rename updates.
        Intent intent = new Intent(this, QrcodeShowActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("qrcodeStr", qrcodeJsonStr);
        intent.putExtra("title", "二维码名片");
        startActivity(intent);
    }

    /**
     * 群组减人
     *
     * @param data
     */
    private void removeMemberFromGroup(Intent data) {
        // Progress is shown first and hidden by getGroupDetail's onSuccess. An empty selection
        // still reloads, and a failed request only hides progress.
        showProgress();
        List<String> targets = data.getStringArrayListExtra("targets");
        if (targets.size() > 0) {
            GroupServiceImpl.delUserToPrivateGroup(targetId, group.getGroupName(), targets, false, new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String s) {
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

    /**
     * 群组加人
     *
     * @param data
     */
    private void joinGroup(Intent data) {
        showProgress();
        // Drops ids that are already members. For example, if the picker returns [a, b, c] and a
        // is a member, the request sends [b, c]; if nothing new remains, progress is hidden with
        // no request.
        List<String> targets = data.getStringArrayListExtra("targets");
        targets.removeAll(joinedUserIds);
        if (targets.size() > 0) {
            GroupServiceImpl.addUserToPrivateGroup(targetId, group.getGroupName(), targets, new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String s) {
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

    /**
     * Central refresh; every list is cleared only on success, so a failed load leaves the previous
     * grid and lists intact.
     */
    private void getGroupDetail() {
        GroupServiceImpl.getPrivateGroupDetail(targetId, true, new AyResponseCallback<AyGroup>() {
            @Override
            public void onSuccess(AyGroup result) {
                hideProgress();
                joinedUserIds.clear();
                joinedUser.clear();
                allJoinedUser.clear();

                group = result;
                // The server's count string is parsed to an int and used only in the creator's
                // truncation check, while non-creators compare against the loaded list size.
                int groupMemberCount = Integer.parseInt(group.getGroupUsers().getCount());
                List<AyUserInfo> userinfoList = group.getGroupUsers().getUsers();
                if (userinfoList != null && userinfoList.size() > 0) {
                    for (AyUserInfo singleUser : userinfoList) {
                        joinedUserIds.add(singleUser.userid);
                        // The current user stays in joinedUserIds but is kept out of
                        // allJoinedUser, so the removal picker never lists them.
                        if(!singleUser.userid.equals(((User) Cache.get("CacheKey_USER")).getUserid())){
                            ORGUser orgUser = new ORGUser();
                            orgUser.setUserId(singleUser.userid);
                            orgUser.setUserName(singleUser.username);
                            orgUser.setMainJobName("");
                            allJoinedUser.add(orgUser);
                        }
                    }
                }

                // Must precede buildView, whose exit label reads isCreator.
                isCreator = group.getCreator().equals(currentUserId);

                buildView();

                // A copy, so subList trims this copy and not the group's own user list.
                List<AyUserInfo> tempUsers = new ArrayList<>();
                tempUsers.addAll(userinfoList);


                // The collapsed grid holds 25 cells. A creator needs two action tiles, leaving 23
                // members; anyone else needs one, leaving 24. For example, a creator in a
                // 30-member group gets 30 > 23, so 23 members plus two tiles fill 25 cells and
                // unfreeze shows. A non-creator in a 24-member group gets 24 > 24 false, so all 24
                // show plus one tile.
                if(isLimit){
                    if(isCreator){
                        if( groupMemberCount > SHOW_SINGLE_LINE_MEMBER * LIMIT_LINES - 2){
                            tempUsers = tempUsers.subList(0,SHOW_SINGLE_LINE_MEMBER * LIMIT_LINES - 2);
                            unfreeze.setVisibility(View.VISIBLE);
                        } else {
                            unfreeze.setVisibility(View.GONE);
                        }
                    } else {
                        if(tempUsers.size() > SHOW_SINGLE_LINE_MEMBER * LIMIT_LINES - 1){
                            tempUsers = tempUsers.subList(0,SHOW_SINGLE_LINE_MEMBER * LIMIT_LINES - 1);
                            unfreeze.setVisibility(View.VISIBLE);
                        } else {
                            unfreeze.setVisibility(View.GONE);
                        }
                    }
                } else {
                    unfreeze.setVisibility(View.GONE);
                }

                // The marker strings are appended after the members, so they always sit at the end
                // of the grid; the remove marker is added only for the creator.
                joinedUser.addAll(tempUsers);
                joinedUser.add("ActionJoin");
                if(isCreator){
                    joinedUser.add("ActionRemove");
                }

                mChatGroupDetailMemberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ApiException e) {
                // Shows the server's message and hides progress; the lists keep their last loaded
                // contents.
                showToast(e.message);
                hideProgress();
            }
        });
    }

    /**
     * 退出群组
     */
    private void exitDialog() {
        // The previous dialog is dismissed before the field is overwritten, so it is not left open
        // without a reference.
        if (configDialog != null)
            configDialog.dismiss();

        configDialog = new AlertDialog(this);
        configDialog.setTipTextGravity(Gravity.CENTER);
        configDialog.setMessage("退出后将收不到消息，您要退出群组吗？");
        // The button labelled cancel is the positive one and confirm is the negative one; only the
        // negative button calls quitGroup.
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
     * 群组解散
     */
    private void dismissGroupDialog() {
        if (configDialog != null)
            configDialog.dismiss();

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
     * Leaving and dissolving send the same request: the current user's id with the flag true,
     * unlike removeMemberFromGroup, which passes false. On success it toasts by isCreator, removes
     * the local conversation, returns RESULT_OK and finishes. On failure it only hides progress.
     */
    private void quitGroup() {
        showProgress();
        List<String> targets = new ArrayList<>();
        targets.add(currentUserId);
        GroupServiceImpl.delUserToPrivateGroup(targetId, group.getGroupName(), targets, true, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {

                if(isCreator){
                    showToast("你已解散了群组 " + group.getGroupName());
                } else {
                    showToast("你已退出了群组 " + group.getGroupName());
                }
                // Removes the local RongIM conversation for this group with no callback, so its
                // result is not observed.
                RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP,targetId,null);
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
