/*
 * Keeps at most one blocking progress dialog in a single shared instance. The show and close calls
 * always act on the main thread: when called from another thread, they re-post themselves through
 * a main-looper Handler. The confirm call only builds a ConfirmDialogFragment and does not show
 * it.
 */
package com.velnetor.rylib.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 加载框和确认框
 */
public class LoadingDialogManager {
    private static final LoadingDialogManager instance = new LoadingDialogManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog loading;

    public static LoadingDialogManager getInstance() {
        return instance;
    }

    /** 可在后台线程调用：转到主线程执行 */
    public void dialogLoading(final Context context, final String msg) {
        // Off the main thread the call is queued and returns at once, so the dialog appears later,
        // after this method has returned.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialogLoading(context, msg);
                }
            });
            return;
        }
        // Dismisses any dialog already tracked first, so a second show call never leaves the
        // earlier dialog open and untracked.
        dialogCloseLoading(context);
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        loading = new ProgressDialog(context);
        loading.setMessage(msg);
        loading.setCancelable(false);
        loading.show();
    }

    public void dialogCloseLoading(final Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialogCloseLoading(context);
                }
            });
            return;
        }
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }

    public ConfirmDialogFragment dialogLeftAndRight(Context context, String msg, String left, String right,
                                                    ConfirmDialogFragment.OnClickCallBack callBack) {
        return ConfirmDialogFragment.newInstance(msg, left, right, callBack);
    }
}
