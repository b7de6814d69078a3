/*
 * Screen for entering a six-digit password, used by three flows: plain set, set with real-name
 * data, and set after completing info. The static launchers record the chosen PwdType both in a
 * static field and in the intent, and the Next button dispatches on that type. Digits are typed
 * into the single EditText et_default. PasswordTextWatcher mirrors its text into six boxes, and
 * each request path reads et_default when it sends.
 */
package com.velnetor.rylib.rp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.task.NetProcessTask;
import com.velnetor.rylib.common.util.ButtonUtil;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.TaskExecutor;
import com.velnetor.rylib.rp.extend.CurrentUser;
import com.velnetor.rylib.rp.http.RpApiClient;
import com.velnetor.rylib.rp.widget.ActionBarView;

public class SettingPswdActivity extends BaseActivity {
    /**
     * Container whose first six children become the digit boxes, in order.
     */
    private LinearLayout layout_2;
    Button btn_next;
    EditText et_default;
    /**
     * Filled in initView from layout_2's children; box i shows the dot for character i.
     */
    EditText[] tvArray = new EditText[6];
    private String realname;
    private String identityno;

    /**
     * Static, so it outlives any one instance; each launcher overwrites it before starting the
     * screen.
     */
    private static PwdType mPwdType;

    public enum PwdType {
        SET_PWD,
        FAKE_AUTH_SET_PWD,
        COMPLETE_INFO_SET_PWD
    }

    /**
     * Real-name flow: the name and ID number go into the intent extras next to the type.
     */
    public static void inentWithUserInfo(Context context, String realname, String identityno) {
        mPwdType = PwdType.FAKE_AUTH_SET_PWD;
        Intent intent = new Intent(context, SettingPswdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("realname", realname);
        bundle.putString("identityno", identityno);
        intent.putExtras(bundle);
        intent.putExtra("pwdType", mPwdType);
        context.startActivity(intent);
    }

    public static void intentAuth(Context context) {
        mPwdType = PwdType.SET_PWD;
        Intent intent = new Intent(context, SettingPswdActivity.class);
        intent.putExtra("pwdType", mPwdType);
        context.startActivity(intent);
    }

    public static void intentComplete(Context context) {
        mPwdType = PwdType.COMPLETE_INFO_SET_PWD;
        Intent intent = new Intent(context, SettingPswdActivity.class);
        intent.putExtra("pwdType", mPwdType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout._activity_setting_pswd;
    }

    @Override
    public void initView() {
        actionBarView = (ActionBarView) findViewById(R.id.actionbar);

        KeyboardUtil.hideKeyboard(SettingPswdActivity.this);

        layout_2 = (LinearLayout) findViewById(R.id.layout_pswd);
        btn_next = (Button) findViewById(R.id.btn_next);
        ButtonUtil.setEnabled(btn_next, false);
        // Tapping any box moves focus to et_default, so every digit lands in the one input that
        // the watcher and the requests read.
        for (int i = 0; i < tvArray.length; i++) {
            tvArray[i] = (EditText) layout_2.getChildAt(i);
            tvArray[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_default.requestFocus();
                    KeyboardUtil.showKeyboard(SettingPswdActivity.this);
                }
            });
            tvArray[i].setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Found after the loop; the box click listeners only use it when tapped, by which time it
        // is set.
        et_default = (EditText) findViewById(R.id.et_default);
        //默认弹出键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_default.requestFocus();
                KeyboardUtil.showKeyboard(SettingPswdActivity.this);
            }
        }, 300);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The intent extra is used only when the static type is unset, for example in a new
        // process where static fields start out null.
        if (mPwdType == null) {
            mPwdType = (PwdType) getIntent().getSerializableExtra("pwdType");
        }
        // realname and identityno are read here only from savedInstanceState; on a first launch
        // that bundle is null and both fields stay null.
        if (savedInstanceState != null) {
            realname = savedInstanceState.getString("realname");
            identityno = savedInstanceState.getString("identityno");
        }
    }

    @Override
    public void initListener() {
        actionBarView.getIvBack().setOnClickListener(this);
        btn_next.setOnClickListener(this);
        et_default.addTextChangedListener(new PasswordTextWatcher(this));
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_next) {
            // Any type other than the first two, null included, falls through to completeSetPwd.
            if (mPwdType == PwdType.SET_PWD) {
                setPwd();
            } else if (mPwdType == PwdType.FAKE_AUTH_SET_PWD) {
                fakeAuthSetPwd();
            } else {
                completeSetPwd();
            }
        }
    }

    /**
     * 携带实名信息设置密码
     */
    private void fakeAuthSetPwd() {
        // Unlike the other two flows, this call goes straight through RpApiClient with a
        // ModelHttpCallBack instead of a NetProcessTask.
        RpApiClient.fakeAuthSetPwd(CurrentUser.getUserId(), rongCloudToken,
                realname,
                identityno,
                et_default.getText().toString(),
                new FakeAuthSetPwdCallback(this));

    }

    /**
     * 设置密码
     */
    private void setPwd() {
        // SetPwdCallback builds the request and opens the loading dialog itself; this method only
        // hands the task to TaskExecutor.
        TaskExecutor.execute(new NetProcessTask(SettingPswdActivity.this, new SetPwdCallback(this), null));
    }

    /**
     * 通过补全信息设置密码
     */
    private void completeSetPwd() {
        TaskExecutor.execute(new NetProcessTask(SettingPswdActivity.this, new CompleteSetPwdCallback(this), null));
    }
}
