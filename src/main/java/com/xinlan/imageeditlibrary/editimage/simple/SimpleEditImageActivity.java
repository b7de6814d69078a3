/*
 * Hosts a simple image editor that is launched for a result with a source path and an output path.
 * The image is shown fit to screen through ImageLoader. The tool menu sits in one container and
 * the chosen tool fragment in another, which receives the current image path and the save path as
 * arguments. A tool reports back through ActivityCallback: reloadImg switches the display and
 * later tools to the saved file and marks the image edited. The OK button then returns the paths
 * in the result Intent.
 */
package com.xinlan.imageeditlibrary.editimage.simple;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;
import com.xinlan.imageeditlibrary.BaseActivity;
import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.simple.listener.ActivityCallback;
import com.xinlan.imageeditlibrary.editimage.simple.listener.FragmentCallback;
import com.xinlan.imageeditlibrary.editimage.simple.listener.OnMenuSelect;
import com.xinlan.imageeditlibrary.editimage.utils.FileUtil;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;

public class SimpleEditImageActivity extends BaseActivity implements OnMenuSelect, ActivityCallback {
    /**
     * Intent extra keys. FILE_PATH and EXTRA_OUTPUT are read on launch and written again into the
     * result.
     */
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String FILE_PATH = "file_path";
    public static final String SAVE_FILE_PATH = "save_file_path";
    public static final String IMAGE_IS_EDIT = "image_is_edit";

    public String filePath;
    public String saveFilePath;
    /**
     * Path of the image currently shown and handed to tools. It starts as filePath and becomes
     * saveFilePath after a reload.
     */
    private String tmpPath;
    private boolean mIsEdited;

    private View backBtn;
    private View okBtn;
    private ImageViewTouch mainImage;
    private DisplayImageOptions options;

    private MainMenuFragment mMainMenuFragment;

    public static void start(Activity context, String editImagePath, String outputPath, int requestCode) {
        // An empty source path only shows a toast, and nothing is launched. outputPath is passed
        // on unchecked.
        if (TextUtils.isEmpty(editImagePath)) {
            Toast.makeText(context, R.string.no_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent it = new Intent(context, SimpleEditImageActivity.class);
        it.putExtra(FILE_PATH, editImagePath);
        it.putExtra(EXTRA_OUTPUT, outputPath);
        context.startActivityForResult(it, requestCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkInitImageLoader();
        setContentView(R.layout.activity_simple_image_edit);

        // initView must come first, because it creates the menu fragment shown next and the image
        // view that getData loads into.
        initView();
        getData();
        showFragment(R.id.activity_menu, mMainMenuFragment);
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        okBtn = findViewById(R.id.ok_btn);
        mainImage = (ImageViewTouch) findViewById(R.id.main_image);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveTaskDone();
            }
        });
        mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        mMainMenuFragment = MainMenuFragment.newInstance();
    }


    private void getData() {
        filePath = getIntent().getStringExtra(FILE_PATH);
        saveFilePath = getIntent().getStringExtra(EXTRA_OUTPUT);
        tmpPath = filePath;
        // With both caches off, each load reads the file from disk rather than a cached copy.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        loadImage(tmpPath);
    }

    public void loadImage(String filepath) {
        ImageLoader.getInstance().displayImage("file://" + filepath, mainImage, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                L.e("加载失败" + s);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                L.e("加载成功" + s);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_menu_content);
        // A tool fragment that implements FragmentCallback gets the first chance. When its
        // onBackpress returns true, the empty branch leaves the activity open. Otherwise the
        // activity finishes without setting a result, so the caller receives RESULT_CANCELED.
        if (fragment != null && fragment instanceof FragmentCallback &&
                ((FragmentCallback) fragment).onBackpress()) {
        } else {
            backWithNothing();
        }
    }

    /**
     * IMAGE_IS_EDIT is true only after an edit was saved. In that case saveFilePath goes to
     * FileUtil.ablumUpdate before the result is set; otherwise the output is the source path.
     */
    protected void onSaveTaskDone() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(FILE_PATH, filePath);
        returnIntent.putExtra(EXTRA_OUTPUT, mIsEdited ? saveFilePath : filePath);
        returnIntent.putExtra(IMAGE_IS_EDIT, mIsEdited);
        if (mIsEdited) {
            FileUtil.ablumUpdate(this, saveFilePath);
        }
        // RESULT_OK is set even when nothing was edited; the caller tells the cases apart by
        // IMAGE_IS_EDIT.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void showFragment(int contentId, Fragment f) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(contentId, f);
        // commitAllowingStateLoss lets the swap run even after the activity state was saved, at
        // the cost of the change being lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onMenuSelect(Fragment f) {
        Bundle args = f.getArguments();
        if (null == args) {
            args = new Bundle();
            f.setArguments(args);
        }
        // tmpPath is the file on screen, so after a save a newly opened tool starts from the saved
        // file, not the source.
        args.putString("path", tmpPath);
        args.putString("savePath", saveFilePath);
        showFragment(R.id.activity_menu_content, f);
    }

    @Override
    public boolean canCheckFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_menu_content);
        // Checking is allowed when no tool is shown or the tool does not implement
        // FragmentCallback; otherwise the tool decides.
        return fragment == null || !(fragment instanceof FragmentCallback) || ((FragmentCallback) fragment).canCheck();
    }

    @Override
    public void hideCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The tool is hidden, not removed, so it stays attached in activity_menu_content. Clearing
        // the menu afterwards removes the highlight.
        transaction.hide(fm.findFragmentById(R.id.activity_menu_content));
        transaction.commitAllowingStateLoss();
        mMainMenuFragment.clear();
    }

    @Override
    public void reloadImg() {
        // Both caches are cleared before the reload, since the saved file may sit at a path that
        // was displayed before.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        loadImage(saveFilePath);
        // From here on, tools receive the saved file and onSaveTaskDone reports it as the output.
        tmpPath = saveFilePath;
        mIsEdited = true;
    }

    @Override
    public void backWithNothing() {
        finish();
    }
}
