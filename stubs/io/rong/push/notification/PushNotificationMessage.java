/*
 * Stand-in for the RongCloud IM SDK (not served here): a push notification's content.
 */
package io.rong.push.notification;

public class PushNotificationMessage {

    private String pushContent;
    private String targetId;

    public String getPushContent() {
        return pushContent;
    }

    public String getTargetId() {
        return targetId;
    }
}
