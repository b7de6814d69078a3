package com.velnetor.rylib.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框和确认框
 */
public class LoadingDialogManager {
    private static final LoadingDialogManager instance = new LoadingDialogManager();
    private ProgressDialog loading;

    public static LoadingDialogManager getInstance() {
        return instance;
    }

    public void dialogLoading(Context context, String msg) {
        dialogCloseLoading(context);
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        loading = new ProgressDialog(context);
        loading.setMessage(msg);
        loading.setCancelable(false);
        loading.show();
    }

    public void dialogCloseLoading(Context context) {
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
