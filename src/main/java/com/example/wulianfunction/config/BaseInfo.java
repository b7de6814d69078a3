/*
 * Request URL constants for the dashboard APIs, each built by appending a path to one base URL.
 */
package com.example.wulianfunction.config;

import com.android.ayplatform.activity.BaseApplication;
import com.example.wulianfunction.R;

public class BaseInfo {

    /**
     * Read from the application's string resources when this class is first initialized, so the
     * application instance must already exist by then.
     */
    public static final String URL = BaseApplication.baseApplication.getString(R.string.iot_url);

    //看板界面接口API
    public static final String REQ_DASHBOARD_CONFIG = URL + "/api/dashboard/config?isNewApp=1&showCategoryId=%s";
    /**
     * Constants ending in "?" expect the caller to append the query string.
     */
    public static final String REQ_DASHBOARD_DELETE_CHART = URL + "/api//dashboard/config?";
    public static final String REQ_DASHBOARD_ALL_CLASSIFICATION = URL + "/api2/chartcategory/category";
    public static final String REQ_DASHBOARD_ANALYSIS = URL + "/api/dashboard/analysis?";

    /**
     * 物联 看板接口
     */
    public static final String WULIAN_REQ_DASHBOARD_CONFIG = URL + "/api2/device/alarmdashboard/Mobiledashboard";
    public static final String WULIAN_REQ_DASHBOARD_ANALYSIS = URL + "/api2/device/alarmdashboard/MobiledashDetail?";



}
