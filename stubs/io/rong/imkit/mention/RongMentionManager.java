/*
 * Stand-in for the RongCloud IM SDK (not served here): @-mentions: the input tells the listener when @ is typed, and a picked member is
 * written into the input as "@name " and remembered as mentioned.
 */
package io.rong.imkit.mention;

import io.rong.imkit.RongExtension;
import io.rong.imlib.model.UserInfo;

public class RongMentionManager {

    private static final RongMentionManager instance = new RongMentionManager();
    private IMentionedInputListener listener;
    private RongExtension extension;

    public static RongMentionManager getInstance() {
        return instance;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        this.listener = listener;
    }

    public IMentionedInputListener getMentionedInputListener() {
        return listener;
    }

    /** The input that mentions go to (the open conversation's). */
    public void setExtension(RongExtension extension) {
        this.extension = extension;
    }

    public void mentionMember(UserInfo userInfo) {
        if (extension != null && userInfo != null) extension.addMention(userInfo);
    }
}
