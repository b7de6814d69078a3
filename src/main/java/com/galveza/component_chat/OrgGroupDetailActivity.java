/*
 * Shows the settings for one RongIM group conversation: whether it is pinned to the top, whether
 * do-not-disturb is on, clearing its history, and opening the group's organization member list.
 * onCreate reads the group id and name from the launching Intent. init then loads the current pin
 * and notification states into the two CheckBoxes asynchronously and wires the pin and clear
 * actions. register wires the member row and the notification switch, and buildView labels the
 * member row. Each switch change is sent to RongIM, and the switch is set back if that call fails.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.view.AYItemView;
import com.altano.base.cache.Cache;
import com.galveza.organizationstructure.NewOrgActivity;
import com.galveza.util.ToastUtil;
import com.galveza.view.AlertDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class OrgGroupDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Enterprise id of the signed-in user, read from the cache when the object is built; onClick
     * compares it with the enterprise part of targetId.
     */
    private String enterpriseId;
    /**
     * Group conversation id from the "login_id" extra; the member lookup expects it in the form
     * enterprise_orgId.
     */
    private String targetId;
    private String name;

    private AYItemView memberView;
    private CheckBox mMessageTopSwitch;
    private RelativeLayout clearChat;
    private CheckBox mMessageNoticeSwitch;

    public OrgGroupDetailActivity() {
        // This runs before onCreate, so it holds the cached value from construction time, and
        // nothing in this class sets it again.
        enterpriseId = (String) Cache.get("CacheKey_USER_ENT_ID");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_org_group_detail, "群组信息");

        // Both extras are read with getSerializableExtra and cast to String, so a missing extra
        // leaves the field null.
        targetId= (String) getIntent().getSerializableExtra("login_id");
        name= (String) getIntent().getSerializableExtra("name");
        // init must come first, because register and buildView use memberView, which init looks
        // up.
        init();
        register();
        buildView();
    }

    private void init() {
        memberView = (AYItemView) findViewById(R.id.chat_group_members);
        mMessageTopSwitch= (CheckBox) findViewById(R.id.message_top_switch);
        clearChat= (RelativeLayout) findViewById(R.id.clear_chat);
        mMessageNoticeSwitch = (CheckBox) findViewById(R.id.message_notice_switch);

        // The pin state arrives asynchronously. A null conversation leaves the switch as inflated,
        // and an error shows it as unpinned.
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Conversation>(){

            @Override
            public void onSuccess(Conversation conver) {
                if(conver!=null)
                {
                    mMessageTopSwitch.setChecked(conver.isTop());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                mMessageTopSwitch.setChecked(false);
            }
        });



        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>(){

            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus status) {
                if (status == null) {
                    return;
                }
                // Value 0 checks the switch and value 1 clears it; any other value leaves it as it
                // is. A checked switch means do-not-disturb is on, which matches how
                // controlMessageNotice reads it.
                switch (status.getValue()) {
                    case 0:
                        mMessageNoticeSwitch.setChecked(true);
                        break;
                    case 1:
                        mMessageNoticeSwitch.setChecked(false);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                mMessageNoticeSwitch.setChecked(false);
            }
        });
        // The CheckBox has already toggled when this click arrives, so isChecked is the pin state
        // the user asked for.
        mMessageTopSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controlMessageTop(mMessageTopSwitch.isChecked()?true:false);
            }
        });
        clearChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog dialog=new AlertDialog(OrgGroupDetailActivity.this);
                dialog.setMessage("确定清除历史记录？");
                // The confirm label is attached through setNegativeButton and the cancel label
                // through setPositiveButton, so the labels, not the method names, decide which
                // button clears.
                dialog.setNegativeButton("确定",new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the local messages and the server-side history up to now are
                        // cleared. Only the local clear reports back with a toast; the remote call
                        // passes no callback.
                        if (RongIM.getInstance() != null && targetId != null) {
                            RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean bool) {
                                    ToastUtil.getInstance().showToast("清除聊天记录成功！", ToastUtil.TOAST_TYPE.SUCCESS);


                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    ToastUtil.getInstance().showToast("清除聊天记录失败！", ToastUtil.TOAST_TYPE.ERROR);

                                }
                            });
                            RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.GROUP,
                                    targetId, System.currentTimeMillis(), null);
                        }

                        // The dialog closes whether or not the clear was attempted.
                        dialog.dismiss();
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




    }

    private void buildView() {
        memberView.setLabelText("查看群成员");
        memberView.getButtomLine().setVisibility(View.GONE);
    }

    private void register() {
        memberView.setOnClickListener(this);

        // A checked switch after the click means the user turned do-not-disturb on, so the
        // inverted value is passed: true asks for NOTIFY and false asks for DO_NOT_DISTURB.
        mMessageNoticeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlMessageNotice(mMessageNoticeSwitch.isChecked()?false:true);
            }
        });
    }


    /**
     * b true means notifications on. On failure the switch is set to b, which is the opposite of
     * its state after the click, so the toggle is undone.
     */
    private void controlMessageNotice(final boolean b) {
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, targetId, b? Conversation.ConversationNotificationStatus.NOTIFY : Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                if (b) {
                    ToastUtil.getInstance().showToast("已关闭免打扰", ToastUtil.TOAST_TYPE.SUCCESS);
                } else {
                    ToastUtil.getInstance().showToast("已开启免打扰", ToastUtil.TOAST_TYPE.SUCCESS);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

                if (b) {
                    ToastUtil.getInstance().showToast("关闭免打扰失败", ToastUtil.TOAST_TYPE.ERROR);
                } else {
                    ToastUtil.getInstance().showToast("开启免打扰失败", ToastUtil.TOAST_TYPE.ERROR);
                }
                mMessageNoticeSwitch.setChecked(b);
            }
        });
    }

    /**
     * b is the switch state after the click. Success needs no action because the switch already
     * shows it; failure sets it back to !b.
     */
    private void controlMessageTop(final boolean b) {
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, targetId, b, new RongIMClient.ResultCallback<Boolean>(){

            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.getInstance().showToast("设置失败", ToastUtil.TOAST_TYPE.ERROR);
                mMessageTopSwitch.setChecked(!b);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // targetId is split on underscores. With "12_345" and enterpriseId "12", NewOrgActivity
        // opens with orgId 345 and the group name; "13_345" shows the other-enterprise toast
        // instead.
        if(view.getId()==R.id.chat_group_members)
        {
            if(targetId.contains("_")){
                // A non-numeric second part, or an id like "12_" whose split yields only one
                // element, throws inside the try. Control then falls to the group-error toast
                // below, just as an id with no underscore does.
                try {
                    String[] array = targetId.split("_");
                    String ent = array[0];
                    int orgId = Integer.parseInt(array[1]);
                    if(ent.equals(enterpriseId)){
                        startActivity(NewOrgActivity.getIntent(OrgGroupDetailActivity.this,
                                orgId,name));
                        return;
                    }else{
                        showToast("此群组不在当前企业");
                        return;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            showToast("群组信息错误");

        }
    }
}
