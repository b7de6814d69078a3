/*
 * Shows a Baidu map with a marker at the coordinates passed in the intent and returns the chosen
 * address to the caller. A change value of 0 gives view-only mode: the marker is fixed, confirm
 * and search are hidden, and the address text may open DataSourceTraceUtil. Any other value makes
 * the marker draggable and enables search through BaiduMapSearchActivity. Each new position,
 * whether from the end of a drag or a search result, is stored in latLng and then
 * reverse-geocoded. That refreshes infoWindowContent, city and the backInfo JSON, and confirm
 * returns backInfo as the "address" extra.
 */
package com.altano.coreflow.workflow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.coreflow.R;
import com.altano.coreflow.workflow.core.utils.DataSourceTraceUtil;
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

@SuppressWarnings("deprecation")
public class BaiduMapActivity extends BaseActivity {
    // 百度地图
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private Intent intent;
    /**
     * 0 means view-only; any other value allows dragging, searching and confirming.
     */
    private int change;
    private String datasourceValue;
    /**
     * Starts as the intent's "address" extra and is replaced by each successful reverse geocode;
     * the marker's info window shows it.
     */
    private String infoWindowContent;
    /**
     * Current marker position, shared by the drag listener, the search result, the search launch
     * and the geocoder callback.
     */
    private LatLng latLng;
    private InfoWindow mInfoWindow;
    private static final int CODE_SEARCH = 10001;

    /**
     * 城市
     */
    private String city;

