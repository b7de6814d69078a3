/*
 * Collects device, system, app, location and user identifiers into a string map and posts it to a
 * fixed collection URL after passing it through RpApiClient.buildParams. As a Runnable it keeps
 * only the Context given at construction and reads every value fresh inside run.
 */
package com.velnetor.rylib.rp.http;

import android.content.Context;

import com.velnetor.rylib.common.device.DeviceUuidFactory;
import com.velnetor.rylib.common.http.HttpWork;
import com.velnetor.rylib.common.util.DeviceUtil;
import com.velnetor.rylib.common.util.SharedPrefsUtil;

import io.rong.imkit.RongContext;

import java.util.HashMap;
import java.util.Map;

final class CollectDataRunnable
implements Runnable {
    final Context context;
    CollectDataRunnable(Context context) {
        this.context = context;
    }

    // Gathers device and app details and posts them to the collection endpoint.
    @Override
    public void run() {
        String deviceType = DeviceUtil.getDeviceType();
        String sysVersion = DeviceUtil.getSysVersion(this.context);
        String appName = DeviceUtil.getAppName(this.context);
        String location = DeviceUtil.getLocation(this.context);
        // The partner id is read from shared preferences under appkey through RongContext's
        // application context rather than the stored context, and is the empty string when nothing
        // was saved.
        String partnerId = SharedPrefsUtil.getInstance().getString(RongContext.getInstance().getApplicationContext(), "appkey", "");
        String custUid = DeviceUtil.getCustUid(this.context);
        String deviceUuid = new DeviceUuidFactory(this.context).getDeviceUuid();
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("deviceType", deviceType);
        fields.put("sysVersion", sysVersion);
        // sdkVersion and sdkName are fixed values; every other field is read from the device, the
        // context or preferences above.
        fields.put("sdkVersion", RpApiClient.SDK_VERSION);
        fields.put("appName", appName);
        fields.put("location", location);
        fields.put("partnerId", partnerId);
        fields.put("custUid", custUid);
        fields.put("deviceuuid", deviceUuid);
        fields.put("sdkName", "\u7ea2\u5305SDk");
        Map params = RpApiClient.buildParams(fields);
        HttpWork.postInit("https://api-collection2.example/api/v1/mobileDate/collectData.shtml", params);
    }
}
