/*
 * Shows one read-only location on a Baidu map and offers to open it in an installed map app.
 * onCreate reads the latitude, longitude and address from the intent. init builds the header
 * button, the map and the address label, and falls back to a reverse geocode when no address was
 * passed. register then places a marker and centres the map on the point. The header button runs
 * doing(), which builds a bottom sheet with one row per installed navigation app, each launching
 * that app's URI scheme with the point and address.
 */
package com.android.ayplatform.activity.chat.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.utils.Utils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

@Route(path = "/anyuan_android/MapViewActivity")
public class MapViewActivity extends BaseActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Coordinates from the intent; the default values are used when the extras are missing.
     */
    private double latitude;
    private double longitude;
    private LatLng latLng;
    /**
     * Address shown in the label and passed as the title in each navigation URI; it stays null
     * when no extra is given and the reverse lookup fails.
     */
    private String infoWindowContent;
    private TextView contentText;
    /**
     * Set only by getAddressFromLatLng, which is why onDestroy checks it for null.
     */
    private GeoCoder mGeoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapview, "地图详情");
        getBodyParent().setBackgroundColor(0xffffffff);
        //纬度值
        latitude = getIntent().getDoubleExtra("latitude", 39.912791);
        //经度值
        longitude = getIntent().getDoubleExtra("longitude", 116.403986);
        //标志点内容
        infoWindowContent = getIntent().getStringExtra("address");
        // init must run first, because register reads the latLng set there.
        init();
        register();
    }

    private void init() {
        View view = View.inflate(this, R.layout.head_right_text_ui, null);
        TextView rightView = (TextView) view.findViewById(R.id.head_right_doing);
        view.findViewById(R.id.head_right_voice).setVisibility(View.GONE);
        rightView.setText("导航");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doing();
            }
        });
        setHeadRightView(view);
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.baidumap_mapview);
        contentText = (TextView) findViewById(R.id.content_text);
        mBaiduMap = mMapView.getMap();
        //普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        latLng = new LatLng(latitude, longitude);

        // An empty or missing address starts a reverse lookup instead, and the label stays unset
        // until that lookup succeeds.
        if (!TextUtils.isEmpty(infoWindowContent)) {
            // Shows the text after the first '·': "Park·Gate 2" gives "Gate 2" and "A·B·C" gives
            // "B·C"; with no '·' the whole address is used.
            if (infoWindowContent.contains("·")) {
                contentText.setText(infoWindowContent.substring(infoWindowContent.indexOf('·') + 1));
            } else {
                contentText.setText(infoWindowContent);
            }
        } else {
            getAddressFromLatLng();
        }
    }

    /**
     * 定义Maker坐标点
     */
    public void register() {
        // Places a non-draggable marker at zIndex 8, then centres the map on the same point at
        // zoom 17.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.marker);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng).zIndex(8).icon(bitmap).draggable(false);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

        MapStatus mMapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(17)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * Reverse-geocodes latLng and, on success, stores the address in infoWindowContent and shows
     * it; a failed result leaves both the field and the label unchanged.
     */
    private void getAddressFromLatLng() {
        GeoCoder coder = GeoCoder.newInstance();
        mGeoCoder = coder;
        ReverseGeoCodeOption reverseCode = new ReverseGeoCodeOption();
        ReverseGeoCodeOption result = reverseCode.location(latLng);
        coder.reverseGeoCode(result);
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                infoWindowContent = reverseGeoCodeResult.getAddress();
                contentText.setText(infoWindowContent);
            }
        });

    }

    /**
     * Frees the geocoder only when a lookup created one, then the map view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        mMapView.onDestroy();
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

    @Override
    public void doing() {
        super.doing();
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.bottom_sheet_map_selector);
        // Starts at 3 and hides each row whose package Utils.isAvailable rejects; with only the
        // Tencent app installed, totalApp ends at 1 and the sheet shows one row.
        int totalApp = 3;
        if (!Utils.isAvailable(MapViewActivity.this, "com.baidu.BaiduMap")) {
            dialog.findViewById(R.id.baidu_jump).setVisibility(View.GONE);
            totalApp--;
        }
        if (!Utils.isAvailable(MapViewActivity.this, "com.tencent.map")) {
            dialog.findViewById(R.id.tencent_jump).setVisibility(View.GONE);
            totalApp--;
        }
        if (!Utils.isAvailable(MapViewActivity.this, "com.autonavi.minimap")) {
            dialog.findViewById(R.id.gaode_jump).setVisibility(View.GONE);
            totalApp--;
        }

        // With no app installed, a toast is shown and the sheet is never displayed.
        if (totalApp == 0) {
            showToast("地图未安装");
            return;
        }
        dialog.show();
        // Listeners go on all three rows, hidden ones included, but only visible rows can be
        // tapped; each launch also closes the sheet.
        dialog.findViewById(R.id.baidu_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Coordinates go in latitude,longitude order, and the URI-encoded address becomes
                // the marker title.
                intent.setData(Uri.parse("baidumap://map/marker?location=" + latitude + "," + longitude +
                        "&title=" + Uri.encode(infoWindowContent) + "&traffic=on"));
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tencent_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Tencent's format packs the coordinates and title into one marker parameter as
                // coord:lat,lng;title:…, followed by a referer.
                intent.setData(Uri.parse("qqmap://map/marker?marker=coord:" + latitude + "," + longitude +
                        ";title:" + Uri.encode(infoWindowContent) + "&referer=示例应用"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.gaode_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The encoded address goes into poiname, and latitude and longitude go as separate
                // lat and lon parameters.
                Uri uri = Uri.parse("androidamap://viewMap?sourceApplication=示例应用&poiname=" + Uri.encode(infoWindowContent) +
                        "&lat=" + latitude + "&lon=" + longitude + "&dev=0");
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // Cancel only closes the sheet.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
