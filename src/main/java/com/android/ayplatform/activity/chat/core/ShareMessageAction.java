/*
 * Forwards one piece of content (an image, text, voice or file) to a Rong IM conversation. Each
 * constructor fixes the kind in actionType and stores only the matching payload. One of the two
 * entry points then sets targetId and runs ShareMessageRunnable on RongContext's background
 * executor. rongRunnable sets targetId directly; rongGetImIdRunnable first looks up the IM id for
 * a platform user. The runnable sends the message and reports through mHandler: 1 plus finishing
 * the activity on success, 0 plus hiding the progress on error. The progress shown before sending
 * stays up until one of those callbacks runs.
 */
package com.android.ayplatform.activity.chat.core;

import android.net.Uri;
import android.os.Handler;

import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.work_world.entity.AyUserInfo;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/*
 * 转发消息
 */
public class ShareMessageAction{
    /**
     * Values of actionType. Each constructor sets exactly one of them, and the runnable's switch
     * branches on it.
     */
    public static final int SHARE_ACTION_IMAGE=0,SHARE_ACTION_TEXT=1,SHARE_ACTION_VOICE=2,SHARE_ACTION_FILE = 3;
    private BaseActivity activity;
    private Handler mHandler;
    /**
     * Rong target id. It is assigned by rongRunnable or by the lookup callback, and it must be set
     * before ShareMessageRunnable reads it.
     */
    private String targetId;
    private Uri mImageUri;
    private String mText;
    private VoiceMessage mVoiceMessage;
    private Conversation.ConversationType mConversationType;
    private Uri mFileUri;
    private int actionType;
    /**
     * Image share: mImageUri is later used as both the local image and its thumbnail.
     */
    public ShareMessageAction(BaseActivity activity, Handler mHandler, Conversation.ConversationType type, Uri mImageUri){
        this.activity = activity;
        this.mHandler = mHandler;
        this.mConversationType = type;
        this.mImageUri = mImageUri;
        this.actionType = SHARE_ACTION_IMAGE;
    }
    /**
     * File share: only the file Uri is stored for sending.
     */
    public ShareMessageAction(BaseActivity activity, Handler mHandler, Conversation.ConversationType type, Uri mFileUri, String name){
        this.activity = activity;
        this.mHandler = mHandler;
        this.mConversationType = type;
        this.mFileUri = mFileUri;
        this.actionType = SHARE_ACTION_FILE;
    }
    public ShareMessageAction(BaseActivity activity, Handler mHandler, Conversation.ConversationType type, String mText){
        this.activity = activity;
        this.mHandler = mHandler;
        this.mConversationType = type;
        this.mText = mText;
        this.actionType = SHARE_ACTION_TEXT;
    }
    /**
     * Voice share: the runnable copies only the uri and duration of this message into a new
     * VoiceMessage.
     */
    public ShareMessageAction(BaseActivity activity, Handler mHandler, Conversation.ConversationType type, VoiceMessage mVoiceMessage){
        this.activity = activity;
        this.mHandler = mHandler;
        this.mConversationType = type;
        this.mVoiceMessage = mVoiceMessage;
        this.actionType = SHARE_ACTION_VOICE;
    }
    /**
     * Takes a platform user id and resolves the Rong id through ImServiceImpl.getImUserinfo. The
     * send is only scheduled once the lookup succeeds. A failed lookup hides the progress and
     * shows the error toast instead.
     */
    public void rongGetImIdRunnable(String userId){
        // The runnable sends through RongIM.getInstance(), so with no instance nothing is sent and
        // only the toast appears.
        if(RongIM.getInstance() == null) {
            activity.showToast("服务器数据不正确！");
        } else {
            activity.showProgress();
            ImServiceImpl.getImUserinfo(userId, new AyResponseCallback<AyUserInfo>() {
                @Override
                public void onSuccess(AyUserInfo userinfo) {
                    // The send must run after this assignment, since the runnable reads targetId
                    // when it executes.
                    targetId = userinfo.imuserid;
                    RongContext.getInstance().executorBackground(new ShareMessageRunnable());
                }
                @Override
                public void onFail(ApiException e) {
                    // Exceptions from these UI calls are swallowed, so a failing toast or hide
                    // does not escape the callback.
                    try {
                        activity.hideProgress();
                        activity.showToast("服务器数据不正确！");
                    }catch (Exception ee){
                    }
                }
            });
        }
    }
    /**
     * Unlike rongGetImIdRunnable, this method treats userId as the Rong target id itself and skips
     * the lookup.
     */
    public void rongRunnable(String userId){
        this.targetId = userId;
        if(RongIM.getInstance() == null) {
            activity.showToast("服务器数据不正确！");
        } else {
            activity.showProgress();
            RongContext.getInstance().executorBackground(new ShareMessageRunnable());
        }
    }
    /**
     * Runs on Rong's background executor and reads the outer fields at that time. Every send
     * callback below uses the same protocol: handler message 1 and finish() on success, 0 and
     * hideProgress() on error.
     */
    private class ShareMessageRunnable implements Runnable{
        @Override
        public void run() {
            switch (actionType){
                case SHARE_ACTION_IMAGE:{
                    final ImageMessage imageMessage = new ImageMessage();
                    imageMessage.setLocalUri(mImageUri);
                    // The same local Uri serves as the thumbnail, so no separate thumbnail is
                    // produced here.
                    imageMessage.setThumUri(mImageUri);
                    // The two nulls are the push content and push data, so no custom push text is
                    // attached.
                    RongIM.getInstance().sendImageMessage(mConversationType, targetId, imageMessage, null, null, new RongIMClient.SendImageMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                        }
                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode code) {
                            try {
                                // 0 tells the handler's owner that the send failed; the activity
                                // stays open so the user can retry.
                                mHandler.sendEmptyMessage(0);
                                activity.hideProgress();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onSuccess(Message message) {
                            try {
                                // 1 signals success, and the share screen closes right after.
                                mHandler.sendEmptyMessage(1);
                                activity.finish();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onProgress(Message message, int i) {
                        }

                    });
                    break;
                }
                case SHARE_ACTION_TEXT:{
                    TextMessage shareTextMessage = new TextMessage(mText);

                    // Message.obtain binds the content to targetId and the conversation type, then
                    // sendMessage delivers it.
                    Message messageTemp = Message.obtain(targetId, mConversationType, shareTextMessage);
                    RongIM.getInstance().sendMessage(messageTemp, null, null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                        }
                        @Override
                        public void onSuccess(Message message) {
                            try {
                                mHandler.sendEmptyMessage(1);
                                activity.finish();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            try {
                                mHandler.sendEmptyMessage(0);
                                activity.hideProgress();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                case SHARE_ACTION_VOICE:{
                    // Builds a fresh VoiceMessage from the stored uri and duration instead of
                    // sending the stored object.
                    final VoiceMessage voiceMessage = VoiceMessage.obtain(mVoiceMessage.getUri(),mVoiceMessage.getDuration());
                    Message messageTemp = Message.obtain(targetId, mConversationType, voiceMessage);
                    // Voice and file content go through sendMediaMessage. Progress and cancel
                    // callbacks are left empty, so only success or error ends the spinner.
                    RongIM.getInstance().sendMediaMessage(messageTemp, null, null, new IRongCallback.ISendMediaMessageCallback() {
                        @Override
                        public void onProgress(Message message, int i) {
                        }
                        @Override
                        public void onCanceled(Message message) {
                        }
                        @Override
                        public void onAttached(Message message) {
                        }
                        @Override
                        public void onSuccess(Message message) {
                            try {
                                mHandler.sendEmptyMessage(1);
                                activity.finish();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode code) {
                            try {
                                mHandler.sendEmptyMessage(0);
                                activity.hideProgress();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                case SHARE_ACTION_FILE:{
                    // FileMessage.obtain builds the file content from the stored Uri.
                    final FileMessage fileMessage = FileMessage.obtain(mFileUri);
                    Message messageTemp = Message.obtain(targetId, mConversationType, fileMessage);
                    RongIM.getInstance().sendMediaMessage(messageTemp, null, null, new IRongCallback.ISendMediaMessageCallback() {
                        @Override
                        public void onProgress(Message message, int i) {
                        }
                        @Override
                        public void onCanceled(Message message) {
                        }
                        @Override
                        public void onAttached(Message message) {
                        }
                        @Override
                        public void onSuccess(Message message) {
                            try {
                                mHandler.sendEmptyMessage(1);
                                activity.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(Message message,RongIMClient.ErrorCode code) {
                            try {
                                mHandler.sendEmptyMessage(0);
                                activity.hideProgress();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                // Every constructor sets one of the four cases above, so this branch is not taken.
                default:break;
            }
        }
    }
}
