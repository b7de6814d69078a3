/*
 * System-message list built on the base activity, which receives the "system" key through both
 * setWorkType and setWorkTypeMessage.
 */
package com.galveza.messagecenter;

import android.os.Bundle;

/**
 * 系统消息
 */
public class MessageCenterSystemMessageActivity extends MessageCenterBasicActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWorkType("system","系统消息");
        setWorkTypeMessage("system");

    }
}
