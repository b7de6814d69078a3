/*
 * Shows one chat conversation: it reads the target id, title and conversation type from the
 * launching URI, sets up the title bar and action button for that type, and then either embeds the
 * IM library's ConversationFragment or hands off to MainActivity or LoginActivity. onCreate and
 * onNewIntent run the same sequence: getIntentData fills mTargetId, title and mConversationType,
 * buildView reads them, and isPushMessage picks the destination. Callbacks from the IM library
 * send portrait taps to a colleague profile, location taps to a map screen, and long presses to
 * per-type option menus. Sharing builds a work-feed post through getPostItem, which reads the
 * cached currentUser.
 */
package com.android.ayplatform.activity.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.LoginActivity;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.chat.core.IMBaseActivity;
import com.android.ayplatform.activity.chat.core.MapViewActivity;
import com.android.ayplatform.activity.chat.models.CopySendNoticeMessage;
import com.android.ayplatform.activity.chat.models.FlowAtChatMessage;
import com.android.ayplatform.activity.chat.models.FlowCommissionedChatMessage;
import com.android.ayplatform.activity.chat.models.TextAtChatMessage;
import com.android.ayplatform.activity.chat.models.WorkNoticeMessage;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.utils.ClipboardUtil;
import com.android.ayplatform.view.AlertDialog;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galveza.entity.User;
import com.galveza.utils.FileUtil;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.entity.AyUserInfo;
import com.galveza.work_world.entity.PictureEntity;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.proce.interfImpl.WorkWorldServiceImpl;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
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
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Note: 聊天详情页面
 */

public class ChatDetailActivity extends IMBaseActivity {

