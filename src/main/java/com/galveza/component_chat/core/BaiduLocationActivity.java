/*
 * Lets the user pick a place on a map and returns it to the caller as result extras. After the
 * location permission is held, initView sets up the map. It then either centers on a location
 * passed in the intent, or starts the device location client, whose first fix centers the map and
 * stops the client. Each reverse-geocode result refills the list with a labelled entry for the
 * geocoded point, followed by nearby places, and selects that entry; dragging the map geocodes the
 * new center, and tapping a row recenters the map. selectPoi holds the chosen place, which doing()
 * packs into the result together with a static map image URL.
 */
package com.galveza.component_chat.core;

import android.Manifest;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.base.utils.QYConfigUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.galveza.component_chat.R;

import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/chat/BaiduLocationActivity")
public class BaiduLocationActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Zoom used for the initial map state, the first device fix, a preset location and list taps.
     */
    public static final float ZOOM_LEVEL = 18f;
    /**
     * Request code given to EasyPermissions for the location prompt; the grant and deny callbacks
     * here behave the same whatever code they receive.
     */
    private static final int LOCATION_CODE = 102;
    /**
     * Result code that doing() sets alongside the chosen place's extras.
     */
    public static final int RESULT_CODE = 6;
    ListView listView;
    ImageView locIcon;
    ImageView resetLocation;
    View overTouchView;
    BaiduMap baiduMap;
    MapView mMapView;
    /**
     * Point that the location listener reverse-geocodes; replaced by the first device fix or by a
     * preset location.
     */
    LatLng mLocationLatLng;
    LocationClient locationClient;
    List<PoiInfo> mInfoList;
    PlaceListAdapter customListAdpter;
    GeoCoder mGeoCoder;
    /**
     * Entry built from the first geocode result after opening or a reset; while it is non-null,
     * later results get the drag label instead.
     */
    PoiInfo currentPoi;
    /**
     * Place handed back by doing(); stays null until a geocode result arrives or a row is tapped.
     */
    PoiInfo selectPoi;
    LocationMessage mMsg;
    /**
     * Read from the canMoveMap extra, default true; when false, an overlay view is shown instead
     * of the touch listener, so drags never trigger geocoding.
     */
    private boolean canMoveMap = true;
    /**
     * Set again by the reset button, so the next fix recenters the map and stops the client once
     * more.
     */
    boolean isFirstLoc = true;
    public BDLocationListener myListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            // onDestroy sets mMapView to null, so a callback arriving after destroy is dropped
            // here.
            if (mMapView == null) {
                return;
            }

            // initView starts the map as MAP_TYPE_NONE; tiles appear once a fix arrives.
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

            MyLocationData locData = new MyLocationData.Builder()
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            baiduMap.setMyLocationData(locData);

            if (isFirstLoc) {
                isFirstLoc = false;
                mLocationLatLng = new LatLng(location.getLatitude(),
                        location.getLongitude());

                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLngZoom(mLocationLatLng, ZOOM_LEVEL);
                baiduMap.animateMapStatus(u);
                // Only the first fix is wanted; this stops the client that setLocationOption
                // configured with a 5000 ms scan span.
                locationClient.stop();

            }
            // Runs on every callback, but geocodes mLocationLatLng, which after the first fix
            // keeps that fix rather than the newest location.
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(mLocationLatLng));
        }
    };


    OnGetGeoCoderResultListener GeoListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Only reverseGeoCode is ever requested from mGeoCoder in this activity, so this
            // callback has no work.
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址获取失败

            } else {
                //详细地址获取成功


            }

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A failed or empty result leaves the list and the selection unchanged.
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址获取失败

            } else {
                //详细地址获取成功
                mInfoList.clear();
                // currentPoi is null only before the first result or after a reset (a preset location
                // sets it on open), so that result is labelled "[当前位置]". Results after a drag
                // are labelled "[定点位置]".
                // BaiduLocationPlugin compares against these exact labels.
                if (currentPoi == null) {
                    currentPoi = new PoiInfo();
                    currentPoi.address = result.getAddress();
                    currentPoi.location = result.getLocation();
                    currentPoi.name = "[当前位置]";
                    currentPoi.city = result.getAddressDetail().city;
                    selectPoi = currentPoi;
                    mInfoList.add(currentPoi);
                } else {
                    PoiInfo info = new PoiInfo();
                    info.address = result.getAddress();
                    info.location = result.getLocation();
                    info.name = "[定点位置]";
                    info.city = result.getAddressDetail().city;
                    selectPoi = info;
                    mInfoList.add(info);
                }
                // Moves the check mark to row 0, the labelled entry just added; nearby places
                // follow from row 1.
                customListAdpter.selector = 0;
                if (result.getPoiList() != null)
                    mInfoList.addAll(result.getPoiList());

                customListAdpter.notifyDataSetChanged();
            }
        }
    };

    BaiduMap.OnMapTouchListener touchListener = new BaiduMap.OnMapTouchListener() {

        // Tracks whether the finger moved since the last ACTION_DOWN.
        boolean isReverseGeoCode = true;

        @Override
        public void onTouch(MotionEvent motionEvent) {
            // Example: DOWN sets false, two MOVE events set true, and UP geocodes the new center;
            // a plain tap (DOWN then UP) leaves it false and returns without geocoding.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (!isReverseGeoCode) {
                    return;
                }
                // Shows the button that returns to the device location.
                resetLocation.setVisibility(View.VISIBLE);
                // target is the map's current center, the point under the screen-center marker.
                LatLng ll = baiduMap.getMapStatus().target;
                jumpAnimation();
                // Scrolls to the top, where the new labelled entry will appear.
                listView.smoothScrollToPosition(0);
                locIcon.setAlpha(1f);
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isReverseGeoCode = false;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // Dims the center marker while dragging; release restores full opacity.
                locIcon.setAlpha(0.6f);
                isReverseGeoCode = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_location, "地图定位");
        canMoveMap = getIntent().getBooleanExtra("canMoveMap",true);
        // All map setup waits for the permission; initView runs from here, from
        // onPermissionsGranted, or on return from the settings screen.
        methodRequiresPermission();
    }


    private void methodRequiresPermission() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            initView();
        } else {
            EasyPermissions.requestPermissions(this, "此功能需要申请地理位置权限", LOCATION_CODE, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        initView();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // After a permanent denial the system prompt can't appear again, so the settings dialog is
        // shown instead; its return is handled in onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("警告")
                    .setRationale(QYConfigUtils.getMessage("system_message") + "此功能必须需要以下权限：\n" + "位置信息")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .build()
                    .show();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the settings screen sets up this screen if the permission is now held,
        // and closes it otherwise.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                initView();
            } else {
                finish();
            }
        }
    }

    @Override
    public void doing() {
        super.doing();

        // Confirm action, reached from the title bar button.
        if (selectPoi == null) {
            showToast("您还未选择位置");
            return;
        }

        // Baidu static map parameters take longitude before latitude; the same point serves as
        // both center and marker.
        Uri uri = Uri.parse("http://api.map.baidu.com/staticimage?width=300&height=200&center=" + selectPoi.location.longitude + "," + selectPoi.location.latitude + "&zoom=17&markers=" + selectPoi.location.longitude + "," + selectPoi.location.latitude + "&markerStyles=m");

        Intent data = new Intent();
        data.putExtra("latitude", selectPoi.location.latitude);
        data.putExtra("longitude", selectPoi.location.longitude);
        data.putExtra("name", selectPoi.name);
        data.putExtra("address", selectPoi.address);
        data.putExtra("city", selectPoi.city);
        data.putExtra("locuri", uri.toString());
        setResult(RESULT_CODE, data);
        finish();
    }

    private void initView() {

        // A LocationMessage in the location extra makes setup show that point instead of locating
        // the device.
        if (getIntent().hasExtra("location")) {
            mMsg = getIntent().getParcelableExtra("location");
        }
        View titlebarView = View.inflate(this, R.layout.head_right_text_ui, null);
        TextView rightDoing = (TextView) titlebarView.findViewById(R.id.head_right_doing);
        View voice = titlebarView.findViewById(R.id.head_right_voice);
        voice.setVisibility(View.GONE);
        String text = getIntent().getStringExtra("actionName");
        // Button text comes from actionName (the chat plugin passes a send label); a missing or
        // empty value gives the default.
        rightDoing.setText(TextUtils.isEmpty(text) ? "确定" : text);
        rightDoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doing();
            }
        });
        setHeadRightView(titlebarView);
        listView = findViewById(R.id.mymapListView);
        setTitle("地理位置");
        mMapView = findViewById(R.id.bmapView);

        locIcon = findViewById(R.id.loc_icon);
        resetLocation = findViewById(R.id.reset_location);
        overTouchView = findViewById(R.id.overTouchView);
        mMapView.showZoomControls(false);
        baiduMap = mMapView.getMap();
        // Kept blank until a fix or a preset location switches it to MAP_TYPE_NORMAL.
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NONE);
        MapStatusUpdate mapstate = MapStatusUpdateFactory.zoomTo(ZOOM_LEVEL);
        baiduMap.setMapStatus(mapstate);
        baiduMap.setBuildingsEnabled(false);
        baiduMap.setMyLocationEnabled(true);
        if (canMoveMap) {
            baiduMap.setOnMapTouchListener(touchListener);
        } else {
            overTouchView.setVisibility(View.VISIBLE);
        }
        mInfoList = new ArrayList<>();

        mLocationLatLng = baiduMap.getMapStatus().target;
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(GeoListener);

        // The adapter holds the same list object that the geocode listener clears and refills, so
        // notifyDataSetChanged is enough to refresh it.
        customListAdpter = new PlaceListAdapter(getLayoutInflater(), mInfoList);
        listView.setAdapter(customListAdpter);

        listView.setOnItemClickListener(itemClickListener);


        // Clearing currentPoi and setting isFirstLoc makes the next fix recenter the map, stop the
        // client and produce a current-location entry.
        resetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFirstLoc = true;
                currentPoi = null;
                locationClient.start();
                resetLocation.setVisibility(View.INVISIBLE);
            }
        });

        try {
            if (mMsg != null) {
                // Queued on the view so it runs on the UI thread after the view is attached. The
                // client is created with its listener but only the reset button starts it, so no
                // device fix or geocode happens on open.
                mMapView.post(new Runnable() {
                    @Override
                    public void run() {
                        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                        locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
                        locationClient.registerLocationListener(myListener);
                        setLocationOption();
                        MyLocationData locData = new MyLocationData.Builder()
                                .direction(100).latitude(mMsg.getLat())
                                .longitude(mMsg.getLng()).build();

                        baiduMap.setMyLocationData(locData);

                        mLocationLatLng = new LatLng(mMsg.getLat(),
                                mMsg.getLng());
                        // Only the location is set; this object is never added to the list, and
                        // its name and address stay unset.
                        currentPoi = new PoiInfo();
                        currentPoi.location = mLocationLatLng;

                        MapStatusUpdate u = MapStatusUpdateFactory
                                .newLatLngZoom(mLocationLatLng, ZOOM_LEVEL);
                        // setMapStatus jumps without animation, unlike the first device fix.
                        baiduMap.setMapStatus(u);
                    }
                });
            } else {
                locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
                locationClient.registerLocationListener(myListener); // 注册监听函数
                //设置定位参数
                setLocationOption();
                // 开始定位
                locationClient.start();
            }

        } catch (Exception e) {
            // Setup exceptions are only logged, and the screen stays open.
            e.printStackTrace();
        }
    }


    /**
     * Must run after locationClient is created, since it writes the options straight into that
     * client.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(false);// 返回的定位结果不包含手机机头的方向
        locationClient.setLocOption(option);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // clearSelection moves the check mark to the tapped row and redraws the list.
            customListAdpter.clearSelection(position);
            PoiInfo poiInfo = (PoiInfo) customListAdpter.getItem(position);
            LatLng ll = poiInfo.location;
            // The tapped row becomes the result even when it is a nearby place; its own name then
            // reaches the caller.
            selectPoi = poiInfo;
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLngZoom(ll, ZOOM_LEVEL);
            baiduMap.animateMapStatus(u);
        }
    };

    // 屏幕中心marker 跳动动画
    private void jumpAnimation() {
        // The marker rises by the dp10 dimension at the halfway keyframe and returns to 0 at the
        // end, over 400 ms.
        float mOffset = getResources().getDimension(R.dimen.dp10);
        Keyframe kf0 = Keyframe.ofFloat(0f, 0);
        Keyframe kf1 = Keyframe.ofFloat(.5f, -mOffset);
        Keyframe kf2 = Keyframe.ofFloat(1f, 0);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0, kf1, kf2);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(locIcon, pvhRotation).setDuration(400);
        rotationAnimator.setInterpolator(new AccelerateInterpolator());
        rotationAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each release is guarded because initView may never have run if the permission was
        // refused.
        if (locationClient != null)
            locationClient.stop();
        if (mGeoCoder != null)
            mGeoCoder.destroy();
        if (mMapView != null)
            mMapView.onDestroy();
        // Cleared so that later onResume and onPause calls and late location callbacks skip the
        // destroyed view.
        mMapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null)
            mMapView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops location updates before closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            if (locationClient != null)
                locationClient.stop();

            finish();
        }
        // Returns false for every key, including back after finishing.
        return false;
    }

    /**
     * Adapter over the shared place list; selector is the row that shows the check mark.
     */
    class PlaceListAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<PoiInfo> pointList;
        int selector = 0;

        public PlaceListAdapter(LayoutInflater inflater,
                                List<PoiInfo> pointList) {
            super();
            this.inflater = inflater;
            this.pointList = pointList;
        }

        @Override
        public int getCount() {
            return pointList == null ? 0 : pointList.size();
        }

        @Override
        public Object getItem(int position) {
            return pointList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            View viewColl = convertView;
            // Reuses convertView when given; otherwise inflates the row layout without a parent.
            if (convertView == null) {
                viewColl = inflater.inflate(R.layout.item_selector_address,
                        null);
            }
            PoiInfo poi = pointList.get(position);
            TextView name = (TextView) viewColl.findViewById(R.id.poi_name);
            TextView address = (TextView) viewColl.findViewById(R.id.address_name);
            ImageView selected_img = (ImageView) viewColl.findViewById(R.id.selected_img);

            name.setText(poi.name);
            address.setText(poi.address);

            // Only the row at selector shows the image; with selector 0 after a geocode, row 0 is
            // checked and the rows from 1 on hide it.
            selected_img.setVisibility(position == selector ? View.VISIBLE
                    : View.GONE);
            return viewColl;
        }

        public void clearSelection(int position) {
            this.selector = position;
            this.notifyDataSetChanged();
        }
    }
}
