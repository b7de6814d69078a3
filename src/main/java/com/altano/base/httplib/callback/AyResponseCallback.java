/*
 * A callback whose failures all pass through ExceptionEngine, so subclasses override
 * onFail(ApiException) and onSuccess, both empty by default, instead of the final
 * onFail(Throwable).
 */
package com.altano.base.httplib.callback;

import com.altano.base.httplib.ExceptionEngine;
import com.altano.base.httplib.exception.ApiException;

/**
 * Description:请求回调，自定义异常封装，预防网络异常抛出导致 <p>
 */

public class AyResponseCallback<T> extends ResponseCallback<T> {
    public AyResponseCallback() {
    }

    public AyResponseCallback(ProgressDialogCallBack progressDialogCallBack) {
        super(progressDialogCallBack);
    }

    @Override
    public void onSuccess(T t) {
    }

    public void onFail(ApiException e) {
    }

    @Override
    public final void onFail(Throwable e) {
        // Prints the raw exception's class and message to standard output before the conversion.
        System.out.println("异常--->--->" + e.getClass().getName() + "<>" + e.getLocalizedMessage());
        ApiException apiException = ExceptionEngine.handlerException(e);
        onFail(apiException);
    }



}
