/*
 * Stand-in for the RongCloud IM SDK (not served here): told when the user types @ in a conversation's input.
 */
package io.rong.imkit.mention;

import io.rong.imlib.model.Conversation;

public interface IMentionedInputListener {
    /** Returns true when the app shows its own member picker. */
    boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId);
}
