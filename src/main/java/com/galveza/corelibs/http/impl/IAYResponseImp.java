/*
 * Gives each request callback an empty body, so a caller can extend it and override only the
 * callbacks it needs.
 */
package com.galveza.corelibs.http.impl;

public class IAYResponseImp<T> implements IAYResponse<T> {
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int errorcode, T result) {

    }

    @Override
    public void onFailured(int errorcode, String errormsg) {

    }

    @Override
    public void onStop() {

    }
}
