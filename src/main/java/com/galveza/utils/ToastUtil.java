package com.galveza.utils;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局提示：在主线程上用应用的 Context 弹出 Toast。
 */
public class ToastUtil {

    public enum TOAST_TYPE {
        SUCCESS, WARNING, ERROR
    }

    private static final ToastUtil instance = new ToastUtil();
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return instance;
    }

    public void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public void showToast(String msg, TOAST_TYPE type) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void showToast(int resId, TOAST_TYPE type) {
        showToast(ActivityThread.currentApplication().getString(resId), type);
    }

    public void showLongToast(int resId) {
        showLongToast(ActivityThread.currentApplication().getString(resId));
    }

    private void show(final String msg, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityThread.currentApplication(), msg, duration).show();
            }
        });
    }
}