    /**
     * JSON address string returned by doing(); it stays null until a reverse geocode succeeds.
     */
    private String backInfo;
    private TextView rightView;
    private View searchView;
    private TextView textView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidumap, "地图详情");
        getBodyParent().setBackgroundColor(Color.WHITE);
        intent = getIntent();
        infoWindowContent = intent.getStringExtra("address");
        change = intent.getIntExtra("change", 0);
        datasourceValue = intent.getStringExtra("datasourceValue");
        // These defaults apply only when the caller passes no coordinates.
        double latitude = intent.getDoubleExtra("latitude", 39.912791);
        double longitude = intent.getDoubleExtra("longitude", 116.403986);
        latLng = new LatLng(latitude, longitude);
        // init must run first because register attaches listeners to mBaiduMap and searchView,
        // which init assigns.
        init();
        register();
    }



    private void init() {
        // The header's right-hand area becomes a "确定" (confirm) action that calls doing(); its
        // voice control is hidden.
        View headRightView = View.inflate(this, R.layout.head_right_text_ui, null);
        rightView = (TextView) headRightView.findViewById(R.id.head_right_doing);
        View voice = headRightView.findViewById(R.id.head_right_voice);
        voice.setVisibility(View.GONE);
        rightView.setText("确定");
        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doing();
            }
        });
        setHeadRightView(headRightView);
        searchView = findViewById(R.id.baidumap_searchView);
        textView = (TextView) findViewById(R.id.baidumap_textView);

        //初始化地图
        mMapView = (MapView) findViewById(R.id.baidumap_mapview);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 地址
        getAddressFromLatLng(false);
        // 大头针
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.marker);
        OverlayOptions option;
        if (change == 0) {//此条件，用于 有坐标，是否需要改变，，修改状态
            option = new MarkerOptions().position(latLng).zIndex(9).icon(bd).draggable(false);
        } else {
            option = new MarkerOptions().position(latLng).zIndex(9).icon(bd).draggable(true);
        }
        // Only one marker is added, so the marker click and drag listeners always refer to it.
        mBaiduMap.addOverlay(option);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(latLng).zoom(15).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);//地图移动到标记点
        if (change == 0) {
            rightView.setVisibility(View.INVISIBLE);
            searchView.setVisibility(View.GONE);
            if (datasourceValue.contains("#@")) {//根据其数据源判断，是否可以跳转到底层页面
                textView.setTextColor(getResources().getColor(R.color.head_bg));
                // The <u> tags underline the address so it reads as a link to the data-source
                // page.
                textView.setText(Html.fromHtml("<u>" + infoWindowContent + "</u>"));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataSourceTraceUtil.getDatasourceSchema(BaiduMapActivity.this, datasourceValue);
                    }
                });
            } else {
                textView.setText(infoWindowContent);
            }
        } else {
            rightView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            textView.setText(infoWindowContent);
        }
    }

    /**
     * 注册地图和搜索的事件监听
     */
    public void register() {
        //如果允许拖放Marker
        mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {

            //当用户手势操作Marker元素在屏幕上移动(拖动)结束的时候调用，returnType:void  [设置marker可拖动的属性才有效。]
            public void onMarkerDragEnd(Marker marker) {
                // 经纬度
                latLng = marker.getPosition();
                getAddressFromLatLng(true);
            }

            //当用户手势操作Marker元素在屏幕上移动(拖动)过程中的时候调用，returnType:void
            public void onMarkerDrag(Marker marker) {
            }

            //当用户手势操作Marker元素在屏幕上移动(拖动)开始的时候调用，returnType:void [设置marker可拖动的属性才有效。]
            public void onMarkerDragStart(Marker marker) {
            }
        });
        //如果不允许拖放Marker，查看情况
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             * @param point 点击的地理坐标
             */
            public void onMapClick(LatLng point) {
                //隐藏当前信息窗
                mBaiduMap.hideInfoWindow();
            }

            /**
             * 地图内 Poi 单击事件回调函数
             * @param mapPoi 点击的 poi 信息
             */
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves POI taps unconsumed.
                return false;
            }
        });

        //给地图添加Marker点击处理
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                // A new Button is built on each click and rendered to a bitmap by fromView, so
                // only the InfoWindow listener below receives taps.
                Button button = new Button(getApplicationContext());
                button.setAlpha(0.5f);
                button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                button.setBackgroundResource(R.drawable.baidumap_infowindow_bg);
                button.setText(infoWindowContent);
                button.setGravity(Gravity.CENTER);
                button.setTextColor(Color.parseColor("#000000"));
                button.setPadding(10, 5, 10, 20);
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {
                        //隐藏信息窗
                        mBaiduMap.hideInfoWindow();
                    }
                };
                LatLng ll = marker.getPosition();//Marker的位置
                // The InfoWindow is anchored at the marker, with -47 passed as its vertical
                // offset.
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, listener);
                //显示信息窗
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning false leaves the marker click unconsumed after the info window is
                // shown.
                return false;
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaiduMapActivity.this, BaiduMapSearchActivity.class);
                // city is null until the first reverse geocode result arrives.
                intent.putExtra("city", city);
                // LatLng is passed as a Parcelable extra, and onActivityResult reads the "loc"
                // extra back the same way.
                intent.putExtra("loc", latLng);
                BaiduMapActivity.this.startActivityForResult(intent, CODE_SEARCH);
            }
        });
    }

    /**
     * Asynchronous. A new GeoCoder is used per call and destroyed when its result arrives. x holds longitude and y latitude, both quoted
     * as strings.
     */
    private void getAddressFromLatLng(final boolean isNeed) {
        final GeoCoder mSearch = GeoCoder.newInstance();
        OnGetGeoCoderResultListener getGeoCoderResultListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Destroying the GeoCoder first releases it on every path, including the early
                // return below.
                mSearch.destroy();
                // A null result, an error code or missing address detail leaves infoWindowContent,
                // backInfo and city unchanged.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR
                        || reverseGeoCodeResult.getAddressDetail() == null) {
                    return;
                }
                // Overwrites infoWindowContent on success. textView changes only when isNeed is true.
                infoWindowContent = reverseGeoCodeResult.getAddress();
                // Built by string concatenation; for example, a result in city A at longitude
                // 120.5 and latitude 30.2 gives {"city":"A", ..., "x":"120.5", "y":"30.2"}.
                backInfo = "{\"city\":\"" + reverseGeoCodeResult.getAddressDetail().city
                        + "\", \"district\":\"" + reverseGeoCodeResult.getAddressDetail().district
                        + "\", \"mark\":\"" + reverseGeoCodeResult.getAddress()
                        + "\", \"province\":\"" + reverseGeoCodeResult.getAddressDetail().province
                        + "\", \"street\":\"" + reverseGeoCodeResult.getAddressDetail().street
                        + "\", \"streetNumber\":\"" + reverseGeoCodeResult.getAddressDetail().streetNumber
                        + "\", \"x\":\"" + latLng.longitude
                        + "\", \"y\":\"" + latLng.latitude + "\"}";
                // 城市赋值以便搜索使用
                city = reverseGeoCodeResult.getAddressDetail().city;
                // 地址
                if (isNeed) {
                    textView.setText(infoWindowContent);
                }
            }
        };
        mSearch.setOnGetGeoCodeResultListener(getGeoCoderResultListener);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式为高精度

        option.setCoorType("bd09ll");
        //设置返回经纬度坐标类型为百度经纬度坐标

        option.setScanSpan(0);
        //设置发起定位请求的间隔，0代表单次定位

        option.setIsNeedAddress(true);
        //设置需要地址信息

        option.setOpenGps(true);
        //设置使用gps

        option.setLocationNotify(true);
        //设置当GPS有效时输出GPS结果

        option.setIsNeedLocationDescribe(true);
        //设置需要位置语义化描述

        option.setIsNeedLocationPoiList(true);
        //设置需要周边POI列表

        option.setIgnoreKillProcess(false);
        //设置在stop的时候杀死定位进程

        option.SetIgnoreCacheException(false);
        //设置收集Crash信息

        option.setEnableSimulateGps(false);
        //设置是否需要过滤GPS仿真结果，参数为false表示过滤
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
    }

    @Override
    public void doing() {

        // Returns whatever backInfo holds at this moment under "address", then closes the screen.
        Intent intent = new Intent();
        intent.putExtra("address", backInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results and results from other requests, but still forwards every
        // result to super.
        if (resultCode == RESULT_OK && requestCode == CODE_SEARCH) {
            latLng = data.getParcelableExtra("loc");//取经纬度

            //清除之前点的位置信息
            mBaiduMap.clear();
            // true updates textView with the searched address once the asynchronous result
            // arrives.
            getAddressFromLatLng(true);
            //加入新的标记点
            BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.marker);
            OverlayOptions option;
            // Reapplies the mode's visibility and draggability to the new marker, matching what
            // init does.
            if (change == 0) {//此条件用于，无坐标时，是否可以修改状态
                rightView.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                option = new MarkerOptions().position(latLng).zIndex(9).icon(bd).draggable(false);
            } else {
                rightView.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                option = new MarkerOptions().position(latLng).zIndex(9).icon(bd).draggable(true);
            }
            mBaiduMap.addOverlay(option);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().target(latLng).zoom(15).build());
            // Centres the map on the new point at zoom 15, the same zoom that init uses.
            mBaiduMap.setMapStatus(mapStatusUpdate);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
