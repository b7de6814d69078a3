package com.altano.base.httplib.param.util;

import android.net.Uri;

import com.altano.base.httplib.param.RequestParams;

import java.util.List;

import okhttp3.FormBody;

/**
 * 参数转化 *
 *
 */

public class ParamBuildUtil {

    /**
     * Get请求
     * 拼接url
     *
     * @param url        原url
     * @param reqParams 请求对象
     * @return
     */
    public static String get(String url, RequestParams reqParams) {
        // A null or empty parameter set returns the URL unchanged.
        if (reqParams != null && reqParams.size() > 0) {
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append(url);
            //是否包含?
            if (url.contains("?")) {
                if (!url.endsWith("?") && !url.endsWith("&")) {
                    urlBuffer.append("&");
                }
            } else {
                urlBuffer.append("?");
            }
            spliceUrl(urlBuffer, reqParams);
            return urlBuffer.toString();
        }
        return url;
    }

    /**
     * post put delete请求 请求参数
     *
     * @param builder    FormBody.Builder fb
     * @param reqParams 请求对象
     */
    public static void post(FormBody.Builder builder, RequestParams reqParams) {
        // reqParams must be non-null here, unlike in get. Names and values are parallel lists,
        // matched by index.
        if (reqParams.size() > 0) {

            List<String> nameList = reqParams.getNames();
            List<String> valueList = reqParams.getValues();
            int size = nameList.size();
            for (int i = 0; i < size; i++) {
                // A null value drops the whole pair. FormBody.Builder encodes the names and
                // values.
                if (valueList.get(i) != null) {
                    builder.add(nameList.get(i), valueList.get(i));
                }
            }
        }
    }

    /**
     * post put delete请求 请求参数
     *
     * @param builder    FormBody.Builder fb
     * @param reqParams 请求对象
     */
    public static void put(FormBody.Builder builder, RequestParams reqParams) {
        post(builder, reqParams);
    }

    /**
     * post put delete请求 请求参数
     *
     * @param builder    FormBody.Builder fb
     * @param reqParams 请求对象
     */
    public static void delete(FormBody.Builder builder, RequestParams reqParams) {
        post(builder, reqParams);
    }

    /**
     * 拼接URL参数
     *
     * @param urlBuffer 原url缓存
     * @param reqParams url参数
     */
    private static void spliceUrl(StringBuffer urlBuffer, RequestParams reqParams) {
        List<String> nameList = reqParams.getNames();
        List<String> valueList = reqParams.getValues();
        int size = nameList.size();
        boolean first = true;
        for (int i = 0; i < size; i++) {
            if (valueList.get(i) != null) {
                if (!first) {
                    urlBuffer.append("&");
                }
                first = false;
                // Names are appended as given; values are URL-encoded, so &, =, # and spaces stay
                // inside the value.
                urlBuffer.append(nameList.get(i)).append("=").append(Uri.encode(valueList.get(i)));
            }
        }
    }

}
