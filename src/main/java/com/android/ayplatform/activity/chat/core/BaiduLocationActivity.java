/*
 * Lets the user pick a place on a Baidu map and hands it back to the caller as intent extras. A
 * location client, or a preset LocationMessage from the intent, fixes the starting point. Each
 * point goes to the GeoCoder, whose reverse-geocode listener rebuilds the list with one labelled
 * entry plus nearby POIs and makes that entry the selection. Dragging the map looks up its new
 * centre, tapping a row moves the map there and selects it, and the header button (doing) returns
 * the selection. The fields currentPoi, selectPoi, isFirstLoc and mLocationLatLng are state shared
 * between these callbacks.
 */
package com.android.ayplatform.activity.chat.core;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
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

import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图定位
 */
@Route(path = "/anyuan_android/BaiduLocationActivity")
public class BaiduLocationActivity extends BaseActivity {
    /**
     * Result code that doing() passes to setResult, used in place of RESULT_OK.
     */
    public static final int RESULT_CODE = 6;
    /**
     * Zoom used for the initial map, for each recentre on a preset point or first fix, and for
     * each list tap.
     */
    public static final float ZOOM_LEVEL = 18;
    LocationClient locationClient;
    BaiduMap baiduMap;
    View overTouchView;
    MapView mMapView;
    /**
     * Backing list shared with customListAdpter; only the reverse-geocode listener refills it.
     */
    List<PoiInfo> mInfoList;
    /**
     * Point that location callbacks reverse-geocode; it starts as the map's initial target, then
     * is replaced by the preset location or by the first fix after a start or reset.
     */
    LatLng mLocationLatLng;
    GeoCoder mGeoCoder;
    ImageView locIcon;
    PlaceListAdapter customListAdpter;
    ListView listView;
    ImageView resetLocation;

    /**
     * Preset location from the "location" extra; when present, the map opens on it and the client
     * is not started.
     */
    LocationMessage mMsg;
    /**
     * Read from the "canMoveMap" extra; false means no touch listener is registered and
     * overTouchView is shown instead, so drags never trigger a lookup.
     */
    private boolean canMoveMap = true;

