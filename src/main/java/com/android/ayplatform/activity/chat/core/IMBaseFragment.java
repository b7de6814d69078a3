/*
 * Gives the fragment tabs the same defaults the chat activities get. Every boolean callback
 * returns false and onStartLocation is empty, so a tab overrides only what it handles itself.
 */
package com.android.ayplatform.activity.chat.core;

import android.content.Context;
import android.view.View;

import com.android.ayplatform.activity.BaseFragment;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Base of the main screen's tabs that take the IM callbacks. Each callback leaves the event to
 * the IM kit (returns false) unless a tab overrides it.
 */
public class IMBaseFragment extends BaseFragment implements RongCloudListener {

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // A tab that returns true here takes the message tap over from the kit.
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
        return false;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation conversation) {
        // false lets the kit open the conversation as usual.
        return false;
    }

    /**
     * Never calls callback, so a location request sent to a tab without an override gets no
     * result.
     */
    @Override
    public void onStartLocation(Context context, LocationCallback callback) {
    }
}
