/*
 * Shows a list of local image paths in a swipeable pager, lets the user mark pages for removal,
 * and returns the remaining paths to the caller. onCreate binds the views, reads the paths, start
 * index and status flag from the intent, builds one zoomable view per path, and then attaches the
 * pager and checkbox listeners. The order matters because init reads listviews from getIntentData
 * and register relies on the listPos that init creates. The marked page indices are kept in
 * listPos, which the checkbox listener, the page listener and delePic all share. Tapping a photo
 * or the confirm text ends with RESULT_OK and the filtered list, while the back button finishes
 * without a result.
 */
package com.galveza.work_world.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.galveza.baseview.CoreActivity;
import com.galveza.work_world.R;
import com.galveza.work_world.R2;
import com.galveza.work_world.adapter.PhotoPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.OnViewTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

import uk.co.senab.photoview.PhotoView;

/**
 * 删除图片的查看
 */
@Route(path = "/work_world/GalleryPhotoActivity")
public class GalleryPhotoActivity extends CoreActivity implements View.OnClickListener {
    /**
     * A checked box means the current page is kept. Unchecking it marks that page's index for
     * removal.
     */
    @BindView(R2.id.workworld_publish_checkbox_photo)
    CheckBox checkbox;
    @BindView(R2.id.workworld_publish_delete_photo_gallery)
    ViewPager viewPager;
    @BindView(R2.id.workworld_publish_delete_photo_sendtv)
    TextView complete;
    @BindView(R2.id.workworld_publish_delete_photo_progresstv)
    TextView picProgress;
    @BindView(R2.id.back)
    ImageView back;
    private PhotoPagerAdapter pagerAdapter;
    private List<View> listviews;
    private int defaultPos;
    private boolean checkboxStatus;
    /**
     * Pager indices marked for removal. They refer to piclist as it was received, because piclist
     * is changed only inside delePic.
     */
    private ArrayList<Integer> listPos;
    private ArrayList<String> piclist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workworld_published_delete_photo);
        ButterKnife.bind(this);
        getIntentData();
        init();
        register();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        piclist = intent.getStringArrayListExtra("piclist");
        defaultPos = intent.getIntExtra("id", 0);
        checkboxStatus = intent.getBooleanExtra("status", false);

        listviews = new ArrayList<>();
        // When "status" is true the checkbox is hidden, so no page can be marked and the whole
        // list comes back unchanged.
        if (checkboxStatus) {
            checkbox.setVisibility(View.GONE);
        }
        // One page view is built per path, in list order.
        if (piclist != null && piclist.size() > 0) {
            for (int i = 0; i < piclist.size(); i++) {
                initListview(piclist.get(i));
            }
        }
        // The counter is 1-based, so starting at id 2 with 5 paths shows "3/5".
        picProgress.setText((defaultPos + 1) + "/" + piclist.size());
    }

    private void init() {
        complete.setOnClickListener(this);
        listPos = new ArrayList<>();
        pagerAdapter = new PhotoPagerAdapter(listviews);
        back.setOnClickListener(this);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(defaultPos);
        // The offscreen limit equals the page count, so the pager retains every page rather than
        // only the neighbours of the current one.
        viewPager.setOffscreenPageLimit(listviews.size());
    }

    /**
     * 将图片显示在每个listview中
     */
    private void initListview(String path) {
        // Any exception while building a page is swallowed, and that path then gets no page.
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            PhotoDraweeView photoDraweeView = (PhotoDraweeView) inflater.inflate(R.layout.activity_workworld_fresco_delete_photo, null)
                    .findViewById(R.id.delete_photoView);
            displayImg(path, photoDraweeView);
            photoDraweeView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // Tapping the image counts as confirming and returns the list with marked
                    // entries removed.
                    finishForResult();
                }
            });
            listviews.add(photoDraweeView);
        } catch (Exception e) {
        }

    }

    private void displayImg(String path, final PhotoDraweeView photoDraweeView) {
        // Every path is wrapped as a file URI, so it must name a local file.
        Uri uri = Uri.fromFile(new File(path));
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(uri);
        // Passing the old controller lets Fresco reuse it instead of allocating a new one.
        controller.setOldController(photoDraweeView.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo != null && photoDraweeView != null) {
                    // Once the decoded size is known, the view's zoom bounds are set to the
                    // image's width and height.
                    photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            }
        });
        photoDraweeView.setController(controller.build());
    }

    /**
     * Collects the entries at marked positions, removes them from piclist itself and returns that
     * same list. For example, [a,b,c] with listPos [1] returns [a,c]. Entries are removed by
     * position, so an equal path at an unmarked position stays.
     */
    private ArrayList<String> delePic() {
        ArrayList<String> list = new ArrayList<>();
        // Walks from the end so each removal only shifts entries already visited. Going forward in
        // [a,b,c] with marks 1 and 2, removing b would move c to index 1, and the check for index
        // 2 would then miss it.
        for (int i = piclist.size() - 1; i >= 0; i--) {
            if (listPos.contains(i)) {
                list.add(piclist.remove(i));
            }

        }
        return piclist;// 返回删除之后的图片列表
    }

    private void register() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The checkbox is reset for the new page: unchecked if its index is marked,
                // checked otherwise.
                if (listPos.contains(position)) {
                    checkbox.setChecked(false);
                } else {
                    checkbox.setChecked(true);
                }

                // The total stays at the full received count, since piclist shrinks only when
                // finishing.
                picProgress.setText((position + 1) + "/" + piclist.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        checkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isChecked already holds the state after this click. A click that unchecks the
                // box therefore marks the page, and a click that checks it unmarks the page.
                if (!checkbox.isChecked()) {
                    listPos.add(viewPager.getCurrentItem());
                } else {
                    unCheckedPic();
                }
            }
        });
    }

    // 清除bitmap占用的内存
    private void recycleBitmap() {
        if (listviews != null) {
            for (int i = 0; i < listviews.size(); i++) {
                BitmapDrawable bd = (BitmapDrawable) ((PhotoView) listviews.get(i)).getDrawable();
                if (bd != null && bd.getBitmap() != null && !bd.getBitmap().isRecycled()) {
                    bd.getBitmap().recycle();
                }
            }
            System.gc();
            listviews.clear();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shows kept/total: with 5 pictures and 2 marked it reads 确定(3/5).
            complete.setText("确定(" + (piclist.size() - listPos.size()) + "/" + piclist.size() + ")");
        }
    };

    /**
     * Unmarks the current page by removing each listPos entry equal to its index. Here remove(int)
     * removes by position in listPos, not by value.
     */
    private void unCheckedPic() {
        for (int i = 0; i < listPos.size(); i++) {
            // The Integer entry is unboxed for this comparison, so values are compared, not
            // references.
            if (listPos.get(i) == viewPager.getCurrentItem()) {
                listPos.remove(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.workworld_publish_delete_photo_sendtv) {
            finishForResult();

        } else if (i == R.id.back) {
            // Back finishes without setResult, so the caller gets RESULT_CANCELED and no list.
            finish();

        }
    }

    private void finishForResult() {
        listviews.clear();
        Intent intent = new Intent();
        // delePic changes piclist in place, and this is the only point where marked entries are
        // dropped.
        intent.putStringArrayListExtra("data", delePic());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public boolean hideFootView() {
        return true;
    }

    @Override
    protected void doMessage(Message msg) {

    }

}
