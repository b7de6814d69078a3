/*
 * Receives push notification events; both the arrival and the click callback ignore the context
 * and message and return false for every message.
 */
package com.android.ayplatform.receiver;

import android.content.Context;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class AYNotificationReceiver extends PushMessageReceiver{
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        return false;
    }

}
