package com.android.ayplatform.view.bottomsheet.fileimage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.android.ayplatform.utils.Utils;
import com.wk.fileselectorlibrary.model.FileSelectorParam;

import java.io.File;

/**
 * The choice of where an attachment comes from: a photo taken with the camera, pictures from the album, or files
 * (not for rich text). Each choice starts its screen for the caller's request code; the camera writes its photo to
 * the path getCameraImgPath gives.
 */
public class FileImgDialog {
    /** The file selector library's screens: they answer with the chosen paths under "fileList". */
    private static final String IMAGE_CHOOSE = "com.wk.fileselectorlibrary.activity.ImageChooseActivity";
    private static final String FILE_CHOOSE = "com.wk.fileselectorlibrary.activity.FileChooseActivity";
    private static final int MAX_NUM = 9;
    private static final long MAX_FILE_SIZE = 20 * 1024 * 1024;
    private static String cameraImgPath;

    public static void createImageDialog(final Activity activity, String title, final int takePhotoCode,
                                         final int photoCode, final int fileCode, final boolean isRich) {
        String[] items = isRich ? new String[]{"拍照", "从相册选择"} : new String[]{"拍照", "从相册选择", "选择文件"};
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto(activity, takePhotoCode);
                        } else if (which == 1) {
                            if (isRich) {
                                choosePicForRich(activity, photoCode);
                            } else {
                                choosePic(activity, photoCode);
                            }
                        } else {
                            chooseFile(activity, fileCode);
                        }
                    }
                })
                .show();
    }

    public static void takePhoto(Activity activity, int requestCode) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        cameraImgPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7 a file: URI may not leave the app: the camera gets the file through the FileProvider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24 ? Utils.getFileProviderUri(activity, file) : Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getCameraImgPath() {
        return cameraImgPath;
    }

    public static void choosePic(Activity activity, int requestCode) {
        choose(activity, IMAGE_CHOOSE, MAX_NUM, requestCode);
    }

    /** Rich text takes one picture at a time. */
    public static void choosePicForRich(Activity activity, int requestCode) {
        choose(activity, IMAGE_CHOOSE, 1, requestCode);
    }

    public static void chooseFile(Activity activity, int requestCode) {
        choose(activity, FILE_CHOOSE, MAX_NUM, requestCode);
    }

    private static void choose(Activity activity, String screen, int maxNum, int requestCode) {
        FileSelectorParam param = new FileSelectorParam.Builder().setMaxNum(maxNum).setMaxFileSize(MAX_FILE_SIZE).build();
        Intent intent = new Intent().setClassName(activity, screen);
        intent.putExtra("param", param);
        activity.startActivityForResult(intent, requestCode);
    }
}
