package com.example.wulianfunction.rtspShiPin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络监听类.
 * 判断当前网络是什么类型的网络，WIFI/手机流量/没有网络.
 */
public class NetState {

    // 网络类型
    public static final int NETWORK_NONE = 997;// 没有网络
    /**
     * Callers compare against these three values, so each must stay distinct.
     */
    public static final int NETWORK_WIFI = 998;// wifi连接
    public static final int NETWORK_MOBILE = 999;// 手机流量

    /*
     * 获取网络状态
     * @param context 上下文
     * @return 返回网络连接状态
     */
    public static int getNetWorkState(Context context) {
        // 获取手机所有连接管理对象
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取WIFI连接的信息
        @SuppressLint("MissingPermission") NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 获取GPRS连接的信息
        @SuppressLint("MissingPermission") NetworkInfo gprsInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // WIFI is returned when the WIFI link is connected, otherwise MOBILE when the mobile link
        // is connected; every other combination falls through to NETWORK_NONE.
        if (wifiInfo.isConnected()) {
            return NETWORK_WIFI;
        } else if (gprsInfo != null && gprsInfo.isConnected()) {
            return NETWORK_MOBILE;
        } else {
            return NETWORK_NONE;
        }
    }
}
