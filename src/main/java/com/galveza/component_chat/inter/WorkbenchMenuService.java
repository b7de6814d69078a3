/*
 * Declares Retrofit endpoints for workbench configuration, menus and short-link conversion, each
 * returning the raw response body as an Observable String.
 */
package com.galveza.component_chat.inter;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both short-link calls share one path and differ only by method. The POST carries its long URL as
 * a query parameter named long, with no request body.
 */
public interface WorkbenchMenuService {

    /**
     * 获取是否需要蓝牙的配置
     */
    @GET("api2/config/setting/LANYA")
    Observable<String> isNeedBluetooth();

    /**
     * 获取快捷菜单
     */
    @GET("api2/data/menu/getcommonmenu/Client")
    Observable<String> getShortcutMenu();

    /**
     * 工作台菜单跳转 数据
     */
    @GET("api2/data/menu/getmenudetail")
    Observable<String> getMenuDetail(
            @Query("menuId") String menuId
    );

    /**
     * 根据短链获取长链
     */
    @GET("api2/widget/shorturl")
    Observable<String> getLongQRCode(
            @Query("short") String shorturl
    );

    /**
     * 根据长链获取短链
     */
    @POST("api2/widget/shorturl")
    Observable<String> getShortQRCode(
            @Query("long") String longurl
    );

}
