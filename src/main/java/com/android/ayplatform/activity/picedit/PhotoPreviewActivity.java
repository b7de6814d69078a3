/*
 * Shows the image paths passed in the "path" extra in a pager and returns a chosen list to the
 * caller, or a retake request. The current page can be opened in an image editor, whose output
 * path replaces that entry. A location client started with the view fetches the address once, and
 * tapping the address or date rows toggles each watermark text on or off. On "use", with neither
 * toggle on, the original paths go back. Otherwise the watermark views are rendered to a bitmap on
 * the main thread, drawn bottom-left onto every image on an IO scheduler, and saved to an ".edit"
 * folder, and only the saved paths are returned.
 */
package com.android.ayplatform.activity.picedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.BaseApplication;
import com.android.ayplatform.activity.picedit.adapter.PhotoAdapter;
import com.android.ayplatform.activity.picedit.util.ImageUtil;
import com.android.ayplatform.utils.BitmapUtils;
import com.galveza.fontlib.FontIconUtil;
import com.altano.base.utils.TimeFormatUtil;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galveza.utils.FileUtil;
import com.galveza.utils.ToastUtil;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;

/**
 * ARouter route under which other modules open this screen.
 */
@Route(path = "/anyuan_android/PhotoPreviewActivity")
public class PhotoPreviewActivity extends BaseActivity implements View.OnClickListener, ProgressDialogCallBack {
    @BindView(R.id.activity_photo_preview_viewPager)
    ViewPager viewPager;
    @BindView(R.id.activity_photo_preview_retake)
    TextView retakeTv;
    @BindView(R.id.activity_photo_preview_use)
    TextView useTv;
    @BindView(R.id.activity_photo_preview_edit)
    TextView editTv;
    @BindView(R.id.activity_photo_preview_watermarkLayout)
    View watermarkLayout;
    @BindView(R.id.activity_photo_preview_addressLayout)
    View addressLayout;
    @BindView(R.id.activity_photo_preview_dateLayout)
    View dateLayout;
    @BindView(R.id.activity_photo_preview_addressTv)
    TextView addressTv;
    @BindView(R.id.activity_photo_preview_dateTv)
    TextView dateTv;
    @BindView(R.id.activity_photo_preview_addressIconTv)
    IconTextView addressIconTv;
    @BindView(R.id.activity_photo_preview_dateIconTv)
    IconTextView dateIconTv;

