/*
 * Plain set-password callback, run through NetProcessTask from SettingPswdActivity.setPwd.
 * doInBackground opens the loading dialog and returns the result of RpApiClient.setPwd for the
 * typed password. onPostExecute closes the dialog, then either finishes with a delayed wallet sync
 * or shows an error toast.
 */
package com.velnetor.rylib.rp.ui;

import android.os.Handler;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.callback.INetCallbackImpl;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.dialog.LoadingDialogManager;
import com.velnetor.rylib.rp.extend.CurrentUser;
import com.velnetor.rylib.rp.http.RpApiClient;

class SetPwdCallback extends INetCallbackImpl {
    /**
     * Owning screen; it supplies the context, et_default and finish.
     */
    final SettingPswdActivity activity;

    SetPwdCallback(SettingPswdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Object doInBackground(int reqCode, Object... params) {
        LoadingDialogManager.getInstance().dialogLoading(activity.context, activity.getString(R.string.waiting));
        return RpApiClient.setPwd(CurrentUser.getUserId(), BaseActivity.rongCloudToken, activity.et_default.getText().toString());
    }

    @Override
    public void onPostExecute(int reqCode, Object result) {
        LoadingDialogManager.getInstance().dialogCloseLoading(activity.context);
        // Anything that is not a BaseModel, null included, counts as a network error.
        if ((result != null) && ((result instanceof BaseModel))) {
            BaseModel basemodel = (BaseModel) result;
            if (basemodel.isSuccess()) {
                // The sync is posted 600 ms ahead, so it runs after finish() below has been called
                // on the same activity.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        RedPackageUtil.ryWalletInfoSync(activity);
                    }

                }, 600L);
                ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.set_pwd_succ));
                activity.finish();
                return;
            } else {
                // A server-side refusal shows respmsg and leaves the screen open, so the user can
                // change the digits and press Next again.
                ToastUtil.showToast(activity.getApplicationContext(), basemodel.respmsg);
                return;
            }
        } else {
            ToastUtil.showToast(activity.context, activity.getString(R.string.net_error_l));
            return;
        }
    }

}
