/*
 * Wraps the information-record endpoints in static calls. Each call builds form parameters or a
 * URL, sends it through the InfoService Retrofit interface or RxHttpManager, and gives Rx.req a
 * fastjson mapping function whose output goes to the caller's AyResponseCallback. Most mappers
 * throw ApiException on any status other than AyResponseCode.CODE_SUCCESS1, so failures reach the
 * callback as errors. Most listing calls yield Object[] with the count at index 0 and the rows at
 * index 1. getInfoData and both getInfoDataForBoard parse rows through getObjects, which reads
 * schema types from FlowCache. getBasicData and one getInfoDataForBoard return an Observable that
 * sends nothing until the caller subscribes.
 */
package com.android.ayplatform.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.info.models.BoardViewBean;
import com.android.ayplatform.activity.info.models.FieldValue;
import com.android.ayplatform.activity.info.models.InfoAccess;
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.info.models.InfoChartBean;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.info.models.InfoHistory;
import com.android.ayplatform.activity.info.models.InfoLabel;
import com.android.ayplatform.activity.info.models.InfoNode;
import com.android.ayplatform.activity.info.models.InfoSort;
import com.android.ayplatform.activity.info.models.LabelCache;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.altano.coreflow.jiugang.RiskEntity;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Print;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.models.SlaveControl;
import com.android.ayplatform.activity.workflow.core.models.Value;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.android.ayplatform.http.AyResponse;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.proce.interf.InfoService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance state and every method is static. The only shared state touched is FlowCache,
 * which getObjects reads, and LabelCache, which getBoards writes.
 */
public class InfoServiceImpl {
    /**
     * 获取基础资料列表数据
     * @param appId
     * @return
     */
    public static Observable<JSONObject> getBasicData(String appId) {
        // Returns the mapped Observable instead of subscribing it, so no request goes out until
        // the caller subscribes.
        return Rx.req(RetrofitManager.create(InfoService.class).getBasicData(appId)
                , new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(@NonNull String s) throws Exception {
                        AyResponse ayResponse = JSON.parseObject(s, AyResponse.class);
                        // Any status other than CODE_SUCCESS1 becomes an ApiException, which ends
                        // the stream with an error instead of emitting a value.
                        if (ayResponse.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                        // The cast assumes the envelope's result was deserialized as a JSON
                        // object. Any other shape throws ClassCastException inside the mapper, and
                        // that also reaches the subscriber as an error.
                        return (JSONObject)ayResponse.result;
                    }
                });
    }