    /**
     * Input paths, later edited in place when the editor reports a change for the current page.
     */
    private ArrayList<String> picList;
    private PhotoAdapter photoAdapter;
    /**
     * Request code for the editor launch; onActivityResult only acts on results carrying it.
     */
    private int CODE_EDIT = 10000;
    /**
     * The two toggles decide, at "use" time, whether a watermark is drawn and which views it is
     * rendered from.
     */
    private boolean showAddress = false;
    private boolean showDate = false;
    private LocationClient locationClient;
    private BDLocationListener myListener;
    /**
     * Lets the listener accept only the first fix after each start; it is reset to true before a
     * restart.
     */
    private boolean firstLoc = true;
    /**
     * Null until the first fix arrives; an empty value makes the address tap restart location
     * instead of showing text.
     */
    private String address;
    private boolean takePhoto = false;
    /**
     * Hides the watermark and edit controls, and also switches on the extra rescale step in
     * addWatermark.
     */
    private boolean richText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ButterKnife.bind(this);
        // Data must load first because initView reads takePhoto, richText and picList.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        picList = intent.getStringArrayListExtra("path");
        takePhoto = intent.getBooleanExtra("takePhoto", false);
        richText = intent.getBooleanExtra("richText", false);
        // No paths means nothing to preview, so the user is told and the screen closes.
        if (picList == null || picList.isEmpty()) {
            ToastUtil.getInstance().showShortToast("请传入图片地址");
            finish();
        }
    }

    private void initView() {
        // The label reads "retake" for camera callers and "reselect" otherwise.
        retakeTv.setText(takePhoto ? "重拍" : "重选");
        if (richText){
            watermarkLayout.setVisibility(View.GONE);
            editTv.setVisibility(View.GONE);
        }else{
            editTv.setVisibility(View.VISIBLE);
            watermarkLayout.setVisibility(View.VISIBLE);
        }
        dateIconTv.setText(FontIconUtil.getInstance().getIcon("超时"));
        dateTv.setText(R.string.click_to_show_date);
        addressIconTv.setText(FontIconUtil.getInstance().getIcon("定位"));
        addressTv.setText(R.string.click_to_show_address);
        instanceLocation();
        photoAdapter = new PhotoAdapter(this, picList);
        viewPager.setAdapter(photoAdapter);
    }

    private void instanceLocation() {
        myListener = new MyLocationListenner();
        locationClient = new LocationClient(getApplicationContext());        //声明LocationClient类
        locationClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        // Asks for a fix every 300000 ms (five minutes), though the listener stops the client
        // after its first accepted fix.
        option.setScanSpan(300000);//设置发起定位请求的间隔时间为300000ms
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public boolean hideFootView() {
        return true;
    }

    @Override
    public boolean hideHeadView() {
        return false;
    }

    @Override
    public View createHeadView(String title) {
        return View.inflate(this, R.layout.view_photo_preview_head_layout, null);
    }

    @Override
    protected void onDestroy() {
        // Stops the location client before teardown so it does not outlive the activity.
        stoplocation();
        super.onDestroy();
    }

    @OnClick({R.id.back,
            R.id.activity_photo_preview_addressLayout,
            R.id.activity_photo_preview_dateLayout,
            R.id.activity_photo_preview_edit,
            R.id.activity_photo_preview_retake,
            R.id.activity_photo_preview_use})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.activity_photo_preview_addressLayout:
                // A second tap reverts to the prompt text; the stored address is kept.
                if (showAddress) {
                    addressTv.setText(R.string.click_to_show_address);
                    showAddress = !showAddress;
                } else {
                    // With no address yet, the toggle stays off, and location restarts with
                    // firstLoc reset so the next fix is captured. The user must tap again to
                    // display it.
                    if (TextUtils.isEmpty(address)) {
                        ToastUtil.getInstance().showShortToast("暂未获取地址");
                        firstLoc = true;
                        stoplocation();
                        instanceLocation();
                    } else {
                        addressTv.setText(address);
                        showAddress = !showAddress;
                    }
                }
                break;
            case R.id.activity_photo_preview_dateLayout:
                if (showDate) {
                    dateTv.setText(R.string.click_to_show_date);
                    showDate = !showDate;
                } else {
                    // The date shown, and later stamped, is the time of this tap, formatted as
                    // yyyy.MM.dd HH:mm.
                    dateTv.setText(TimeFormatUtil.format("yyyy.MM.dd HH:mm", new Date()));
                    showDate = !showDate;
                }
                break;
            case R.id.activity_photo_preview_retake:
                retakeData();
                break;
            case R.id.activity_photo_preview_edit:
                // Edits the page currently visible; the editor writes to the ".edit" path derived
                // from that file's name.
                String filePath = picList.get(viewPager.getCurrentItem());
                toEdit(filePath, getEditSavePath(filePath));
                break;
            case R.id.activity_photo_preview_use:
                // With no toggle on, the original paths are returned unchanged. Otherwise only
                // successfully watermarked files come back, so the list can be shorter than
                // picList or even empty.
                if (!showAddress && !showDate)
                    use(picList);
                else {
                    addWatermark(new AyResponseCallback<ArrayList<String>>(this) {
                        @Override
                        public void onSuccess(ArrayList<String> paths) {
                            use(paths);
                        }

                        @Override
                        public void onFail(ApiException e) {
                            super.onFail(e);
                            ToastUtil.getInstance().showShortToast("请重试");
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The editor reports its output path and whether anything changed; an unchanged edit keeps
        // the original path.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_EDIT) {
                String newFilePath = data.getStringExtra("extra_output");
                boolean isImageEdit = data.getBooleanExtra("image_is_edit", false);
                if (isImageEdit) {
                    // Replaces the entry at the current pager index, relying on the page not
                    // having moved while the editor was open.
                    picList.set(viewPager.getCurrentItem(), newFilePath);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Nulling the reference makes repeated calls no-ops and forces instanceLocation to build a
     * fresh client.
     */
    private void stoplocation() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * Progress callbacks from the request callback are routed to the base activity's progress UI.
     */
    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    /**
     * 实现实位回调监听
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the first fix per start is used: the address is stored, the client stopped, and
            // the text updated at once if the address toggle is already on.
            if (firstLoc) {
                firstLoc = false;
                address = location.getAddrStr();
                locationClient.stop();
                if (showAddress)
                    addressTv.setText(address);
            }
        }
    }

    /**
     * Returns {leftMargin, bottomMargin, bitmap}. The margins always come from the outer watermark
     * layout, even when only one child is rendered. With both toggles on, the whole container is
     * captured; with one, just that row. With neither, the bitmap is null.
     */
    private Object[] getLayoutBitmapAndMargin() {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) watermarkLayout.getLayoutParams();
        Object[] arr = new Object[3];
        arr[0] = param.leftMargin;
        arr[1] = param.bottomMargin;
        Bitmap bitmap = null;
        if (showAddress && showDate) {
            bitmap = getAddressLayoutBitmap(watermarkLayout);
            // Rendering measured and laid the view out at the origin. Re-applying its own params
            // requests a new layout so the on-screen view returns to its normal place.
            watermarkLayout.setLayoutParams(param);
            watermarkLayout.postInvalidate();
        } else {
            if (showAddress) {
                ViewGroup.LayoutParams param1 = addressLayout.getLayoutParams();
                bitmap = getAddressLayoutBitmap(addressLayout);
                addressLayout.setLayoutParams(param1);
                addressLayout.postInvalidate();
            }
            if (showDate) {
                ViewGroup.LayoutParams param1 = dateLayout.getLayoutParams();
                bitmap = getAddressLayoutBitmap(dateLayout);
                dateLayout.setLayoutParams(param1);
                dateLayout.postInvalidate();
            }
        }
        arr[2] = bitmap;
        return arr;
    }

    /**
     * Measures with UNSPECIFIED to get the view's natural size, lays it out at (0,0) and copies
     * the drawing cache into a mutable ARGB_8888 bitmap that no longer depends on the cache.
     */
    private Bitmap getAddressLayoutBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Capture runs on the main thread because it touches views; decoding, drawing and saving run
     * on the IO scheduler; the result list returns to the main thread for the callback.
     */
    private void addWatermark(AyResponseCallback<ArrayList<String>> response) {

        Observable.create(new ObservableOnSubscribe<Object[]>() {
            @Override
            public void subscribe(ObservableEmitter<Object[]> e) throws Exception {
                e.onNext(getLayoutBitmapAndMargin());
                e.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Rx.createIOScheduler())
                .map(new Function<Object[], ArrayList<String>>() {
                    @Override
                    public ArrayList<String> apply(Object[] arr) {
                        // Works on a snapshot of the paths, so the loop does not read picList
                        // itself.
                        ArrayList<String> list = new ArrayList<>();// 封装需要操作的工作内容
                        list.addAll(picList);
                        ArrayList<String> successList = new ArrayList<>();// 封装处理成功的结果
                        // 得到屏幕的宽高
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics dm = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(dm);
                        int deviceWidth = dm.widthPixels;// 屏幕宽（像素，如：3200px）
                        int deviceHeight = dm.heightPixels;// 屏幕高（像素，如：2800px）
                        Bitmap srcBitmap = null;
                        Bitmap tmpBmp = null;
                        for (int i = 0, size = list.size(); i < size; i++) {
                            final String path = list.get(i);
                            try {
                                srcBitmap = BitmapFactory.decodeFile(path);
                                // Rich-text rescale example on a 1080-wide screen: 4000x3000 is
                                // wider than the screen and landscape, so it becomes 2000x1500,
                                // while 3000x4000 becomes 500x666. For a 500x400 image, ratio =
                                // 1080/500 = 2 by integer division, giving 1080x800. A narrower
                                // portrait image is halved.
                                if (srcBitmap != null && richText) {
                                    int bitmapHeight = srcBitmap.getHeight();
                                    int bitmapWidth = srcBitmap.getWidth();
                                    if (bitmapWidth > deviceWidth) {
                                        if (bitmapWidth > bitmapHeight)
                                            srcBitmap = Bitmap.createScaledBitmap(srcBitmap, bitmapWidth / 2, bitmapHeight / 2, true);
                                        else
                                            srcBitmap = Bitmap.createScaledBitmap(srcBitmap, bitmapWidth / 6, bitmapHeight / 6, true);
                                    } else {
                                        if (bitmapWidth > bitmapHeight) {
                                            int ratio = deviceWidth / bitmapWidth;
                                            srcBitmap = Bitmap.createScaledBitmap(srcBitmap, deviceWidth, bitmapHeight * ratio, true);
                                        } else
                                            srcBitmap = Bitmap.createScaledBitmap(srcBitmap, bitmapWidth / 2, bitmapHeight / 2, true);
                                    }
                                }
                                if (srcBitmap != null) {
                                    int srcWidth = srcBitmap.getWidth();
                                    int srcHeight = srcBitmap.getHeight();
                                    float widthScale = (float) srcWidth / deviceWidth;
                                    float heightScale = (float) srcHeight / deviceHeight;
                                    // Sizes the watermark relative to how the image compares with
                                    // the screen, floored at 0.35. For 4000x3000 on 1080x1920,
                                    // min(3.70, 1.5625) = 1.5625 enlarges it. For 500x400,
                                    // min(0.46, 0.21) is raised to 0.35.
                                    float scale = Math.max(Math.min(widthScale, heightScale), 0.35f);
                                    Bitmap waterMarkBitmap = (Bitmap) arr[2];
                                    waterMarkBitmap = ImageUtil.scale(waterMarkBitmap, scale);
                                    // The margins are placed unscaled, as on screen, while the
                                    // watermark itself is scaled.
                                    tmpBmp = ImageUtil.drawBmpToLeftBottom(srcBitmap, waterMarkBitmap, (int) arr[0], (int) arr[1]);
                                }
                                // tmpBmp is only non-null when this image decoded; a path is kept
                                // only if the save reports success.
                                if (tmpBmp != null) {
                                    String savePath = getEditSavePath(path);
                                    if (BitmapUtils.saveBitmapWithResult(tmpBmp, savePath))
                                        successList.add(savePath);
                                }
                            } catch (Exception e) {
                                System.out.println("异常-->" + e.getLocalizedMessage());
                            } catch (OutOfMemoryError error) {
                                System.out.println("异常--OOM-->" + error.getLocalizedMessage());
                            } finally {
                                // Recycling per iteration frees each image's pixels before the
                                // next decode, and nulling stops a failed image from reusing the
                                // previous bitmap.
                                BitmapUtils.recycle(srcBitmap);
                                BitmapUtils.recycle(tmpBmp);
                                srcBitmap = null;
                                tmpBmp = null;
                            }
                        }

                        return successList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response);
    }

    @NonNull
    private String getEditSavePath(String filePath) {
        // Output goes to the app directory's ".edit" folder under the source file name, so sources
        // with the same name in different folders map to the same path.
        return FileUtil.getAppPath(BaseApplication.baseApplication) + ".edit/" + FileUtil.getFileName(filePath);
    }

    /**
     * Returns RESULT_OK carrying only the takePhoto flag and no "path" list.
     */
    private void retakeData() {
        Intent retakeIntent = new Intent();
        retakeIntent.putExtra("takePhoto", takePhoto);
        setResult(Activity.RESULT_OK, retakeIntent);
        finish();
    }

    /**
     * Returns the chosen paths under the same "path" key used for input.
     */
    private void use(ArrayList<String> list) {
        Intent useIntent = new Intent();
        useIntent.putStringArrayListExtra("path", (ArrayList<String>) list);
        setResult(Activity.RESULT_OK, useIntent);
        finish();
    }

    /**
     * Launches the editor with CODE_EDIT so its result reaches onActivityResult.
     */
    private void toEdit(String srcPath, String savePath) {
        EditImageActivity.start(this, srcPath, savePath, CODE_EDIT);
    }
}
