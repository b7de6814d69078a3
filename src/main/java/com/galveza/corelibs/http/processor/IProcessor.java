package com.galveza.corelibs.http.processor;

/**
 * <dl>
 * <dt>IProcessor.java</dt>
 * <dd>Description:异常处理</dd>
 * </dl>
 */
public interface IProcessor {

    /**
     * Interface fields are implicitly public static final, so implementing classes use these
     * constants without qualifying them.
     */
    String ENCODING = "UTF-8";
    //数据错误
    String DATA_ERROR = "服务器数据错误";
    //服务器升级维护中
    String UPDATE_SERVICES_ERROR = "服务器升级维护中";
    //网络访问错误
    String INTERNET_ERROR = "网络访问错误";


    //默认错误
    int RESP_CODE_ERROR = -1;

    //规定服务端返回成功的错误码(自定义服务器上返回成功)
    int RESP_CODE_OK = 0;
    //规定服务端返回的错误码(自定义服务器上返回错误)
    int RESP_CODE_AY_ERROR = 500;
    //规定解析数据错误码(自定义服务器上返回解析错误)
    int RESP_CODE_JSON_ERROR = 1000;
    //服务维护中
    int RESP_CODE_UPDATE_SERVICES_ERROR = 503;
    //规定SQL错误码(自定义服务器上返回数据库错误)
    int RESP_CODE_SQL_ERROR = 1500;
}