    //当前点和选中的点
    PoiInfo currentPoi, selectPoi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location, "地图定位");
        canMoveMap = getIntent().getBooleanExtra("canMoveMap", true);
        initView();
    }

    @Override
    public void doing() {
        super.doing();
        // Nothing is selected until a reverse-geocode result arrives or a row is tapped, so an
        // early press only shows a toast.
        if (selectPoi == null) {
            showToast("您还未选择位置");
            return;
        }
        // The static map URL takes coordinates in longitude,latitude order for both centre and
        // marker, unlike the separate latitude and longitude extras.
        Uri uri = Uri.parse("http://api.map.baidu.com/staticimage?width=300&height=200&center="
                + selectPoi.location.longitude + ","
                + selectPoi.location.latitude + "&zoom=17&markers="
                + selectPoi.location.longitude + ","
                + selectPoi.location.latitude + "&markerStyles=m");
        // The result carries the coordinates, name, address, city and the preview URL; the
        // activity then finishes.
        Intent intent = new Intent();
        intent.putExtra("latitude", selectPoi.location.latitude);
        intent.putExtra("longitude", selectPoi.location.longitude);
        intent.putExtra("name", selectPoi.name);
        intent.putExtra("address", selectPoi.address);
        intent.putExtra("city", selectPoi.city);
        intent.putExtra("locuri", uri.toString());
        setResult(RESULT_CODE, intent);
        finish();
    }

    private void initView() {
        if (getIntent().hasExtra("location"))
            mMsg = getIntent().getParcelableExtra("location");

        // Builds the header's right button; its label falls back to 确定 when no actionName extra is
        // given, and a click runs doing().
        View view = View.inflate(this, R.layout.head_right_text_ui, null);
        TextView rightView = (TextView) view.findViewById(R.id.head_right_doing);
        view.findViewById(R.id.head_right_voice).setVisibility(View.GONE);
        String actionName = getIntent().getStringExtra("actionName");
        if (TextUtils.isEmpty(actionName)) {
            actionName = "确定";
        }
        rightView.setText(actionName);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doing();
            }
        });
        setHeadRightView(view);

        listView = (ListView) findViewById(R.id.mymapListView);
        setTitle("地理位置");
        mMapView = (MapView) findViewById(R.id.bmapView);
        locIcon = (ImageView) findViewById(R.id.loc_icon);
        resetLocation = (ImageView) findViewById(R.id.reset_location);
        overTouchView = findViewById(R.id.overTouchView);
        mMapView.showZoomControls(false);
        baiduMap = mMapView.getMap();
        baiduMap.setMapType(3);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(ZOOM_LEVEL);
        baiduMap.setMapStatus(msu);
        baiduMap.setBuildingsEnabled(false);
        // Turns on the my-location layer that setMyLocationData feeds, from the preset point or
        // from each fix.
        baiduMap.setMyLocationEnabled(true);
        if (canMoveMap)
            baiduMap.setOnMapTouchListener(touchListener);
        else
            overTouchView.setVisibility(View.VISIBLE);

        mInfoList = new ArrayList<>();
        // Fallback point until a preset location or first fix replaces it.
        mLocationLatLng = baiduMap.getMapStatus().target;
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(GeoListener);
        customListAdpter = new PlaceListAdapter(getLayoutInflater(), mInfoList);
        listView.setAdapter(customListAdpter);
        listView.setOnItemClickListener(itemClickListener);
        resetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-arms the first-fix branch and clears currentPoi, so the next result recentres
                // the map and is labelled as the current position; the listener stops the client
                // again after that fix.
                isFirstLoc = true;
                currentPoi = null;
                locationClient.start();
                // Hidden until the next drag ends.
                resetLocation.setVisibility(View.INVISIBLE);
            }
        });

        try {
            if (mMsg != null) {
                // Runs after the map view is laid out. In this branch the client is only started
                // by the reset button. The list stays empty until the map is dragged or reset.
                mMapView.post(new Runnable() {
                    @Override
                    public void run() {
                        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                        //定位初始化
                        locationClient = new LocationClient(getApplicationContext());
                        locationClient.registerLocationListener(myListener);
                        setLocationOption();
                        // 定位数据
                        MyLocationData locData = new MyLocationData.Builder()
                                .direction(100).latitude(mMsg.getLat())
                                .longitude(mMsg.getLng()).build();
                        // 设置定位数据
                        baiduMap.setMyLocationData(locData);
                        mLocationLatLng = new LatLng(mMsg.getLat(), mMsg.getLng());
                        currentPoi = new PoiInfo();
                        currentPoi.location = mLocationLatLng;
                        MapStatusUpdate u = MapStatusUpdateFactory
                                .newLatLngZoom(mLocationLatLng, ZOOM_LEVEL);
                        baiduMap.setMapStatus(u);
                    }
                });
            } else {
                locationClient = new LocationClient(getApplicationContext());
                locationClient.registerLocationListener(myListener);
                setLocationOption();
                // Without a preset point the client starts now; myListener stops it after the
                // first fix.
                locationClient.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies options to locationClient, so it must be called after the client is created in
     * either branch of initView.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 5000 ms, although myListener's first-fix branch stops the client
        // after one result.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(false);
        locationClient.setLocOption(option);

    }


    /**
     * True until the first fix after a start or reset; that fix recentres the map, sets
     * mLocationLatLng and stops the client.
     */
    boolean isFirstLoc = true;
    /**
     * 定位SDK监听函数
     */
    public BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Switches to the normal map type on each fix, replacing the type set in initView.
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
                locationClient.stop();
            }
            // Looks up mLocationLatLng, not this fix's own coordinates; the two match only on the
            // first fix after a start or reset.
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(mLocationLatLng));
        }

    };

    /**
     * Only the reverse result is used; the forward callback does nothing.
     */
    OnGetGeoCoderResultListener GeoListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址获取失败
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //反Geo搜索失败
                return;
            }
            // The list is rebuilt from scratch: one labelled entry for the looked-up point, then
            // the nearby POIs, so ten POIs give eleven rows.
            mInfoList.clear();
            // A null currentPoi means a fresh start or reset (a preset location sets it on open),
            // so the entry is labelled as the current position. Any later result, e.g. after a drag, is labelled as a fixed point.
            // Either way the first entry becomes the selection.
            if (currentPoi == null) {
                currentPoi = new PoiInfo();
                currentPoi.address = result.getAddress();
                currentPoi.location = result.getLocation();
                currentPoi.name = "[当前位置]";
                currentPoi.city = result.getAddressDetail().city;
                selectPoi = currentPoi;
                mInfoList.add(currentPoi);
            } else {
                PoiInfo locPoi = new PoiInfo();
                locPoi.address = result.getAddress();
                locPoi.location = result.getLocation();
                locPoi.name = "[定点位置]";
                locPoi.city = result.getAddressDetail().city;
                selectPoi = locPoi;
                mInfoList.add(locPoi);
            }

            // Moves the check mark back to row 0, matching the selectPoi just set.
            customListAdpter.selector = 0;
            // A null POI list leaves only the labelled entry.
            if (result.getPoiList() != null)
                mInfoList.addAll(result.getPoiList());
            customListAdpter.notifyDataSetChanged();
        }
    };
    /**
     * Looks up the map centre only when a finger lifts after moving, so plain taps do nothing.
     */
    BaiduMap.OnMapTouchListener touchListener = new BaiduMap.OnMapTouchListener() {


        // Cleared on each press and set again by any move; the initial true matters only if a lift
        // arrives with no press before it.
        boolean isReverseGeoCode = true;

        @Override
        public void onTouch(MotionEvent motionEvent) {
            // Action 1 is ACTION_UP, 0 is ACTION_DOWN and 2 is ACTION_MOVE. Trace: a press then a
            // lift gives no lookup; a press, a move and a lift give one lookup at the centre.
            if (motionEvent.getAction() == 1) {
                if (isReverseGeoCode) {
                    resetLocation.setVisibility(View.VISIBLE);
                    // Reads the map centre at lift time as the point to look up.
                    LatLng la = baiduMap.getMapStatus().target;
                    jumpAnimation();
                    listView.smoothScrollToPosition(0);
                    locIcon.setAlpha(1f);
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(la));
                }
            } else if (motionEvent.getAction() == 0) {
                isReverseGeoCode = false;
            } else if (motionEvent.getAction() == 2) {
                // Dims the centre pin while dragging; it returns to full opacity on release.
                locIcon.setAlpha(0.6f);
                isReverseGeoCode = true;
            }
        }
    };

    /**
     * Tapping a row moves the check mark and the selection to that row and animates the map there;
     * the touch listener plays no part, so the list is left as it is.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        //选择定位反馈的位置
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            customListAdpter.clearSelection(i);
            PoiInfo info = (PoiInfo) customListAdpter.getItem(i);
            LatLng la = info.location;
            selectPoi = info;
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLngZoom(la, ZOOM_LEVEL);
            baiduMap.animateMapStatus(u);
        }
    };

    /**
     * Renders rows from the same list object as mInfoList and shows the check image only on the
     * row whose index equals selector, so notifyDataSetChanged picks up each rebuild done by the
     * geocode listener.
     */
    class PlaceListAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<PoiInfo> pointList;
        int selector = 0;

        public PlaceListAdapter(LayoutInflater inflater, List<PoiInfo> pointList) {
            this.inflater = inflater;
            this.pointList = pointList;

        }

        @Override
        public int getCount() {
            return pointList == null ? 0 : pointList.size();
        }

        @Override
        public Object getItem(int i) {
            return pointList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Rows are recycled, which is why both branches below set the image visibility.
            if (view == null)
                view = inflater.inflate(R.layout.item_selector_address, null);

            final PoiInfo info = pointList.get(i);
            TextView poiName = (TextView) view.findViewById(R.id.poi_name);
            TextView textView = (TextView) view.findViewById(R.id.address_name);
            ImageView imageView = (ImageView) view.findViewById(R.id.selected_img);
            poiName.setText(info.name);
            textView.setText(info.address);
            if (i == selector) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Despite its name, sets the checked row and redraws.
         */
        public void clearSelection(int i) {
            selector = i;
            notifyDataSetChanged();
        }
    }

    /**
     * Makes the pin hop: translationY goes from 0 to minus the dp10 dimension at the halfway point
     * and back to 0, over 400 ms with an accelerating curve.
     */
    private void jumpAnimation() {
        float height = getResources().getDimension(R.dimen.dp10);
        PropertyValuesHolder rotateValuesHolder;
        rotateValuesHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.5f, -height), Keyframe.ofFloat(1f, 0));

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(locIcon, rotateValuesHolder);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.setDuration(400);
        objectAnimator.start();
    }


    /**
     * Releases the client, the geocoder and the map view; mMapView is nulled after its own
     * onDestroy call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null)
            locationClient.stop();
        mGeoCoder.destroy();
        mMapView.onDestroy();
        mMapView = null;
    }

    /**
     * MapView needs the activity's resume and pause forwarded to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Back stops the client and finishes directly; every key returns false, and super is never
     * called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            locationClient.stop();
            finish();
        }
        return false;
    }
}
