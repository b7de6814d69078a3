package com.velnetor.rylib.rp.http;

import android.content.Context;

import com.velnetor.rylib.common.device.DeviceUuidFactory;
import com.velnetor.rylib.common.http.HttpWork;
import com.velnetor.rylib.common.util.DeviceUtil;
import com.velnetor.rylib.common.util.SharedPrefsUtil;

import io.rong.imkit.RongContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Runnable that holds only the context it was built with; every value it sends is read when run()
 * executes, not when it is created.
 */
final class CollectDataRunnable
implements Runnable {
    final Context val$context;
    CollectDataRunnable(Context context) {
        this.val$context = context;
    }

    // Gathers device and app details and posts them to the collection endpoint.
    @Override
    public void run() {
        String string = DeviceUtil.getDeviceType();
        String string2 = DeviceUtil.getSysVersion(this.val$context);
        String string3 = DeviceUtil.getAppName(this.val$context);
        String string4 = DeviceUtil.getLocation(this.val$context);
        // The partner id is the stored "appkey", read through the Rong application context rather
        // than the given one; it is an empty string when nothing is stored.
        String string5 = SharedPrefsUtil.getInstance().getString(RongContext.getInstance().getApplicationContext(), "appkey", "");
        String string6 = DeviceUtil.getCustUid(this.val$context);
        String string7 = new DeviceUuidFactory(this.val$context).getDeviceUuid();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("deviceType", string);
        hashMap.put("sysVersion", string2);
        hashMap.put("sdkVersion", RpApiClient.SDK_VERSION);
        hashMap.put("appName", string3);
        hashMap.put("location", string4);
        hashMap.put("partnerId", string5);
        hashMap.put("custUid", string6);
        hashMap.put("deviceuuid", string7);
        hashMap.put("sdkName", "\u7ea2\u5305SDk");
        // The raw fields pass through RpApiClient.buildParams first, and only the map it returns
        // is posted.
        Map map = RpApiClient.buildParams(hashMap);
        HttpWork.postInit("https://api-collection2.example/api/v1/mobileDate/collectData.shtml", map);
    }
}
