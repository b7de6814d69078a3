/*
 * Shows a message-center list set up with the "other" work type and its screen title; nothing else
 * is overridden.
 */
package com.android.ayplatform.activity.messagecenter;

import android.os.Bundle;

public class MessageCenterDynamicActivity extends MessageCenterBasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWorkType("other", "工作动态");
    }
}
