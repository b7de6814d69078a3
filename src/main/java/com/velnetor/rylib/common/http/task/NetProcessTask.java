/*
 * Runs a ProcessTask only when the context is a live Activity and some network is connected, and
 * turns a missing network or any Throwable from the background work into an error code. The
 * background thread reports the failure with publishProgress. On the UI thread, onProgressUpdate
 * stores it in errorCode and shows a toast. onPostExecute then hands the callback an ErrorInfo in
 * place of the result.
 */
package com.velnetor.rylib.common.http.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.velnetor.rylib.common.http.callback.INetCallback;

public class NetProcessTask extends ProcessTask {
    /**
     * 获取结果网络不可用，也就是code为100时的错误码
     */
    private final int ERROR_NET = 100;
    /**
     * 获取结果出现异常时的错误码
     */
    private final int ERROR_ALL = 101;

    /**
     * 主线程错误码
     */
    private int errorCode = -1;

    /**
     * 是否提示
     */
    private boolean showTip = true;


    public NetProcessTask(Context context, int reqCode, INetCallback callback, Dialog customDialog) {
        super(context, reqCode, null, false, callback, customDialog);
    }

    public NetProcessTask(Context context, int reqCode, String waitingMsg, INetCallback callback) {
        super(context, reqCode, waitingMsg, true, callback, null);
    }

    public NetProcessTask(Context context, int reqCode, String waitingMsg, boolean cancelable, INetCallback callback, Dialog customDialog) {
        super(context, reqCode, waitingMsg, cancelable, callback, customDialog);
    }

    public NetProcessTask(Context context, INetCallback callback, Dialog customDialog) {
        super(context, 0, null, false, callback, customDialog);
    }

    public NetProcessTask(Context context, String waitingMsg, INetCallback callback) {
        // Resolves to ProcessTask's four-argument constructor, so the default dialog is cancelable
        // and there is no custom dialog.
        super(context, 0, waitingMsg, callback);
    }

    @Override
    protected void onPreExecute() {
        // Cleared before the run so that the errorCode > 0 test in onPostExecute reflects only
        // failures published during this execution.
        errorCode = -1;
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (context == null)
            return null;
        // A non-Activity context or a finishing Activity yields a null result with no error code,
        // so the callback gets plain null.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        if (isNetworkAvailable(context)) {// 网络是否可用
            try {
                return super.doInBackground(params);
            } catch (Throwable e) {
                e.getMessage();
                publishProgress(ERROR_ALL);
                return null;
            }
        } else {
            publishProgress(ERROR_NET);
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Any single Integer of 100 or 101 is consumed here and not forwarded to the callback,
        // including one a callback publishes through publish().
        if (values != null && values.length == 1 && values[0] instanceof Integer) {
            int code = (Integer) values[0];
            if (code == ERROR_NET || code == ERROR_ALL) {
                errorCode = code;
                Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Example: with no connection, 100 is published and errorCode becomes 100, so the callback
        // receives new ErrorInfo(100) instead of null.
        super.onPostExecute(errorCode > 0 ? new ErrorInfo(errorCode) : result);
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a null ConnectivityManager or a null
     * network list counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            NetworkInfo[] info = mgr.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Passed to callback.onPostExecute on failure; callbacks can test for it with instanceof and
     * read the code.
     */
    public static class ErrorInfo {
        private int errorCode = -1;

        public ErrorInfo(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }
}
