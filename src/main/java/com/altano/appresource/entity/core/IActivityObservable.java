package com.altano.appresource.entity.core;

import android.content.Intent;

/**
 * 页面把 onActivityResult 的结果转给登记过的 IActivityObserver。
 */
public interface IActivityObservable {

    void addObserver(IActivityObserver observer);

    void notifyAllObserver(int requestCode, int resultCode, Intent data);
}
