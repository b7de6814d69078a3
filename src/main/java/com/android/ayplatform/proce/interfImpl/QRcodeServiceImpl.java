/*
 * Scan-to-log-in helpers. getQRcode pulls a key out of scanned text and asks the server about it.
 * submit confirms with the user id cached at login, and getInfoByQrcode forwards a code unchanged.
 */
package com.android.ayplatform.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.proce.interf.QRcodeService;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;

public class QRcodeServiceImpl {

    public static void getQRcode(String code, AyResponseCallback<String> ayResponseCallback) {

        // If parsing fails, the uuid stays "" and the request is still sent.
        String uuid = "" ;
        try{
            // Only the text between the first "?" and any second "?" is parsed. For example,
            // "x?{"public_key":"k","uuid":"u"}" yields "k_u".
            JSONObject jsonObject = JSON.parseObject(code.contains("?") ?code.split("\\?", -1)[1]:code);
            if(jsonObject == null){
                throw new JSONException("empty code");
            }
            // The keys may sit inside a "data" wrapper or at the top level.
            if(jsonObject.containsKey("data")){
                jsonObject = jsonObject.getJSONObject("data");
            }
            uuid = jsonObject.getString("public_key") + "_" + jsonObject.getString("uuid");

        }catch (JSONException e){
            e.printStackTrace();
        }

        Rx.req(RetrofitManager.create(QRcodeService.class).getQRcode(uuid)).subscribe(ayResponseCallback);

    }

    public static void submit(String uuid,AyResponseCallback<String> ayResponseCallback) {
        // Reads the logged-in user id, or "" when nothing is cached.
        String userid = Cache.get("CacheKey_login_userid","");
        Rx.req(RetrofitManager.create(QRcodeService.class).submit(uuid,userid)).subscribe(ayResponseCallback);

    }
    public static void getInfoByQrcode(String qrcode,AyResponseCallback<String> ayResponseCallback){
        Rx.req(RetrofitManager.create(QRcodeService.class).getInfoByQrcode(qrcode)).subscribe(ayResponseCallback);

    }
}
