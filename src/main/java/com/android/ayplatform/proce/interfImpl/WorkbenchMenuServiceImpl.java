/*
 * Wraps four workbench server calls that all follow the same pattern. A service proxy from
 * RetrofitManager produces the raw response string. A mapping function parses that string into
 * AyResponse, checks its status and turns the result into a typed value. The stream from Rx.req is
 * then subscribed with the caller's callback. The shortcut-menu and bluetooth calls also treat a
 * forced-upgrade status as a normal outcome: they open the upgrade screen and hand back a
 * placeholder value instead of failing. All methods are static and nothing is shared between
 * calls.
 */
package com.android.ayplatform.proce.interfImpl;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.AppForcedUpgradeActivity;
import com.android.ayplatform.activity.BaseApplication;
import com.android.ayplatform.activity.workbench.models.WorkBenchMenuAddEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchMenuDetailEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchMenuEntity;
import com.android.ayplatform.http.AyResponse;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.proce.interf.WorkbenchMenuService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchMenuServiceImpl {

    /**
     * On success the result is a JSON array with the menu entries at index 0 and the addable
     * entries at index 1. The callback receives an Object[] holding the two parsed lists in that
     * order, so callers cast element 0 to List<WorkBenchMenuEntity> and element 1 to
     * List<WorkBenchMenuAddEntity>.
     */
    public static void getShortcutMenu(AyResponseCallback<Object[]> ayResponseCallback) {
        Rx.req(RetrofitManager.create(WorkbenchMenuService.class).getShortcutMenu(),
                new Function<String, Object[]>() {
                    @Override
                    public Object[] apply(@NonNull String s) throws Exception {
                        AyResponse ayResponse = JSON.parseObject(s, AyResponse.class);
                        Object[] resultObj = null;
                        if (ayResponse.status == AyResponseCode.CODE_SUCCESS1) {
                            // The cast relies on fastjson having parsed result as an array; a
                            // response of any other shape throws ClassCastException inside apply.
                            JSONArray jsonArray = (JSONArray) ayResponse.result;
                            List<WorkBenchMenuEntity> workBenchMenuList = JSON.parseArray(jsonArray.getJSONArray(0).toString(), WorkBenchMenuEntity.class);
                            List<WorkBenchMenuAddEntity> workBenchMenuAddList = JSON.parseArray(jsonArray.getJSONArray(1).toString(), WorkBenchMenuAddEntity.class);
                            resultObj = new Object[]{workBenchMenuList, workBenchMenuAddList};
                        } else if (ayResponse.status == AyResponseCode.CODE_FORCED_UPGRADE) {
                            // 强制升级
                            Intent intent = new Intent(BaseApplication.baseApplication, AppForcedUpgradeActivity.class);
                            intent.putExtra("app_forced_upgrade_msg", ayResponse.msg);
                            // NEW_TASK is needed because the activity is started from the
                            // application context rather than from an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApplication.baseApplication.startActivity(intent);
                            // In the forced-upgrade case the callback still gets an array, but of
                            // length one with a null element, so callers must check the length
                            // before reading index 1.
                            resultObj = new Object[1];
                        } else {
                            // Every other status throws, so the subscriber sees an error instead
                            // of a value.
                            throw new ApiException();
                        }
                        return resultObj;
                    }
                })
                .subscribe(ayResponseCallback);
    }


    /**
     * Builds a two-level menu field by field: each top-level object becomes a
     * WorkBenchMenuDetailEntity, and the objects in its "data" array become WorkBenchMenuEntity
     * children.
     */
    public static void getMenuDetail(String menuId, AyResponseCallback<List<WorkBenchMenuDetailEntity>> ayResponseCallback) {
        Rx.req(RetrofitManager.create(WorkbenchMenuService.class).getMenuDetail(menuId),
                new Function<String, List<WorkBenchMenuDetailEntity>>() {
                    @Override
                    public List<WorkBenchMenuDetailEntity> apply(@NonNull String s) throws Exception {
                        AyResponse ayResponse = JSON.parseObject(s, AyResponse.class);
                        if (ayResponse.status == AyResponseCode.CODE_SUCCESS1) {
                            List<WorkBenchMenuDetailEntity> listmenu = new ArrayList<>();
                            JSONArray array = (JSONArray) ayResponse.result;
                            int len = array.size();
                            for (int i = 0; i < len; i++) {
                                JSONObject topJson = array.getJSONObject(i);
                                WorkBenchMenuDetailEntity menu = new WorkBenchMenuDetailEntity();
                                // A fresh child list is created for every top-level item, so
                                // children never carry over from one menu to the next.
                                List<WorkBenchMenuEntity> listmenuDetail = new ArrayList<>();
                                menu.setId(topJson.getString("id"));
                                menu.setName(topJson.getString("name"));
                                menu.setShort_name(topJson.getString("short_name"));
                                // getIntValue gives 0 when "under_tier" is absent, while the
                                // getString calls give null for absent keys.
                                menu.setUnder_tier(topJson.getIntValue("under_tier"));
                                menu.setLink(topJson.getString("link"));
                                menu.setIcon_name(topJson.getString("icon_name"));
                                JSONArray jsonArray = topJson.getJSONArray("data");
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    listmenuDetail.clear();
                                    for (int j = 0, SIZE = jsonArray.size(); j < SIZE; j++) {
                                        JSONObject topJson2 = jsonArray.getJSONObject(j);
                                        WorkBenchMenuEntity menu2 = new WorkBenchMenuEntity();
                                        menu2.setId(topJson2.getString("id"));
                                        menu2.setName(topJson2.getString("name"));
                                        menu2.setShort_name(topJson2.getString("short_name"));
                                        menu2.setUnder_tier(topJson2.getIntValue("under_tier"));
                                        menu2.setLink(topJson2.getString("link"));
                                        menu2.setIcon_name(topJson2.getString("icon_name"));
                                        listmenuDetail.add(menu2);
                                    }
                                }
                                // setData is called only when at least one child was read; for
                                // example, an item with "data": [] or no "data" key gets no
                                // setData call and keeps the entity's default.
                                if (listmenuDetail.size() > 0)
                                    menu.setData(listmenuDetail);

                                listmenu.add(menu);

                            }
                            return listmenu;
                        } else {
                            throw new ApiException();
                        }
                    }
                })
                .subscribe(ayResponseCallback);
    }


    /**
     * The callback gets true only when the "active" field reads as "true" through getString, which
     * holds for both the JSON boolean true and the string "true"; a missing field or "TRUE" gives
     * false.
     */
    public static void isNeedBluetooth(AyResponseCallback<Boolean> ayResponseCallback){
        Rx.req(RetrofitManager.create(WorkbenchMenuService.class).isNeedBluetooth(),
                new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull String jsonStr) throws Exception {
                        AyResponse ayResponse = JSON.parseObject(jsonStr,AyResponse.class);
                        Boolean resultObj = null;
                        if (ayResponse.status == AyResponseCode.CODE_SUCCESS1) {
                            JSONObject jsonObject = (JSONObject) ayResponse.result;
                            resultObj = "true".equals(jsonObject.getString("active"));
                        } else if (ayResponse.status == AyResponseCode.CODE_FORCED_UPGRADE){
                            // 强制升级
                            Intent intent = new Intent(BaseApplication.baseApplication, AppForcedUpgradeActivity.class);
                            intent.putExtra("app_forced_upgrade_msg", ayResponse.msg);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApplication.baseApplication.startActivity(intent);
                            // A forced upgrade reports false rather than an error, so callers
                            // cannot tell it apart from "not needed" by the value alone.
                            resultObj = false;
                        } else {
                            throw new ApiException();
                        }
                        return resultObj;
                    }
                })
                .subscribe(ayResponseCallback);
    }

    /**
     * Asks the server for the short link of a long string (a QR code's content); the callback gets
     * the short one.
     */
    public static void createQRShortString(String longStr, AyResponseCallback<String> ayResponseCallback) {
        // Uses the WorkbenchMenuService interface from the chat component package, not the one
        // imported at the top of this file.
        Rx.req(RetrofitManager.create(com.galveza.component_chat.inter.WorkbenchMenuService.class).getShortQRCode(longStr),
                new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        AyResponse ayResponse = JSON.parseObject(s, AyResponse.class);
                        if (ayResponse.status != AyResponseCode.CODE_SUCCESS1) {
                            // Unlike the other three methods, this one carries the server's msg
                            // into the exception.
                            throw new ApiException(ayResponse.msg);
                        }
                        // String.valueOf turns a null result into the text "null" rather than
                        // null.
                        return String.valueOf(ayResponse.result);
                    }
                })
                .subscribe(ayResponseCallback);
    }
}
