/*
 * Fetches dashboard data through DashboardService and maps each JSON reply into dashboard
 * entities. Every mapping first checks the status and throws ApiException on anything but success.
 * It then reads result as an array or an object, depending on the call. Chart ids and modes from
 * the list call are the same kind of values that the details and delete calls take. getTableLists
 * and jsonArrToList flatten nested table maps into path lists.
 */
package com.android.ayplatform.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartDetailsEntity;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartEntity;
import com.android.ayplatform.activity.dashboard.models.DashBoardClassificationEntity;
import com.android.ayplatform.http.AyResponse;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.proce.interf.DashboardService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DashboardServiceImpl {
    /**
     * 获取所有图表
     */
    public static void getDashBoardConfigList(String showCategoryId, AyResponseCallback<List<DashBoardChartDetailsEntity>> ayResponseCallback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("isNewApp", "1");
        // An empty or null category id is sent as 0.
        param.put("showCategoryId", TextUtils.isEmpty(showCategoryId) ? "0" : showCategoryId);
        Rx.req(RetrofitManager.create(DashboardService.class).getDashBoardConfigList(param), new Function<String, List<DashBoardChartDetailsEntity>>() {
            @Override
            public List<DashBoardChartDetailsEntity> apply(@NonNull String s) throws Exception {
                AyResponse avResponse = JSON.parseObject(s, AyResponse.class);
                if (avResponse.status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }

                List<DashBoardChartDetailsEntity> dashBoardChartDetailsEntities = new ArrayList<>();
                JSONObject topJson;
                // result is cast to JSONArray, so this call expects an array there. Only id, mode
                // and isDel are copied from each element.
                JSONArray ja = (JSONArray) avResponse.result;
                for (int i = 0, size = ja.size(); i < size; i++) {
                    topJson = ja.getJSONObject(i);
                    DashBoardChartDetailsEntity dashBoardChartDetailsEntity = new DashBoardChartDetailsEntity();
                    dashBoardChartDetailsEntity.setId(topJson.getString("id"));
                    dashBoardChartDetailsEntity.setMode(topJson.getString("mode"));
                    dashBoardChartDetailsEntity.setIsDel(topJson.getString("isDel"));
                    dashBoardChartDetailsEntities.add(dashBoardChartDetailsEntity);
                }
                return dashBoardChartDetailsEntities;
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 根据mode获取某一类型图表的数据.
     */
    public static void getDashBoardChartDetails(String id, String mode, AyResponseCallback<DashBoardChartDetailsEntity> ayResponseCallback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("mode", mode);
        param.put("id", id);
        Rx.req(RetrofitManager.create(DashboardService.class).getDashBoardChartDetails(param), new Function<String, DashBoardChartDetailsEntity>() {
            @Override
            public DashBoardChartDetailsEntity apply(@NonNull String s) throws Exception {
                AyResponse dispose = JSON.parseObject(s, AyResponse.class);
                if (dispose.status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                // Here result is cast to JSONObject. The whole object is kept as a JSON string in
                // dataSource, while id and mode come from the request arguments, not from the
                // response.
                JSONObject topJson = (JSONObject) dispose.result;
                DashBoardChartDetailsEntity entity = new DashBoardChartDetailsEntity();
                entity.setId(id);
                entity.setMode(mode);
                entity.setDataSource(topJson.toString());

                return entity;
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * Copies each element as a string in the same order, with the list presized to the array
     * length.
     */
    private static List<String> jsonArrToList(JSONArray arr) {
        List<String> list = new ArrayList<>(arr.size());
        for (int i = 0, length = arr.size(); i < length; i++) {
            list.add(arr.getString(i));
        }
        return list;
    }

    /**
     * Walks a nested JSON object depth first. An object-valued key extends the current path and
     * recurses. An array-valued key ends a path, stored as the parent names, then that key, then
     * the array's elements. Example: {a:{b:[x,y]}} adds [a, b, x, y]. Keys with other values are
     * skipped.
     */
    private static void getTableLists(JSONObject dataSource, List<String> tableLists, ArrayList<List<String>> totalTableLists) {
        Set<String> tableNames = dataSource.keySet();
        for (String tableName : tableNames) {
            String s = dataSource.getString(tableName);
            if (s.startsWith("{")) {
                //是表名，不是数组，继续处理
                JSONObject jsonObject = dataSource.getJSONObject(tableName);
                //添加表名以及父级表列表
                List<String> temp = new ArrayList<>();
                // Each branch gets its own copy of the path, so sibling keys never share or change
                // one another's list.
                temp.addAll(tableLists);
                temp.add(tableName);
                getTableLists(jsonObject, temp, totalTableLists);
            } else if (s.startsWith("[")) {
                //是数组，递归结束，将tableLists的值保存到列表中
                List<String> temp = new ArrayList<String>();
                temp.addAll(tableLists);
                temp.add(tableName);
                temp.addAll(jsonArrToList(dataSource.getJSONArray(tableName)));
                totalTableLists.add(temp);
            }
        }
    }

    /**
     * 根据mode和id删除某个图表
     */
    public static void deleteChartByIdAndMode(String mode, String id, AyResponseCallback<String> ayResponseCallback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("mode", mode);
        param.put("id", id);
        Rx.req(RetrofitManager.create(DashboardService.class).deleteChartByIdAndMode(param), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                AyResponse dispose = JSON.parseObject(s, AyResponse.class);
                if (dispose.status == AyResponseCode.CODE_SUCCESS1) {
                    // The result is serialized back to a JSON string for the callback.
                    return JSON.toJSONString(dispose.result);
                } else if (dispose.status == 403) {
                    throw new ApiException("没有权限访问接口");
                } else if (dispose.status == 404) {
                    throw new ApiException("找不到");
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 获取所有的列表所有的分类
     */
    public static void getAllClassifications(AyResponseCallback<List<DashBoardClassificationEntity>> ayResponseCallback) {
        Rx.req(RetrofitManager.create(DashboardService.class).getAllClassifications(), new Function<String, List<DashBoardClassificationEntity>>() {
            @Override
            public List<DashBoardClassificationEntity> apply(@NonNull String s) throws Exception {
                AyResponse dispose = JSON.parseObject(s, AyResponse.class);
                if (dispose.status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }

                // result is serialized back to text and then parsed as a list of classification
                // entities.
                return JSON.parseArray(JSON.toJSONString(dispose.result), DashBoardClassificationEntity.class);
            }
        }).subscribe(ayResponseCallback);
    }

    public static void getDashBoardCharts(String dashBoardId, int page, AyResponseCallback<Object[]> ayResponseCallback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", dashBoardId);
        param.put("page", String.valueOf(page));
        Rx.req(RetrofitManager.create(DashboardService.class).getDashBoardCharts(param), new Function<String, Object[]>() {
            @Override
            public Object[] apply(@NonNull String s) throws Exception {
                JSONObject resultJson = JSON.parseObject(s);
                if (resultJson.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }

                List<DashBoardChartEntity> dashboardChartEntities = JSON.parseArray(resultJson.getString("result"), DashBoardChartEntity.class);
                int count = resultJson.getIntValue("count");
                // Slot 0 is the chart list and slot 1 the Integer count read from the top level of
                // the body, 0 if absent; callers cast each slot.
                return new Object[]{dashboardChartEntities, count};
            }
        }).subscribe(ayResponseCallback);
    }

}
