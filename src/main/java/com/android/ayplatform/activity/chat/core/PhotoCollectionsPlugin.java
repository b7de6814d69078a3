/*
 * onClick records the conversation and starts ChoosePictureActivity. onActivityResult reads the
 * picked file paths from the "data" extra and sends one image message per path to the recorded
 * conversation. The two fields carry the target between the calls, so they must be set by onClick
 * before a result arrives.
 */
package com.android.ayplatform.activity.chat.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.android.ayplatform.activity.chat.ChoosePictureActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.ArrayList;

/**
 * Chat input entry that opens the picture picker and sends each picked picture as an image message.
 */
public class PhotoCollectionsPlugin implements IPluginModule {

    /**
     * Compared in onActivityResult so results from other requests are ignored.
     */
    private static final int REQUEST_PICTURES = 10;
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xFFCCCCCC);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        Intent intent = new Intent(currentFragment.getActivity(), ChoosePictureActivity.class);
        extension.startActivityForPluginResult(intent, REQUEST_PICTURES, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICTURES || resultCode != Activity.RESULT_OK || data == null) return;
        ArrayList<String> paths = data.getStringArrayListExtra("data");
        // A result without the "data" list sends nothing, and an empty list sends nothing either.
        if (paths == null) return;
        // One send per path, in list order; for example, three picked pictures give three separate
        // messages.
        for (String path : paths) {
            // Each entry is a plain file path, turned into a file URI that is used twice in
            // ImageMessage.obtain.
            Uri uri = Uri.fromFile(new File(path));
            RongIM.getInstance().sendImageMessage(conversationType, targetId, ImageMessage.obtain(uri, uri), null, null, null);
        }
    }
}
