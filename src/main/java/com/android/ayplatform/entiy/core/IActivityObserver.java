/*
 * Callback that receives the request code, result code and Intent carried by an activity result.
 */
package com.android.ayplatform.entiy.core;

import android.content.Intent;

/**
 * 实现此接口可以监听Activity的 onActivityResult方法
 */
 public interface  IActivityObserver {

        public void onActivityResult(int requestCode, int resultCode, Intent data);

}
