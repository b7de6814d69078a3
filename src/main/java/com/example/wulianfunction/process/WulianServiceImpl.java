/*
 * Fetches camera listings, measurement records, live readings, dashboard chart configurations and
 * chart details over HTTP, and turns the JSON text of each response into model objects for a
 * ResponseCallback. Each public method builds a request, either through the WulianService Retrofit
 * interface or RxHttpManager.post, and passes it to Rx.req with a Function that parses the
 * response string. Rx.req's result is subscribed with the caller's callback. The two chart-detail
 * methods share the private helpers jsonArrToList, which turns a JSON array into strings, and
 * getTableLists, which flattens nested objects into table rows. The class keeps no state, so calls
 * are independent and may come in any order.
 */
package com.example.wulianfunction.process;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.ResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.example.wulianfunction.config.BaseInfo;
import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;
import com.android.ayplatform.activity.dashboard.models.DashBoardClassificationEntity;
import com.example.wulianfunction.dashboard.models.DashBoardYAxisValueEntity;
import com.example.wulianfunction.models.JianCeDataEntity;
import com.example.wulianfunction.models.JianCeDetailEntity;
import com.example.wulianfunction.models.JianCeTimeData;
import com.example.wulianfunction.models.JianKongDataEntity;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static methods and no fields; callers use it without creating an instance.
 */
public class WulianServiceImpl {
    /**
     * Requests the given url and parses the top-level "data" array, one JianKongDataEntity per
     * element with seven string fields copied by key. The response must contain a "data" array.
     * Without one, data is null and data.size() throws a NullPointerException inside the mapper.
     */
    public static void getJianKongVideo(String url, ResponseCallback<List<JianKongDataEntity>> response) {
        Rx.req(
                RetrofitManager.create(WulianService.class).getJianKongVideo(url),
                new Function<String,List<JianKongDataEntity>>(){
                    @Override
                    public List<JianKongDataEntity> apply(String s) throws Exception {
                        List<JianKongDataEntity> pointList = new ArrayList<>();
                        JSONObject ob = JSON.parseObject(s);
                        JSONArray data = ob.getJSONArray("data");
                        // The top-level count is read once and copied onto every entity, so a body
                        // with count "25" and 10 rows yields 10 entities, each carrying "25".
                        String count = ob.getString("count");
                        // The size is read once before the loop. The array is not changed while it
                        // is read.
                        for(int i = 0, size = data.size(); i < size; i++) {
                            JSONObject obj = data.getJSONObject(i);
                            JianKongDataEntity entity = new JianKongDataEntity();
                            entity.setAddr(obj.getString("addr"));
                            entity.setName(obj.getString("name"));
                            entity.setQiyemingcheng(obj.getString("qiyemingcheng"));
                            entity.setCreated_at(obj.getString("created_at"));
                            entity.setCamera_code(obj.getString("camera_code"));
                            entity.setCamera_name(obj.getString("camera_name"));
                            entity.setTitle(obj.getString("title"));
                            entity.setCount(count);
                            pointList.add(entity);
                        }
                        return pointList;
                    }
                }
        ).subscribe(response);
    }

    /**
     * Same shape as getJianKongVideo with different keys. There is no status check, so any body
     * with a "data" array is accepted, and an empty array gives an empty list.
     */
    public static void getJianCeData(String url, ResponseCallback<List<JianCeDataEntity>> response) {
        Rx.req(
                RetrofitManager.create(WulianService.class).getJianCeData(url),
                new Function<String,List<JianCeDataEntity>>(){
                    @Override
                    public List<JianCeDataEntity> apply(String s) throws Exception {
                        List<JianCeDataEntity> dataList = new ArrayList<>();
                        JSONObject ob = JSON.parseObject(s);
                        String count = ob.getString("count");
                        JSONArray data = ob.getJSONArray("data");
                        for(int i = 0, size = data.size(); i < size; i++) {
                            JSONObject obj = data.getJSONObject(i);
                            JianCeDataEntity entity = new JianCeDataEntity();
                            entity.setCount(count);
                            entity.setCreated_at(obj.getString("created_at"));
                            entity.setId(obj.getString("id"));
                            entity.setTitle(obj.getString("title"));
                            entity.setType(obj.getString("type"));
                            dataList.add(entity);
                        }
                        return dataList;
                    }
                }
        ).subscribe(response);
    }

