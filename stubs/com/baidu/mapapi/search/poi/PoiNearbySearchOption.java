/*
 * Stand-in for the Baidu map SDK (not served): a plain map with no tiles or network. The map view is a grey
 * placeholder that keeps its overlays, status and listeners; geocoding and place search answer from the settings
 * stub.map.* (system properties) instead of a map service.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    String keyword;
    LatLng location;

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int capacity) {
        return this;
    }
}
