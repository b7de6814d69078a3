/*
 * Lists messages of type key "other" by passing that key and a title to the base activity.
 */
package com.galveza.messagecenter;

import android.os.Bundle;

/**
 * 工作动态
 */
public class MessageCenterDynamicActivity extends MessageCenterBasicActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWorkType("other","工作动态");

    }
}
