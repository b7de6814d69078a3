/*
 * Shows a message-center list set up with the "comment" work type and its screen title; nothing
 * else is overridden.
 */
package com.android.ayplatform.activity.messagecenter;

import android.os.Bundle;

public class MessageCenterMyCommentActivity extends MessageCenterBasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWorkType("comment", "我评论的");
    }

}