    /**
     * Sends a POST to url with the id list as the "strIds" parameter, then maps each element of
     * the response's "data" array to a JianCeTimeData holding id, unit, value and alarm as
     * strings.
     */
    public static void getJianCeTimeData(String url, ArrayList<String> ids, ResponseCallback<List<JianCeTimeData>> response) {
        RequestParams params = new RequestParams();
        params.add("strIds", ids);

        Rx.req(
                RxHttpManager.post(url,params),
                new Function<String,List<JianCeTimeData>>(){
                    @Override
                    public List<JianCeTimeData> apply(String s) throws Exception {
                        List<JianCeTimeData> dataList = new ArrayList<>();
                        JSONObject ob = JSON.parseObject(s);

                        JSONArray data = ob.getJSONArray("data");
                        for(int i = 0, size = data.size(); i < size; i++) {
                            JSONObject obj = data.getJSONObject(i);
                            JianCeTimeData entity = new JianCeTimeData();
                            entity.setId(obj.getString("id"));
                            entity.setUnit(obj.getString("unit"));
                            entity.setValue(obj.getString("value"));
                            entity.setAlarm(obj.getString("alarm"));
                            dataList.add(entity);
                        }
                        return dataList;
                    }
                }
        ).subscribe(response);
    }

    /**
     * Loads the chart configuration list for one category. A status other than 200, including a
     * missing status, gives an empty list instead of an error. Each entry keeps only id, mode and
     * isDel. Those two values are what getDashBoardChartDetails and deleteChartByIdAndMode take as
     * arguments.
     */
    public static void getDashBoardConfigList(String id, ResponseCallback<List<DashBoardChartDetailsEntity>> response) {
        // A null or empty id falls back to category "0". For example, an empty id gives a query
        // ending in showCategoryId=0.
        if (id==null || id.equals("")) id = "0";
        // BaseInfo.URL is joined into the format pattern itself, so only the single %s is
        // replaced, and it is replaced by id.
        String url = String.format(BaseInfo.URL + "/api/dashboard/config?isNewApp=1&showCategoryId=%s",id);

        Rx.req(
                RetrofitManager.create(WulianService.class).getDashBoardConfigList(url),
                new Function<String, List<DashBoardChartDetailsEntity>>() {
                    @Override
                    public List<DashBoardChartDetailsEntity> apply(String s) throws Exception {
                        List<DashBoardChartDetailsEntity> list = new ArrayList<>();
                        JSONObject obj = JSON.parseObject(s);
                        // getIntValue returns 0 when "status" is absent, so such a body also takes
                        // the empty-list path.
                        if(obj.getIntValue("status") == 200){
                            JSONArray ja = obj.getJSONArray("result");
                            for(int i = 0, size = ja.size(); i < size; i++){
                                JSONObject topJson = ja.getJSONObject(i);
                                DashBoardChartDetailsEntity entity = new DashBoardChartDetailsEntity();
                                entity.setId(topJson.getString("id"));
                                entity.setMode(topJson.getString("mode"));
                                entity.setIsDel(topJson.getString("isDel"));
                                list.add(entity);
                            }
                        }
                        return list;
                    }
                }
        ).subscribe(response);
    }