    /**
     *
     * @param number 每页条数
     * @param start 返回数据开始的下标
     * @param tableId
     * @param infoType
     * @param appId
     * @param infoSort
     * @param fieldList
     * @param subscriber
     */
    public static void getInfoData(final String number, final String start, final String tableId, final String infoType, final String appId, InfoSort infoSort, final List<String> fieldList, AyResponseCallback<Object[]> subscriber) {
        // Keys use the bracketed form-style names of the request. start is an offset into the
        // rows, so with number "20" the second page uses start "20".
        HashMap<String, String> params = new HashMap<>();
        params.put("params[paging][perPage]", number);
        params.put("params[paging][start]", start);
        params.put("params[tableId]", tableId);
        params.put("params[labelId]", infoType);
        params.put("params[appId]", appId);
        // The four order keys are sent together or not at all. When infoSort is given, its rule
        // must be non-null, or getRule().getTable() throws before the request is built.
        if (infoSort != null) {
            params.put("params[order][field][table]", infoSort.getRule().getTable());
            params.put("params[order][field][field]", infoSort.getRule().getField());
            params.put("params[order][field][title]", infoSort.getRule().getTitle());
            params.put("params[order][type]", infoSort.getType());
        }
        Rx.req(RetrofitManager.create(InfoService.class).getInfoData(params), new Function<String, Object[]>() {
            @Override
            public Object[] apply(@NonNull String s) throws Exception {
                // Every literal :null in the raw text is rewritten to an empty string before
                // parsing, so null row values read as "" later. For example, {"a":null} becomes
                // {"a":""}.
                JSONObject resObj = JSON.parseObject(s.replaceAll(":null", ":\"\""));
                if (resObj.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                // getObjects turns the result into [count, List<InfoData>]. tableId and appId are
                // final so the mapper can still use them when the response arrives.
                return getObjects(resObj, fieldList, tableId, appId);
            }
        }).subscribe(subscriber);
    }

    /**
     * 获取从表
     *
     * @param masterTableId
     * @param sizeHD 每页条数
     * @param slaveTableId
     * @param masterRecordId
     * @param content 搜索内容
     * @param slaveName  从表名称
     */
    public static void slaveTableData(final String masterTableId, final String start, final String sizeHD, final String slaveTableId, String masterRecordId, final String appId, String content,
                                      String slaveName, String slaveKey, AyResponseCallback<Object[]> subscriber) {
        // Search is optional. With non-empty content, a single condition matches the text against
        // all fields using like.
        HashMap<String, String> params = new HashMap<>();
        params.put("params[paging][perPage]", sizeHD);
        params.put("params[paging][start]", start);
        params.put("params[slaveTableId]", slaveTableId);
        params.put("params[masterRecordId]", masterRecordId);
        params.put("params[appId]", appId);
        if (!TextUtils.isEmpty(content)){
            params.put("params[condition][field]","all");
            params.put("params[condition][symbol]","like");
            // The search text goes through FieldFilterUtil.filterFieldValue before it is sent, the
            // same treatment searchInfoData and importSlaves give their values.
            params.put("params[condition][value]", FieldFilterUtil.filterFieldValue(content));
        }
        // masterTableId is passed as its own argument to the service method, not inside the
        // parameter map.
        Rx.req(RetrofitManager.create(InfoService.class).slaveTableData(masterTableId, params)
                , new Function<String, Object[]>() {
                    @Override
                    public Object[] apply(@NonNull String s) throws Exception {
                        JSONObject resObj = JSON.parseObject(s.replaceAll(":null", ":\"\""));
                        if (resObj.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                            throw new ApiException();
                        }
                        JSONObject jo = resObj.getJSONObject("result");
                        Object[] res = new Object[2];
                        res[0] = jo.getIntValue("count");
                        // InfoDataUtils.getSlaveItems builds the rows from the raw data string,
                        // using the slave table id, name and key. Index 0 holds the count for
                        // paging.
                        res[1] = InfoDataUtils.getSlaveItems(jo.getString("data"), slaveTableId, slaveName, slaveKey);
                        return res;
                    }
                }).subscribe(subscriber);
    }


    /**
     * 删除资料
     * @param appId
     * @param tableId
     * @param recordId
     * @param ayResponseCallback
     */
    public static void deleteInfoData(String appId, String tableId, List<String> recordId, AyResponseCallback<String> ayResponseCallback) {
        // recordId is a list, so one DELETE can remove several records of the same table.
        RequestParams params = new RequestParams();
        params.add("recordId", recordId);
        if (!TextUtils.isEmpty(appId)) {
            params.add("appId", appId);
        }
        // The URL is built by hand from the Retrofit base URL because this call goes through
        // RxHttpManager.delete rather than InfoService. For example, tableId 12 gives base +
        // api/information/data/12.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api/information/data/" + tableId;
        Rx.req(RxHttpManager.delete(url, params), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject jo = JSON.parseObject(s);
                if (jo.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                // Success carries no data; the callback only learns that the deletion was
                // accepted.
                return "";
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 提交资料
     * @param tableId
     * @param appId
     * @param recordId
     * @param datasourceTableId
     * @param formItems
     * @param ayResponseCallback
     */
    public static void postInfoData(String tableId, String appId, String recordId, String datasourceTableId, List<Field> formItems, AyResponseCallback<String[]> ayResponseCallback) {
        // The record and data-source ids go under params[master] only when non-empty. Without them
        // the body carries just the app id and the field data.
        RequestParams params = new RequestParams();
        params.add("params[appId]", appId);
        if (!TextUtils.isEmpty(recordId)) {
            params.add("params[master][recordId]", recordId);
        }
        if (!TextUtils.isEmpty(datasourceTableId)) {
            params.add("params[master][tableId]", datasourceTableId);
        }
        // The loop index i, not a running counter, numbers the data entries, so skipped fields
        // leave gaps. Items [system, text, text] produce only params[data][1] and params[data][2].
        for(int i = 0; i<formItems.size(); i++) {
            Field item = formItems.get(i);
            // Fields whose schema type is system are not sent.
            if ("system".equals(item.getSchema().getType())) {

            } else {
                // The field name joins table id and schema id; table t1 and schema f2 give t1_f2.
                String name = item.getTable_id() + "_" + item.getSchema().getId();
                params.add("params[data][" + i + "][name]", name);
                String value = item.getValue().getValue();
                // A null or empty value is set to "" so that the startsWith check below cannot
                // throw.
                if(TextUtils.isEmpty(value)){
                    value = "";
                }
                // Values starting with [ are parsed as a JSON array and sent as a list parameter
                // with one string per element, so ["a","b"] becomes the list a, b. All other
                // values are sent as plain text.
                if (value.startsWith("[")) {
                    ArrayList<String> temps = new ArrayList<>();
                    try {
                        // A value that FieldFilterUtil.isFieldEmpty reports as empty is sent as an
                        // empty string rather than as a list.
                        if (!FieldFilterUtil.isFieldEmpty(value)) {
                            JSONArray array = JSON.parseArray(value);
                            for (int j = 0; j < array.size(); j++) {
                                String temp = array.getString(j);
                                temps.add(temp);
                            }
                            params.add("params[data][" + i + "][value]", temps);
                        } else {
                            params.add("params[data][" + i + "][value]", "");
                        }
                    } catch (Exception e) {
                        // If the text starts with [ but does not parse as JSON, the raw text is
                        // passed through PrimaryKeyUtils.filterArr and sent as a single string.
                        e.printStackTrace();
                        String newValue = PrimaryKeyUtils.filterArr(value);
                        params.add("params[data][" + i + "][value]", newValue);
                    }
                } else {
                    params.add("params[data][" + i + "][value]", value);
                }
            }
        }
        // recordId is appended to the path as given, so an empty id leaves the URL ending in a
        // slash.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api/information/data/" + tableId + "/" + recordId;
        Rx.req(RxHttpManager.post(url, params), new Function<String, String[]>() {
            @Override
            public String[] apply(@NonNull String s) throws Exception {
                JSONObject jo = JSON.parseObject(s);
                // On success the mapper returns two strings. Index 0 is the integer result as
                // text. Index 1 is the first element of data.data, or "" when that array is
                // missing or empty.
                if (jo.getIntValue("status") == AyResponseCode.CODE_SUCCESS1) {
                    String[] res = new String[2];
                    String mLishiId = String.valueOf(jo.getIntValue("result"));
                    JSONArray datas = jo.getJSONObject("data").getJSONArray("data");
                    String bumenStr = "";
                    if(datas != null && datas.size() > 0){
                        bumenStr = datas.getString(0);
                    }
                    res[0] = mLishiId;
                    res[1] = bumenStr;
                    return res;
                } else if(jo.getString("status").equals("500")){
                    if(!FieldFilterUtil.isFieldEmpty(jo.getString("msg"))){
                        String msg = jo.getJSONObject("msg").getString("ideError");
                        throw new ApiException(msg);
                    }else{
                        throw new ApiException();
                    }
                } else {
                    // Any other status fails with an exception that carries no message.
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**编辑修改资料
     *
     * @param tableId
     * @param recordId 修改资料id
     * @param appId
     * @param masterRecordId
     * @param masterTableId
     * @param formItems
     * @param ayResponseCallback
     */
    public static void putInfoData(String tableId, String recordId, String appId, String masterRecordId, String masterTableId, List<Field> formItems, AyResponseCallback<String> ayResponseCallback) {
        // Builds the same form body as postInfoData, but the master ids come from their own
        // arguments and the request is a PUT.
        RequestParams params = new RequestParams();
        params.add("params[appId]", appId);
        if (!TextUtils.isEmpty(masterRecordId)) {
            params.add("params[master][recordId]", masterRecordId);
        }
        if (!TextUtils.isEmpty(masterTableId)) {
            params.add("params[master][tableId]", masterTableId);
        }
        // The field encoding matches postInfoData: system fields are skipped, index gaps are kept,
        // and values starting with [ are split into lists.
        for(int i = 0; i<formItems.size(); i++) {
            Field item = formItems.get(i);
            if ("system".equals(item.getSchema().getType())) {

            } else {
                String name = item.getTable_id() + "_" + item.getSchema().getId();
                params.add("params[data][" + i + "][name]", name);
                String value = item.getValue().getValue();
                if(TextUtils.isEmpty(value)){
                    value = "";
                }
                if (value.startsWith("[")) {
                    ArrayList<String> temps = new ArrayList<>();
                    try {
                        if (!FieldFilterUtil.isFieldEmpty(value)) {
                            JSONArray array = JSON.parseArray(value);
                            for (int j = 0; j < array.size(); j++) {
                                String temp = array.getString(j);
                                temps.add(temp);
                            }
                            params.add("params[data][" + i + "][value]", temps);
                        } else {
                            params.add("params[data][" + i + "][value]", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String newValue = PrimaryKeyUtils.filterArr(value);
                        params.add("params[data][" + i + "][value]", newValue);
                    }
                } else {
                    params.add("params[data][" + i + "][value]", value);
                }
            }
        }
        // The record id in the path names the record being changed.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api/information/data/" + tableId + "/" + recordId;
        Rx.req(RxHttpManager.put(url, params), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject jo = JSON.parseObject(s);
                if (jo.getIntValue("status") == AyResponseCode.CODE_SUCCESS1) {
                    // Success returns an empty string; the server's result is not passed on.
                    return "";
                } else if(jo.getIntValue("status") == 500){
                    if(!FieldFilterUtil.isFieldEmpty(jo.getString("msg"))){
                        String msg = jo.getJSONObject("msg").getString("ideError");
                        throw new ApiException(msg);
                    }else{
                        throw new ApiException();
                    }
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 资料关注接口
     * @param appId
     * @param tableId
     * @param recordId
     * @param ayResponseCallback
     */
    public static void infoFollow(String appId,String tableId,String recordId,AyResponseCallback<String> ayResponseCallback) {
        // The service takes its arguments in a different order from this method: tableId,
        // recordId, appId.
        Rx.req(RetrofitManager.create(InfoService.class).infoFollow(tableId,recordId,appId), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject jo = JSON.parseObject(s);
                if(jo.getIntValue("status")==AyResponseCode.CODE_SUCCESS1){
                    // The literal "true" is the only success value; a failed follow arrives
                    // through the error path.
                    return "true";
                }else{
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }


    /**
     * 资料取消关注接口
     * @param appId
     * @param tableId
     * @param recordId
     * @param ayResponseCallback
     */
    public static void unFollow(String appId,String tableId,String recordId,AyResponseCallback<String> ayResponseCallback) {
        // Mirrors infoFollow against the unfollow endpoint, with the same argument order and the
        // same result.
        Rx.req(RetrofitManager.create(InfoService.class).unFollow(tableId,recordId,appId), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject jo = JSON.parseObject(s);
                if(jo.getIntValue("status")==AyResponseCode.CODE_SUCCESS1){
                    return "true";
                }else{
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 资料评论接口
     * @param appId
     * @param tableId
     * @param recordId
     * @param ayResponseCallback
     */
    public static void getCommentStatus(String appId,String tableId,String recordId,AyResponseCallback<int[]> ayResponseCallback) {
        // The comment thread is named by one composite key; app a1, table t2 and record r3 give
        // information_a1_t2_r3.
        Rx.req(RetrofitManager.create(InfoService.class).getCommentStatus("information_" + appId + "_" + tableId + "_" + recordId), new Function<String, int[]>() {
            @Override
            public int[] apply(@NonNull String s) throws Exception {
                AyResponse ayResponse = JSON.parseObject(s, AyResponse.class);
                JSONObject jo = (JSONObject) ayResponse.result;
                // Returns [status, hasnew] read from the result object. A missing key reads as 0
                // through getIntValue.
                return new int[] { jo.getIntValue("status"), jo.getIntValue("hasnew") };
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 判断从表是否可编辑
     * @param schema
     * @param appId
     * @param formItems
     * @param nodeId
     * @param ayResponseCallback
     */
    public static void getSlaveControl(String schema, String appId, List<Field> formItems, String nodeId, AyResponseCallback<List<SlaveControl>> ayResponseCallback) {
        // Sends the current form values as formData entries. A null or empty formItems list sends
        // no entries but still makes the request.
        RequestParams requestParams = new RequestParams();
        if (formItems != null && formItems.size() > 0) {
            for (int i = 0; i < formItems.size(); i++) {
                Field item = formItems.get(i);
                if ("system".equals(item.getSchema().getType())) {

                } else {
                    String name = item.getTable_id() + "_" + item.getSchema().getId();
                    requestParams.add("formData[" + i + "][name]", name);
                    // Empty values are written back as "" into the caller's Field objects, so this
                    // call changes the form model it is given.
                    if (item.getValue().getValue() == null || TextUtils.isEmpty(item.getValue().getValue())) {
                        item.getValue().setValue("");
                    }
                    String value = item.getValue().getValue();
                    if (value.startsWith("[")) {
                        ArrayList<String> temps = new ArrayList<>();
                        try {
                            if (!FieldFilterUtil.isFieldEmpty(value)) {
                                JSONArray array = JSON.parseArray(value);
                                for (int j = 0; j < array.size(); j++) {
                                    // Unlike postInfoData, each array element here also passes
                                    // through PrimaryKeyUtils.valueFilter before it is sent, and
                                    // so does each plain value.
                                    String newStr = PrimaryKeyUtils.valueFilter(array.getString(j));
                                    temps.add(newStr);
                                }
                                requestParams.add("formData[" + i + "][value]", temps);
                            } else {
                                requestParams.add("formData[" + i + "][value]", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On a parse failure, valueFilter runs first on the whole text and
                            // filterArr runs on its output.
                            String newValue = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.valueFilter(value));
                            requestParams.add("formData[" + i + "][value]", newValue);
                        }
                    } else {
                        requestParams.add("formData[" + i + "][value]", PrimaryKeyUtils.valueFilter(value));
                    }
                }
            }
        }
        // schema, appId and nodeId form the path; s, a and n give base +
        // api2/uiengine/table/access/s/a/n/mobile.
        String url = RetrofitManager.getRetrofitBuilder()
                .getBaseUrl() + "api2/uiengine/table/access/" + schema + "/" + appId + "/" + nodeId + "/mobile";
        Rx.req(RxHttpManager.post(url, requestParams), new Function<String, List<SlaveControl>>() {
            @Override
            public List<SlaveControl> apply(@NonNull String s) throws Exception {
                AyResponse ayResponse = JSON.parseObject(s, AyResponse.class);
                if (ayResponse.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                // The result is serialized back to text and parsed as a SlaveControl list, which
                // turns the generic JSON into typed models.
                return JSON.parseArray(JSON.toJSONString(ayResponse.result), SlaveControl.class);
            }
        }).subscribe(ayResponseCallback);
    }


    /**
     * 获取单条资料详情
     *
     * @param tableId
     * @param recordId
     */
    public static void getSingleInfoData(String tableId, String recordId, String appId, String entId, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(InfoService.class).getSingleInfoData(tableId, recordId, appId, entId), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                AyResponse<JSONObject> ayResponse = JSON.parseObject(s, AyResponse.class);
                if (ayResponse.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                // A non-empty msg counts as failure even when the status is success, and its text
                // becomes the error message.
                if (!TextUtils.isEmpty(ayResponse.msg)) {
                    throw new ApiException(ayResponse.msg);
                }
                // Returns the data member of the result as a raw JSON string for the caller to
                // parse.
                return ayResponse.result.getString("data");
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 统计分析相关
     * @param appType
     * @param appId
     * @param taskId
     * @param ayResponseCallback
     */
    public static void getSingleInfoData2(String appType, String appId, String taskId, String tableId, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(InfoService.class).getSingleInfoData2(appType, appId, taskId, tableId), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                AyResponse ayResponse = JSON.parseObject(s, AyResponse.class);
                if (ayResponse.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                // Same envelope handling as getSingleInfoData, but without the msg check.
                return ((JSONObject) ayResponse.result).getString("data");
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 资料搜索
     *
     * @param number
     * @param start
     * @param appId
     * @param content
     * @param ayResponseCallback
     */

    public static void searchInfoData(final String number, final String start, final String tableId, final String appId, final String content, AyResponseCallback<Object[]> ayResponseCallback) {
        // This overload searches every field (field all, empty type) and returns [count, raw data
        // string].
        Function<String, Object[]> function = new Function<String, Object[]>() {
            @Override
            public Object[] apply(@NonNull String s) throws Exception {
                JSONObject jo = JSON.parseObject(s.replaceAll(":null", ":\"\""));
                if (jo.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                JSONObject res = jo.getJSONObject("result");
                int count = res.getIntValue("count");
                Object[] data = new Object[2];
                data[0] = count;
                data[1] = res.getString("data");
                return data;
            }
        };
        searchInfoData(number, start, tableId, appId, "all", "", content, function, ayResponseCallback);
    }

    public static void searchInfoData(final String number, final String start, final String tableId, final String appId,
                                      final String field, final String type, final String content, AyResponseCallback<Object[]> ayResponseCallback) {
        Function<String, Object[]> function = new Function<String, Object[]>() {
            @Override
            public Object[] apply(@NonNull String s) throws Exception {
                JSONObject resObj = JSON.parseObject(s.replaceAll(":null", ":\"\""));
                if (resObj.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                JSONObject resultObj = resObj.getJSONObject("result");
                // Each row is reduced to the two named columns, in row order. A row lacking one of
                // them yields a null entry in that slot.
                List<String[]> dataList = new ArrayList<>();
                JSONArray arr = resultObj.getJSONArray("data");
                int size = arr.size();
                for(int i = 0; i < size; i++){
                    JSONObject dataObj = arr.getJSONObject(i);
                    String[] valueStr = new String[2];
                    valueStr[0] = dataObj.getString("shebeimingcheng");
                    valueStr[1] = dataObj.getString("shujuyuan");
                    dataList.add(valueStr);
                }
                // Index 0 holds the count and index 1 the list of two-string rows.
                Object[] data = new Object[3];
                data[0] = resultObj.getIntValue("count");
                data[1] = dataList;
                return data;
            }
        };
        searchInfoData(number, start, tableId, appId, field, type, content, function, ayResponseCallback);
    }

    /**
     * Shared request builder: it sends one condition at index 0, matching content with like on the
     * given field of tableId. The caller's function shapes the result.
     */
    public static void searchInfoData(final String number, final String start, final String tableId, final String appId,
                                      final String field, final String type, final String content, final Function<String, Object[]> function, AyResponseCallback<Object[]> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[paging][perPage]", number);
        params.put("params[paging][start]", start);
        params.put("params[tableId]", tableId);
        params.put("params[appId]", appId);
        params.put("params[condition][0][table]", tableId);
        params.put("params[condition][0][field]", field);
        params.put("params[condition][0][symbol]", "like");
        params.put("params[condition][0][type]", type);
        // The search text is filtered with FieldFilterUtil.filterFieldValue before it is sent.
        params.put("params[condition][0][value]", FieldFilterUtil.filterFieldValue(content));
        Rx.req(RetrofitManager.create(InfoService.class).searchInfoData(params), function).subscribe(ayResponseCallback);
    }


    /**
     * 关联从表,可以增加一行或者多行
     *
     * @param tableId
     * @param start
     * @param perPage
     * @param searchField
     * @param searchValue
     * @param appType
     * @param recordId
     * @param nodeId
     * @param instanceId
     * @param masterTableId
     * @param appId
     * @param fieldList
     * @param ayResponseCallback
     */
    public static void importSlaves(String tableId, final int start, final int perPage, String searchField, final String searchValue, String appType, String recordId, String nodeId, String instanceId, String masterTableId, String appId, List<Field> fieldList, AyResponseCallback<String> ayResponseCallback) {
        // All settings go under configs[...]. The start and perPage ints become strings, so 0 and
        // 20 are sent as "0" and "20".
        HashMap<String, String> params = new HashMap<>();
        params.put("configs[tableId]", tableId);
        params.put("configs[start]", "" + start);
        params.put("configs[perPage]", "" + perPage);
        params.put("configs[searchValue][field]", searchField);
        params.put("configs[searchValue][value]", FieldFilterUtil.filterFieldValue(searchValue));
        params.put("configs[appType]", appType);
        params.put("configs[masterRecordId]", recordId);
        params.put("configs[masterTableId]", masterTableId);
        params.put("configs[appId]", appId);
        params.put("configs[instanceId]", instanceId);
        // A null or empty nodeId is sent as an empty string rather than left out.
        params.put("configs[nodeId]", TextUtils.isEmpty(nodeId) ? "" : nodeId);
        // Master values go under master_map, keyed by schema id. A field with no Value sends ""
        // and the others send trimmed text. A later field with the same schema id overwrites an
        // earlier one in the HashMap.
        if (fieldList != null && fieldList.size() > 0) {
            for (Field item : fieldList) {
                String value = "";
                Value mValue = item.getValue();
                if (mValue != null) {
                    value = mValue.getValue();
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    } else {
                        value = value.trim();
                    }
                }
                params.put("master_map[" + item.getSchema().getId() + "]", value);
            }
        }
        Rx.req(RetrofitManager.create(InfoService.class).importSlaves(params), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject resObj = JSON.parseObject(s.replaceAll(":null", ":\"\""));
                if (resObj.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                // Returns the result member as text for the caller to parse.
                return resObj.getString("result");
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 提交从表数据
     *
     * @param formUri
     * @param masterTableId
     * @param temps
     * @param type
     * @param lishiId
     * @param instanceId
     * @param institutId
     * @param slaveRecordIds
     * @param ayResponseCallback
     */
    public static void submitSlaves(String formUri, String masterTableId, List<List<Map>> temps, String type, String lishiId, String instanceId, String institutId, ArrayList<String> slaveRecordIds, AyResponseCallback<String> ayResponseCallback) {
        // formUri is sent as tableId and masterTableId as datasourceTableId. The row data is sent
        // as one JSON string of the nested lists.
        RequestParams params = new RequestParams();
        params.add("tableId", formUri);
        params.add("datasourceTableId", masterTableId);
        params.add("data", JSON.toJSONString(temps));
        params.add("recordIds", slaveRecordIds);
        StringBuffer buffer = new StringBuffer();
        buffer.append(RetrofitManager.getRetrofitBuilder().getBaseUrl()).append("api2/data/autoimport").append("/").append(type).append("/").append(lishiId).append("/").append(instanceId);
        // Only workflow submissions add institutId as an extra path segment; type workflow with
        // ids 5, 9 and 3 gives .../autoimport/workflow/5/9/3. Other types stop after instanceId.
        if ("workflow".equals(type)) {
            buffer.append("/").append(institutId);
        }
        Rx.req(RxHttpManager.post(buffer.toString(), params), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                return "true";
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 获取单条资料的权限
     *
     * @param tableId
     * @param recordId
     */
    public static void getInfoAccess(String tableId, String recordId, AyResponseCallback<List<InfoAccess>> ayResponseCallback) {
        // Scheduling is set up here rather than through Rx.req: the request and both mapping steps
        // run on IO schedulers, and only delivery switches to the Android main thread.
        RetrofitManager.create(InfoService.class).getInfoAccess(tableId, recordId).subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .map(new Function<String, List<InfoAccess>>() {
                    @Override
                    public List<InfoAccess> apply(@NonNull String s) throws Exception {
                        AyResponse ayResponse = JSON.parseObject(s, AyResponse.class);
                        if (ayResponse.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                        JSONObject jo = (JSONObject) ayResponse.result;
                        List<InfoAccess> models = new ArrayList<>();
                        // Each top-level key names an access type. Keys that getAccessType does
                        // not know map to "" and are dropped, so keys write, owner and foo produce
                        // two entries.
                        Set<String> keys = jo.keySet();
                        for (String title : keys) {
                            String type = getAccessType(title);
                            if (!TextUtils.isEmpty(type)) {
                                // The value under each key is parsed as the list of users holding
                                // that access.
                                List<InfoAccess.UserAccessBean> list = JSON.parseArray(jo.getString(title), InfoAccess.UserAccessBean.class);
                                InfoAccess model = new InfoAccess();
                                model.setType(type);
                                model.setUsers(list);
                                models.add(model);
                            }
                        }
                        return models;
                    }
                })
                .map(new Function<List<InfoAccess>, List<InfoAccess>>() {
                    @Override
                    public List<InfoAccess> apply(@NonNull List<InfoAccess> infoAccesses) throws Exception {
                        // Sorting by getTypeByName rank makes the order independent of key order
                        // in the response: owner, read, write, delete, monitor.
                        Collections.sort(infoAccesses, new Comparator<InfoAccess>() {
                            @Override
                            public int compare(InfoAccess lhs, InfoAccess rhs) {
                                int f1 = getTypeByName(lhs.getType());
                                int f2 = getTypeByName(rhs.getType());
                                // Orders ascending by rank; equal ranks compare as 0.
                                return f1 > f2 ? 1 : f1 == f2 ? 0 : -1;
                            }
                        });
                        return infoAccesses;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ayResponseCallback);
    }

    /**
     * Maps a server access key to its display label. Any other key returns "", which getInfoAccess
     * treats as the signal to skip.
     */
    private static String getAccessType(String accessType) {
        switch (accessType) {
            case "owner":
                return "所有者";
            case "read":
                return "查看";
            case "write":
                return "修改";
            case "delete":
                return "删除";
            case "monitor":
                return "监控";
            default:
                return "";
        }
    }

    /**
     * Gives the sort rank of a display label, 0 to 4. null becomes "" first because switching on a
     * null String throws NullPointerException. Unknown labels rank -1, ahead of every known one.
     */
    private static int getTypeByName(String name) {
        if (name == null) name = "";
        switch (name) {
            case "所有者":
                return 0;
            case "查看":
                return 1;
            case "修改":
                return 2;
            case "删除":
                return 3;
            case "监控":
                return 4;
            default:
                return -1;
        }
    }

    /**
     * 删除资料流提醒
     *
     * @param appId
     * @param tableId
     * @param recordId
     * @param remIds
     * @param ayResponseCallback
     */
    public static void deleteInfoRemind(String appId, String tableId, String recordId, ArrayList<String> remIds, AyResponseCallback<String> ayResponseCallback) {
        // The reminder id list is sent only when non-empty. The path carries the table and record
        // ids.
        RequestParams params = new RequestParams();
        if (remIds != null && remIds.size() > 0) {
            params.add("recordId", remIds);
        }
        params.add("appId", appId);
        StringBuffer buffer = new StringBuffer();
        buffer.append(RetrofitManager.getRetrofitBuilder().getBaseUrl()).append("api2/dataflow/remind").append("/").append(tableId).append("/").append(recordId);
        Rx.req(RxHttpManager.delete(buffer.toString(), params), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                AyResponse ayResponse = JSON.parseObject(s, AyResponse.class);
                if (ayResponse.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                // Returns the result serialized back to a JSON string.
                return JSON.toJSONString(ayResponse.result);
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 获取资料块
     *
     */
    public static void getInfoBlock(String appId, String instanceId, AyResponseCallback<List<InfoBlock>> ayResponseCallback) {
        // The query uses the fixed application information and version 0; instanceId is sent as
        // table_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("application", "information");
        params.put("version", "0");
        params.put("app_id", appId);
        params.put("table_id", instanceId);
        Rx.req(RetrofitManager.create(InfoService.class).getInfoBlock(params), new Function<String, List<InfoBlock>>() {
            @Override
            public List<InfoBlock> apply(@NonNull String s) throws Exception {
                AyResponse ayResponse = JSON.parseObject(s, AyResponse.class);
                if (ayResponse.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                // Builds a typed InfoBlock list by passing the result through a JSON string and
                // back.
                return JSON.parseArray(JSON.toJSONString(ayResponse.result), InfoBlock.class);
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 获取资料数据块历史记录
     *
     * @param appId
     * @param tableId
     * @param recordId
     * @param ayResponseCallback
     */
    public static void getRecordHistory(String appId, String tableId, String recordId, AyResponseCallback<List<InfoHistory>> ayResponseCallback) {
        Rx.req(RetrofitManager.create(InfoService.class).getRecordHistory(appId, tableId, recordId), new Function<String, List<InfoHistory>>() {
            @Override
            public List<InfoHistory> apply(@NonNull String s) throws Exception {
                AyResponse ayResponse = JSON.parseObject(s, AyResponse.class);
                if (ayResponse.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                // Same round trip as getInfoBlock, yielding the history entries in server order.
                return JSON.parseArray(JSON.toJSONString(ayResponse.result), InfoHistory.class);
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 批量生产
     *
     * @param tableId
     * @param datasourceTable
     * @param count
     * @param appType
     * @param appId
     * @param instanceId
     * @param nodeId
     * @param recordId
     * @param masterTableId
     * @param list
     * @param ayResponseCallback
     */
    public static void batchGeneration(String tableId, String datasourceTable, String count, String appType, String appId, String instanceId, String nodeId, String recordId, String masterTableId, List<Field> list, AyResponseCallback<Integer> ayResponseCallback) {
        // Mirrors the master_map handling of importSlaves, but the other keys are plain names, and
        // nodeId is left out entirely when empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("tableId", tableId);
        params.put("datasourceTable", datasourceTable);
        params.put("count", count);
        params.put("appType", appType);
        params.put("appId", appId);
        params.put("instanceId", instanceId);
        if (!TextUtils.isEmpty(nodeId)) {
            params.put("nodeId", nodeId);
        }
        params.put("masterRecordId", recordId);
        params.put("masterTableId", masterTableId);
        if (list != null && list.size() > 0) {
            for (Field item : list) {
                String value = "";
                Value mValue = item.getValue();
                if (mValue != null) {
                    value = mValue.getValue();
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    } else {
                        value = value.trim();
                    }
                }
                params.put("master_map[" + item.getSchema().getId() + "]", value);
            }
        }
        Rx.req(RetrofitManager.create(InfoService.class).batchGeneration(params), new Function<String, Integer>() {
            @Override
            public Integer apply(@NonNull String s) throws Exception {
                AyResponse ayResponse = JSON.parseObject(s, AyResponse.class);
                if (ayResponse.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                // Success is reported as the constant 1; the server's result is not read.
                return 1;
            }
        }).subscribe(ayResponseCallback);
    }

    /*获取资料流提醒*/
    public static void getInfoRemind(String appId, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(InfoService.class).getInfoRemind(appId), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject resObj = JSON.parseObject(s);
                if (resObj.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                // Returns the result member as text; a missing member gives null.
                return resObj.getString("result");
            }
        }).subscribe(callback);
    }

    public static void getParentDataSource(String masterTableId, String instanceId, ArrayList<String> ids, AyResponseCallback<List<Map<String, String>>> ayResponseCallback) {
        RequestParams params = new RequestParams();
        // instanceId is sent as masterRecordId and the id list as tableId.
        params.add("masterTableId", masterTableId);
        params.add("masterRecordId", instanceId);
        params.add("tableId", ids);
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api/datacenter/datasource";
        Rx.req(RxHttpManager.get(url, params), new Function<String, List<Map<String, String>>>() {
            @Override
            public List<Map<String, String>> apply(@NonNull String s) throws Exception {
                AyResponse ayResponse = JSON.parseObject(s, AyResponse.class);
                if (ayResponse.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                List<Map<String, String>> list = new ArrayList<>();
                // Only an object result is flattened, and a null or non-object result yields an
                // empty list. Each key becomes a map with key and value, so {"t1":"x"} gives
                // [{key=t1, value=x}].
                if (ayResponse.result != null && ayResponse.result instanceof JSONObject) {
                    JSONObject jo = (JSONObject) ayResponse.result;
                    Set<String> keys = jo.keySet();
                    for (String key : keys) {
                        Map<String, String> map = new HashMap<>();
                        map.put("key", key);
                        map.put("value", jo.getString(key));
                        list.add(map);
                    }
                }
                return list;
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 工作流选资料进来
     *
     * @param masterTableId
     * @param start
     * @param sizeHD
     * @param subTableIds
     * @param masterRecordId
     * @param appId
     * @param masterModule
     * @param masterAppId
     * @param content
     * @param ayResponseCallback
     */
    public static void getForSubApp(String masterTableId, final String start, final String sizeHD, ArrayList<String> subTableIds, String masterRecordId, String appId, final String masterModule, String masterAppId, String content, AyResponseCallback<Object[]> ayResponseCallback) {
        // The sub-table ids go as a list. Paging uses sizeHD as perPage and start as the offset.
        RequestParams requestParams = new RequestParams();
        requestParams.add("params[masterTableId]", masterTableId);
        requestParams.add("params[masterRecordId]", masterRecordId);
        requestParams.add("params[subTableIds]", subTableIds);
        requestParams.add("params[paging][perPage]", sizeHD);
        requestParams.add("params[paging][start]", start);
        requestParams.add("params[appId]", appId);
        requestParams.add("params[masterModule]", masterModule);
        requestParams.add("params[masterAppId]", masterAppId);
        if (!TextUtils.isEmpty(content)) {
            // The search text is sent only when content is non-empty; RxHttpManager.get encodes it.
            requestParams.add("params[searchText]", content);
        }
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api2/data/workflow/getinstance/subapp";
        Rx.req(RxHttpManager.get(url, requestParams), new Function<String, Object[]>() {
            @Override
            public Object[] apply(@NonNull String s) throws Exception {
                JSONObject resObj = JSON.parseObject(s.replaceAll(":null", ":\"\""));
                if (resObj.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                JSONObject jo = resObj.getJSONObject("result");
                Object[] res = new Object[2];
                res[0] = jo.getIntValue("count");
                // Index 0 holds the count and index 1 the jobs array parsed as FlowData.
                res[1] = JSON.parseArray(jo.getString("jobs"), FlowData.class);
                return res;
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 获取图表详情数据
     * @param apptype
     * @param currPage
     * @param appId
     * @param ayResponseCallback
     */
    public static void getInfoCharts(String apptype, String appId,int currPage, AyResponseCallback<Object[]> ayResponseCallback){
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id",appId);
        params.put("app_type",apptype);
        // currPage is sent as a page number, not as a row offset.
        params.put("page",String.valueOf(currPage));
        Rx.req(RetrofitManager.create(InfoService.class).getInfoCharts(params),new Function<String, Object[]>() {
            @Override
            public Object[] apply(@NonNull String s) throws Exception {
                JSONObject resObj = JSON.parseObject(s);
                if (resObj.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                Object[] res = new Object[2];
                // ismore is read from the top level, beside result, and index 1 holds the result
                // array parsed as InfoChartBean.
                res[0] = resObj.getBooleanValue("ismore");
                res[1] = JSON.parseArray(resObj.getString("result"), InfoChartBean.class);
                return res;
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 获取图表详情中单个图表数据
     * @param apptype
     * @param chartId
     * @param number
     * @param start
     * @param tableId
     * @param infoType
     * @param appId
     * @param infoSort
     * @param subscriber
     */
    public static void getInfoChartDetailData(final String apptype, String chartId, final String number, final String start, final String tableId, final String infoType, final String appId, InfoSort infoSort, AyResponseCallback<Object[]> subscriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[paging][perPage]", number);
        params.put("params[paging][start]", start);
        params.put("params[appId]", appId);
        // apptype must be non-null because equals is called on it. Workflow charts send an empty
        // search text. Table, label and sort are sent only for other types.
        if (apptype.equals("workflow")){
            params.put("params[searchText]", "");
        }else{
            params.put("params[tableId]", tableId);
            params.put("params[labelId]", infoType);
            if (infoSort != null) {
                params.put("params[order][field][table]", infoSort.getRule().getTable());
                params.put("params[order][field][field]", infoSort.getRule().getField());
                params.put("params[order][field][title]", infoSort.getRule().getTitle());
                params.put("params[order][type]", infoSort.getType());
            }
        }
        // The chart id and app type are sent outside params[...] for every type.
        params.put("id",chartId);
        params.put("app_type",apptype);

        Rx.req(RetrofitManager.create(InfoService.class).getInfoChartDetailData(params), new Function<String, Object[]>() {
            @Override
            public Object[] apply(@NonNull String s) throws Exception {
                JSONObject resObj = JSON.parseObject(s.replaceAll(":null", ":\"\""));
                if (resObj.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                // Rows come from the info object: jobs for workflow and data otherwise. analysis
                // is read from the top level.
                JSONObject jo = resObj.getJSONObject("info");
                String data = "";
                if (apptype.equals("workflow")){
                    data = jo.getString("jobs");
                }else{
                    data =jo.getString("data");
                }
                String analysis = resObj.getString("analysis");
                int count = jo.getIntValue("count");
                // The result order is [rows as a raw JSON string, analysis string, count].
                Object[] res = new Object[3];
                res[0] = data;
                res[1] = analysis;
                res[2] = count;
                return res;
            }
        }).subscribe(subscriber);
    }

    /**
     * Unlike the other calls, this one succeeds on CODE_SUCCESS2 and reads data, not result, as a
     * Print model. Failure carries an empty message.
     */
    public static void dFDetailPrint(String appId, String appType, String instanceId, AyResponseCallback<Print> infoCallBack) {
        Rx.req(RetrofitManager.create(InfoService.class).dFDetailPrint(appId, appType, instanceId)
                , new Function<String, Print>() {
                    @Override
                    public Print apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);

                        if (jsonObject.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException("");
                        }
                        return jsonObject.getObject("data", Print.class);
                    }
                }).subscribe(infoCallBack);
    }

    /**
     * 资料业务按钮接口
     * @param appId
     * @param instanceId
     * @param recordId
     * @param btnId
     * @param ayResponseCallback
     */
    public static void infoBusinessButton(String appId,String instanceId,String btnId,ArrayList<String> recordId,AyResponseCallback<String> ayResponseCallback) {
        // recordId is a list, so one button action can apply to several records.
        RequestParams params = new RequestParams();
        params.add("params[recordId]",recordId);
        params.add("params[btnId]",btnId);
        StringBuffer buffer = new StringBuffer();
        // PUT to base + api/information/data/replace/appId/instanceId.
        buffer.append(RetrofitManager.getRetrofitBuilder().getBaseUrl()).append("api/information/data/replace").append("/").append(appId).append("/").append(instanceId);
        Rx.req(RxHttpManager.put(buffer.toString(),params), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject jo = JSON.parseObject(s);
                int status = jo.getIntValue("status");
                // result is read before the status check but returned only on success.
                String result = jo.getString("result");
                if(status == AyResponseCode.CODE_SUCCESS1){
                    return result;
                }else{
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 删除资料自定义筛选条件
     *
     * @param labelId
     */
    public static void deleteInfoLabel(String labelId, AyResponseCallback<String> infoCallBack) {
        Rx.req(RetrofitManager.create(InfoService.class).deleteInfoLabel(labelId), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject resObj = JSON.parseObject(s);
                if (resObj.getIntValue("status") == AyResponseCode.CODE_SUCCESS1) {
                    return "";
                } else {
                    // The server's msg becomes the error message, and a missing msg gives an empty
                    // one.
                    String errMsg = resObj.getString("msg");
                    if(errMsg == null){
                        errMsg = "";
                    }
                    throw new ApiException(errMsg);
                }
            }
        }).subscribe(infoCallBack);
    }

    /**
     * 重命名资料自定义筛选条件
     *
     * @param ayappId
     * @param appId
     * @param labelId
     * @param name
     */
    public static void renameInfoLabel(String ayappId, String appId, String labelId, String name,
                                        AyResponseCallback<String> infoCallBack) {
        // labelId goes as a plain key and the new name under params[name].
        HashMap<String, String> params = new HashMap<>();
        params.put("labelId",labelId);
        params.put("params[name]",name);
        Rx.req(RetrofitManager.create(InfoService.class).renameInfoLabel(ayappId, appId, params), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject resObj = JSON.parseObject(s);
                if (resObj.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                return resObj.getString("result");
            }
        }).subscribe(infoCallBack);
    }

    /**
     * 保存资料自定义筛选条件
     *
     * @param ayapp
     * @param appId
     * @param label
     * @param labelId
     */
    public static void addInfoLabel(String ayapp, String appId, String label, String labelId, AyResponseCallback<InfoLabel> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(labelId)){
            params.put("labelId", labelId);
        }
        // The whole label definition is sent as one params string. labelId is included only when
        // non-empty. The call uses the same service method as renameInfoLabel.
        params.put("params", label);
        Rx.req(RetrofitManager.create(InfoService.class).renameInfoLabel(ayapp, appId, params), new Function<String, InfoLabel>() {
            @Override
            public InfoLabel apply(@NonNull String s) throws Exception {
                JSONObject jo = JSON.parseObject(s);
                int status = jo.getIntValue("status");
                // The result is parsed into InfoLabel before the status is checked, but it is
                // returned only on success.
                InfoLabel infoLabel = jo.getObject("result", InfoLabel.class);
                if (status == AyResponseCode.CODE_SUCCESS1) {
                    return infoLabel;
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 设置资料自定义筛选为默认/取消默认
     *
     * @param ayapp
     * @param appId
     * @param labelId
     * @param defaul
     */
    public static void setDefaultLabel(String ayapp, String appId, String labelId, String defaul, AyResponseCallback<String> ayResponseCallback) {
        // defaul is sent unchanged under default; module comes from ayapp.
        HashMap<String, String> params = new HashMap<>();
        params.put("labelId", labelId);
        params.put("default", defaul);
        params.put("module", ayapp);
        params.put("appId", appId);
        Rx.req(RetrofitManager.create(InfoService.class).setDefaultCustomFilter(params), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject resObj = JSON.parseObject(s);
                if (resObj.getIntValue("status") == AyResponseCode.CODE_SUCCESS1) {
                    return "";
                } else {
                    String errMsg = resObj.getString("msg");
                    if(errMsg == null){
                        errMsg = "";
                    }
                    throw new ApiException(errMsg);
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 获取看板列表
     * @param ayapp
     * @param appId
     * @param labelId
     * @param ayResponseCallback
     */
    public static void getBoards(String ayapp, String appId, String labelId, AyResponseCallback<Object[]> ayResponseCallback) {
        Rx.req(RetrofitManager.create(InfoService.class).getBoards(ayapp, appId, labelId), new Function<String, Object[]>() {
            @Override
            public Object[] apply(@NonNull String s) throws Exception {
                JSONObject jo = JSON.parseObject(s);
                int status = jo.getIntValue("status");
                JSONObject result = jo.getJSONObject("result");
                String laneField = result.getString("laneField");
                // laneField is stored in the LabelCache singleton as soon as the result is read,
                // so this side effect also happens when the status later fails.
                LabelCache.getInstance().addBoardDisplayFields(laneField);
                String lane = result.getString("lane");
                // The lane string is parsed as the board list. A null parse leaves the total at 0.
                List<BoardViewBean> boards = JSON.parseArray(lane, BoardViewBean.class);
                Object[] data = new Object[2];
                // The result is [record total, boards]: the total is the sum of the boards' counts.
                int total = 0;
                if (boards != null) {
                    for (BoardViewBean board : boards) total += board.getCount();
                }
                data[0] = total;
                data[1] = boards;
                // Status is checked only after the data is built; on failure the data is discarded
                // and an exception is thrown.
                if (status == AyResponseCode.CODE_SUCCESS1) {
                    return data;
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     *
     * @param ayapp
     * @param appId
     * @param ayResponseCallback
     */
    public static void isHasBoards(String ayapp, String appId, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(InfoService.class).isHasBoards(ayapp, appId), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject jo = JSON.parseObject(s);
                int status = jo.getIntValue("status");
                JSONObject result = jo.getJSONObject("result");
                // Returns the board member of the result as text.
                String board = result.getString("board");
                if (status == AyResponseCode.CODE_SUCCESS1) {
                    return board;
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 获取资料详情列表,使用看板接口
     * @param number
     * @param start
     * @param tableId
     * @param infoType
     * @param appId
     * @param infoSort
     * @param fieldList
     * @param bViewCondition
     * @param ayResponseCallback
     */
    public static void getInfoDataForBoard(final String number, final String start, final String tableId, final String infoType, final String appId, InfoSort infoSort, final List<String> fieldList, String bViewCondition, AyResponseCallback<Object[]> ayResponseCallback) {
        // Same request as getInfoData plus the board condition, and the response goes through the
        // same getObjects.
        HashMap<String, String> params = new HashMap<>();
        params.put("params[paging][perPage]", number);
        params.put("params[paging][start]", start);
        params.put("params[tableId]", tableId);
        params.put("params[labelId]", infoType);
        params.put("params[appId]", appId);
        if (infoSort != null) {
            params.put("params[order][field][table]", infoSort.getRule().getTable());
            params.put("params[order][field][field]", infoSort.getRule().getField());
            params.put("params[order][field][title]", infoSort.getRule().getTitle());
            params.put("params[order][type]", infoSort.getType());
        }
        // bViewCondition is put into the map as given, including null.
        params.put("params[bViewCondition]", bViewCondition);
        Rx.req(RetrofitManager.create(InfoService.class).getInfoData(params), new Function<String, Object[]>() {
            @Override
            public Object[] apply(@NonNull String s) throws Exception {
                JSONObject resObj = JSON.parseObject(s.replaceAll(":null", ":\"\""));
                if (resObj.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                return getObjects(resObj, fieldList, tableId, appId);
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * Returns an unsubscribed Observable for the first page only, because start is fixed at "0".
     */
    public static Observable<Object[]> getInfoDataForBoard(final String number,
                                                           final String tableId, final String infoType, final String appId,
                                                           InfoSort infoSort, final List<String> fieldList, String bViewCondition) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[paging][perPage]", number);
        params.put("params[paging][start]", "0");
        params.put("params[tableId]", tableId);
        params.put("params[labelId]", infoType);
        params.put("params[appId]", appId);
        if (infoSort != null) {
            params.put("params[order][field][table]", infoSort.getRule().getTable());
            params.put("params[order][field][field]", infoSort.getRule().getField());
            params.put("params[order][field][title]", infoSort.getRule().getTitle());
            params.put("params[order][type]", infoSort.getType());
        }
        params.put("params[bViewCondition]", bViewCondition);
        return Rx.req(RetrofitManager.create(InfoService.class).getInfoData(params), new Function<String, Object[]>() {
            @Override
            public Object[] apply(@NonNull String s) throws Exception {
                JSONObject resObj = JSON.parseObject(s.replaceAll(":null", ":\"\""));
                if (resObj.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                return getObjects(resObj, fieldList, tableId, appId);
            }
        });
    }

    @android.support.annotation.NonNull
    private static Object[] getObjects(JSONObject resObj, List<String> fieldList, String tableId, String appId) {
        JSONObject resultObj = resObj.getJSONObject("result");
        JSONArray arr = resultObj.getJSONArray("data");
        // The typed list and the raw array come from the same array, so index i refers to the same
        // row in both.
        List<InfoData> lists = JSON.parseArray(JSON.toJSONString(arr), InfoData.class);
        int size = arr.size();
        for(int i = 0; i < size; i++){
            InfoData data = lists.get(i);
            JSONObject dataObj = arr.getJSONObject(i);
            JSONObject fieldColorObj = dataObj.getJSONObject("field_color");
            if(fieldColorObj != null){
                Map<String, String> colorMap = new HashMap<>();
                Set<String> keySets = fieldColorObj.keySet();
                for(String key : keySets){
                    try {
                        String color = fieldColorObj.getString(key);
                        // Colour keys keep only the part after the first underscore, so t1_f2 maps
                        // to f2. A key with no underscore throws ArrayIndexOutOfBoundsException,
                        // which is swallowed, and that key is skipped.
                        colorMap.put(key.split("_")[1], color);
                    }catch (Exception e){}
                }
                data.setFile_colormap(colorMap);
            }
            List<FieldValue> valueList = new ArrayList<>();
            // fieldList decides which columns become FieldValues and in what order. It must be
            // non-null whenever rows exist.
            for(String field : fieldList){
                FieldValue fValue = new FieldValue(field, dataObj.getString(field));
                // The schema type is looked up in FlowCache under field then table, for example
                // f2_t1. When no schema or type is cached, the FieldValue keeps its default type.
                Schema sa = FlowCache.getInstance().getSchema(field +"_" + tableId);
                if(sa!=null&&sa.getType()!=null){
                    fValue.setType(sa.getType());
                }
                valueList.add(fValue);
            }
            data.setFieldValueList(valueList);
            List<Field> fields = InfoDataUtils.getFields(dataObj, tableId);
            // The InfoNode wraps the row's fields, with appId as workflow_id and tableId as
            // node_id, and is never marked as the current node.
            InfoNode infoNode = new InfoNode();
            infoNode.fields = fields;
            infoNode.is_current_node = false;
            infoNode.workflow_id = appId;
            infoNode.node_id = tableId;
            data.setInfoNode(infoNode);
        }
        Object[] res = new Object[3];
        // Index 0 holds the count from result and index 1 the enriched rows.
        res[0] = resultObj.getIntValue("count");
        res[1] = lists;
        return res;
    }





    /**
     *
     * @param processId
     * @param ayResponseCallback
     */
    public static void getRiskInfo(String processId, AyResponseCallback<RiskEntity> ayResponseCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("id", processId);
        Rx.req(RetrofitManager.create(InfoService.class).getRiskInfo(map), new Function<String, RiskEntity>() {
            @Override
            public RiskEntity apply(String result) throws Exception {
                // Success here is a top-level result of 0, not the status envelope. The whole body
                // is then parsed as RiskEntity. Any other code fails with a fixed message.
                int resultCode = JSONObject.parseObject(result).getIntValue("result");
                switch (resultCode) {
                    case 0:
                        return JSONObject.parseObject(result, RiskEntity.class);
                    default:
                        throw new ApiException("服务器数据异常");
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     *
     * @param data
     * @param ayResponseCallback
     */
    public static void submitRiskInfo(String data, AyResponseCallback<Boolean> ayResponseCallback) {
        Rx.req(RetrofitManager.create(InfoService.class).submitRiskInfo(data), new Function<String, Boolean>() {
            @Override
            public Boolean apply(String result) throws Exception {
                // A non-zero result arrives as false through the normal callback, not as an error.
                // Only a body without result, or text that does not parse, ends in an error.
                return JSONObject.parseObject(result).getString("result").equals("0");
            }
        }).subscribe(ayResponseCallback);
    }
}
