/*
 * Stand-in for the Baidu map SDK (not served): a plain map with no tiles or network. The map view is a grey
 * placeholder that keeps its overlays, status and listeners; geocoding and place search answer from the settings
 * stub.map.* (system properties) instead of a map service.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    private final AddressComponent detail = new AddressComponent();
    private LatLng location;

    /** The place at location, from the settings stub.map.province, .city, .district, .street, .streetNumber. */
    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
        detail.province = System.getProperty("stub.map.province", "北京市");
        detail.city = System.getProperty("stub.map.city", "北京市");
        detail.district = System.getProperty("stub.map.district", "东城区");
        detail.street = System.getProperty("stub.map.street", "东长安街");
        detail.streetNumber = System.getProperty("stub.map.streetNumber", "1号");
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }

    public String getAddress() {
        return detail.province + detail.district + detail.street + detail.streetNumber;
    }

    /** The places near the point: the one at the address. */
    public List<PoiInfo> getPoiList() {
        PoiInfo poi = new PoiInfo();
        poi.name = detail.street + detail.streetNumber;
        poi.address = getAddress();
        poi.city = detail.city;
        poi.location = location;
        List<PoiInfo> list = new ArrayList<>();
        list.add(poi);
        return list;
    }

    public LatLng getLocation() {
        return location;
    }
}