    /**
     * Loads one chart's title, type, axes, categories and data, and reshapes the data either into
     * per-x-axis series (setData) or into table rows (setFormMap). The entity is created before
     * the status check. A non-200 response therefore returns a blank entity, not an error, and the
     * id and mode from the arguments are not set on it.
     */
    public static void getDashBoardChartDetails(String id, String mode, ResponseCallback<DashBoardChartDetailsEntity> response) {
        // mode and id are concatenated into the query without any encoding.
        String url =BaseInfo.URL + "/api/dashboard/analysis?mode="+mode+"&id="+id;

        Rx.req(
                RetrofitManager.create(WulianService.class).getDashBoardChartDetails(url),
                new Function<String, DashBoardChartDetailsEntity>() {
                    @Override
                    public DashBoardChartDetailsEntity apply(String content) throws Exception {
                        DashBoardChartDetailsEntity entity = new DashBoardChartDetailsEntity();
                        JSONObject obj = JSON.parseObject(content);
                        int status = obj.getIntValue("status");
                        if(status == 200)
                        {
                            JSONObject topJson = obj.getJSONObject("result");
                            entity.setTitle(topJson.getString("title"));
                            String type = topJson.getString("type");
                            entity.setType(type);//图表类型
                            // id and mode come from the arguments, not from the response body.
                            entity.setId(id);
                            entity.setMode(mode);
                            // jsonArrToList calls size() on its argument. The result object must
                            // therefore contain "xaxis", "yaxis", "callout" and "sort" arrays, or
                            // parsing throws a NullPointerException.
                            entity.setXaxis(jsonArrToList(topJson.getJSONArray("xaxis")));
                            entity.setYaxis(jsonArrToList(topJson.getJSONArray("yaxis")));
                            entity.setCallout(jsonArrToList(topJson.getJSONArray("callout"))); //类别信息

                            entity.setSort(jsonArrToList(topJson.getJSONArray("sort"))); //图表的下标

                            // The raw text of "data" is used only to test whether it is a JSON
                            // object. It is not parsed from this string.
                            String dataStarter = topJson.getString("data");

                            List<DashBoardYAxisValueEntity> dataList = new ArrayList<>();
                            // Keyed by the sort key. Each value is a list of table rows, and each
                            // row is a list of cell strings.
                            Map<String,List<List<String>>> formMap = new HashMap<>(); //表格数据
                            // Only these seven types with object-shaped data are reshaped. For any
                            // other type, or for array or scalar data, dataList and formMap stay
                            // empty but are still set on the entity. A missing "type" would make
                            // type.equals throw.
                            if((type.equals("bar") || type.equals("line") || type.equals("pie") || type.equals("circlePie") || type.equals("total") || type.equals("form") || type.equals("table"))
                                    && dataStarter.startsWith("{")){
                                JSONObject dataObj = topJson.getJSONObject("data"); //数据
                                List<String> sortList = entity.getSort(); //图表的下标
                                List<String> calloutList = entity.getCallout(); //类别下标，即类别信息
                                // Walks the keys in the order of the "sort" array, so dataList
                                // follows the sort order, not the key order inside "data".
                                for(int j = 0; j < sortList.size(); j++){
                                    // getString returns null for a key listed in sort but absent
                                    // from data. Such keys are skipped and produce no entry.
                                    if(dataObj.getString(sortList.get(j)) != null){

                                        String dataItem = sortList.get(j);//下标
                                        // Trimming first keeps leading whitespace from hiding the
                                        // "[" or "{" that the branches below test for.
                                        String value = dataObj.getString(dataItem).trim();

                                        //数据项为集合、且类型非表格，就使用dataList
                                        if(value.startsWith("[") && !type.equals("form") && !type.equals("table")){
                                            //数据为 {"下标":[数据集]}
                                            HashMap<String, List<String>> valueMap = new HashMap<>();
                                            // A plain array becomes a single series under the
                                            // legend key "0". For example, {"Mon":[3,5]} gives
                                            // xAxis "Mon" with {"0":["3","5"]}.
                                            valueMap.put("0",jsonArrToList(dataObj.getJSONArray(dataItem))); //下标为0即只有一组数据
                                            DashBoardYAxisValueEntity yAxisValueEntity = new DashBoardYAxisValueEntity();
                                            yAxisValueEntity.setxAxis(dataItem);
                                            yAxisValueEntity.setLegendAndValus(valueMap);
                                            dataList.add(yAxisValueEntity);
                                            // Each array or object item overwrites the flag. The
                                            // last such item in sort order decides the final
                                            // value, and scalar items never change it.
                                            entity.setArray(true);
                                        }
                                        //非表格，且数据为对象
                                        else if(value.startsWith("{") && !type.equals("form") && !type.equals("table")){
                                            // {"下标(x轴)":{"类别下标（Callout）":[数据值集合]}}
                                            JSONObject jsonObject = dataObj.getJSONObject(dataItem); //单项的数据，{"类别下标（Callout）":[数据值集合]}
                                            // An object item is split by category. Only keys named
                                            // in the callout list are read, and other keys in the
                                            // object are ignored.
                                            DashBoardYAxisValueEntity yAxisValueEntity = new DashBoardYAxisValueEntity();
                                            yAxisValueEntity.setxAxis(dataItem); //下标
                                            HashMap<String, List<String>> valueMap = new HashMap<>();
                                            // A category with no data is padded with a single "0".
                                            // For example, callout ["A","B"] with {"A":[1,2]}
                                            // gives {"A":["1","2"],"B":["0"]}, so every item has
                                            // the same legend keys.
                                            for(int k = 0; k < calloutList.size(); k++){
                                                String callout = calloutList.get(k); //单项的类别
                                                //没有该类别的数据，就给个"0"
                                                if(jsonObject.containsKey(callout)){
                                                    valueMap.put(callout, jsonArrToList(jsonObject.getJSONArray(callout)));
                                                } else{
                                                    List<String> l = new ArrayList<>();
                                                    l.add("0");
                                                    valueMap.put(callout,l);
                                                }
                                            }
                                            yAxisValueEntity.setLegendAndValus(valueMap);
                                            dataList.add(yAxisValueEntity);
                                            entity.setArray(false);
                                        }
                                        //数据为表格，且数据为对象
                                        else if(value.startsWith("{") && (type.equals("form") || type.equals("table"))){
                                            //数据为嵌套对象，如{"键":{"子键":[数据集]}}
                                            //递归遍历嵌套对象
                                            ArrayList<List<String>> totalTableLists = new ArrayList<>();
                                            // Flattens the nested object into rows. Each row is
                                            // the chain of keys followed by the leaf array's
                                            // values; getTableLists shows a worked example.
                                            getTableLists(dataObj.getJSONObject(dataItem), new ArrayList<>(), totalTableLists);
                                            formMap.put(dataItem, totalTableLists);
                                        }
                                        //数组，且类型为表格
                                        else if(value.startsWith("[") && (type.equals("form") || type.equals("table"))){
                                            ArrayList<List<String>> totalTableLists = new ArrayList<>();

                                            // For table types, an array item becomes one table
                                            // with a single row holding its values. For example,
                                            // {"k":[1,2]} gives formMap "k" → [["1","2"]].
                                            totalTableLists.add(jsonArrToList(dataObj.getJSONArray(dataItem)));
                                            formMap.put(dataItem, totalTableLists);
                                        }
                                        //既不是集合也不是对象，即单个值
                                        else{
                                            // Any value not starting with "[" or "{" is kept as
                                            // one text cell. For example, "12" gives xAxis = key
                                            // with {"0":["12"]}.
                                            List<String> l = new ArrayList<>();
                                            l.add(value);
                                            HashMap<String, List<String>> valueMap = new HashMap<>();
                                            valueMap.put("0",l);
                                            DashBoardYAxisValueEntity yAxisValueEntity = new DashBoardYAxisValueEntity();
                                            yAxisValueEntity.setxAxis(dataItem);
                                            yAxisValueEntity.setLegendAndValus(valueMap);
                                            dataList.add(yAxisValueEntity);
                                        }
                                    }
                                }
                            }

                            // Both collections are set even when empty, so a status-200 entity
                            // never carries null data or formMap from this path.
                            entity.setData(dataList);
                            entity.setFormMap(formMap);
                        }
                        return entity;
                    }
                }
        ).subscribe(response);
    }


