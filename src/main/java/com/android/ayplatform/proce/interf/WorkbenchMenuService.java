/*
 * Retrofit endpoints that read a client setting, a menu's details by id and the shortcut menu
 * list, each as an Observable of the response String.
 */
package com.android.ayplatform.proce.interf;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WorkbenchMenuService {
    /*获取蓝牙设置接口*/
    @GET("api2/config/setting/LANYA")
    Observable<String> isNeedBluetooth();

    /*获取菜单详情*/
    @GET("api2/data/menu/getmenudetail")
    Observable<String> getMenuDetail(@Query("menuId") String id);

    /*获取快捷菜单*/
    @GET("api2/data/menu/getcommonmenu/Client")
    Observable<String> getShortcutMenu();

}
