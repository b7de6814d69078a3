/*
 * Runs caller-supplied work on an AsyncTask and forwards each lifecycle step to an INetCallback
 * tagged with reqCode, wrapping the run in a waiting dialog. onPreExecute shows the dialog and
 * then calls the callback, doInBackground delegates to the callback, and onPostExecute calls the
 * callback before closing the dialog. The dialog is either the caller's customDialog or a
 * CProgressDialog built from waitingMsg. Pressing back on the built-in one flags the task as
 * canceled and notifies the callback without stopping the background work.
 */
package com.velnetor.rylib.common.http.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.velnetor.rylib.common.http.callback.INetCallback;
import com.velnetor.rylib.common.http.callback.IPublishCallback;
import com.velnetor.rylib.rp.widget.CProgressDialog;

public class ProcessTask extends AsyncTask<Object, Object, Object> implements
        DialogInterface.OnCancelListener, IPublishCallback {

    private CProgressDialog waitingDialog = null;

    private Dialog customDialog = null;

    private String waitingMsg = null;

    protected Context context = null;

    /**
     * Passed back on every callback call so that one callback can tell several tasks apart.
     */
    int reqCode = 0;

    INetCallback callback = null;

    private boolean cancelable = true;

    /**
     * Fixed at construction; true only when there is no custom dialog and waitingMsg is non-empty.
     */
    private boolean isShowWaitingDialog = false;

    boolean isCanceled = false;

    public ProcessTask(Context context, int reqCode, String waitingMsg,
                       boolean cancelable, INetCallback callback, Dialog customDialog) {
        this.context = context;
        this.reqCode = reqCode;
        this.waitingMsg = waitingMsg;
        this.callback = callback;
        this.cancelable = cancelable;
        this.customDialog = customDialog;
        // Example: waitingMsg "Loading" with a custom dialog gives false, so only the custom
        // dialog is used; a null or empty waitingMsg with no custom dialog shows no dialog at all.
        if (customDialog == null && !TextUtils.isEmpty(waitingMsg)) {
            isShowWaitingDialog = true;
        } else {
            isShowWaitingDialog = false;
        }
        initWaitingDialog();
    }

    public ProcessTask(Context context, String waitingMsg, INetCallback callback) {
        this(context, 0, waitingMsg, callback);
    }

    public ProcessTask(Context context, int reqCode, String waitingMsg, INetCallback callback) {
        this(context, reqCode, waitingMsg, true, callback, null);
    }

    public ProcessTask(Context context, int reqCode, INetCallback callback, Dialog customDialog) {
        this(context, reqCode, null, false, callback, customDialog);
    }

    public ProcessTask(Context context, INetCallback callback, Dialog customDialog) {
        this(context, 0, null, false, callback, customDialog);
    }

    /**
     * 修改等待框的提示文字，仅在等待框显示时生效
     *
     * @param btnText 提示文字
     */
    public void refreshWaitingMsg(String btnText) {
        // Ignored when there is a custom dialog or when the built-in dialog is not on screen; the
        // new text is kept only when it is applied.
        if (customDialog != null)
            return;
        if (isShowWaitingDialog) {
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingMsg = btnText;
                waitingDialog.setMessage(waitingMsg);
            }
        }
    }

    public void showWaitingDialog() {
        if (context == null || ((Activity) context).isFinishing())
            return;
        // If the custom dialog is already showing, control falls through, but isShowWaitingDialog
        // is always false when a custom dialog exists, so nothing else is shown.
        if (customDialog != null && !customDialog.isShowing()) {
            customDialog.show();
            return;
        }
        if (isShowWaitingDialog) {
            // Recreates the dialog, because closeWaitingDialog drops it after closing it.
            initWaitingDialog();
            if (!waitingDialog.isShowing())
                waitingDialog.show();
        }
    }

    public void closeWaitingDialog() {
        if (context == null || ((Activity) context).isFinishing())
            return;
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            return;
        }
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.close();
            waitingDialog = null;
        }
    }

    private void initWaitingDialog() {
        if (waitingDialog == null) {
            if (isShowWaitingDialog) {
                // The subclass routes the back key to onCancel, which marks the task as canceled
                // and calls onRespCancel.
                waitingDialog = new CProgressDialog(context, cancelable) {
                    @Override
                    protected void onBackButtonDown(KeyEvent event) {
                        onCancel(this);
                    }
                };
                waitingDialog.setMessage(waitingMsg);
            }
        }
    }

    @Override
    public final void publish(Object... values) {
        if (values != null) {
            publishProgress(values);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (callback != null)
            return callback.doInBackground(reqCode, params);
        return null;
    }

    @Override
    protected void onPreExecute() {
        isCanceled = false;
        showWaitingDialog();
        if (callback != null)
            callback.onPreExecute(reqCode);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        if (callback != null)
            callback.onProgressUpdate(reqCode, values);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The callback runs while the dialog is still shown, and the dialog closes afterwards.
        if (callback != null)
            callback.onPostExecute(reqCode, result);
        closeWaitingDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only sets the flag and notifies the callback; doInBackground is not interrupted, so
        // background work can poll isCanceled() to stop early.
        this.isCanceled = true;
        if (callback != null)
            callback.onRespCancel(reqCode);
    }

    public final boolean isCanceled() {
        return isCanceled;
    }
}
