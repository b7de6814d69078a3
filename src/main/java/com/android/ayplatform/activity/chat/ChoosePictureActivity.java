/*
 * Image picker screen that shows device photos grouped by album and returns the chosen file paths.
 * It reads the limit ("max", default 9) and a preselected list from the intent. Once external
 * storage is mounted and write permission is granted, it scans the albums on a background task and
 * shows the current album in a grid through ChoosePicAdapter. The adapter and this activity share
 * selectedList, so taps in the grid change it directly and come back through selectedItem, which
 * updates the confirm counter. The header button opens a preview gallery whose result replaces the
 * selection, and the counter returns the selection to the caller under "data".
 */
package com.android.ayplatform.activity.chat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.chat.view.ListImageDirPopupWindow;
import com.android.ayplatform.utils.album.AlbumHelper;
import com.android.ayplatform.utils.album.ImageBucket;
import com.android.ayplatform.utils.album.ImageItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/anyuan_android/ChoosePictureActivity")
public class ChoosePictureActivity extends BaseActivity implements ChoosePicAdapter.AdapterCallback {

    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 10;

    private List<ImageBucket> contentList;
    private ChoosePicAdapter mAdapter;
    private GridView mGirdView;
    private AlbumHelper albumHelper;

    private ImageBucket currentBucket;
    private int albumIndex = 0;


    private TextView mChooseDir;
    private TextView mImageCount;


