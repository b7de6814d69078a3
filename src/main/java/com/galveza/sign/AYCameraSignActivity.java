/*
 * Screen that takes a sign-in photo together with the current location and returns both to the
 * caller. onCreate leaves at once unless camera and fine-location permissions are granted.
 * Otherwise it hosts a CameraFragment and starts a single location request after 200 ms. The
 * location callback fills in the address and time and enables submit. Submit takes a picture, and
 * the fragment's callback returns the photo path, address and coordinates as the activity result.
 * The user can replace the address with one picked on a separate location screen.
 */
package com.galveza.sign;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galveza.baseview.CoreActivity;
import com.galveza.utils.ToastUtil;
import com.google.android.cameraview.CameraView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <dl>
 * <dt>AYCameraSignActivity.java</dt>
 * <dd>Description:相机签到的照本界面</dd>
 * </dl>
 */
@Route(path = "/sign/AYCameraSignActivity")
public class AYCameraSignActivity extends CoreActivity {

    @BindView(R.id.view_camera_location)
    public View locationView;
    @BindView(R.id.view_camera_location_time)
    public TextView timeView;
    @BindView(R.id.activity_work_camera_sgin_address)
    public TextView addressView;
    @BindView(R.id.view_camera_flash)
    public ImageView lightView;
    @BindView(R.id.view_camera_location_progress)
    public ContentLoadingProgressBar progressBar;
    @BindView(R.id.view_camera_sgin_submit)
    public ImageView submit;

    /**
     * latitude and longitude are set only by the location callback and stay 0 until it runs.
     */
    double latitude;
    double longitude;
    String address;
    /**
     * Request code for the address picker; onActivityResult matches on it.
     */
    final int LOCATION_CODE = 0x101;
    private CameraFragment cameraFragment;

    //百度地图部分
    private BDLocationListener myListener;
    public LocationClient locationClient;

    private long lastSignTime = 0; //最后一次签到的时间
    /**
     * Formats the time label shown next to the address as hours and minutes.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Either missing permission ends the screen before any layout is set, so on those paths
        // neither the views nor the fragment exist.
        if (PackageManager.PERMISSION_DENIED == ActivityCompat.checkSelfPermission(this, Manifest
                .permission.CAMERA)) {
            ToastUtil.getInstance().showShortToast("未获取到拍照权限~");
            finish();
        } else if (PackageManager.PERMISSION_DENIED == ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ToastUtil.getInstance().showShortToast("未获取到地理位置权限~");
            finish();
        } else {
            setContentView(R.layout.activity_ay_camera_sign);
            ButterKnife.bind(this);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);//忽略传感器方向
            cameraFragment = CameraFragment.getInstance();
            // commitAllowingStateLoss lets the commit go through even if the activity state was
            // already saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_camera,
                    cameraFragment).commitAllowingStateLoss();
            init();
            // The location client is created 200 ms later on the main thread, so locationClient is
            // null until then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    instanceLocation();
                }
            }, 200);
        }

    }

    private void init() {
        // Submit stays disabled, with the progress bar showing, until a location with a non-empty
        // address arrives.
        submit.setEnabled(false);
        progressBar.show();
        cameraFragment.setTakeCallBack(new CameraFragment.TakeCallBack() {
            @Override
            public void onSuccess(String picPath) {
                hideProgress();
                // Coordinates are joined as latitude,longitude; for example, 30.5 and 114.3 become
                // 30.5,114.3.
                notifyResult(picPath, address, latitude + "," + longitude);
            }

            @Override
            public void onFaild() {
                hideProgress();
                ToastUtil.getInstance().showLongToast("拍照失败");
            }
        });
    }

    @OnClick({R.id.view_camera_facing, R.id.view_camera_flash, R.id.view_camera_sgin_submit, R
            .id.back, R.id.activity_work_camera_sgin_address})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.view_camera_facing) {
            //改变镜头
            cameraFragment.changeFacing();
        } else if (id == R.id.view_camera_flash) {
            //改变闪光灯
            flashIconChange(cameraFragment.changeFlash());
        } else if (id == R.id.view_camera_sgin_submit) {
            //拍照
            showProgress();
            // The progress shown just before this call is hidden by the TakeCallBack, whether the
            // picture succeeds or fails.
            cameraFragment.takePicture();
        } else if (id == R.id.back) {
            //返回
            finish();
        } else if (id == R.id.activity_work_camera_sgin_address) {
            //修改地址
            ARouter.getInstance().build("/anyuan_android/BaiduLocationActivity").withBoolean("canMoveMap", false).navigation(this,LOCATION_CODE);
        }
    }

    @Override
    public void finish() {
        // locationClient is null when finish runs before the delayed setup, as on the
        // permission-denied paths.
        super.finish();
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Any value outside the three constants, such as -1, leaves the icon unchanged.
     */
    private void flashIconChange(int flash) {
        switch (flash) {
            case CameraView.FLASH_OFF:
                lightView.setImageResource(R.drawable.flash_off);
                break;
            case CameraView.FLASH_AUTO:
                lightView.setImageResource(R.drawable.flash_auto);
                break;
            case CameraView.FLASH_ON:
                lightView.setImageResource(R.drawable.flash_on);
                break;
            default:
                break;
        }
    }

    /**
     * 实例化定位监听器
     */
    private void instanceLocation() {
        // getCameraFlash returns -1 if the fragment's view does not exist yet, and that leaves the
        // icon unchanged.
        flashIconChange(cameraFragment.getCameraFlash());
        myListener = new MyLocationListenner();
        locationClient = new LocationClient(getApplicationContext());
        // 注册监听函数
        locationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // 设置扫描间隔，单位毫秒
        option.setScanSpan(2000);
        // 设置需要地址信息
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
        // The 2000 ms scan interval matters little, because the listener stops the client on its
        // first callback.
        locationClient.start();
    }

    /**
     * 实现定位回调
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the first result is used, since the client is stopped here. An empty address
            // leaves submit disabled and the progress bar showing.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            address = location.getAddrStr();
            locationClient.stop();

            if (!TextUtils.isEmpty(address)) {
                addressView.setText(address);
                timeView.setText(sdf.format(new Date()));
                progressBar.hide();
                locationView.setVisibility(View.VISIBLE);
                addressView.setClickable(true);
                submit.setEnabled(true);
            } else {
                ToastUtil.getInstance().showShortToast("获取位置失败，暂不可签到");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 6 from the picker updates the address; any other result keeps the
        // located one.
        if (requestCode == LOCATION_CODE && resultCode == 6) {
            String add = data.getStringExtra("address");
            String nam = data.getStringExtra("name");
            data.getStringExtra("locuri");
            // When the picked name is one of the two bracketed placeholder labels, the full
            // address string is shown instead of the name.
            if (nam.equals("[当前位置]") || nam.equals("[定点位置]")) {
                address = add;
            } else {
                address = nam;
            }
            addressView.setText(address);
        }
    }

    private void notifyResult(String imgpath, String address, String position) {
        // The launching intent is reused as the result, so its original extras come back too. The
        // latitude key carries the whole latitude,longitude pair.
        Intent result = getIntent();
        result.putExtra("image", imgpath);
        result.putExtra("address", address);
        result.putExtra("latitude", position);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void doMessage(Message msg) {

    }
}
