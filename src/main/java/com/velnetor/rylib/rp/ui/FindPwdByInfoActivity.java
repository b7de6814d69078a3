/*
 * Lets a user reset their six-character payment password by proving identity with their name and
 * ID card number. The Next button drives findPwdByInfo, which checks each input in turn and stops
 * with a toast at the first failure. Only when every check passes does it run a NetProcessTask on
 * TaskExecutor that sends the user id, token, name, ID number and new password to
 * RpApiClient.findPwdByInfo. The screen closes only after the server reports success.
 */
package com.velnetor.rylib.rp.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.velnetor.rylib.R;
import com.velnetor.rylib.dialog.LoadingDialogManager;
import com.velnetor.rylib.common.http.callback.INetCallbackImpl;
import com.velnetor.rylib.common.http.task.NetProcessTask;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.StringUtil2;
import com.velnetor.rylib.common.util.TaskExecutor;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.rp.extend.CurrentUser;
import com.velnetor.rylib.rp.http.RpApiClient;
import com.velnetor.rylib.rp.widget.ActionBarView;
import com.velnetor.rylib.rp.widget.ClearEditText;

/**
 * 根据个人信息找回支付密码
 */
public class FindPwdByInfoActivity extends BaseActivity {
    /**
     * Input fields bound in initView; each is read and trimmed only when Next is tapped.
     */
    private ClearEditText et_username, et_identity, et_password, et_confirm_pwd;
    private Button btn_next;

    @Override
    public int getLayoutId() {
        return R.layout._activity_find_pwd_by_info;
    }

    /**
     * Starts the screen with no extras; everything it needs comes from user input and CurrentUser.
     */
    public static void intent(Context context) {
        context.startActivity(new Intent(context, FindPwdByInfoActivity.class));
    }

    @Override
    public void initView() {
        actionBarView = (ActionBarView) findViewById(R.id.actionbar);
        et_username = (ClearEditText) findViewById(R.id.et_username);
        et_identity = (ClearEditText) findViewById(R.id.et_identity);
        et_password = (ClearEditText) findViewById(R.id.et_password);
        et_confirm_pwd = (ClearEditText) findViewById(R.id.et_confirm_pwd);
        btn_next = (Button) findViewById(R.id.btn_next);

        // Focuses input on the name field, the first one findPwdByInfo validates.
        KeyboardUtil.showKeyboard(et_username);
    }

    @Override
    public void initListener() {
        actionBarView.getIvBack().setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Both the Next button and the action bar back icon route here through the listeners set
        // in initListener.
        if (viewId == R.id.btn_next) {
            findPwdByInfo();
        } else if (viewId == R.id.iv_back) {
            finish();
        }
    }

    /**
     * @Description 找回密码
     */
    private void findPwdByInfo() {
        int msg;
        // Values are trimmed before they are checked and sent, so surrounding spaces never count
        // toward length or equality.
        final String name = et_username.getText().toString().trim();
        if (StringUtil2.isEmpty(name)) {
            msg = R.string.name_tip;
            ToastUtil.showToast(context, getString(msg));
            return;
        } else {
            final String idCard = et_identity.getText().toString().trim();
            // The ID number must pass StringUtil2.isIdCard, not just be non-empty.
            if (!StringUtil2.isIdCard(idCard)) {
                msg = R.string.idcard_tip;
                ToastUtil.showToast(context, getString(msg));
                return;
            } else {
                final String newPwd = et_password.getText().toString().trim();
                // The new password must be exactly six characters after trimming: "123456" passes,
                // while "12345" and "1234567" show the input prompt.
                if (StringUtil2.isEmpty(newPwd) || newPwd.length() != 6) {
                    msg = R.string.jrmf_input_new_pwd;
                    ToastUtil.showToast(this, getString(msg));
                    return;
                } else {
                    String confirmPwd = et_confirm_pwd.getText().toString().trim();
                    // The confirmation is only checked for emptiness here; its length is covered
                    // by the equality test below, since it must match an already validated
                    // six-character password.
                    if (StringUtil2.isEmpty(confirmPwd)) {
                        msg = R.string.jrmf_new_pwd_not_empty;
                        ToastUtil.showToast(this, getString(msg));
                        return;
                    } else {
                        if (newPwd.equals(confirmPwd)) {
                            NetProcessTask task = new NetProcessTask(this, new INetCallbackImpl() {
                                @Override
                                public Object doInBackground(int requestCode, Object... args) {
                                    LoadingDialogManager.getInstance().dialogLoading(context, getString(R.string.loading));
                                    // Sends the current user id and the token field with the
                                    // validated name, ID number and new password; the returned
                                    // object is handed to onPostExecute.
                                    return RpApiClient.findPwdByInfo(CurrentUser.getUserId(), rongCloudToken, name, idCard, newPwd);
                                }

                                @Override
                                public void onPostExecute(int requestCode, Object object) {
                                    // The loading dialog shown for the request is closed first,
                                    // whatever the outcome.
                                    LoadingDialogManager.getInstance().dialogCloseLoading(context);
                                    // A null or non-BaseModel result is treated as a network
                                    // failure; a BaseModel that is not successful shows the
                                    // server's respmsg and keeps the screen open for another try.
                                    if (object != null && object instanceof BaseModel) {
                                        final BaseModel baseModel = (BaseModel) object;
                                        if (baseModel.isSuccess()) {
                                            ToastUtil.showToast(context, getString(R.string.jrmf_update_pwd_suc));
                                            finish();
                                        } else {
                                            ToastUtil.showToast(context, baseModel.respmsg);
                                        }
                                    } else {
                                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                                    }
                                }
                            }, null);
                            TaskExecutor.execute(task);
                            return;
                        } else {
                            msg = R.string.pwd_not_same;
                            ToastUtil.showToast(this, getString(msg));
                            return;
                        }
                    }
                }
            }
        }

    }
}
