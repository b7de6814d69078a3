/*
 * Consign-type message list: the base activity does the work, given this type key and title.
 */
package com.galveza.messagecenter;

import android.os.Bundle;

/**
 * 工作交办
 */
public class MessageCenterConsignActivity extends MessageCenterBasicActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWorkType("consign","工作交办");

    }
}
