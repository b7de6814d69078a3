/*
 * Handles the reply to the set-password request that also carries real-name data, which
 * SettingPswdActivity passes straight to RpApiClient.fakeAuthSetPwd. Both outcomes first close the
 * loading dialog on the activity and then show a toast.
 */
package com.velnetor.rylib.rp.ui;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.dialog.LoadingDialogManager;
import com.velnetor.rylib.wallet.manager.ActivityStackManager;

class FakeAuthSetPwdCallback extends ModelHttpCallBack<BaseModel> {
    final SettingPswdActivity activity;

    FakeAuthSetPwdCallback(SettingPswdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFail(String error) {
        LoadingDialogManager.getInstance().dialogCloseLoading(activity);
        // A transport failure shows the fixed network-error text, and the error string itself is
        // not shown.
        ToastUtil.showToast(activity.context, activity.getString(R.string.net_error_l));
    }

    @Override
    public void onSuccess(BaseModel basemodel) {
        LoadingDialogManager.getInstance().dialogCloseLoading(activity);
        if (basemodel.isSuccess()) {
            ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.set_pwd_succ));

            //finish掉实名认证
            RealNameActivity realNameActivity = ActivityStackManager.getInstance().getActivity(RealNameActivity.class);
            if (realNameActivity != null) {
                realNameActivity.finish();
            }

            activity.finish();
        } else {
            ToastUtil.showToast(activity.getApplicationContext(), basemodel.respmsg);
        }
    }
}
