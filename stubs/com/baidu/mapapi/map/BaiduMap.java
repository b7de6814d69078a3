/*
 * Stand-in for the Baidu map SDK (not served): a plain map with no tiles or network. The map view is a grey
 * placeholder that keeps its overlays, status and listeners; geocoding and place search answer from the settings
 * stub.map.* (system properties) instead of a map service.
 */
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status;
    private InfoWindow infoWindow;
    private int mapType;
    private OnMarkerDragListener dragListener;
    private OnMapClickListener clickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener touchListener;
    private MyLocationData myLocation;

    public void setMapType(int type) {
        mapType = type;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.newOverlay();
        overlays.add(o);
        return o;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public void setMapStatus(MapStatusUpdate update) {
        // An update without a point (a zoom) keeps the point shown.
        status = update.status.target == null && status != null ? new MapStatus(status.target, update.status.zoom) : update.status;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
    }

    public MyLocationData getLocationData() {
        return myLocation;
    }

    public void setOnMapTouchListener(OnMapTouchListener l) {
        touchListener = l;
    }

    /** A touch on the map, as a user's finger would give it. */
    public void touch(MotionEvent event) {
        if (touchListener != null) touchListener.onTouch(event);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener l) {
        dragListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        clickListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    /** Moves a draggable marker as a user drag would. */
    public void dragMarker(Marker marker, LatLng to) {
        if (!marker.draggable || dragListener == null) return;
        dragListener.onMarkerDragStart(marker);
        marker.position = to;
        dragListener.onMarkerDragEnd(marker);
    }

    public void clickMarker(Marker marker) {
        if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
    }

    public void clickMap(LatLng at) {
        if (clickListener != null) clickListener.onMapClick(at);
    }
}
