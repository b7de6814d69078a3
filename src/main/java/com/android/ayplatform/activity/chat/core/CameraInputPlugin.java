/*
 * onClick records the conversation and a new cache file, then starts the camera with that file as
 * its output. When the camera returns OK, onActivityResult sends the file as an image message to
 * the recorded conversation. The fields carry state between the two calls, so a second click
 * before the result replaces the target file and conversation.
 */
package com.android.ayplatform.activity.chat.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.android.ayplatform.utils.Utils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import java.io.File;

/**
 * Chat input entry that takes a photo with the camera and sends it as an image message.
 */
public class CameraInputPlugin implements IPluginModule {

    /**
     * Compared in onActivityResult so results from other requests are ignored.
     */
    private static final int REQUEST_CAMERA = 11;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private Uri photo;

    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xFFCCCCCC);
    }

    @Override
    public String obtainTitle(Context context) {
        return "拍摄";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        // The current time in milliseconds makes each name new, for example photo_<millis>.jpg in
        // the external cache directory.
        photo = Uri.fromFile(new File(currentFragment.getContext().getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7 a file: URI may not leave the app: the camera gets the file through the FileProvider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24
                ? Utils.getFileProviderUri(currentFragment.getContext(), new File(photo.getPath())) : photo);
        extension.startActivityForPluginResult(intent, REQUEST_CAMERA, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // photo is null until onClick has run, so a result that arrives before that is dropped.
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || photo == null) return;
        // The same file URI is passed twice to ImageMessage.obtain, and no further arguments are
        // given to the send call.
        RongIM.getInstance().sendImageMessage(conversationType, targetId, ImageMessage.obtain(photo, photo), null, null, null);
    }
}