    /**
     * Depth-first walk that appends one row to totalTableLists for each path ending in an array.
     * Each row holds the keys along the path, then the array items. For example,
     * {"A":{"x":[1,2]},"B":[3]} gives ["A","x","1","2"] and ["B","3"]. Scalar values are dropped.
     * Rows come in the key set's iteration order, and temp holds the key path of the current
     * branch.
     */
    private static void getTableLists(JSONObject jsonObject, List<String> temp,ArrayList<List<String>> totalTableLists) throws JSONException {
        Set<String> keys = jsonObject.keySet();
        for(String s : keys) {
            // A key mapped to JSON null gives a null content, and the startsWith test below then
            // throws.
            String content = jsonObject.getString(s);
            if(content.startsWith("{")) {
                //数据是对象，继续递归
                JSONObject obj = jsonObject.getJSONObject(s);
                // The prefix is copied, not extended in place, so the keys added for one branch do
                // not leak into the rows of its sibling keys.
                List<String> temp2 = new ArrayList<>();
                temp2.addAll(temp);
                temp2.add(s);
                getTableLists(obj, temp2, totalTableLists);
            }
            //数据项为列表，终点，将结果写入表格
            else if(content.startsWith("[")) {
                // The row is built as a fresh list, so later rows never share or alter it.
                List<String> temp2 = new ArrayList<>();
                temp2.addAll(temp);
                temp2.add(s);
                temp2.addAll(jsonArrToList(jsonObject.getJSONArray(s)));
                totalTableLists.add(temp2);
            }
        }
    }