    /**
     * Conversation target id from the URI's "targetId" query parameter. It feeds the fragment URI,
     * the prefix checks in buildView, the group member lookup, forwarding extras and the
     * quit-discussion calls.
     */
    private String mTargetId;
    /**
     * Parsed from the URI's last path segment. It picks the action button, the
     * fragment-or-activity choice in isPushMessage, and whether a mention opens the member picker.
     */
    private Conversation.ConversationType mConversationType;
    /**
     * Title shown in the header. It starts as the URI's "title" parameter and is replaced when
     * GroupDetailActivity returns a "modify_group_name" result.
     */
    private String title;
    /**
     * Key prefix for the per-user flag that suppresses the discussion notice; the user id is
     * appended, so each signed-in user keeps a separate flag.
     */
    private static final String NOTICE_DEPRECATED_DISCUSSION = "notice_discussion";
    /**
     * Read once from the cache in onCreate and may be null. getPostItem and the quit-discussion
     * flow dereference it without a check, so those paths assume someone is signed in.
     */
    private User currentUser;
    private ImageView actionBtn;
    private ImageView back;
    /**
     * Set by isPushMessage when the URI carries isFromPush=true. Back reads it to open
     * MainActivity instead of the default back behaviour, then clears it.
     */
    private boolean isFromPush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_chatdetail);
        ButterKnife.bind(this);
        // Both views must be bound before buildView, which sets their visibility, image and click
        // listeners.
        actionBtn = (ImageView) findViewById(R.id.chat_action_btn);
        back = (ImageView) findViewById(R.id.back);
        // Read before getIntentData, because the delayed discussion-notice check in getIntentData
        // reads currentUser when it runs.
        currentUser = (User) Cache.get("CacheKey_USER");
        // No URI leaves nothing to open, so the screen closes.
        if (getIntent().getData() == null) {
            finish();
            return;
        }
        // The order matters: getIntentData fills mTargetId, title and mConversationType, and
        // buildView and isPushMessage both read them. configAt runs only here, so the mention
        // listener is registered once per creation.
        getIntentData(getIntent());
        buildView();
        isPushMessage(getIntent());
        configAt();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }
        // The fields are overwritten with the new intent's values, and buildView installs fresh
        // click listeners. Those listeners read the fields at click time, so they follow the new
        // conversation. The mention listener from onCreate is kept and reads the updated
        // mConversationType.
        getIntentData(intent);
        buildView();
        isPushMessage(intent);
    }

    @Override
    protected void onDestroy() {
        // Clears the provider that setRongGroupMember installs for group chats. That provider is
        // an anonymous class holding a reference to this activity, so it is dropped before the
        // activity goes away.
        RongIM.getInstance().setGroupMembersProvider(null);
        super.onDestroy();
    }

    private void getIntentData(Intent intent) {
        // Both values come from the URI query string; getQueryParameter gives null for a parameter
        // that is absent.
        mTargetId = intent.getData().getQueryParameter("targetId");
        title = intent.getData().getQueryParameter("title");
        // The type name is the URI's last path segment. For example, ".../conversation/group"
        // gives "group", then "GROUP", then ConversationType.GROUP. Locale.ROOT keeps upper-casing
        // independent of the device language. valueOf throws IllegalArgumentException for a
        // segment that names no constant.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.ROOT));

        // The check runs 300 ms later on a Handler bound to the current looper. By then
        // mConversationType and currentUser have already been set by the caller; a null
        // currentUser (no one signed in) shows no notice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read with a default of false, so a user who never chose the
                // suppressing button passes this check. The cast unboxes the cached value to a
                // primitive boolean.
                if (currentUser != null && mConversationType.getValue() == Conversation.ConversationType.DISCUSSION.getValue()
                        && !(boolean) Cache.get(NOTICE_DEPRECATED_DISCUSSION + currentUser.getUserId(), false)) {
                    final AlertDialog noticeDialog = new AlertDialog(ChatDetailActivity.this);
                    noticeDialog.setMessage("因启聊业务升级，原有的\"讨论组\"功能即将停止维护，为了避免信息丢失，请您尽快转移讨论组的重要信息并创建新的群组进行业务交流！\n\n由此为您带来的不便敬请谅解。");
                    // The positive button dismisses the dialog and stores true under the per-user
                    // key, so the check above fails on every later visit by that user.
                    noticeDialog.setPositiveButton("不再提示", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noticeDialog .dismiss() ;
                            Cache.put(NOTICE_DEPRECATED_DISCUSSION + currentUser.getUserId(), true);
                        }
                    });
                    // The negative button only dismisses the dialog and stores nothing, so the
                    // notice qualifies again the next time a discussion is opened.
                    noticeDialog.setNegativeButton("我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noticeDialog.dismiss() ;
                        }
                    });
                }
            }
        }, 300);

    }

    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        ConversationFragment fragment = new ConversationFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        // The fragment takes its conversation from this URI, so the path segment and targetId must
        // match what the library expects for the type.
        fragment.setUri(uri);
        FragmentManager manager = getSupportFragmentManager();
        // Each call replaces any earlier fragment in the container with the new one.
        manager.beginTransaction().replace(R.id.activity_chat_chatdetail_conversation, fragment).commit();
    }

    /**
     * Needs getIntentData to have run first: it reads title, mConversationType and mTargetId, and
     * calls startsWith on mTargetId for private and group chats.
     */
    private void buildView() {
        ((TextView) this.findViewById(R.id.title)).setText(title);

        // Private targets whose id starts with "galveza_" get no action button. Groups show the
        // group-detail button only when the id starts with "PR_".
        if (mConversationType.getName().equals(Conversation.ConversationType.PRIVATE.getName()) && !mTargetId.startsWith("galveza_")) {
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setImageResource(R.drawable.right_user);
        } else if (mConversationType.getName().equals(Conversation.ConversationType.DISCUSSION.getName())) {
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setImageResource(R.drawable.icon_out_discussion);
        } else if (mConversationType.getName().equals(Conversation.ConversationType.GROUP.getName())) {

            // The member provider is registered for every group chat, whether or not the prefix
            // check below shows the button.
            setRongGroupMember();
            if (mTargetId.startsWith("PR_")) {
                actionBtn.setVisibility(View.VISIBLE);
                actionBtn.setImageResource(R.drawable.right_group);
            } else {
                actionBtn.setVisibility(View.GONE);
            }
        } else {
            actionBtn.setVisibility(View.GONE);
        }
        // setOnClickListener replaces any earlier listener, so calling buildView again from
        // onNewIntent leaves exactly one handler on each view.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();
            }
        });
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read when the button is tapped, not when the listener was set. It
                // matches the icon chosen above because both come from the same field.
                if (mConversationType.getValue() == Conversation.ConversationType.DISCUSSION.getValue()) {
                    final AlertDialog noticeDialog = new AlertDialog(ChatDetailActivity.this);
                    noticeDialog.setMessage("您确认要退出讨论组？");
                    noticeDialog.setTipTextGravity(Gravity.CENTER);
                    noticeDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noticeDialog .dismiss() ;
                            // Leaving a discussion takes two steps. The app server removes the
                            // member first, and only if that succeeds does the IM library quit. If
                            // the library step fails, the user is added back on the server so both
                            // sides still list them. A server failure stops before the library is
                            // touched.
                            ImServiceImpl.quitConversationMember(mTargetId, currentUser.getUserid(), new AyResponseCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    super.onSuccess(s);
                                    RongIM.getInstance().quitDiscussion(mTargetId, new RongIMClient.OperationCallback() {
                                        @Override
                                        public void onSuccess() {
                                            showToast("你已退出了讨论组 " + title);
                                            // Removing the conversation from the library's list
                                            // before finishing keeps the discussion from appearing
                                            // among the user's chats.
                                            RongIM.getInstance().removeConversation(Conversation.ConversationType.DISCUSSION, mTargetId, null);
                                            finish();
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            showToast("退出讨论组失败");
                                            List<String> ids = new ArrayList<String>();
                                            ids.add(currentUser.getUserid());
                                            // An empty callback is passed, so the outcome of
                                            // re-adding the member is ignored.
                                            ImServiceImpl.addConversationMember(mTargetId, ids, new AyResponseCallback<>());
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
                    noticeDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noticeDialog .dismiss() ;
                        }
                    });
                } else if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
                    Intent intent = new Intent();
                    intent.putExtra("login_id", mTargetId);
                    intent.putExtra("name", title);
                    intent.setClass(ChatDetailActivity.this, GroupDetailActivity.class);
                    // Request code 1120 is the one onActivityResult checks for.
                    startActivityForResult(intent, 1120);

                } else if (mConversationType.getValue() == Conversation.ConversationType.PRIVATE.getValue()) {
                    // Private chats resolve the target's IM id to an app user before opening their
                    // profile.
                    jumpToColleagueDetail(mTargetId);
                }
            }
        });
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        jumpToColleagueDetail(user.getUserId());
        return true;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        MessageContent content = message.getContent();
        // Only received messages of the five custom notice and mention types are reported to the
        // app server, with the message uid, the sender and the current IM user. Messages the user
        // sent are never reported.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (content instanceof FlowAtChatMessage || content instanceof CopySendNoticeMessage || content instanceof WorkNoticeMessage
                    || content instanceof TextAtChatMessage || content instanceof FlowCommissionedChatMessage) {
                ImServiceImpl.sendMsgToWeb(message.getUId(), message.getSenderUserId(), RongIM.getInstance().getCurrentUserId());
            }
        }

        // Location messages also open MapViewActivity with latitude, longitude and
        // point-of-interest text.
        if (message.getContent() instanceof LocationMessage) {
            Intent intent = new Intent(context, MapViewActivity.class);
            intent.putExtra("latitude", ((LocationMessage) message.getContent()).getLat());
            intent.putExtra("longitude", ((LocationMessage) message.getContent()).getLng());
            intent.putExtra("address", ((LocationMessage) message.getContent()).getPoi());
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the supplied context is not
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        // The superclass result is returned for every message, so default click handling still
        // runs, including after a map is opened.
        return super.onMessageClick(context, view, message);
    }
    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {

        MessageContent content = message.getContent();
        if (content instanceof ImageMessage) {
            showImageMessageOperation(context, message);
        } else if (content instanceof VoiceMessage) {
            showVoiceMessageOperation(context, message);
        } else if (content instanceof TextMessage) {
            showTextMessageOperation(context, message);
        } else {
            showCustomMessageOperation(context, message);
        }
        return true;
    }


    /*
    保存图片到本地共享目录下，并通知媒体库刷新，再通知给动态
     */
    public void saveImageToSDCard(String msg, Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(FileUtil.getAppPath(context), "temp");
        // mkdir creates only the "temp" level, so the directory returned by FileUtil.getAppPath
        // must already exist.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds plus ".jpg", for example
        // "1234567890123.jpg".
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        // try-with-resources closes the stream even when compress or flush throws. Quality 100 is
        // the highest JPEG quality, so the copy favours fidelity over size.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            // A failed write is logged, and the media insert and post below are skipped.
            e.printStackTrace();
            return;
        }

        // 通知图库更新
        try {
            // Also inserts a copy into MediaStore with the file name as its title. A
            // FileNotFoundException here is only logged, and the broadcast and post still go
            // ahead.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The scan request points at the temp directory, not the single file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + appDir.getAbsolutePath())));

        // 发布
        PostItem postItem = getPostItem(msg, file.getPath());
        com.galveza.work_world.proce.interfImpl.WorkWorldServiceImpl.sendPost(postItem, new AyResponseCallback<PostItem>() {
            @Override
            public void onSuccess(PostItem response) {
                ToastUtil.getInstance().showToast("分享成功", ToastUtil.TOAST_TYPE.SUCCESS);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1120 with RESULT_OK is handled. No data: the result is passed on and the
        // screen closes. Action "modify_group_name": the header takes the returned "discussName"
        // and the screen stays open. Any other or empty action: the result is passed on and the
        // screen closes.
        if (requestCode == 1120 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                setResult(Activity.RESULT_OK);
                finishWithNoAnim();
            } else {
                String action = data.getStringExtra("action");
                if (!TextUtils.isEmpty(action) && action.equals("modify_group_name")) {
                    String discussName = data.getStringExtra("discussName");
                    title = discussName;
                    ((TextView) findViewById(R.id.title)).setText(title);
                } else {
                    setResult(Activity.RESULT_OK);
                    finishWithNoAnim();
                }
            }
        } 
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    private void setRongGroupMember() {
        // The library calls getGroupMembers with a group id, and the lookup here queries members
        // of mTargetId.
        RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
            @Override
            public void getGroupMembers(String groupId, final RongIM.IGroupMemberCallback callback) {
                ImServiceImpl.getGroupMember(mTargetId, new AyResponseCallback<List<AyUserInfo>>() {
                    @Override
                    public void onSuccess(List<AyUserInfo> groupMembers) {
                        // Each non-null AyUserInfo becomes a library UserInfo of IM id, name and
                        // portrait URI. A null list yields an empty list, while a failed request
                        // passes null to the callback.
                        List<UserInfo> userInfos = new ArrayList<UserInfo>();
                        if (groupMembers != null) {
                            for (AyUserInfo groupMember : groupMembers) {
                                if (groupMember != null) {
                                    // Uri.parse is applied to the portrait string as given, so a
                                    // null portrait would throw NullPointerException inside this
                                    // loop.
                                    UserInfo userInfo = new UserInfo(groupMember.imuserid, groupMember.username, Uri.parse(groupMember.portrait));
                                    userInfos.add(userInfo);
                                }
                            }
                        }
                        callback.onGetGroupMembersResult(userInfos);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        callback.onGetGroupMembersResult(null);
                    }
                });
            }
        });
    }

    private void jumpToColleagueDetail(final String userImId) {
        // The progress indicator is hidden on both outcomes of the lookup below.
        showProgress();
        ImServiceImpl.getUserInfoByImId(userImId, new AyResponseCallback<AyUserInfo>() {
            @Override
            public void onSuccess(AyUserInfo userinfo) {
                hideProgress();
                Intent intent = new Intent(ChatDetailActivity.this, ColleagueDetailActivity.class);
                // The profile screen receives the app user id found by the lookup, not the IM id
                // that was passed in.
                intent.putExtra("login_id", userinfo.userid);
                intent.putExtra("name", userinfo.username);
                startActivity(intent);
            }

            @Override
            public void onFail(ApiException e) {
                showToast("获取信息失败");
                hideProgress();
            }
        });
    }

    @Override
    public void Back() {
        // After a push launch, back opens MainActivity and closes this screen. The flag is cleared
        // first, so a later Back on this instance takes the normal path.
        if (isFromPush) {
            isFromPush = false;
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.Back();
        }
    }

    private void isPushMessage(Intent intent) {

        // The caller has already checked for a missing intent or URI, so this guard finishes
        // without returning. It still ends the method because the remaining branches are else-ifs.
        if (intent == null || intent.getData() == null)
            finish();
        else if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null) {
            if (intent.getData().getQueryParameter("isFromPush").equals("true")) {
                isFromPush = true;
                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                    enterActivity();
                } else if (isConversationType()) {
                    enterFragment(mConversationType, mTargetId);
                } else {
                    enterActivity();
                }
            } else {
                // Apart from setting isFromPush, a value other than "true" routes exactly like
                // "true".
                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                    enterActivity();
                } else if (isConversationType()) {
                    enterFragment(mConversationType, mTargetId);
                } else {
                    enterActivity();
                }
            }
        } else {
            if (isConversationType()) {
                enterFragment(mConversationType, mTargetId);
            } else {
                enterActivity();
            }
        }
    }


    /**
     * Both branches finish this activity, so it never stays on screen after handing off.
     */
    private void enterActivity() {
        // With no cached user the login screen opens and nothing is passed on about the
        // conversation.
        if (isNeedLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // The "conversation" extra is set only for private, group and discussion chats.
            // isPushMessage sends those types here only when the library is disconnected.
            if (Conversation.ConversationType.PRIVATE.getName().equals(mConversationType.getName()) ||
                    Conversation.ConversationType.GROUP.getName().equals(mConversationType.getName()) ||
                    Conversation.ConversationType.DISCUSSION.getName().equals(mConversationType.getName()))
                intent.putExtra("conversation", true);
            startActivity(intent);
            finish();
        }
    }

    private boolean isConversationType() {
        // Comparison is by type name, so the result is true for PRIVATE, GROUP and DISCUSSION and
        // false for any other type.
        return Conversation.ConversationType.PRIVATE.getName().equals(mConversationType.getName()) ||
                Conversation.ConversationType.GROUP.getName().equals(mConversationType.getName()) ||
                Conversation.ConversationType.DISCUSSION.getName().equals(mConversationType.getName());
    }

    private boolean isNeedLogin() {
        // Uses the same cache key that onCreate reads into currentUser; the user counts as signed
        // in whenever that entry is non-null.
        com.galveza.entity.User user = (com.galveza.entity.User) Cache.get("CacheKey_USER");
        if (user == null)
            return true;
        return false;
    }

    private void configAt() {
        // The listener is set on the mention manager's shared instance, so it belongs to whichever
        // ChatDetailActivity registered last.
        RongMentionManager.getInstance().setMentionedInputListener(new IMentionedInputListener() {
            @Override
            public boolean onMentionedInput(Conversation.ConversationType conversationType, String imId) {
                // Enum constants are singletons, so == compares types exactly. Only group chats
                // open the member picker.
                if (mConversationType == Conversation.ConversationType.GROUP) {
                    readyGo();
                }
                // True is returned for every conversation type, including those where nothing was
                // opened.
                return true;
            }
        });
    }

    private void readyGo() {

        Intent intent = new Intent(this, AtMemberListActivity.class);
        // The picker receives the current target id as the group to list members from.
        intent.putExtra("group_id", mTargetId);
        startActivity(intent);
    }

    // 显示图片信息
    private void showImageMessageOperation(Context context, Message message) {

        final MessageContent content = message.getContent();
        // Subtracting the library's delta time puts the local clock on the same basis as
        // getSentTime, so the elapsed time compares like with like.
        long deltaTime = RongIM.getInstance().getDeltaTime();

        long normalTime = System.currentTimeMillis() - deltaTime;
        boolean enableMessageRecall = false;
        int messageRecallInterval = -1;
        boolean hasSent = true;
        String[] items;
        // A message that is still sending or has failed never counts as sent, so it never offers
        // recall.
        if (message.getSentStatus().equals(Message.SentStatus.SENDING) || message.getSentStatus().equals(Message.SentStatus.FAILED))
            hasSent = false;
        // If either config value is missing, the defaults stay in force. With an interval of -1
        // the limit becomes -1000 ms, which a non-negative elapsed time never meets.
        try {
            enableMessageRecall = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            messageRecallInterval = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            RLog.e("ImageMessageItemProvider", "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }
        // Recall is offered when four conditions all hold: sent, enabled, inside the window and
        // sent by the current user. For example, with a 120-second interval the limit is 120000
        // ms, so an own message sent 90 seconds ago gets a fifth option.
        if (hasSent && enableMessageRecall &&
                (normalTime - message.getSentTime()) <= messageRecallInterval * 1000 &&
                message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())) {
            items = new String[]{"转发", "分享", "保存", "删除", "撤回"};
        } else {
            items = new String[]{"转发", "分享", "保存", "删除"};
        }
        // The index of the tapped item becomes the switch case. Case 4 can only be reached when
        // the five-item list was shown.
        OptionsPopupDialog.newInstance(context, items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                switch (which) {
                    case 0:

                        Intent intent = new Intent(ChatDetailActivity.this, MessageForwardActivity.class);
                        if (mTargetId != null) {
                            intent.putExtra("target_id", mTargetId);
                        }
                        intent.putExtra("type", 0);
                        // The current user's own image with a local copy is forwarded by that URI.
                        // Any other image is fetched by its media URL and saved first, and only
                        // that path adds the conversation type.
                        if (message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) &&
                                ((ImageMessage) content).getLocalUri() != null) {
                            intent.putExtra("image_uri", ((ImageMessage) content).getLocalUri());
                            startActivity(intent);
                        } else {
                            ImagePipeline imagePipeline = Fresco.getImagePipeline();
                            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(((ImageMessage) content).getMediaUrl())
                                    .setAutoRotateEnabled(true).setLocalThumbnailPreviewsEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setProgressiveRenderingEnabled(false).build();
                            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
                            // CallerThreadExecutor runs the callbacks on the thread that delivers
                            // the result, so startActivity and the toasts run there.
                            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                @Override
                                protected void onNewResultImpl(Bitmap bitmap) {
                                    if (bitmap == null) {
                                        ToastUtil.getInstance().showToast("无法获取图片", ToastUtil.TOAST_TYPE.ERROR);
                                    } else {
                                        // The bitmap is usable only inside onNewResultImpl, so it
                                        // is written to storage here and the extra carries the
                                        // returned URI, not the bitmap.
                                        intent.putExtra("image_uri", FileUtil.saveImageReturnUri(context, bitmap));
                                        if (mConversationType != null) {
                                            intent.putExtra("conversation_type", mConversationType);
                                        }
                                        startActivity(intent);

                                    }
                                }

                                @Override
                                protected void onFailureImpl(DataSource dataSource) {

                                }
                            }, CallerThreadExecutor.getInstance());
                        }

                        break;
                    case 1:
                        //分享

                        final AlertDialog dialog = new AlertDialog(context);
                        // The positive button cancels and the negative button confirms, so the
                        // button labels, not their roles, show the user which is which.
                        dialog.setTipTextGravity(Gravity.LEFT);
                        dialog.setMessage("分享到工作圈");
                        if (message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) && ((ImageMessage) content).getLocalUri() != null) {
                            dialog.setImage(((ImageMessage) content).getLocalUri());
                        } else
                            dialog.setImage(((ImageMessage) content).getMediaUrl());
                        dialog.setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss() ;
                                ToastUtil.getInstance().showShortToast("分享取消");
                            }
                        });
                        dialog.setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The current user's own image with a local copy is posted from
                                // its path directly. Anything else is fetched and handed to
                                // saveImageToSDCard, which writes a file and then posts it. The
                                // text typed in the dialog becomes the post content.
                                if (message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) && ((ImageMessage) content).getLocalUri() != null) {
                                    PostItem postItem = getPostItem(dialog.getMsg(), ((ImageMessage) content).getLocalUri().getPath());
                                    WorkWorldServiceImpl.sendPost(postItem, new AyResponseCallback<PostItem>() {
                                        @Override
                                        public void onSuccess(PostItem response) {
                                            ToastUtil.getInstance().showToast("分享成功", ToastUtil.TOAST_TYPE.SUCCESS);
                                        }

                                        @Override
                                        public void onFail(ApiException e) {
                                            super.onFail(e);
                                            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                                        }
                                    });
                                } else {
                                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(((ImageMessage) content).getMediaUrl())
                                            .setAutoRotateEnabled(true).setLocalThumbnailPreviewsEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setProgressiveRenderingEnabled(false).build();
                                    DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
                                    dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                        @Override
                                        protected void onNewResultImpl(Bitmap bitmap) {
                                            if (bitmap == null) {
                                                ToastUtil.getInstance().showToast("获取图片失败", ToastUtil.TOAST_TYPE.ERROR);
                                            } else {
                                                saveImageToSDCard(dialog.getMsg(), context, bitmap);
                                            }

                                        }

                                        @Override
                                        protected void onFailureImpl(DataSource dataSource) {

                                        }
                                    }, CallerThreadExecutor.getInstance());
                                }

                            }
                        });
                        break;
                    case 2:

                        //保存到本地
                        if (message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) && ((ImageMessage) content).getLocalUri() != null) {
                            String path = ((ImageMessage) content).getLocalUri().getPath();
                            BitmapDrawable bd = new BitmapDrawable(path);
                            if (bd != null && bd.getBitmap() != null && !bd.getBitmap().isRecycled()) {
                                Bitmap bmp = bd.getBitmap();
                                FileUtil.saveImageToGallery(context, bmp);
                            }
                        } else {
                            ImagePipeline imagePipeline = Fresco.getImagePipeline();
                            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(((ImageMessage) content).getMediaUrl())
                                    .setAutoRotateEnabled(true).setLocalThumbnailPreviewsEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setProgressiveRenderingEnabled(false).build();
                            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
                            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                @Override
                                protected void onNewResultImpl(Bitmap bitmap) {
                                    if (bitmap == null) {
                                        ToastUtil.getInstance().showToast("保存失败", ToastUtil.TOAST_TYPE.ERROR);
                                    } else {
                                        FileUtil.saveImageToGallery(context, bitmap);
                                    }
                                }

                                @Override
                                protected void onFailureImpl(DataSource dataSource) {

                                }
                            }, CallerThreadExecutor.getInstance());
                        }

                        break;
                    case 3:
                        //删除
                        final AlertDialog dialog1 = new AlertDialog(context);
                        dialog1.setMessage("删除后无法恢复");
                        dialog1.setTipTextGravity(Gravity.CENTER);
                        dialog1.setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss() ;
                                ToastUtil.getInstance().showShortToast("取消删除");
                            }
                        });
                        dialog1.setNegativeButton("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss() ;
                                // Any pending image send for this message is cancelled before its
                                // record is deleted.
                                SendImageManager.getInstance().cancelSendingImage(message.getConversationType(), message.getTargetId(), message.getMessageId());
                                // deleteMessages takes an array of ids; here it holds just this
                                // message's id.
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
                    case 4:
                        //撤回
                        RongIM.getInstance().recallMessage(message);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    // 显示语音信息
    private void showVoiceMessageOperation(Context context, Message message) {

        long deltaTime = RongIM.getInstance().getDeltaTime();
        // The recall window follows the same rule as the image menu: own, sent, enabled and inside
        // the configured interval.
        long normalTime = System.currentTimeMillis() - deltaTime;
        boolean enableMessageRecall = false;
        int messageRecallInterval = -1;
        boolean hasSent = true;
        String[] items;
        if (message.getSentStatus().equals(Message.SentStatus.SENDING) || message.getSentStatus().equals(Message.SentStatus.FAILED))
            hasSent = false;
        try {
            enableMessageRecall = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            messageRecallInterval = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            RLog.e("ImageMessageItemProvider", "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }
        if (hasSent && enableMessageRecall &&
                (normalTime - message.getSentTime()) <= messageRecallInterval * 1000 &&
                message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())) {
            items = new String[]{"转发", "删除", "撤回"};
        } else {
            items = new String[]{"转发", "删除"};
        }
        OptionsPopupDialog.newInstance(context, items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                switch (which) {
                    case 0:
                        // Voice messages are forwarded by putting the VoiceMessage itself into the
                        // intent, with type 2. Images use type 0 and text uses type 1.
                        VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
                        Uri voice_uri = voiceMessage.getUri();
                        voice_uri.getPath();
                        Intent intent = new Intent(ChatDetailActivity.this, MessageForwardActivity.class);
                        if (mTargetId != null) {
                            intent.putExtra("target_id", mTargetId);
                        }
                        intent.putExtra("type", 2);
                        intent.putExtra("voice", voiceMessage);
                        startActivity(intent);
                        break;
                    case 1:
                        //删除
                        final AlertDialog dialog1 = new AlertDialog(context);
                        dialog1.setMessage("删除后无法恢复");
                        dialog1.setTipTextGravity(Gravity.CENTER);
                        dialog1.setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss() ;
                                ToastUtil.getInstance().showShortToast("取消删除");
                            }
                        });
                        dialog1.setNegativeButton("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss() ;
                                // The same pending-send cancellation and delete sequence as the
                                // image menu.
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
                    case 2:
                        // Only reachable when the three-item list with the recall option was
                        // shown.
                        RongIM.getInstance().recallMessage(message);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    // 显示普通文字信息
    private void showTextMessageOperation(Context context, final Message message) {


        final MessageContent content = message.getContent();
        // Same recall rule again; text adds a copy option at index 1, which moves delete to 2 and
        // recall to 3.
        long deltaTime = RongIM.getInstance().getDeltaTime();

        long normalTime = System.currentTimeMillis() - deltaTime;
        boolean enableMessageRecall = false;
        int messageRecallInterval = -1;
        boolean hasSent = true;
        String[] items;
        if (message.getSentStatus().equals(Message.SentStatus.SENDING) || message.getSentStatus().equals(Message.SentStatus.FAILED))
            hasSent = false;

        try {
            enableMessageRecall = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            messageRecallInterval = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            RLog.e("ImageMessageItemProvider", "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }
        if (hasSent && enableMessageRecall &&
                (normalTime - message.getSentTime()) <= messageRecallInterval * 1000 &&
                message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())) {
            items = new String[]{"转发", "复制", "删除", "撤回"};
        } else {
            items = new String[]{"转发", "复制", "删除"};
        }

        OptionsPopupDialog.newInstance(context, items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // 0 转发 1复制 2删除 3撤回
                switch (which) {
                    case 0:
                        Intent intent = new Intent(ChatDetailActivity.this, MessageForwardActivity.class);
                        if (mTargetId != null) {
                            intent.putExtra("target_id", mTargetId);
                        }
                        intent.putExtra("type", 1);
                        // Text is forwarded as its plain string, with type 1.
                        intent.putExtra("text", ((TextMessage) content).getContent().toString());
                        startActivity(intent);
                        break;
                    case 1:
                        // Copies the message text to the system clipboard through ClipboardUtil.
                        ClipboardUtil.copyToClipboard(context, ((TextMessage) content).getContent());
                        ToastUtil.getInstance().showToast("已复制", ToastUtil.TOAST_TYPE.SUCCESS);
                        //复制
                        break;
                    case 2:
                        //删除
                        final AlertDialog dialog1 = new AlertDialog(context);
                        dialog1.setMessage("删除后无法恢复");
                        dialog1.setTipTextGravity(Gravity.CENTER);
                        dialog1.setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss() ;
                                ToastUtil.getInstance().showShortToast("取消删除");
                            }
                        });
                        dialog1.setNegativeButton("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss() ;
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
                    case 3:
                        // Only reachable when the four-item list with the recall option was shown.
                        RongIM.getInstance().recallMessage(message);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * Every content type other than image, voice and text gets a delete-only menu, with no
     * forward, copy or recall.
     */
    private void showCustomMessageOperation(Context context, final Message message) {
        String[] items;
        items = new String[]{"删除"};

        OptionsPopupDialog.newInstance(context, items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                switch (which) {
                    case 0:
                        //删除
                        final AlertDialog dialog1 = new AlertDialog(context);
                        dialog1.setMessage("删除后无法恢复");
                        dialog1.setTipTextGravity(Gravity.CENTER);
                        dialog1.setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss() ;
                                ToastUtil.getInstance().showShortToast("取消删除");
                            }
                        });
                        dialog1.setNegativeButton("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss() ;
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
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * Builds a feed post from the current user with one picture, whose path serves as both
     * original and thumbnail. Comments and praise start empty, and the creation time comes from
     * getDate. currentUser must be non-null.
     */
    private PostItem getPostItem(String content, String image_url) {


        PostItem postItem = new PostItem();
        postItem.setUserid(currentUser.getUserid());
        postItem.setRealName(currentUser.getRealName());
        postItem.setContent(content);

        // Status and post type are both the string "1", while praise status and action are the
        // integer 0.
        postItem.setStatus("1");
        postItem.setPraiseStatus(0);

        postItem.setComment(new ArrayList<>());

        postItem.setPraise(new ArrayList<>());

        postItem.setCreateTime(getDate());
        postItem.setLinkTitle("");
        postItem.setAction(0);
        postItem.setLinkUrl("");

        ArrayList<PictureEntity> pics = new ArrayList<PictureEntity>();
        PictureEntity pic = new PictureEntity();
        // The picture's post id is read from the new PostItem right after construction, before
        // this method sets any id on it.
        pic.setPostId(postItem.getId());
        pic.setOriginal(image_url);
        pic.setThumbnail(image_url);
        pics.add(pic);
        postItem.setPics(pics);
        postItem.setPostType("1");

        return postItem;
    }

    @SuppressLint("SimpleDateFormat")
    private String getDate() {
        Date date = new Date();
        // A new formatter is created on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between calls.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(date);
    }


}
