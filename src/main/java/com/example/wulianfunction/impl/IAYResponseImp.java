/*
 * Empty implementation of every IAYResponse callback, so a caller can override only the callbacks
 * it needs.
 */
package com.example.wulianfunction.impl;

public class IAYResponseImp<T> implements IAYResponse<T>{
    @Override
    public void onSuccess(int code, T t) {

    }

    @Override
    public void onFailured(int errorcode, String errorMsg) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
