/*
 * Shows one location on a map screen, reached by its router path, and can hand that location to an
 * installed external map app. onCreate reads the coordinates and an address from the launching
 * intent. init then builds the header button and either shows the given address or starts a
 * reverse-geocode lookup to fill it in. register places the marker and centres the camera.
 * infoWindowContent is the shared address state: it is set from the intent or the geocode callback
 * and read by each navigation row when tapped.
 */
package com.galveza.component_chat.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.Utils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.galveza.component_chat.R;

@Route(path = "/chat/MapViewActivity")
public class MapViewActivity extends BaseActivity {

    private MapView mMapView;
    private TextView contentText;
    /**
     * Address shown under the map and used as the title in every navigation URI; it stays null
     * when no address extra was passed and the lookup fails.
     */
    private String infoWindowContent;
    private double latitude, longitude;
    private LatLng latLng;
    private BaiduMap mBaiduMap;
    /**
     * Created only when the intent carried no address, so it may still be null in onDestroy.
     */
    private GeoCoder geoCoder;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mapview, "地图详情");
        getBodyParent().setBackgroundColor(0xffffffff);
        // Missing coordinate extras fall back to fixed defaults, so there is always a point to
        // show; the address extra has no default.
        latitude = getIntent().getDoubleExtra("latitude", 39.912791);
        longitude = getIntent().getDoubleExtra("longitude", 116.403986);
        infoWindowContent = getIntent().getStringExtra("address");
        // init must run before register, because init assigns latLng and mBaiduMap, which register
        // uses for the marker and the camera.
        init();
        register();
    }

    private void init() {
        View headRight = View.inflate(this, R.layout.head_right_text_ui, null);
        TextView headRightDoing = headRight.findViewById(R.id.head_right_doing);
        headRight.findViewById(R.id.head_right_voice).setVisibility(View.GONE);
        headRightDoing.setText("导航");
        headRightDoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doing();
            }
        });
        setHeadRightView(headRight);

        mMapView = findViewById(R.id.baidumap_mapview);
        contentText = (TextView) findViewById(R.id.content_text);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        latLng = new LatLng(latitude, longitude);
        // A missing or empty address starts a reverse-geocode lookup instead of leaving the label
        // blank.
        if (!TextUtils.isEmpty(infoWindowContent)) {
            // Only the text after the first middle dot is displayed; for example "City·Road 12"
            // shows "Road 12". infoWindowContent keeps the full string for the navigation URIs.
            if (infoWindowContent.contains("·")) {
                contentText.setText(infoWindowContent.substring(infoWindowContent.indexOf('·') + 1));
            } else {
                contentText.setText(infoWindowContent);
            }
        } else {
            getAddressFromLatLng();
        }
    }


    public void register() {
        //定义Maker坐标点  maker图标
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.marker);
        // A fixed, non-draggable marker at the passed point; zIndex 8 sets its stacking order
        // among overlays.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .zIndex(8)
                .icon(bitmapDescriptor)
                .draggable(false);
        mBaiduMap.addOverlay(markerOptions);
        //定义地图状态  移动到指定位置
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(17)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        // setMapStatus moves the camera to the point at zoom 17 at once, without animation.
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * The result arrives asynchronously through the listener. On success it overwrites
     * infoWindowContent and the label, so a navigation row tapped afterwards carries the resolved
     * address.
     */
    private void getAddressFromLatLng() {
        geoCoder = GeoCoder.newInstance();
        ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(latLng);
        geoCoder.reverseGeoCode(option);
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null result or any error code leaves the label and infoWindowContent
                // unchanged.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                infoWindowContent = result.getAddress();
                contentText.setText(infoWindowContent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no lookup was started.
        if (geoCoder != null)
            geoCoder.destroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed and paused together with the activity.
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
        // The picker sheet is rebuilt on every tap of the header button.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.bottom_sheet_map_selector);
        // count starts at the three supported map apps and drops by one for each package that is
        // not installed. For example, with only one app installed count ends at 1 and the sheet
        // shows that single row.
        int count = 3;
        boolean installedBaidu = Utils.isAvailable(MapViewActivity.this, "com.baidu.BaiduMap");
        if (!installedBaidu) {
            dialog.findViewById(R.id.baidu_jump).setVisibility(View.GONE);
            count--;
        }
        boolean installedTencent = Utils.isAvailable(MapViewActivity.this, "com.tencent.map");
        if (!installedTencent) {
            dialog.findViewById(R.id.tencent_jump).setVisibility(View.GONE);
            count--;
        }
        boolean installedGaode = Utils.isAvailable(MapViewActivity.this, "com.autonavi.minimap");
        if (!installedGaode) {
            dialog.findViewById(R.id.gaode_jump).setVisibility(View.GONE);
            count--;
        }
        // With no supported app installed, only a toast is shown and the sheet never opens.
        if (count == 0) {
            showToast("地图未安装");
            return;
        }
        dialog.show();
        // Listeners are attached to all three rows, hidden ones included; a hidden row cannot be
        // tapped.
        dialog.findViewById(R.id.baidu_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Coordinates and the encoded infoWindowContent are concatenated into the URI. The
                // title is whatever address is current when the row is tapped.
                intent.setData(Uri.parse("baidumap://map/marker?location="
                        + latitude + "," + longitude
                        + "&title=" + Uri.encode(infoWindowContent)
                        + "&traffic=on"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tencent_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The coordinates follow "coord:" separated by a comma, and the title follows a
                // semicolon; only the title is URI-encoded.
                intent.setData(Uri.parse(
                        "qqmap://map/marker?marker=coord:"
                                + latitude + "," + longitude
                                + ";title:" + Uri.encode(infoWindowContent)
                                + "&referer=示例应用"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.gaode_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Latitude and longitude go in separate lat and lon parameters, and the encoded
                // address is the place name.
                intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=" +
                        "示例应用"
                        + "&poiname=" + Uri.encode(infoWindowContent) +
                        "&lat=" + latitude +
                        "&lon=" + longitude +
                        "&dev=0"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // Cancel only closes the sheet without launching anything.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
