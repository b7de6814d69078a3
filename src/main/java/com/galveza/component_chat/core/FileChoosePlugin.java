/*
 * Chat extension button that lets the user pick up to five files and sends each one as a file
 * message to the current conversation. onClick stores the conversation type and target id and
 * checks storage read and write permission. It then either opens the file chooser at once, or asks
 * for permission and opens the chooser from onRequestPermissionResult. The chooser returns paths
 * in the fileList extra, and onActivityResult wraps each path as a file URI message, with its
 * extension as the type.
 */
package com.galveza.component_chat.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.wk.fileselectorlibrary.activity.FileChooseActivity;
import com.wk.fileselectorlibrary.model.FileSelectorParam;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import java.util.ArrayList;

public class FileChoosePlugin implements IPluginModule, IPluginRequestPermissionResultCallback {
    /**
     * 选择文件
     */
    private static final int REQUEST_FILE = 100;

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, the per-file limit given to the chooser; the product
     * fits in an int before it widens to long.
     */
    public static final long MAX_UPLOAD_FILE_SIZE = 50 * 1024 * 1024;

    private static final String TAG = "FileInputProvider";

    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ic_files_selector);

    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugins_files);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        String[] REQUEST_PERMISSIONS = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        if (PermissionCheckUtil.checkPermissions(currentFragment.getContext(), REQUEST_PERMISSIONS)) {
            startChooseFile(currentFragment, extension);
        } else {
            // 255 is the request code; the outcome arrives in onRequestPermissionResult.
            extension.requestPermissionForPluginResult(REQUEST_PERMISSIONS, 255, this);
        }
    }

    //starts file activity
    private void startChooseFile(Fragment currentFragment, RongExtension extension ) {
        // At most 5 files, each no larger than MAX_UPLOAD_FILE_SIZE.
        FileSelectorParam param = new FileSelectorParam.Builder().setMaxNum(5)
                .setMaxFileSize(MAX_UPLOAD_FILE_SIZE).build();
        Intent intent = new Intent(currentFragment.getActivity(), FileChooseActivity.class);
        intent.putExtra("param", param);
        extension.startActivityForPluginResult(intent, REQUEST_FILE, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only REQUEST_FILE results with data are handled; resultCode is not checked.
        if (requestCode == REQUEST_FILE && data != null) {
            ArrayList<String> fileList = data.getStringArrayListExtra("fileList");
            for (String s : fileList) {
                Log.i(TAG, "onActivityResult: " + s);

                FileMessage message = FileMessage.obtain(Uri.parse("file://" + s));
                int dotIndex = s.lastIndexOf('.');
                // The type is the text from the last dot onward, ".pdf" for that example; a path
                // with no dot gets an empty type.
                String fileType = dotIndex >= 0 ? s.substring(dotIndex) : "";

                // A null message skips that path, and the loop moves on to the next one.
                if (message != null) {
                    message.setType(fileType);
                    Message messagewrap = Message.obtain(targetId, conversationType, message);

                    // Sent with no push content and no callback; each file goes out as a separate
                    // message.
                    RongIM.getInstance().sendMediaMessage(messagewrap, (String) null, (String) null, (IRongCallback.ISendMediaMessageCallback) null);
                }
            }
        }

    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension rongExtension, int i, @NonNull String[] strings, @NonNull int[] ints) {
        // Checks the permissions again rather than reading the result codes; on refusal, the
        // extension's alert shows a message built from the refused permissions.
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), strings)) {
            startChooseFile(fragment, rongExtension);
        } else {
            rongExtension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getActivity(), strings, ints));
        }
        // Returns true whether or not the permissions were granted.
        return true;
    }
}
