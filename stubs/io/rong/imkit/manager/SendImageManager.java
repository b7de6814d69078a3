/*
 * Stand-in for the RongCloud IM SDK (not served here): the image send queue; the stand-in sends at once, so there is nothing left to cancel.
 */
package io.rong.imkit.manager;

import io.rong.imlib.model.Conversation;

public class SendImageManager {

    private static final SendImageManager instance = new SendImageManager();

    public static SendImageManager getInstance() {
        return instance;
    }

    public void cancelSendingImage(Conversation.ConversationType type, String targetId, int messageId) {
    }
}
