/*
 * Collects a real name and ID card number and sends the user down one of two paths chosen by the
 * auth type passed to intent. For BIND_CARD it submits both values through RpApiClient.realName
 * and, on success, opens AddCardActivity with the name. Otherwise it hands them to
 * SettingPswdActivity without contacting the server. Leaving through the back icon or the system
 * back key always asks for confirmation first.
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
import com.velnetor.rylib.rp.widget.BaseDialog;
import com.velnetor.rylib.rp.widget.FloatingLabelTextView;

/**
 * 实名认证页面
 */
public class RealNameActivity extends BaseActivity {
    private Button mBtn_next;
    FloatingLabelTextView mFtv_identityno;
    FloatingLabelTextView mFtv_realname;
    /**
     * Static, so it is set by intent before the activity starts and outlives the instance; a
     * launch that skips intent reuses the last value, and a null value takes the non-BIND_CARD
     * path in clickNext.
     */
    private static AuthType mAuthType;
    BaseDialog tipsDialog;

    /**
     * Stores the auth type in the static field before starting, since the Intent itself carries no
     * extras.
     */
    public static void intent(Context context, AuthType authType) {
        mAuthType = authType;
        Intent intent = new Intent(context, RealNameActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout._activity_real_name;
    }

    @Override
    public void initView() {
        actionBarView = (ActionBarView) findViewById(R.id.actionbar);
        mFtv_realname = (FloatingLabelTextView) findViewById(R.id.ftv_realname);
        mFtv_identityno = (FloatingLabelTextView) findViewById(R.id.ftv_identityno);
        mBtn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initListener() {
        actionBarView.getIvBack().setOnClickListener(this);
        mBtn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(int viewId) {
        // The back icon does not finish directly; it goes through the same confirmation dialog as
        // onBackPressed.
        if (viewId == R.id.iv_back) {
            showTipsDialog();
        } else if (viewId == R.id.btn_next) {
            clickNext();
        }

    }

    /**
     * @Description 进入设置独立密码页面
     */
    private void clickNext() {
        int msg;
        KeyboardUtil.hideKeyboard(this);
        // Values are validated as entered, without trimming.
        String realname = mFtv_realname.getText().toString();
        if (StringUtil2.isEmpty(realname)) {
            msg = R.string.name_error_tip;
            ToastUtil.showToast(RealNameActivity.this, getString(msg));
            return;
        } else {
            String identityno = mFtv_identityno.getText().toString();
            // The ID check is by length only: a 14-character entry shows the ID prompt, while any
            // text of 15 or more characters is accepted.
            if (identityno == null || identityno.isEmpty() || identityno.length() < 15) {
                msg = R.string.idcard_tip;
                ToastUtil.showToast(RealNameActivity.this, getString(msg));
                return;
            }
            //补充认证流程点击下一步直接提交数据
            if (mAuthType == AuthType.BIND_CARD) {
                submitData();
            } else { //弹窗认证流程点击下一步去往设置钱包密码页面
                SettingPswdActivity.inentWithUserInfo(context, realname, identityno);
            }
        }
    }

    /**
     * Selects the flow in clickNext: BIND_CARD submits for verification from this screen, while
     * FAKE_AUTH passes the data on to the password setup screen.
     */
    public enum AuthType {
        FAKE_AUTH, BIND_CARD
    }

    /**
     * @Description 显示弹窗
     */
    private void showTipsDialog() {
        tipsDialog = new BaseDialog(this, getString(R.string.jrmf_quit_auth), getString(R.string.jrmf_not_abandon), getString(R.string.jrmf_abandon));
        tipsDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void rightBtn() {
                // Right button abandons authentication by closing the screen; leftBtn does nothing
                // here, leaving the user on the form.
                finish();
            }

            @Override
            public void leftBtn() {
            }
        });
        tipsDialog.show();
    }

    /**
     * @Description 点击下一步提交数据
     */
    private void submitData() {

        NetProcessTask task = new NetProcessTask(this, new INetCallbackImpl() {
            @Override
            public Object doInBackground(int requestCode, Object... args) {
                LoadingDialogManager.getInstance().dialogLoading(context, getString(R.string.waiting));
                // Re-reads both fields and trims them, so the server gets trimmed values even
                // though validation used the raw text.
                return RpApiClient.realName(CurrentUser.getUserId(), rongCloudToken, mFtv_realname.getText().toString().trim(), mFtv_identityno.getText().toString().trim());
            }

            @Override
            public void onPostExecute(int requestCode, Object object) {
                super.onPostExecute(requestCode, object);
                LoadingDialogManager.getInstance().dialogCloseLoading(context);
                if (object != null && object instanceof BaseModel) {
                    final BaseModel baseModel = (BaseModel) object;
                    if (baseModel.isSuccess()) {
                        // The name passed to AddCardActivity is the untrimmed field text, unlike
                        // the trimmed value sent to the server; this screen then finishes so back
                        // does not return to it.
                        startActivity(new Intent(RealNameActivity.this, AddCardActivity.class)
                                .putExtra("realname", mFtv_realname.getText().toString()));
                        finish();
                    } else {
                        ToastUtil.showToast(RealNameActivity.this, baseModel.respmsg);
                    }
                } else {
                    // A null or non-BaseModel result means the request failed; a BaseModel that is
                    // not successful shows respmsg instead and leaves the form for another try.
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                }
            }
        }, null);
        TaskExecutor.execute(task);

    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish so the system back key also asks before abandoning
        // authentication.
        showTipsDialog();
    }
}
