/*
 * Lists comment-type messages; only the type key and title passed to the base activity differ.
 */
package com.galveza.messagecenter;

import android.os.Bundle;

/**
 * 我评论的
 */
public class MessageCenterMyCommentActivity extends MessageCenterBasicActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWorkType("comment","我评论的");

    }
}
