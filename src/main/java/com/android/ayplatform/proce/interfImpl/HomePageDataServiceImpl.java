/*
 * Message-center requests: fetching paged notices, deleting them, and marking messages as read.
 * The notice and delete calls go through the HomePageDataService Retrofit interface, while the
 * mark-read call posts to a URL built from the Retrofit base URL. Each call hands its request to
 * Rx.req with a mapper that turns the JSON reply into the callback's type or throws an
 * ApiException.
 */
package com.android.ayplatform.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.entiy.MessageCenterDataEntity;
import com.android.ayplatform.http.AyResponse;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.proce.interf.HomePageDataService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePageDataServiceImpl {

    /**
     * Shorthand that sends no userId and no send flag.
     */
    public static void getNoticeData(String workType,String perPage,String start, AyResponseCallback<MessageCenterDataEntity> callback){
        getNoticeData(workType,perPage,start,null,false,callback);
    }

    public static void getNoticeData(String workType, String perPage, String start,String userId,final boolean send,AyResponseCallback<MessageCenterDataEntity> callback){
        HomePageDataService service = RetrofitManager.create(HomePageDataService.class);
        // Paging uses bracketed form keys; requestByNew is always "1", while userId and send are
        // added only when non-empty or true.
        final HashMap<String, String> param = new HashMap<>();
        param.put("paging[perPage]",perPage);
        param.put("paging[start]",start);
        param.put("requestByNew","1");
        if (!TextUtils.isEmpty(userId))param.put("userId",userId);
        if (send)param.put("send","1");
        Rx.req( service.getNoticeData(workType,param), new Function<String, MessageCenterDataEntity>() {
            @Override
            public MessageCenterDataEntity apply(@NonNull String s) throws Exception {
                JSONObject jsonObject = JSONObject.parseObject(s);
                // Only an explicit status of 500 is an error; a reply with no status, or any other
                // value, is mapped whole onto MessageCenterDataEntity.
                if(jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 500){
                    throw new ApiException(jsonObject.getString("msg"));
                }else{
                    return JSON.parseObject(s, MessageCenterDataEntity.class);
                }
            }
        }).subscribe(callback);
    }

    public static void deleteNoticeData(HashMap<String,String> params,AyResponseCallback<String> callback){
        HomePageDataService service = RetrofitManager.create(HomePageDataService.class);
        Rx.req(service.deleteNoticeData(params), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                // Both a success status and a result of "1" are needed for "true".
                if(jsonObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS1){

                    String result = jsonObject.getString("result");
                    if("1".equals(result)){

                        return "true";
                    }else{

                        // A success status with any other result still reaches onSuccess, carrying
                        // this failure text instead of "true", so callers must compare the string.
                        return "删除失败";
                    }
                }else if(jsonObject.getIntValue("status") == 500){
                    // Status 500 passes the server's msg along; any other status fails with an
                    // empty ApiException.
                    throw new ApiException(jsonObject.getString("msg"));
                }else{
                    throw new ApiException();
                }
            }
        }).subscribe(callback);
    }

    public static void readUnreadMessageById(String[] readId,AyResponseCallback<String> AyResponseCallback){
        // Passes an empty type, so no ownerId is added.
        readUnreadMessageById("",readId,AyResponseCallback);
    }

    //标记消息为已阅读
    public static void readUnreadMessageById(String messageType,String[] readId,AyResponseCallback<String> ayResponseCallback){
        // Copies the ids into a list so they are sent as one "value" entry next to type "id".
        ArrayList<String> paramsList = new ArrayList<>();
        for(int i = 0;i < readId.length;i++){
            paramsList.add(readId[i]);
        }
        RequestParams params = new RequestParams();
        params.add("type","id");
        params.add("value",paramsList);

        // messageType must not be null, because equals is called on it; only "system" adds an
        // empty ownerId.
        if (messageType.equals("system")){
            params.add("ownerId","");
        }

        // The path is appended with no separator, so the base URL must end in "/".
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl()+"api2/message/notice/readMessage";

        Rx.req(RxHttpManager.post(url, params), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                AyResponse response = JSON.parseObject(s,AyResponse.class);
                // Any status other than CODE_SUCCESS1 fails with an empty ApiException.
                if(response.status == AyResponseCode.CODE_SUCCESS1){
                    return "true";
                }else{
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);

    }

}
