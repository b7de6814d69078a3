/*
 * Offers fingerprint unlock for the cached user. If FingerprintIdentify reports fingerprints as
 * unavailable, it goes straight to MainActivity; otherwise it shows the user's avatar and name and
 * opens a verification dialog half a second later. mFingerPending and mShowFingerTask track that
 * delayed show, so onPause can cancel it and onResume can re-post it until it has run once.
 * Identification allows up to five attempts: success opens MainActivity, while a mismatch, a
 * lockout or a failure adds a password-login button that calls clearShare and then opens
 * LoginActivity.
 */
package com.android.ayplatform.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.view.FingerCheckDialog;
import com.altano.base.cache.Cache;
import com.galveza.baseview.AppManager;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

/**
 * 指纹登录
 */

public class FingerLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to startIdentify as the number of attempts allowed before identification fails.
     */
    private static final int MAX_AVAILABLE_TIMES = 5;
    @BindView(R.id.start_finger)
    LinearLayout startFinger;
    @BindView(R.id.login_avatar)
    FbImageView loginAvatar;
    @BindView(R.id.login_name)
    TextView loginName;
    @BindView(R.id.to_login)
    TextView toLogin;
    private FingerCheckDialog dialog;
    private FingerprintIdentify mFingerprintIdentify;
    /**
     * Created during activity construction on the main thread, so posted tasks run on the UI
     * thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * True from scheduling the automatic dialog until it runs, and it lets onResume know whether
     * to re-post.
     */
    private boolean mFingerPending;
    private final Runnable mShowFingerTask = new Runnable() {
        @Override
        public void run() {
            // Cleared before showing, so a later onResume will not schedule the dialog a second
            // time.
            mFingerPending = false;
            showFingerDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The second argument is passed as null.
        mFingerprintIdentify = new FingerprintIdentify(this, null);
        if (!mFingerprintIdentify.isFingerprintEnable()) {
            // Leaves immediately and finishes, so this screen is not kept on the back stack.
            startMain();
            finish();
        } else {


            setContentView(R.layout.activity_finger_login);
            ButterKnife.bind(this);
            startFinger.setOnClickListener(this);
            toLogin.setOnClickListener(this);
            loadUser();
            mFingerPending = true;
            // The 500 ms delay lets the layout appear before the dialog opens.
            mHandler.postDelayed(mShowFingerTask, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFingerPending) {
            // The old callback is removed before posting again, so only one copy is ever queued.
            mHandler.removeCallbacks(mShowFingerTask);
            mHandler.postDelayed(mShowFingerTask, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending automatic show but keeps mFingerPending set, so onResume schedules
        // it again.
        mHandler.removeCallbacks(mShowFingerTask);
        if (dialog != null) {
            dialog.dismiss();
        }

        // Stops sensor listening while paused; this also runs on the path where fingerprints were
        // unavailable and the activity finished at once.
        mFingerprintIdentify.cancelIdentify();
    }

    private void loadUser() {
        // Expects a User stored under this cache key, and reads its id, enterprise id and real
        // name to fill the header.
        User users = (User) Cache.get("CacheKey_USER");
        String uri = LoadAvatarUtils.getLoadAvatarUrl(users.getUserId(), users.getEntId());
        loginAvatar.setImageUriWithHttp(uri);
        loginName.setText(users.getRealName());
    }

    private void startMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    private void startLogin() {
        // clearShare runs before switching to password login.
        clearShare();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivityWithNoAnim(intent);

        // The fade animations are applied right after starting LoginActivity and before finishing.
        overridePendingTransition(R.anim.alpha_in2, R.anim.alpha_in);
        finishWithNoAnim();
    }

    private void showFingerDialog() {
        // A new dialog replaces the field on each call, so later dismiss calls act on the latest
        // one.
        dialog = new FingerCheckDialog(this);
        dialog.setImage(Uri.parse("res://com.android.ayplatform/2130837941"));
        dialog.setMessage("请验证指纹");
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mFingerprintIdentify.cancelIdentify();
            }
        });
        // Identification starts right after the dialog is set up, and the dialog is changed from
        // the callbacks below.
        mFingerprintIdentify.startIdentify(MAX_AVAILABLE_TIMES, new BaseFingerprint.FingerprintIdentifyListener() {
            @Override
            public void onSucceed() {
                ToastUtil.getInstance().showToast("验证通过！", ToastUtil.TOAST_TYPE.SUCCESS);
                dialog.dismiss();
                mFingerprintIdentify.cancelIdentify();

                // The 200 ms delay shows the success toast and dialog dismissal before switching
                // to MainActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startMain();
                        finish();
                    }
                }, 200);
            }

            @Override
            public void onNotMatch(int availableTimes) {
                // availableTimes is not shown; identification keeps running, and the dialog gains
                // a password-login way out.
                dialog.setMessage("指纹不匹配");
                dialog.shakeImage();
                dialog.setNegativeButton("密码登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mFingerprintIdentify.cancelIdentify();
                        startLogin();
                    }
                });

            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                // Identification is cancelled, the image is cleared and the user is sent toward
                // password login; isDeviceLocked is not checked.
                mFingerprintIdentify.cancelIdentify();
                dialog.setMessage("尝试次数过多，建议使用密码登录");
                dialog.setImage(null);
                dialog.setNegativeButton("密码登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mFingerprintIdentify.cancelIdentify();
                        startLogin();
                    }
                });
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                mFingerprintIdentify.cancelIdentify();
                dialog.setMessage("尝试次数过多，建议使用密码登录");
                dialog.setImage(null);
                dialog.setNegativeButton("密码登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mFingerprintIdentify.cancelIdentify();
                        startLogin();
                    }
                });
            }
        });
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void Back() {
        // Back exits the app through AppManager instead of returning to an earlier screen.
        AppManager.getAppManager().AppExit(this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_finger:
                // Lets the user reopen the verification dialog by hand after cancelling it.
                showFingerDialog();
                break;
            case R.id.to_login:
                startLogin();
                break;
        }
    }
}
