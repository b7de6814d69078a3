/*
 * Hosts a chat screen for one conversation, opened by a URI whose last path segment names the
 * conversation type and whose query carries targetId, title and isFromPush. onCreate and
 * onNewIntent read that URI into mTargetId, mConversationType and title. buildView then sets up
 * the header, and isPushMessage either embeds a ConversationFragment or redirects to the main or
 * login screen. Callbacks inherited from IMBaseActivity route portrait, message and long clicks to
 * detail screens, a map or pop-up menus. The quote fields are filled by showQuoteTip and cleared
 * by closeQuoteTip; both reach into the current fragment's view, so the fragment must already be
 * attached.
 */
package com.galveza.component_chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.entity.QuoteTextMessage;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.android.ayplatform.activity.chat.core.IMBaseActivity;
import com.galveza.component_chat.core.MapViewActivity;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.activity.chat.models.CopySendNoticeMessage;
import com.android.ayplatform.activity.chat.models.FlowAtChatMessage;
import com.android.ayplatform.activity.chat.models.FlowCommissionedChatMessage;
import com.android.ayplatform.activity.chat.models.TextAtChatMessage;
import com.android.ayplatform.activity.chat.models.WorkNoticeMessage;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.PictureEntity;
import com.galveza.db.entity.PostItem;
import com.galveza.entity.User;
import com.galveza.util.ToastUtil;
import com.galveza.view.AlertDialog;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.mention.IMentionedInputListener;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatDetailActivity extends IMBaseActivity {
    /**
     * Id of the conversation partner, group or discussion, taken from the URI query "targetId" and
     * reused by every later call in this activity.
     */
    private String mTargetId;
    /**
     * Parsed from the URI's last path segment and compared by name or value throughout to choose
     * the header button, the click actions and the routing.
     */
    private Conversation.ConversationType mConversationType;
    /**
     * Header text from the URI query "title"; onActivityResult replaces it when a group is
     * renamed.
     */
    private String title;
    private ImageView back;

    private ImageView actionBtn;
    /**
     * Logged-in user read once in onCreate, before getIntentData, so the delayed discussion notice
     * and the quit-discussion flow can use it.
     */
    private User currentUser;
    /**
     * The ConversationFragment most recently put in place by enterFragment; stays null when
     * routing goes to another screen instead.
     */
    private ConversationFragment fragment;
    /**
     * Set only when the URI says isFromPush=true; Back uses it to return to the main screen
     * instead of the previous one.
     */
    private boolean isFromPush = false;
    /**
     * The quote fields hold the message the user is replying to, empty when none is selected; they
     * are public, so other classes can read them.
     */
    public String quoteContent = "";
    public String quoteSenderUserId = "";
    public String quoteMsgSenderName = "";

    /**
     * Prefix of the per-user cache key that records that the discussion deprecation notice was
     * dismissed for good.
     */
    private static final String NOTICE_DEPRECATED_DISCUSSION = "notice_discussion";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_chatdetail);
        ButterKnife.bind(this);
        actionBtn = findViewById(R.id.chat_action_btn);
        back = findViewById(R.id.back);
        currentUser = Cache.get("CacheKey_USER");
        // No URI leaves nothing to open, so the screen closes.
        if (getIntent().getData() == null) {
            finish();
            return;
        }
        // getIntentData must run before buildView and isPushMessage, because both read the target
        // id, type and title it stores.
        getIntentData(getIntent());

        buildView();

        // 处理push消息
        isPushMessage(getIntent());

        // Registered only in onCreate, so it is not set again when onNewIntent reuses the
        // activity.
        configAt();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the whole conversation: fields, header and fragment are rebuilt
        // from its URI.
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }
        getIntentData(intent);
        buildView();
        isPushMessage(intent);
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clears the group member provider set by setRongGroupMember, since that provider refers
        // back to this activity's mTargetId.
        RongIM.getInstance().setGroupMembersProvider(null);
        super.onDestroy();
    }

    /**
     * 获取并处理页面跳转携带过来的数据
     *
     * @param intent
     */
    private void getIntentData(Intent intent) {
        mTargetId = intent.getData().getQueryParameter("targetId");
        title = intent.getData().getQueryParameter("title");
        // Upper-casing turns a segment such as "group" into "GROUP", which must match an enum
        // constant name or valueOf throws IllegalArgumentException.
        final String conversationType = intent.getData().getLastPathSegment().toUpperCase(Locale.ROOT);
        mConversationType = Conversation.ConversationType.valueOf(conversationType);

        //可在加载页面显示后再处理对话框弹出等交互情况
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the thread that created the Handler, 300 ms after the call, and applies
                // only to discussions with a cached user.
                if (currentUser != null && mConversationType.getValue() == Conversation.ConversationType.DISCUSSION.getValue()) {
                    // The flag defaults to false, so the notice is prepared until this user picks
                    // the "don't remind" button.
                    boolean hasNotice = Cache.get(NOTICE_DEPRECATED_DISCUSSION + currentUser.getUserId(), false);
                    if (!hasNotice) {
                        AlertDialog noticeDialog = new AlertDialog(ChatDetailActivity.this);
                        noticeDialog.setMessage("因启聊业务升级，原有的\"讨论组\"功能即将停止维护，为了避免信息丢失，请您尽快转移讨论组的重要信息并创建新的群组进行业务交流！\n\n由此为您带来的不便敬请谅解。");
                        noticeDialog.setPositiveButton("不再提示", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noticeDialog.dismiss();
                                // Storing true under the per-user key stops the notice on later
                                // openings for this user only.
                                Cache.put(NOTICE_DEPRECATED_DISCUSSION + currentUser.getUserId(), true);
                            }
                        });
                        noticeDialog.setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noticeDialog.dismiss();
                            }
                        });
                    }
                }
            }
        }, 300);
    }

    /**
     * 加载会话页面 ConversationFragment
     *
     * @param mConversationType 会话类型
     * @param mTargetId         会话Id
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        fragment = new ConversationFragment();

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        fragment.setUri(uri);

        // replace, not add, so a second call after onNewIntent swaps the old conversation out of
        // the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_chat_chatdetail_conversation, fragment)
                .commit();
    }

    /**
     * 设置页面，Actionbar,actionbtn
     */
    private void buildView() {

        ((TextView) findViewById(R.id.title)).setText(title);

        // Private chats whose target starts with "galveza_" get no action button.
        if (mConversationType.getName().equals(Conversation.ConversationType.PRIVATE.getName())
                && !mTargetId.startsWith("galveza_")) {
            // Private chats get a contact-detail button unless the target id starts with
            // "galveza_", in which case the else branch hides it.
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setImageResource(R.drawable.right_user);
        } else if (mConversationType.getName().equals(Conversation.ConversationType.DISCUSSION.getName())) {
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setImageResource(R.drawable.icon_out_discussion);
        } else if (mConversationType.getName().equals(Conversation.ConversationType.GROUP.getName())) {
            // Group chats register the member provider here, before any mention list needs it.
            setRongGroupMember();
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setImageResource(R.drawable.right_group);
        } else {
            actionBtn.setVisibility(View.GONE);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();
            }
        });

        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button action depends on the same type checks as its icon above: quit for
                // discussions, details for groups, contact details for private chats.
                if (mConversationType.getValue() == Conversation.ConversationType.DISCUSSION.getValue()) {
                    final AlertDialog dialog = new AlertDialog(ChatDetailActivity.this);
                    dialog.setMessage("您确认要退出讨论组？");
                    dialog.setTipTextGravity(Gravity.CENTER);
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // The server-side membership is removed first; the Rong quit is
                            // attempted only after the server reports success.
                            ImServiceImpl.quitConversationMember(mTargetId, currentUser.getUserid(), new AyResponseCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    super.onSuccess(s);
                                    RongIM.getInstance().quitDiscussion(mTargetId, new RongIMClient.OperationCallback() {
                                        @Override
                                        public void onSuccess() {
                                            showToast("你已退出了讨论组 " + title);
                                            // After a successful quit the local conversation entry
                                            // is removed and the screen closes.
                                            RongIM.getInstance().removeConversation(Conversation.ConversationType.DISCUSSION, mTargetId, null);
                                            finish();
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            showToast("退出讨论组失败");
                                            // 退出失败，把当前用户重新加回讨论组
                                            List<String> quitList = new ArrayList<>();
                                            quitList.add(currentUser.getUserid());
                                            // When the Rong quit fails, the user is re-added on
                                            // the server so the two membership lists stay in step;
                                            // the result of that call is ignored.
                                            ImServiceImpl.addConversationMember(mTargetId, quitList, new AyResponseCallback<>());
                                        }
                                    });
                                }

                                @Override
                                public void onFail(ApiException e) {
                                    super.onFail(e);
                                    showToast("退出讨论组失败");
                                }
                            });
                        }
                    });
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                } else if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
                    Intent detailIntent = new Intent();
                    detailIntent.putExtra("login_id", mTargetId);
                    detailIntent.putExtra("name", title);
                    // Ids starting with "PR_" open GroupDetailActivity, all other group ids open
                    // OrgGroupDetailActivity, with request code 1120 matched in onActivityResult.
                    detailIntent.setClass(ChatDetailActivity.this, (mTargetId.startsWith("PR_")) ? GroupDetailActivity.class :
                            OrgGroupDetailActivity.class);
                    ChatDetailActivity.this.startActivityForResult(detailIntent, 1120);
                } else if (mConversationType.getValue() == Conversation.ConversationType.PRIVATE.getValue()) {
                    //好友详情
                    jumpToColleagueDetail(mTargetId);
                }
            }
        });
    }

    /**
     * 点击用户头像，进入用户详情
     *
     * @param context          context
     * @param conversationType 会话类型
     * @param user             被点击的用户
     * @return
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {

        // The kit-supplied user id is resolved to an account through the server before the detail
        // screen opens.
        jumpToColleagueDetail(user.getUserId());

        // Returns true to report the click as handled.
        return true;
    }

    /**
     * 消息点击事件
     *
     * @param context
     * @param view
     * @param message
     * @return
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {

        MessageContent messageContent = message.getContent();

        // Only received messages of the five listed custom types are reported; messages sent by
        // this user are not.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                && (messageContent instanceof FlowAtChatMessage || messageContent instanceof CopySendNoticeMessage || messageContent instanceof WorkNoticeMessage
                || messageContent instanceof TextAtChatMessage || messageContent instanceof FlowCommissionedChatMessage)) {
            //将消息信息发送给Web
            String uid = message.getUId();
            String senderUserId = message.getSenderUserId();
            String currentUserId = RongIM.getInstance().getCurrentUserId();
            // Reports the message uid, its sender and the current IM user id to the server.
            ImServiceImpl.sendMsgToWeb(uid, senderUserId, currentUserId);
        }

        if (message.getContent() instanceof LocationMessage) {

            Intent intent = new Intent(context, MapViewActivity.class);
            intent.putExtra("latitude", ((LocationMessage) message.getContent()).getLat());
            intent.putExtra("longitude", ((LocationMessage) message.getContent()).getLng());
            intent.putExtra("address", ((LocationMessage) message.getContent()).getPoi());
            // A new-task flag is set because the supplied context may not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Whatever was handled above, the base class still gets the click and decides the return
        // value.
        return super.onMessageClick(context, view, message);
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        MessageContent content = message.getContent();
        if (content instanceof ImageMessage) {
            // Each content type gets its own pop-up; only image messages also pass the
            // conversation type, and any type not listed falls to the custom-message menu.
            MessageActionPopUtils.showImageMessageOperation(context, mTargetId, mConversationType, message);
        } else if (content instanceof VoiceMessage) {
            MessageActionPopUtils.showVoiceMessageOperation(context, mTargetId, message);
        } else if (content instanceof TextMessage) {
            MessageActionPopUtils.showTextMessageOperation(context, mTargetId, message);
        } else if (content instanceof FileMessage) {
            MessageActionPopUtils.showFileMessageOperation(context,mTargetId,message);
        } else if (content instanceof QuoteTextMessage) {
            MessageActionPopUtils.showQuoteMessageOperation(context,mTargetId,message);
        } else {
            MessageActionPopUtils.showCustomMessageOperation(context, message);
        }
        // Always returns true, so every long click counts as handled here.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the group detail screens with RESULT_OK are handled; other results are
        // ignored.
        if (requestCode == 1120 && resultCode == Activity.RESULT_OK) {
            // An OK result with no data, or with any action other than a rename, passes OK back to
            // this screen's caller and closes it.
            if (data == null) {
                setResult(Activity.RESULT_OK);
                finishWithNoAnim();
            } else {
                String action = data.getStringExtra("action");
                if (!TextUtils.isEmpty(action) && action.equals("modify_group_name")) {
                    // A rename keeps the chat open and just refreshes the header with the returned
                    // "discussName".
                    title = data.getStringExtra("discussName");
                    ((TextView) findViewById(R.id.title)).setText(title);
                } else {
                    setResult(Activity.RESULT_OK);
                    finishWithNoAnim();
                }
            }
        }
    }

    private void setRongGroupMember() {
        RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
            @Override
            public void getGroupMembers(String groupId, final RongIM.IGroupMemberCallback callback) {
                // The groupId passed in by the kit is not used; members are always fetched for
                // mTargetId.
                ImServiceImpl.getGroupMember(mTargetId, new AyResponseCallback<List<AyUserInfo>>() {
                    @Override
                    public void onSuccess(List<AyUserInfo> ayUserInfos) {
                        List<UserInfo> list = new ArrayList<>();
                        if (ayUserInfos != null) {
                            for (AyUserInfo userInfo : ayUserInfos) {
                                if (userInfo != null) {
                                    // Each non-null server record becomes a UserInfo of IM id,
                                    // name and portrait URI; null entries are skipped.
                                    list.add(new UserInfo(userInfo.imuserid, userInfo.username, Uri.parse(userInfo.portrait)));
                                }
                            }
                        }

                        // A null or empty server list still answers the kit, with an empty list.
                        callback.onGetGroupMembersResult(list);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // On failure the kit receives null instead of a list.
                        callback.onGetGroupMembersResult(null);
                    }
                });

            }
        });
    }

    private void jumpToColleagueDetail(String imId) {
        // The progress indicator is hidden on both outcomes of the lookup below.
        showProgress();
        ImServiceImpl.getUserInfoByImId(imId, new AyResponseCallback<AyUserInfo>() {
            @Override
            public void onSuccess(AyUserInfo ayUserInfo) {
                hideProgress();
                Intent intent = new Intent(ChatDetailActivity.this,
                        ColleagueDetailActivity.class);
                // The detail screen is keyed by the account user id, not the IM id the lookup
                // started from.
                intent.putExtra("login_id", ayUserInfo.userid);
                intent.putExtra("name", ayUserInfo.username);
                startActivity(intent);
            }

            @Override
            public void onFail(ApiException e) {
                showToast("获取信息失败");
                hideProgress();
            }
        });
    }

    /**
     * 重写Back方法
     */
    @Override
    public void Back() {
        /**
         * 点回退键的时候判断是否是从推送进入
         */
        if (isFromPush) {
            // The flag is cleared before leaving, so a later Back on this instance takes the
            // normal path.
            isFromPush = false;
            ARouter.getInstance().build("/anyuan_android/MainActivity").navigation();
            finish();
        } else {
            super.Back();
        }
    }

    /**
     * 处理push消息
     */
    private void isPushMessage(Intent intent) {


        if (intent == null|| intent.getData() == null) {
            finish();
            return;
        }
        //push
        if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null) {
            //通过intent.getData().getQueryParameter("isFromPush") 为true，判断是否是push消息
            if (intent.getData().getQueryParameter("isFromPush").equals("true")) {
                // Both sub-branches route the same way; the value "true" differs only in setting
                // isFromPush for Back.
                isFromPush = true;
                //未连接时进入主页
                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                    enterActivity();
                } else if (!isConversationType()) {
                    enterActivity();
                } else {
                    enterFragment(mConversationType, mTargetId);
                }
            } else {
                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                    enterActivity();
                } else if (!isConversationType()) {
                    enterActivity();
                } else {
                    //不是推送消息在这里进入会话
                    enterFragment(mConversationType, mTargetId);
                }
            }
        } else {
            //不是推送消息在这里进入会话
            if (!isConversationType()) {
                enterActivity();
            } else {
                enterFragment(mConversationType, mTargetId);
            }
        }
    }


    /**
     * 如果不是会话类型的推送
     */
    private void enterActivity() {
        // A missing cached user sends the user to login and ends here without opening the main
        // screen.
        if (isNeedLogin()) {
            ARouter.getInstance().build("/login/LoginActivity").navigation();
            finish();
            return;
        }
        // For the three chat types the main screen gets conversation=true; any other type opens it
        // without that extra.
        if (Conversation.ConversationType.PRIVATE.getName().equals(mConversationType.getName()) ||
                Conversation.ConversationType.GROUP.getName().equals(mConversationType.getName()) ||
                Conversation.ConversationType.DISCUSSION.getName().equals(mConversationType.getName())) {
            ARouter.getInstance().build("/anyuan_android/MainActivity").withBoolean("conversation", true).navigation();
        } else {
            ARouter.getInstance().build("/anyuan_android/MainActivity").navigation();
        }
        // This screen always closes once it has redirected.
        finish();
    }

    /**
     * 判断是否是会话类型
     */
    private boolean isConversationType() {
        // True only for PRIVATE, GROUP and DISCUSSION; any other type is routed away by
        // isPushMessage.
        return Conversation.ConversationType.PRIVATE.getName().equals(mConversationType.getName()) ||
                Conversation.ConversationType.GROUP.getName().equals(mConversationType.getName()) ||
                Conversation.ConversationType.DISCUSSION.getName().equals(mConversationType.getName());
    }


    private boolean isNeedLogin() {
        // Reads the cache again rather than currentUser, so a login or logout after onCreate is
        // taken into account.
        User mCurrentUser = Cache.get("CacheKey_USER");
        if (mCurrentUser == null) {
            return true;
        } else {
            return false;
        }
    }

    private void configAt(){
        RongMentionManager.getInstance().setMentionedInputListener(new IMentionedInputListener() {
            @Override
            public boolean onMentionedInput(Conversation.ConversationType type, String targetId) {
                // Only group chats open the member picker; for every type the listener returns
                // true, reporting the mention input as handled.
                if(mConversationType==Conversation.ConversationType.GROUP){
                    readyGo();
                }
                return true;
            }
        });
    }

    private void readyGo() {
        Intent intent = new Intent(this, AtMemberListActivity.class);
        // The picker receives the group id under "group_id".
        intent.putExtra("group_id", mTargetId);
        startActivity(intent);
    }

    public void closeQuoteTip() {
        // Resets all three quote fields to empty and hides the quote bar; this needs the
        // fragment's view to exist.
        quoteContent = "";
        quoteSenderUserId = "";
        quoteMsgSenderName = "";
        fragment.getView().findViewById(R.id.quote_layout).setVisibility(View.GONE);
    }



    public void showQuoteTip(Message quoteMsg) {
        quoteSenderUserId = quoteMsg.getSenderUserId();
        RongExtension extension = fragment.getView().findViewById(R.id.rc_extension);
        extension.showSoftInput();
        if (fragment==null||!fragment.isVisible())return;
        fragment.getView().findViewById(R.id.quote_layout).setVisibility(View.VISIBLE);
        String msgContent = "";
        if (quoteMsg.getContent() instanceof TextMessage) {
            // Only text and quote messages supply text; for any other content type the quoted text
            // stays empty.
            msgContent = ((TextMessage) quoteMsg.getContent()).getContent();
        } else if (quoteMsg.getContent() instanceof QuoteTextMessage) {
            msgContent = ((QuoteTextMessage) quoteMsg.getContent()).getContent();
        }
        String senderName = "";
        try {
            UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache(quoteMsg.getSenderUserId());
            // A sender missing from the user cache is shown as mTargetId; if the lookup throws,
            // the name stays empty.
            senderName = userInfo==null?mTargetId:userInfo.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        quoteMsgSenderName = senderName;
        final TextView quoteTitle = fragment.getView().findViewById(R.id.quote_title);
        quoteContent = msgContent;
        // The bar shows "name:text", for example "Li:hello", with emoji rendered through
        // getTextMessageContent.
        quoteTitle.setText(getTextMessageContent(senderName + ":" + msgContent));
        fragment.getView().findViewById(R.id.cancel_quote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button clears the quote state through closeQuoteTip.
                closeQuoteTip();
            }
        });
    }

    public SpannableStringBuilder getTextMessageContent(String source) {
        SpannableStringBuilder spannable = AndroidEmoji.replaceEmojiWithText(
                new SpannableStringBuilder(TextUtils.isEmpty(source) ? "" : source));
        // replaceEmojiWithText converts emoji text, then ensure applies the emoji spans so they
        // can be drawn.
        AndroidEmoji.ensure(spannable);

        return spannable;
    }

    private void showCustomMessageOperation(final Context context, final Message message) {
        OptionsPopupDialog.newInstance(context, new String[]{"删除"})
                .setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {

                        switch (which) {
                            case 0:
                                final AlertDialog dialog = new AlertDialog(context);
                                dialog.setMessage("删除后无法恢复");
                                dialog.setTipTextGravity(Gravity.CENTER);
                                dialog.setPositiveButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        ToastUtil.getInstance().showShortToast("取消删除");
                                    }
                                });
                                dialog.setNegativeButton("删除", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        SendImageManager.getInstance().cancelSendingImage(message.getConversationType(), message.getTargetId(), message.getMessageId());
                                        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {
                                                ToastUtil.getInstance().showToast("已删除", ToastUtil.TOAST_TYPE.SUCCESS);
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                ToastUtil.getInstance().showToast("删除失败", ToastUtil.TOAST_TYPE.ERROR);
                                            }
                                        });
                                    }
                                });
                                break;
                        }
                    }
                }).show();
    }

    private PostItem getPostItem(String content, String urlList){

        PostItem item = new PostItem();
        item.setUserid(currentUser.getUserid());
        item.setRealName(currentUser.getRealName());
        item.setContent(content);
        item.setStatus("1");
        item.setPraiseStatus(0);
        item.setComment(new ArrayList<>());
        item.setPraise(new ArrayList<>());
        item.setCreateTime(getDate());
        item.setLinkTitle("");
        item.setAction(0);
        item.setLinkUrl("");

        ArrayList<PictureEntity> picList = new ArrayList<>();
        PictureEntity entity = new PictureEntity();
        entity.setPostId(item.getId());
        entity.setOriginal(urlList);
        entity.setThumbnail(urlList);

        picList.add(entity);
        item.setPics(picList);
        item.setPostType("1");

        return item;
    }

    @SuppressLint("SimpleDateFormat")
    private String getDate() {
        Date date = new Date();
        SimpleDateFormat dformat = new SimpleDateFormat("MM-dd HH:mm");
        return dformat.format(date);
    }
}
