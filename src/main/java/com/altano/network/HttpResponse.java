package com.altano.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a server answer {"status":200,"result":...}: the result, read as the type the subclass names, goes to
 * onNextHandler; another status or a failed call to onErrorHandler with its message; onCompletedHandler follows
 * either.
 */
public abstract class HttpResponse<T> implements Observer<String> {

    protected final Context context;

    public HttpResponse(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String body) {
        JSONObject o;
        try {
            o = JSON.parseObject(body);
        } catch (Exception e) {
            onErrorHandler("数据解析失败");
            return;
        }
        if (o == null || o.getIntValue("status") != 200) {
            onErrorHandler(o == null ? "" : o.getString("msg"));
            return;
        }
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        onNextHandler(o.getObject("result", type));
    }

    @Override
    public void onError(Throwable e) {
        onErrorHandler(e.getMessage());
        onCompletedHandler();
    }

    @Override
    public void onComplete() {
        onCompletedHandler();
    }

    public void onNextHandler(T data) {
    }

    public void onErrorHandler(String errorMessage) {
    }

    public void onCompletedHandler() {
    }
}
