/*
 * Lets the user pick up to a limit of images from device albums and returns the chosen entries to
 * the caller as a string list under "data". onCreate reads the extras, builds the views, then
 * checks storage and permission; once write permission is held, loadTask scans albums in the
 * background and data2View shows the current album in the grid. selectedList is one shared list,
 * passed to every adapter and to the preview screen, and the adapter reports changes back through
 * selectedItem. The preview screen (request 1000) can replace the selection or finish straight
 * away with it.
 */
package com.galveza.component_chat;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseActivity;
import com.altano.base.utils.QYConfigUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.android.ayplatform.activity.chat.ChoosePicAdapter;
import com.android.ayplatform.utils.album.AlbumHelper;
import com.android.ayplatform.utils.album.ImageBucket;
import com.android.ayplatform.utils.album.ImageItem;
import com.android.ayplatform.activity.chat.view.ListImageDirPopupWindow;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/chat/ChoosePictureActivity")
public class ChoosePictureActivity extends BaseActivity implements ChoosePicAdapter.AdapterCallback,
        EasyPermissions.PermissionCallbacks {
    /**
     * Passed by the caller as "fromType"; it only picks the button labels, with chat using the
     * send label and work world using the confirm label.
     */
    public static final int FROM_WORK_WORLD = 51;
    public static final int FROM_CHAT = 68;
    private int fromType = FROM_WORK_WORLD;
    private GridView mGirdView;
    private ChoosePicAdapter mAdapter;

    private AlbumHelper albumHelper;
    private List<ImageBucket> contentList;
    private TextView mChooseDir;
    private TextView mImageCount;
    private ListImageDirPopupWindow mListImageDirPopupWindow;
    private ImageBucket currentBucket;
    private int albumIndex = 0;
    private TextView rightView;
    /**
     * The same instance is passed to each ChoosePicAdapter, so it is cleared and refilled rather
     * than reassigned.
     */
    private ArrayList<String> selectedList = new ArrayList<>();
    /**
     * Selection limit from the "max" extra, default 9; it goes to the adapter and appears as the
     * denominator of the count label.
     */
    private int MAX = 9;

    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.de_ph_choosepic, "选择图片");

        fromType = getIntent().getIntExtra("fromType", FROM_WORK_WORLD);
        MAX = getIntent().getIntExtra("max", 9);
        ArrayList<String> list = getIntent().getStringArrayListExtra("selected_list");
        if (list != null && list.size() > 0) {
            selectedList.clear();
            selectedList.addAll(list);
        }

        // Order matters: selectedItem below uses mImageCount from initView and rightView from
        // buildHeadRightView, so both must exist before it runs.
        initView();
        buildHeadRightView();
        getImages();
        // Shows the count for any preselected entries before the albums finish loading.
        selectedItem(selectedList);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Each time the screen stops, including when the preview screen opens, Fresco's memory and
        // disk caches are emptied.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();

        System.gc();
    }

    private void buildHeadRightView() {
        View doingView = View.inflate(this, R.layout.view_messagecenter_head_right, null);
        rightView = doingView.findViewById(R.id.head_right_doing);
        // Hidden until selectedItem sees at least one selection; a tap opens the preview with
        // request code 1000 only when the list is not empty.
        rightView.setVisibility(View.INVISIBLE);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList.size() > 0) {
                    ARouter.getInstance().build("/work_world/GalleryPhotoActivity")
                            .withStringArrayList("piclist", selectedList)
                            .withString("buttonName", fromType == FROM_WORK_WORLD ? "确定" : "发送")
                            .navigation(ChoosePictureActivity.this, 1000);
                }
            }
        });

        setHeadRightView(doingView);
    }

    private void initView() {
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);

        mChooseDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initListDirPopupWindwDefault();
            }
        });

        mImageCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishResult();
            }
        });
    }

    /**
     * Returns the current selection with RESULT_OK; the count label that triggers this is hidden
     * while nothing is selected.
     */
    private void finishResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("data", selectedList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the app settings screen without the permission closes the picker.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new loadTask().execute();
            } else {
                finish();
            }
            return;
        }

        // A cancelled preview leaves the selection unchanged.
        if (resultCode != RESULT_OK) return;

        if (requestCode == 1000 && resultCode == RESULT_OK) {
            selectedList.clear();
            // The preview's list replaces the current selection; "send" set to true returns at
            // once, otherwise the grid is redrawn to show the new marks.
            selectedList.addAll(data.getStringArrayListExtra("data"));
            selectedItem(selectedList);

            if (data.getBooleanExtra("send", false)) {
                finishResult();
            } else if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getImages() {
        // Without mounted external storage nothing is loaded and the grid stays empty; the
        // permission request is skipped.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            showToast("暂无外部存储");
            return;
        }

        methodRequiresPermission();
    }


    private void methodRequiresPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            new loadTask().execute();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "此功能需要申请文件读写权限",
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        new loadTask().execute();
    }

    /**
     * If the permission was permanently denied, the settings dialog opens, and its return is
     * handled in onActivityResult under DEFAULT_SETTINGS_REQ_CODE; a plain denial closes the
     * picker.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("警告")
                    .setRationale(QYConfigUtils.getMessage("system_message") + "此功能必须需要以下权限：\n文件读写")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .build()
                    .show();
            return;
        }
        finish();
    }


    /**
     * Fills contentList and currentBucket on a background thread; onPostExecute then runs on the
     * UI thread and reads them through data2View.
     */
    private class loadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 初始化AlbumHelper
            albumHelper = AlbumHelper.getHelper();
            albumHelper.init(ChoosePictureActivity.this);
            // 获取相册列表数据
            contentList = albumHelper.getImagesBucketList(true);
            // 生成一个全部图片的BUCKET
            List<ImageItem> allImageItem = new ArrayList<ImageItem>();
            // The "all pictures" bucket is the concatenation of every album's images in album
            // order.
            for (int i = 0; i < contentList.size(); i++) {
                allImageItem.addAll(contentList.get(i).imageList);
            }
            ImageBucket allImagesBucket = new ImageBucket();
            allImagesBucket.bucketName = "所有图片";
            allImagesBucket.imageList = allImageItem;
            String firstPic = "";
            if (allImagesBucket.imageList == null
                    || allImagesBucket.imageList.size() == 0) {
                allImagesBucket.count = 0;
            } else {
                allImagesBucket.count = allImagesBucket.imageList.size();
                firstPic = allImagesBucket.imageList.get(0).getImagePath();
            }
            allImagesBucket.firstPic = firstPic;
            // Inserted at index 0 and then pushed to index 1 by the recent bucket, so with 3
            // albums the list is recent, all, then the 3 albums (5 entries).
            contentList.add(0, allImagesBucket);

            // 生成最近图片的BUCKET
            ImageBucket nearlyBucket = new ImageBucket();
            nearlyBucket.bucketName = "最近图片";
            nearlyBucket.imageList = albumHelper.nearlyImage();//获取最近的图片
            firstPic = "";
            if (nearlyBucket.imageList == null
                    || nearlyBucket.imageList.size() == 0) {
                nearlyBucket.count = 0;
            } else {
                nearlyBucket.count = nearlyBucket.imageList.size();
                firstPic = nearlyBucket.imageList.get(0).getImagePath();
            }
            nearlyBucket.firstPic = firstPic;
            contentList.add(0, nearlyBucket);

            // albumIndex 0 picks the recent-images bucket on first load.
            currentBucket = contentList.get(albumIndex);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideProgress();
            data2View();
        }
    }

    private void data2View() {
        // Without a bucket there is no adapter; the preview and count buttons read selectedList.
        if (currentBucket == null) {
            showToast("一张图片没扫描到");
            return;
        }
        // A new adapter is built for each bucket shown, but all of them share selectedList and
        // MAX.
        mAdapter = new ChoosePicAdapter(getApplicationContext(), currentBucket.imageList,
                selectedList, R.layout.de_ph_grid_item, MAX, this);
        mGirdView.setAdapter(mAdapter);
        mChooseDir.setText(currentBucket.bucketName);
    }

    /**
     * Picking an album rebuilds the grid over the same selectedList, so selections made in other
     * albums stay counted.
     */
    private void initListDirPopupWindwDefault() {
        mListImageDirPopupWindow = new ListImageDirPopupWindow(this);
        mListImageDirPopupWindow.show("选择相册", contentList, albumIndex, new ListImageDirPopupWindow.OnItemClickListener() {
            @Override
            public void onClick(int index, ImageBucket przentFolder) {
                albumIndex = index;
                currentBucket = przentFolder;
                mAdapter = new ChoosePicAdapter(getApplicationContext(), currentBucket.imageList,
                        selectedList, R.layout.de_ph_grid_item, MAX, ChoosePictureActivity.this);
                mGirdView.setAdapter(mAdapter);
                mChooseDir.setText(przentFolder.bucketName);
                mListImageDirPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void selectedItem(List<String> items) {
        if (items == null || items.size() == 0) {
            mImageCount.setVisibility(View.GONE);
            rightView.setVisibility(View.INVISIBLE);
            return;
        }

        rightView.setVisibility(View.VISIBLE);
        mImageCount.setVisibility(View.VISIBLE);
        mImageCount.setText((fromType == FROM_CHAT ? "发送(" : "确定(") +
                items.size() + "/" + MAX + ")");
    }

    @Override
    public boolean hasShowDoingView() {
        return true;
    }
}