    /**
     * Converts each element to its string form, so numbers become text, e.g. [3,4.5] becomes
     * ["3","4.5"]. The list is presized to the array length. A null array throws on size().
     */
    private static List<String> jsonArrToList(JSONArray jsonArray){
        List<String> list = new ArrayList<>(jsonArray.size());
        for(int i = 0, size = jsonArray.size(); i < size; i++){
            list.add(jsonArray.getString(i));
        }
        return list;
    }


    /**
     * Sends mode and id to the configuration endpoint through WulianService and maps the reply to
     * its "result" string. An empty body, a 403, a 404 and any other outcome each raise an
     * ApiException with its own message.
     */
    public static void deleteChartByIdAndMode(String mode, String id, ResponseCallback<String> response){
        String url = BaseInfo.URL + "/api//dashboard/config?";

        Rx.req(
                RetrofitManager.create(WulianService.class).deleteChartByIdAndMode(url,mode,id),
                new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // An empty or null body is reported as an unreachable server before any
                        // parsing is tried.
                        if(TextUtils.isEmpty(s))
                        {
                            throw new ApiException("无法连接服务器");
                        }else {
                            try {
                                JSONObject jo = JSON.parseObject(s);
                                // Status is compared as text, so a numeric 200 and a string "200"
                                // both match. A missing status makes getString return null and the
                                // equals call throws.
                                if (jo.getString("status").equals("200")) {
                                    // Both checks must pass. A status-200 reply whose "result" is
                                    // absent or JSON null falls through to the generic error
                                    // below.
                                    if (jo.containsKey("result") && jo.getString("result")!=null) {
                                        return jo.getString("result");
                                    }
                                }else if(jo.getString("status").equals("403")) {
                                    throw new ApiException("没有权限访问接口");
                                }else if(jo.getString("status").equals("404")) {
                                    throw new ApiException("找不到");
                                }
                            } catch (JSONException e) {

                            }
                            // Reached for status 200 without a usable result, for any status other
                            // than 200, 403 or 404, and after a JSONException while parsing.
                            throw new ApiException("数据异常");
                        }
                    }
                }
        ).subscribe(response);
    }
    //获取所有图表分类
    public static void getAllClassifications(ResponseCallback<List<DashBoardClassificationEntity>> response){
        // Requests every chart category from a fixed endpoint. Any status other than 200,
        // including a missing one read as 0, is raised as an ApiException. On success the "result"
        // array is bound straight to DashBoardClassificationEntity objects by fastjson's bean
        // mapping.
        Rx.req(
                RetrofitManager.create(WulianService.class)
                        .getAllClassifications(BaseInfo.URL + "/api2/chartcategory/category"),
                new Function<String, List<DashBoardClassificationEntity>>() {
                    @Override
                    public List<DashBoardClassificationEntity> apply(String s) throws Exception {
                        JSONObject obj = JSON.parseObject(s);
                        if(obj.getIntValue("status") != 200){
                            throw new ApiException("数据异常");
                        }
                        // "result" is read back as text and parsed again, this time typed, rather
                        // than walked field by field.
                        return JSON.parseArray(obj.getString("result"), DashBoardClassificationEntity.class);
                    }
                }
        ).subscribe(response);
    }

    /**
     * Loads the chart list from a fixed endpoint. A non-200 status gives an empty list. Each
     * entity gets only its id and its index in the result array.
     */
    public static void getWuLianDashBoardConfigList(ResponseCallback<List<DashBoardChartDetailsEntity>> response) {
        Rx.req(
                RetrofitManager.create(WulianService.class).getWuLianDashBoardConfigList(BaseInfo.URL + "/api2/device/alarmdashboard/Mobiledashboard"),
                new Function<String, List<DashBoardChartDetailsEntity>>() {
                    @Override
                    public List<DashBoardChartDetailsEntity> apply(String s) throws Exception {
                        List<DashBoardChartDetailsEntity> list = new ArrayList<>();
                        JSONObject obj = JSON.parseObject(s);
                        if(obj.getIntValue("status") == 200){
                            JSONArray ja = obj.getJSONArray("result");
                            for(int i = 0; i < ja.size(); i++){
                                JSONObject topJson = ja.getJSONObject(i);
                                DashBoardChartDetailsEntity entity = new DashBoardChartDetailsEntity();
                                entity.setId(topJson.getString("id"));
                                // The position is the element's index in the server's array. For
                                // example, the third entry gets 2.
                                entity.setPosition(i);
                                list.add(entity);
                            }
                        }
                        return list;
                    }
                }
        ).subscribe(response);
    }

    /**
     * Same parsing as getDashBoardChartDetails, with these differences. No mode is sent or stored.
     * "type" is an array whose first entry becomes the chart type. The raw data text is kept. The
     * table types are "list" and "table", and "wifi" replaces "form" among the accepted types.
     */
    public static void getWuLianDashBoardChartDetails(String id, ResponseCallback<DashBoardChartDetailsEntity> response) {
        Rx.req(
                RetrofitManager.create(WulianService.class).getWuLianDashBoardChartDetails(BaseInfo.URL + "/api2/device/alarmdashboard/MobiledashDetail?id="+id),
                new Function<String, DashBoardChartDetailsEntity>() {
                    @Override
                    public DashBoardChartDetailsEntity apply(String content) throws Exception {
                        DashBoardChartDetailsEntity entity = new DashBoardChartDetailsEntity();
                        JSONObject obj = JSON.parseObject(content);
                        int status = obj.getIntValue("status");
                        if(status == 200)
                        {
                            JSONObject topJson = obj.getJSONObject("result");
                            entity.setTitle(topJson.getString("title"));
                            entity.setId(id);
                            // The whole type array is kept, and the entity's chart type is read
                            // back from it on the next line.
                            entity.setTypelist(jsonArrToList(topJson.getJSONArray("type")));
                            // Uses the first entry, e.g. ["bar","line"] gives "bar". An empty
                            // array throws IndexOutOfBoundsException.
                            String type = entity.getTypelist().get(0);
                            entity.setType(type);//图表类型取类型列表的第一项
                            entity.setXaxis(jsonArrToList(topJson.getJSONArray("xaxis")));
                            entity.setYaxis(jsonArrToList(topJson.getJSONArray("yaxis")));
                            entity.setCallout(jsonArrToList(topJson.getJSONArray("callout"))); //类别信息

                            entity.setSort(jsonArrToList(topJson.getJSONArray("sort"))); //图表的下标

                            String dataStarter = topJson.getString("data");
                            // The raw data text is stored before any type check. Chart types that
                            // are not reshaped below still keep their data.
                            entity.setJsonData(dataStarter);

                            List<DashBoardYAxisValueEntity> dataList = new ArrayList<>();
                            Map<String,List<List<String>>> formMap = new HashMap<>(); //表格数据
                            // "wifi" is not a table type here, so its items go through the series
                            // branches below.
                            if((type.equals("bar") || type.equals("line") || type.equals("pie") || type.equals("circlePie") || type.equals("total") || type.equals("list") || type.equals("table") || type.equals("wifi"))
                                    && dataStarter.startsWith("{")){
                                JSONObject dataObj = topJson.getJSONObject("data"); //数据
                                List<String> sortList = entity.getSort(); //图表的下标
                                List<String> calloutList = entity.getCallout(); //类别下标，即类别信息
                                // The per-key walk mirrors getDashBoardChartDetails: keys follow
                                // the sort order, and keys missing from data are skipped.
                                for(int j = 0; j < sortList.size(); j++){
                                    if(dataObj.getString(sortList.get(j)) != null){

                                        String dataItem = sortList.get(j);//下标
                                        String value = dataObj.getString(dataItem).trim();

                                        //数据项为集合、且类型非表格，就使用dataList
                                        if(value.startsWith("[") && !type.equals("list") && !type.equals("table")){
                                            //数据为 {"下标":[数据集]}
                                            HashMap<String, List<String>> valueMap = new HashMap<>();
                                            // An array item under a non-table type becomes one
                                            // series keyed "0", as in the other detail method.
                                            valueMap.put("0",jsonArrToList(dataObj.getJSONArray(dataItem))); //下标为0即只有一组数据
                                            DashBoardYAxisValueEntity yAxisValueEntity = new DashBoardYAxisValueEntity();
                                            yAxisValueEntity.setxAxis(dataItem);
                                            yAxisValueEntity.setLegendAndValus(valueMap);
                                            dataList.add(yAxisValueEntity);
                                            entity.setArray(true);
                                        }
                                        //非表格，且数据为对象
                                        else if(value.startsWith("{") && !type.equals("list") && !type.equals("table")){
                                            // {"下标(x轴)":{"类别下标（Callout）":[数据值集合]}}
                                            JSONObject jsonObject = dataObj.getJSONObject(dataItem); //单项的数据，{"类别下标（Callout）":[数据值集合]}
                                            DashBoardYAxisValueEntity yAxisValueEntity = new DashBoardYAxisValueEntity();
                                            yAxisValueEntity.setxAxis(dataItem); //下标
                                            HashMap<String, List<String>> valueMap = new HashMap<>();
                                            // Missing categories are padded with "0", so every
                                            // x-axis item carries the full callout key set.
                                            for(int k = 0; k < calloutList.size(); k++){
                                                String callout = calloutList.get(k); //单项的类别
                                                //没有该类别的数据，就给个"0"
                                                if(jsonObject.containsKey(callout)){
                                                    valueMap.put(callout, jsonArrToList(jsonObject.getJSONArray(callout)));
                                                } else{
                                                    List<String> l = new ArrayList<>();
                                                    l.add("0");
                                                    valueMap.put(callout,l);
                                                }
                                            }
                                            yAxisValueEntity.setLegendAndValus(valueMap);
                                            dataList.add(yAxisValueEntity);
                                            entity.setArray(false);
                                        }
                                        //数据为表格，且数据为对象
                                        else if(value.startsWith("{") && (type.equals("list") || type.equals("table"))){
                                            //数据为嵌套对象，如{"键":{"子键":[数据集]}}
                                            //递归遍历嵌套对象
                                            ArrayList<List<String>> totalTableLists = new ArrayList<>();
                                            // Object items under "list" or "table" are flattened
                                            // into key-path rows by getTableLists.
                                            getTableLists(dataObj.getJSONObject(dataItem), new ArrayList<>(), totalTableLists);
                                            formMap.put(dataItem, totalTableLists);
                                        }
                                        //数组，且类型为表格
                                        else if(value.startsWith("[") && (type.equals("list") || type.equals("table"))){
                                            ArrayList<List<String>> totalTableLists = new ArrayList<>();

                                            // An array item under "list" or "table" becomes a
                                            // one-row table.
                                            totalTableLists.add(jsonArrToList(dataObj.getJSONArray(dataItem)));
                                            formMap.put(dataItem, totalTableLists);
                                        }
                                        //既不是集合也不是对象，即单个值
                                        else{
                                            List<String> l = new ArrayList<>();
                                            l.add(value);
                                            HashMap<String, List<String>> valueMap = new HashMap<>();
                                            valueMap.put("0",l);
                                            DashBoardYAxisValueEntity yAxisValueEntity = new DashBoardYAxisValueEntity();
                                            yAxisValueEntity.setxAxis(dataItem);
                                            yAxisValueEntity.setLegendAndValus(valueMap);
                                            dataList.add(yAxisValueEntity);
                                        }
                                    }
                                }
                            }

                            // Set even when empty, as in getDashBoardChartDetails.
                            entity.setData(dataList);
                            entity.setFormMap(formMap);
                        }
                        return entity;
                    }
                }
        ).subscribe(response);
    }


    /**
     * Requests url and returns a list holding exactly one JianCeDetailEntity built from the
     * "result" object. Status is compared as the string "200". Any other status raises an
     * ApiException, and a missing status makes getString return null, so the equals call throws.
     */
    public static void getJianCeDetailData(String url, ResponseCallback<List<JianCeDetailEntity>> response) {
        Rx.req(
                RetrofitManager.create(WulianService.class).getJianCeDetailData(url),
                new Function<String,List<JianCeDetailEntity>>(){
                    @Override
                    public List<JianCeDetailEntity> apply(String s) throws Exception {

                        JSONObject ob = JSON.parseObject(s);
                        if(ob.getString("status").equals("200")) {

                            List<JianCeDetailEntity> jcList = new ArrayList<>();
                            JianCeDetailEntity entity = new JianCeDetailEntity();
                            JSONObject ob1 = ob.getJSONObject("result");
                            entity.setTitle(ob1.getString("title"));
                            entity.setType(ob1.getString("type"));
                            entity.setValue(ob1.getString("value"));
                            entity.setUnit(ob1.getString("unit"));
                            entity.setId(ob1.getString("id"));
                            // The response keys are lowercase "starttime" and "endtime", while the
                            // setters use camel case.
                            entity.setStartTime(ob1.getString("starttime"));
                            entity.setEndTime(ob1.getString("endtime"));
                            // "sort" and "data" must both be arrays. Each is converted element by
                            // element to strings, and a missing one throws in jsonArrToList.
                            entity.setSort(jsonArrToList(ob1.getJSONArray("sort"))); //图表的下标
                            entity.setData(jsonArrToList(ob1.getJSONArray("data"))); //每项数据
                            jcList.add(entity);
                            return jcList;
                        }else {
                            throw new ApiException("数据异常");
                        }
                    }
                }
        ).subscribe(response);
    }


}
