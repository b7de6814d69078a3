/*
 * Receives the vendor token requested when a red packet is tapped and no token is cached. On
 * success it URL-encodes the token and stores it in the shared BaseActivity.rongCloudToken, so
 * later taps skip the request. It then opens the packet for the saved message, using the same
 * private or group choice as the provider's click handler. Errors and exceptions clear the cache,
 * so the next tap asks again.
 */
package com.velnetor.rylib.rp.extend;

import android.app.Activity;
import android.view.View;

import com.velnetor.rylib.JrmfClient;
import com.velnetor.rylib.common.util.LogUtil;
import com.velnetor.rylib.common.util.StringUtil2;
import com.velnetor.rylib.rp.ui.BaseActivity;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.net.URLEncoder;

class VendorTokenCallback extends RongIMClient.ResultCallback<String> {
    final JrmfRedPacketMessageProvider provider;
    final UIMessage uiMessage;
    final View view;
    final JrmfRedPacketMessage redPacketMessage;

    VendorTokenCallback(JrmfRedPacketMessageProvider redPacketMessageProvider, UIMessage tempUIMessage, View view, JrmfRedPacketMessage redPacketMessage) {
        provider = redPacketMessageProvider;
        uiMessage = tempUIMessage;
        this.view = view;
        this.redPacketMessage = redPacketMessage;
    }

    @Override
    public void onSuccess(String s) {

        try {
            // An empty token opens nothing and leaves the cache as it was, so the next tap
            // requests again.
            if (StringUtil2.isNotEmpty(s)) {
                // The encoded form is what gets cached and passed on; for example "a+b=" becomes
                // "a%2Bb%3D".
                BaseActivity.rongCloudToken = URLEncoder.encode(s, "UTF-8");
                if (uiMessage.getConversationType().getValue() == Conversation.ConversationType
                        .PRIVATE.getValue()) {
                    JrmfClient.openSingleRp((Activity) view.getContext(), CurrentUser.getUserId(),
                            BaseActivity.rongCloudToken,
                            CurrentUser.getName(), CurrentUser.getUserIcon(), redPacketMessage
                                    .getBribery_ID());
                } else if (uiMessage.getConversationType().equals(Conversation.ConversationType
                        .CHATROOM)) {
                    JrmfClient.openGroupRp((Activity) view.getContext(), CurrentUser
                                    .getUserId(), BaseActivity.rongCloudToken,
                            CurrentUser.getName(), CurrentUser.getUserIcon(), redPacketMessage
                                    .getBribery_ID());
                } else {
                    JrmfClient.openGroupRp((Activity) view.getContext(), CurrentUser
                                    .getUserId(), BaseActivity.rongCloudToken,
                            CurrentUser.getName(), CurrentUser.getUserIcon(), redPacketMessage
                                    .getBribery_ID());
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown while opening the packet, clears the cached
            // token so the next tap fetches a fresh one.
            BaseActivity.rongCloudToken = "";
            e.printStackTrace();
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        LogUtil.i("获得token失败" + errorCode);
        // Clearing here makes onItemClick see an empty token and request a new one on the next
        // tap.
        BaseActivity.rongCloudToken = "";
    }
}
