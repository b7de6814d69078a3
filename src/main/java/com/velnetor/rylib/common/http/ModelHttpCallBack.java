/*
 * Base callback that captures its type argument for JSON parsing, with hooks for success and
 * failure.
 */
package com.velnetor.rylib.common.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调：返回的 JSON 解析为 T（由子类的泛型参数得到），在主线程回调
 */
public abstract class ModelHttpCallBack<T> {
    /**
     * Works only for a subclass that fixes T directly, such as new ModelHttpCallBack<BaseModel>()
     * {...}. A raw subclass makes this cast throw ClassCastException.
     */
    final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public abstract void onSuccess(T t);

    public abstract void onFail(String error);
}
