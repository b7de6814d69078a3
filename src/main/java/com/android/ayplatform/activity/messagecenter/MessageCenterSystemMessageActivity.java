/*
 * Shows a message-center list set up with the "system" work type, then passes "system" to
 * setWorkTypeMessage as well; nothing else is overridden.
 */
package com.android.ayplatform.activity.messagecenter;

import android.os.Bundle;

public class MessageCenterSystemMessageActivity extends MessageCenterBasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWorkType("system", "系统消息");
        setWorkTypeMessage("system");
    }
}
