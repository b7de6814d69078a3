/*
 * Reuses the base list for work type consign under the title 工作交办; setWorkType comes after
 * super.onCreate, which creates the views it uses.
 */
package com.android.ayplatform.activity.messagecenter;

import android.os.Bundle;

/**
 * 流程委托
 */
public class MessageCenterConsignActivity extends MessageCenterBasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWorkType("consign","工作交办");
    }
}
