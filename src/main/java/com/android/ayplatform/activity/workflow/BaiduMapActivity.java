/*
 * Shows a Baidu map centred on a coordinate passed in the intent, with one marker, and lets the
 * user either just view the location or pick a new one. The "change" extra picks the mode: 0 gives
 * a fixed marker with the confirm and search controls hidden, and any other value gives a
 * draggable marker with both shown. Each new position goes through getAddressFromLatLng, whose
 * callback updates the shared infoWindowContent, city and backInfo fields; a new position comes
 * from startup, from a drag, or from a result sent back by BaiduMapSearchActivity. Tapping confirm
 * runs doing(), which returns backInfo to the caller under "address". The MapView follows the
 * activity's resume, pause and destroy calls.
 */
package com.android.ayplatform.activity.workflow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.workflow.core.utils.DataSourceTraceUtil;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 百度地图
 */
public class BaiduMapActivity extends BaseActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Filled from the latest reverse-geocode result and passed to the search screen; it is null
     * until the first result arrives.
     */
    private String city;
    private View searchView;
    /**
     * Current marker position. It is replaced on drag end and on a search result, and it is read
     * by both the geocoder callback and the search launch.
     */
    private LatLng latLng;
    private TextView textView;
    /**
     * Address text shared by the label and the marker's info window. It starts as the "address"
     * extra and is overwritten by each successful reverse geocode.
     */
    private String infoWindowContent;
    /**
     * JSON address built in the geocode callback and sent back by doing(); it stays null until a
     * lookup succeeds.
     */
    private String backInfo;
    private InfoWindow mInfoWindow;
    private Intent intent;
    /**
     * Mode flag from the intent: 0 means view only, and any other value means picking.
     */
    private int change;
    private TextView rightView;
    /**
     * In view mode (change is 0) this is read with contains(), so callers in that mode must supply
     * it.
     */
    private String datasourceValue;
    private final static int CODE_SEARCH = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidumap, "地图详情");
        getBodyParent().setBackgroundColor(Color.WHITE);
        /**
         * 0：静态页面展示
         * 非0：动态界面展示
         */
        intent = getIntent();
        infoWindowContent = intent.getStringExtra("address");
        change = intent.getIntExtra("change", 0);
        datasourceValue = intent.getStringExtra("datasourceValue");
        // Missing coordinates fall back to fixed defaults rather than failing.
        double latitude = intent.getDoubleExtra("latitude", 39.912791);
        double longitude = intent.getDoubleExtra("longitude", 116.403986);
        latLng = new LatLng(latitude, longitude);
        // init must run before register, because register attaches listeners to mBaiduMap and
        // searchView, which init looks up.
        init();
        register();
    }

    private void init() {
        //头部右部编辑按钮
        View view = View.inflate(this, R.layout.head_right_text_ui, null);
        rightView = (TextView) view.findViewById(R.id.head_right_doing);
        view.findViewById(R.id.head_right_voice).setVisibility(View.GONE);
        rightView.setText("确定");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doing();
            }
        });
        setHeadRightView(view);
        //地图的搜索按钮
        searchView = findViewById(R.id.baidumap_searchView);
        textView = (TextView) findViewById(R.id.baidumap_textView);
        mMapView = (MapView) findViewById(R.id.baidumap_mapview);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(1);
        //设置坐标反查
        getAddressFromLatLng(false);
        //设置maker覆盖物
        BitmapDescriptor bitmap = BitmapDescriptorFactory.       // 定位图标设置
                fromResource(R.drawable.marker);
        OverlayOptions option = null;
        // Both branches build the same marker and differ only in whether it can be dragged.
        if (change == 0) {
            option = new MarkerOptions()
                    .position(latLng)  //设置marker标注坐标位置
                    .zIndex(9)   //设置marker覆盖物的z轴,数值越大,z轴值越大
                    .icon(bitmap)   //设置marker的图标
                    .draggable(false);  //设置marker是否可拖拽
        } else {
            option = new MarkerOptions()
                    .position(latLng)  //设置marker标注坐标位置
                    .zIndex(9)   //设置marker覆盖物的z轴,数值越大,z轴值越大
                    .icon(bitmap)   //设置marker的图标
                    .draggable(true);  //设置marker是否可拖拽
        }
        mBaiduMap.addOverlay(option);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(latLng) // 地图中心点
                .zoom(15)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        // In view mode the confirm button is made invisible but keeps its space, while the search
        // bar is removed from the layout.
        if (change == 0) {
            rightView.setVisibility(View.INVISIBLE);
            searchView.setVisibility(View.GONE);
            // A datasource value containing "#@" turns the address into an underlined link that
            // hands the value to DataSourceTraceUtil; any other value gives plain text.
            if (datasourceValue.contains("#@")){
                textView.setTextColor(getResources().getColor(R.color.head_bg));
                textView.setText(Html.fromHtml("<u>"+infoWindowContent+"</u>"));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataSourceTraceUtil.getDatasourceSchema(BaiduMapActivity.this,datasourceValue);
                    }
                });
            }else {
                textView.setText(infoWindowContent);
            }
        } else {
            rightView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            textView.setText(infoWindowContent);
        }
    }

    public void register() {
        //mmaker点击拖拽的事件监听
        mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
                //拖拽中
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                //拖拽完成,获取最新的坐标位置，让文本框同步变化
                latLng = marker.getPosition();
                // Passing true refreshes the label once the new address arrives, since the pin has
                // moved.
                getAddressFromLatLng(true);
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                //开始拖拽
            }
        });
        //地图:单击
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Any tap on the map closes an open info window.
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        //maker的点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                //创建InfoWindow展示的view
                Button button = new Button(getApplicationContext());
                button.setAlpha(0.5f);
                button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                button.setBackgroundResource(R.drawable.baidumap_infowindow_bg);
                button.setText(infoWindowContent);
                button.setGravity(Gravity.CENTER);
                button.setTextColor(Color.parseColor("#000000"));
                button.setPadding(10, 5, 10, 20);
                //点击infowindow后隐藏
                InfoWindow.OnInfoWindowClickListener click = new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        mBaiduMap.hideInfoWindow();
                    }
                };
                //定义用于显示该InfoWindow的覆盖物的位置
                LatLng ll = marker.getPosition();
                //创建InfoWindow， 传入 view， 地理坐标， y 轴偏移量
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, click);
                //显示InfoWindow
                mBaiduMap.showInfoWindow(mInfoWindow);
                return false;
            }
        });
        //地图搜索按钮的点击事件
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaiduMapActivity.this, BaiduMapSearchActivity.class);
                // city may still be null if no lookup has finished yet. The search screen reports
                // its choice back to onActivityResult under CODE_SEARCH.
                intent.putExtra("city", city);
                intent.putExtra("loc", latLng);
                startActivityForResult(intent, CODE_SEARCH);
            }
        });
    }

    //坐标反查地址(isNeed为是否刷新文本框)
    private void getAddressFromLatLng(final boolean isNeed) {
        //创建地理坐标反编译对象
        final GeoCoder mSearch = GeoCoder.newInstance();
        //设置反地理编码位置坐标结果监听者
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                mSearch.destroy();
                // A missing result, an error code or a missing address detail leaves all earlier
                // values and the label unchanged.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAddressDetail() == null) {
                    return;
                }
                infoWindowContent = result.getAddress();
                //定义跳转的字符串
                backInfo = "{\"city\":\"" + result.getAddressDetail().city + "\""
                        + ", \"district\":" + "\"" + result.getAddressDetail().district + "\""
                        + ", \"mark\":" + "\"" + result.getAddress() + "\""
                        + ", \"province\":" + "\"" + result.getAddressDetail().province + "\""
                        + ", \"street\":" + "\"" + result.getAddressDetail().street + "\""
                        + ", \"streetNumber\":" + "\"" + result.getAddressDetail().streetNumber + "\""
                        + ", \"x\":" + "\"" + latLng.longitude + "\""
                        + ", \"y\":" + "\"" + latLng.latitude + "\"}";
                city = result.getAddressDetail().city;
                // The initial lookup passes false so that the intent's address stays on screen.
                if (isNeed) {
                    textView.setText(infoWindowContent);
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }
        });
        //为反地理编码设置 坐标
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        ReverseGeoCodeOption location = option.location(latLng);
        //开启设置地址查询
        mSearch.reverseGeoCode(location);
    }

    /**
     * 设置定位参数
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView is torn down together with the activity, after the superclass call.
        mMapView.onDestroy();
    }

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

    @Override
    public void doing() {
        Intent _intent = new Intent();
        // Sends whatever backInfo holds when confirm is tapped, with RESULT_OK, and then closes.
        _intent.putExtra("address", backInfo);
        setResult(RESULT_OK, _intent);
        finish();
    }

    //activity回调的方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for CODE_SEARCH is handled here; other request codes and
        // cancelled results go straight to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_SEARCH:
                    //获取重定向坐标
                    latLng = (LatLng) data.getParcelableExtra("loc");
                    //清除地图上所有覆盖物
                    mBaiduMap.clear();
                    // The old marker is cleared first so that only one marker remains. The lookup
                    // then refreshes the label, city and backInfo for the new point.
                    getAddressFromLatLng(true);
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.       // 定位图标设置
                            fromResource(R.drawable.marker);
                    OverlayOptions option = null;
                    // Repeats the marker setup from init for the new point; in view mode the
                    // confirm button is set to GONE here rather than INVISIBLE.
                    if (change == 0) {
                        rightView.setVisibility(View.GONE);
                        searchView.setVisibility(View.GONE);
                        option = new MarkerOptions()
                                .position(latLng)  //设置marker标注坐标位置
                                .zIndex(9)   //设置marker覆盖物的z轴,数值越大,z轴值越大
                                .icon(bitmap)   //设置marker的图标
                                .draggable(false);  //设置marker是否可拖拽
                    } else {
                        rightView.setVisibility(View.VISIBLE);
                        searchView.setVisibility(View.VISIBLE);
                        option = new MarkerOptions()
                                .position(latLng)  //设置marker标注坐标位置
                                .zIndex(9)   //设置marker覆盖物的z轴,数值越大,z轴值越大
                                .icon(bitmap)   //设置marker的图标
                                .draggable(true);  //设置marker是否可拖拽
                    }
                    mBaiduMap.addOverlay(option);
                    MapStatus mMapStatus = new MapStatus.Builder()
                            .target(latLng) // 地图中心点
                            .zoom(15)
                            .build();
                    //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    // Recentres on the new point at zoom 15, as init does.
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
