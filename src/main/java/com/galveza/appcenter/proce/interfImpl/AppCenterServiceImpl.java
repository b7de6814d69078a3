/*
 * Calls the app center endpoints and turns each String response into a model for the caller's
 * callback. Each method builds the request, gives Rx.req a function that parses the body, and
 * subscribes the callback to the result.
 */
package com.galveza.appcenter.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.appcenter.models.AppCenterAppEntity;
import com.galveza.appcenter.models.AppCenterAppItemEntity;
import com.galveza.appcenter.proce.interf.AppCenterService;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class AppCenterServiceImpl {

  /**
   * 获取应用一级菜单
   *
   * @param appEntityCallback 回调
   */
  public static void getFirstLevelMenu(AyResponseCallback<AppCenterAppEntity> appEntityCallback) {

    Rx.req(RetrofitManager.create(AppCenterService.class).getFirstLevelMenu(),
        new Function<String, AppCenterAppEntity>() {
          @Override
          public AppCenterAppEntity apply(@NonNull String s) throws Exception {
            // Parses the whole body into the entity with no status check. By contrast,
            // getMenuDetailsById first requires status 200 and then unwraps result.
            return JSON.parseObject(s, AppCenterAppEntity.class);
          }
        }).subscribe(appEntityCallback);
  }

  /**
   * 获取应用详情通过id
   *
   * @param id                菜单id
   * @param appEntityCallback 回调
   */
  public static void getMenuDetailsById(String id,
                                        AyResponseCallback<AppCenterAppItemEntity> appEntityCallback) {

    Rx.req(RetrofitManager.create(AppCenterService.class).getMenuDetailsById(id),
        new Function<String, AppCenterAppItemEntity>() {
          @Override
          public AppCenterAppItemEntity apply(@NonNull String s) throws Exception {
            JSONObject jsonObject = JSON.parseObject(s);
            // getIntValue yields 0 when status is absent, so a body without that key also ends in
            // ApiException.
            if (jsonObject.getIntValue("status") != 200) {
              throw new ApiException();
            }
            AppCenterAppItemEntity itemEntity =
                jsonObject.getObject("result", AppCenterAppItemEntity.class);
            return itemEntity;
          }
        }).subscribe(appEntityCallback);
  }
}