    /**
     * Passed by reference to every ChoosePicAdapter made here, so the adapter's toggles and this
     * activity's clear and addAll act on one list.
     */
    private ArrayList<String> selectedList = new ArrayList<>();
    /**
     * Limit on selected images; it goes to each adapter and appears in the counter text.
     */
    private int MAX = 9;
    private TextView rightView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.de_ph_choosepic, "选择图片");
        MAX = getIntent().getIntExtra("max", 9);
        ArrayList<String> temp = getIntent().getStringArrayListExtra("selected_list");
        // A null or empty extra leaves the list empty, so nothing starts selected.
        if (temp != null && temp.size() > 0) {
            selectedList.clear();
            selectedList.addAll(temp);
        }


        // initView and buildHeadRightView must run before selectedItem, which uses mImageCount and
        // rightView.
        initView();
        buildHeadRightView();
        // Returns at once; the grid is filled later by the background task, either now or after
        // the permission result.
        getImages();

        selectedItem(selectedList);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Clears both the Fresco memory and disk caches each time the screen stops, so thumbnails
        // are fetched again when it returns.
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        System.gc();
    }

    @Override
    public boolean hasShowDoingView() {
        return true;
    }

    private void buildHeadRightView() {
        View view = View.inflate(this, R.layout.view_messagecenter_head_right, null);
        rightView = (TextView) view.findViewById(R.id.head_right_doing);
        rightView.setVisibility(View.INVISIBLE);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList.size() > 0) {

                    // Opens the preview with the current paths under "piclist"; its result comes
                    // back in onActivityResult with request code 1000.
                    ARouter.getInstance().build("/work_world/GalleryPhotoActivity").withStringArrayList("piclist", selectedList).navigation(ChoosePictureActivity.this
                            , 1000);

                }

            }
        });

        setHeadRightView(view);
    }

    private void initView() {
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);

        mChooseDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initListDirPopupWindwDefault();
            }
        });

        mImageCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Confirms the selection: the list goes back under "data" with RESULT_OK and the
                // screen closes.
                intent.putStringArrayListExtra("data", selectedList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the preview is used; it replaces the contents of the shared
        // list, so the adapter shows the new selection once notified and the counter is
        // recomputed.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            selectedList.clear();
            selectedList.addAll(data.getStringArrayListExtra("data"));
            selectedItem(selectedList);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
     * 获取所有图片，并按照相册分组
     */
    private void getImages() {

        //sd不一定存在，所以要得到顶部提醒。
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            showToast("暂无外部存储");
            return;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest
                .permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission the scan waits for onRequestPermissionsResult, which starts
            // it when permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest
                    .permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            new loadTask().execute();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // An empty grantResults, as when the request is cancelled, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new loadTask().execute();
            } else {
                showToast("你没有授权读取文件");
            }
        }
    }

    //异步任务
    private class loadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }


        @Override
        protected Void doInBackground(Void... voids) {
            albumHelper = AlbumHelper.getHelper();
            albumHelper.init(ChoosePictureActivity.this);
            // Runs off the main thread; the fields set here are read by data2View after
            // onPostExecute.
            contentList = albumHelper.getImagesBucketList(true);


            List<ImageItem> dataList = new ArrayList<ImageItem>();
            for (int i = 0; i < contentList.size(); i++) {
                dataList.addAll(contentList.get(i).imageList);
            }


            // A bucket holding every image from all albums; count and firstPic fall back to 0 and
            // an empty path when there are none.
            ImageBucket allBucket = new ImageBucket();
            allBucket.bucketName = "所有图片";
            allBucket.imageList = dataList;
            //防止空指针
            if (allBucket.imageList == null || allBucket.imageList.size() == 0) {
                allBucket.count = 0;
                allBucket.firstPic = "";
            } else {
                allBucket.count = allBucket.imageList.size();
                allBucket.firstPic = allBucket.imageList.get(0).getImagePath();
            }


            // Both built buckets are inserted at index 0, so the final order is recent, all, then
            // the real albums, and with albumIndex 0 the recent bucket is shown first; for
            // example, two albums give a list of four, with recent at 0 and all at 1.
            contentList.add(0, allBucket);

            ImageBucket nearlyBucket = new ImageBucket();
            nearlyBucket.bucketName = "最近图片";
            nearlyBucket.imageList = albumHelper.nearlyImage();
            if (nearlyBucket.imageList == null || nearlyBucket.imageList.size() == 0) {
                nearlyBucket.count = 0;
                nearlyBucket.firstPic = "";
            } else {
                nearlyBucket.count = nearlyBucket.imageList.size();
                nearlyBucket.firstPic = nearlyBucket.imageList.get(0).getImagePath();
            }
            contentList.add(0, nearlyBucket);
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

    /*
     * 填充列表数据显示
     */
    private void data2View() {
        // If no bucket was chosen, a toast is shown instead of building an adapter.
        if (currentBucket == null) {
            showToast("一张图片没扫描到");
            return;
        }
        mAdapter = new ChoosePicAdapter(getApplicationContext(), currentBucket.imageList, selectedList,
                R.layout.de_ph_grid_item, MAX, this);
        mGirdView.setAdapter(mAdapter);
        mChooseDir.setText(currentBucket.bucketName);
    }


    //初始化自定义的对话框
    private void initListDirPopupWindwDefault() {
        mListImageDirPopupWindow = new ListImageDirPopupWindow(
                ChoosePictureActivity.this);
        // The current albumIndex is passed so the popup can mark the open album; picking another
        // album rebuilds the adapter on the same shared selection and closes the popup.
        mListImageDirPopupWindow.show("选择相册", contentList, albumIndex, new ListImageDirPopupWindow.OnItemClickListener() {
            @Override
            public void onClick(int position, ImageBucket value) {
                albumIndex = position;
                currentBucket = value;
                mAdapter = new ChoosePicAdapter(getApplicationContext(), currentBucket.imageList,
                        selectedList, R.layout.de_ph_grid_item, MAX, ChoosePictureActivity.this);
                mGirdView.setAdapter(mAdapter);
                mChooseDir.setText(value.bucketName);
                mListImageDirPopupWindow.dismiss();
            }
        });
    }

    private ListImageDirPopupWindow mListImageDirPopupWindow;


    @Override
    public void selectedItem(List<String> mSelectedImage) {
        // With nothing selected, both the counter and the preview button are hidden; INVISIBLE
        // keeps the header button's space in the layout.
        if (mSelectedImage == null || mSelectedImage.size() == 0) {
            mImageCount.setVisibility(View.GONE);
            rightView.setVisibility(View.INVISIBLE);
            return;
        }
        rightView.setVisibility(View.VISIBLE);
        mImageCount.setVisibility(View.VISIBLE);
        // Example: 3 images chosen with MAX 9 shows 确定(3/9 张).
        mImageCount.setText("确定(" + (mSelectedImage.size()) + "/" + MAX + " 张)");

    }
}
