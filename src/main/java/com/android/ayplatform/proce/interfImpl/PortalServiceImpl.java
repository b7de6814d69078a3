/*
 * Fetches portal lists, portal details and component data, and switches the active portal. Every
 * mapping function first requires "status" to equal CODE_SUCCESS1 and throws ApiException
 * otherwise, so a failed call reaches the callback as an error. It then unwraps "result" into the
 * matching data type. The methods share no state.
 */
package com.android.ayplatform.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.portal.ComponentManager;
import com.android.ayplatform.activity.portal.componentdata.AppStartComponentData;
import com.android.ayplatform.activity.portal.componentdata.WorkBenchComponentData;
import com.android.ayplatform.activity.portal.data.AppStartItem;
import com.android.ayplatform.activity.portal.data.MessageNoticeData;
import com.android.ayplatform.activity.portal.data.PortalData;
import com.android.ayplatform.activity.portal.data.WorkBenchNoTodoItem;
import com.android.ayplatform.activity.portal.data.WorkBenchTodoItem;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.proce.interf.PortalService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;

public class PortalServiceImpl {

    public static void getPortalList(AyResponseCallback<List<PortalData>> ayResponseCallback) {
        Rx.req(RetrofitManager.create(PortalService.class).getPortalList(), new Function<String, List<PortalData>>() {
            @Override
            public List<PortalData> apply(String content) throws Exception {
                JSONObject jsonObject = JSON.parseObject(content);
                // Thrown from inside the mapping function, so it fails the subscription rather
                // than returning partial data.
                if (jsonObject.getInteger("status")!=AyResponseCode.CODE_SUCCESS1){
                    throw new ApiException();
                }
                // "result" is re-read as text and parsed as an array of PortalData.
                return JSON.parseArray(jsonObject.getString("result"),PortalData.class);
            }
        }).subscribe(ayResponseCallback);
    }

    public static void getPortalDetail(AyResponseCallback<PortalData> ayResponseCallback) {
        Rx.req(RetrofitManager.create(PortalService.class).getPortalDetail(), new Function<String, PortalData>() {
            @Override
            public PortalData apply(String content) throws Exception {
                JSONObject jsonObject = JSON.parseObject(content);
                if (jsonObject.getInteger("status")!=AyResponseCode.CODE_SUCCESS1){
                    throw new ApiException();
                }
                String result = jsonObject.getString("result");
                // The raw result text is handed to ComponentManager, which builds the PortalData.
                return ComponentManager.getComponentList(result);
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * On success the untouched reply text is passed on. Nothing is parsed beyond the status.
     */
    public static void portalSwitch(String portalId, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(PortalService.class).portalSwitch(portalId), new Function<String, String>() {
            @Override
            public String apply(String content) throws Exception {
                if (JSON.parseObject(content).getInteger("status")!=AyResponseCode.CODE_SUCCESS1){
                    throw new ApiException();
                }
                return content;
            }
        }).subscribe(ayResponseCallback);
    }

    public static void getAppStartComponentData(String portalId, AyResponseCallback<AppStartComponentData> ayResponseCallback) {
        Rx.req(RetrofitManager.create(PortalService.class).getAppStartComponentData(portalId), new Function<String, AppStartComponentData>() {
            @Override
            public AppStartComponentData apply(String content) throws Exception {
                if (JSON.parseObject(content).getInteger("status")!=AyResponseCode.CODE_SUCCESS1){
                    throw new ApiException();
                }
                // The reply is parsed a second time here. "result" must hold a "data" array and a
                // "count".
                JSONObject result =JSON.parseObject(content).getJSONObject("result");
                List<AppStartItem> list = JSON.parseArray(result.getString("data"),AppStartItem.class);
                AppStartComponentData data = new AppStartComponentData();
                data.setData(list);
                data.setCount(result.getIntValue("count"));
                return data;
            }
        }).subscribe(ayResponseCallback);
    }

    public static void getMessageNoticeComponentData(String id , int page , int limit,AyResponseCallback<MessageNoticeData> ayResponseCallback) {
        HashMap<String,String> params = new HashMap<>();
        // Prefixing with "" turns a null id into the text "null" instead of failing.
        params.put("id",""+id);
        params.put("page",""+page);
        params.put("limit",""+limit);
        Rx.req(RetrofitManager.create(PortalService.class).getMessageNoticeComponentData(params), new Function<String, MessageNoticeData>() {
            @Override
            public MessageNoticeData apply(String content) throws Exception {
                if (JSON.parseObject(content).getInteger("status")!=AyResponseCode.CODE_SUCCESS1){
                    throw new ApiException();
                }
                String result = JSON.parseObject(content).getString("result");
                // A result of "[]" or empty text gives a blank MessageNoticeData. Parsing such a
                // result as an object would not fit.
                return result.equals("[]") || result.equals("")?new MessageNoticeData():JSON.parseObject(result,MessageNoticeData.class);
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * type decides which item class the "data" array is parsed into. groupType is only forwarded,
     * as "group_type".
     */
    public static void getWorkBenchComponentData(String type , String groupType ,String id , int page , int  limit,AyResponseCallback<WorkBenchComponentData> ayResponseCallback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("type",""+type);
        params.put("group_type",""+groupType);
        params.put("id",""+id);
        params.put("page",""+page);
        params.put("limit",""+limit);
        Rx.req(RetrofitManager.create(PortalService.class).getWorkBenchComponentData(params), new Function<String, WorkBenchComponentData>() {
            @Override
            public WorkBenchComponentData apply(String content) throws Exception {
                if (JSON.parseObject(content).getInteger("status")!=AyResponseCode.CODE_SUCCESS1){
                    throw new ApiException();
                }
                // data stays raw JSON text until the branch below picks its element class.
                String data = JSON.parseObject(content).getJSONObject("result").getString("data");
                int count = JSON.parseObject(content).getJSONObject("result").getIntValue("count");
                WorkBenchComponentData  workBenchComponentData = new WorkBenchComponentData();

                workBenchComponentData.setCount(count);

                if(type.equals("todo")) {

                    List<WorkBenchTodoItem> list = JSON.parseArray(data,WorkBenchTodoItem.class);
                    workBenchComponentData.setData(list);
                } else {
                    List<WorkBenchNoTodoItem> list  = JSON.parseArray(data,WorkBenchNoTodoItem.class);
                    workBenchComponentData.setData(list);
                }
                return workBenchComponentData;
            }
        }).subscribe(ayResponseCallback);
    }
}
