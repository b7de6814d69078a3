/*
 * Stand-in for the Baidu map SDK (not served): a plain map with no tiles or network. The map view is a grey
 * placeholder that keeps its overlays, status and listeners; geocoding and place search answer from the settings
 * stub.map.* (system properties) instead of a map service.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/** Finds one place per search: the keyword itself, in the city searched (or the setting stub.map.city). */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return answer(option.keyword, option.city, null);
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return answer(option.keyword, null, option.location);
    }

    private boolean answer(String keyword, String city, LatLng near) {
        List<PoiInfo> list = new ArrayList<>();
        if (keyword != null && !keyword.trim().isEmpty()) {
            PoiInfo p = new PoiInfo();
            p.city = city != null ? city : System.getProperty("stub.map.city", "北京市");
            p.name = keyword.trim();
            p.address = p.city + keyword.trim();
            p.location = near != null ? near : new LatLng(39.912791, 116.403986);
            list.add(p);
        }
        if (listener != null) listener.onGetPoiResult(new PoiResult(list));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
