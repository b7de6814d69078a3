package com.altano.appresource.entity.core;

import android.content.Intent;

/**
 * 实现此接口可以监听Activity的 onActivityResult方法
 */
public interface IActivityObserver {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
