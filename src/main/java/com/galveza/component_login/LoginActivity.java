/*
 * Hosts the login screen. onCreate sets a full-screen window and paints a background chosen by
 * trade type. After a short delay it picks a login fragment from the cached "flavor" value and
 * swaps it into the login_fragment container. Results returned to the activity decide what happens
 * next: a successful verification (request 512) resets the stack and opens the main screen, two
 * codes go to the share SDK, and any other result clears cached share and org data and closes the
 * screen.
 */
package com.galveza.component_login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.callback.LoginMarkCallback;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.appresource.util.TradeUtils;
import com.altano.base.cache.Cache;
import com.altano.base.utils.QYConfigUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galveza.baseview.AppManager;
import com.android.ayplatform.activity.IotLoginFragment;
import com.galveza.component_login.fragment.LoginFragment;
import com.galveza.component_login.fragment.SafetyLoginFragmemt;
import com.galveza.component_login.fragment.TJQHSELoginFragment;
import com.galveza.component_login.fragment.XinGongLoginFragmemt;
import com.galveza.component_login.utils.LoginUtils;
import com.galveza.util.FrescoLoadUtil;
import com.galveza.view.AlertDialog;
import com.umeng.socialize.UMShareAPI;

@Route(path = "/login/LoginActivity")
public class LoginActivity extends BaseActivity implements LoginMarkCallback {
    private SimpleDraweeView login_bg;
    public static final int TARGET_HOME = 1;
    public static final int TARGET_OFFLINE = 2;
    /**
     * Read from the "target" intent extra in onCreate, and TARGET_HOME when the extra is absent.
     */
    public int tag = TARGET_HOME;        //登陆跳转的页面
    /**
     * Set only when showLogin picks the default LoginFragment; it stays null for the
     * flavor-specific fragments.
     */
    private LoginFragment mLoginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TradeUtils.setOrientationAutoForTrade(this);
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView or Android throws, so keep it ahead
        // of the setContentView call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        init();

        Intent intent = getIntent();
        tag = intent.getIntExtra("target", TARGET_HOME);

        // The fragment is added 300 ms after onCreate, on the main thread. When target is
        // TARGET_OFFLINE, a dialog with a centered forced-offline message and a dismiss button is
        // built in the same callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showLogin();
                if (tag == TARGET_OFFLINE) {
                    final AlertDialog dialog = new AlertDialog(LoginActivity.this);
                    dialog.setTipTextGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    dialog.setMessage("您的账号在别的设备上登录，您被迫下线！");
                    dialog.setNegativeButton("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
        }, 300);

    }

    private void init() {
        login_bg = (SimpleDraweeView) findViewById(R.id.login_img);
        // Checked in order: the safety build gets solid blue, trade or buy builds get solid green,
        // and every other build loads the configured "login_bg" image through Fresco.
        if (TradeUtils.isSafety()) {
            login_bg.setBackgroundColor(Color.parseColor("#247cc1"));
        } else if (TradeUtils.isTrade() || TradeUtils.isBuy()) {
            login_bg.setBackgroundColor(Color.parseColor("#2fb066"));
        } else {
            String url = QYConfigUtils.getImage("login_bg");
            FrescoLoadUtil.loadDecodedImage(login_bg, url, getApplicationContext());
        }
    }


    @Override
    public boolean hideHeadView() {
        return true;
    }


    /**
     * Delegates to AppManager's AppExit with false.
     */
    @Override
    public void Back() {
        AppManager.getAppManager().AppExit(LoginActivity.this, false);
    }


    private void showLogin() {
        final String flavor = (String) Cache.get("flavor");
        // Case labels are matched exactly, so only the spellings listed work; "Safety", for
        // example, falls to the default LoginFragment.
        switch (flavor) {
            //工业项目
            case "IOT":
            case "iot":
                showFragment(new IotLoginFragment());
                break;

            case "xingong":
                showFragment(new XinGongLoginFragmemt());
                break;


            //TJQHSE
            case "tjqhse":
            case "TJQHSE":
                showFragment(new TJQHSELoginFragment());
                break;

            case "safety":
                showFragment(new SafetyLoginFragmemt());
                break;
            default:
                mLoginFragment = new LoginFragment();
                showFragment(mLoginFragment);
                break;
        }
    }


    /**
     * This runs from a delayed callback that can arrive after state is saved. Plain commit would
     * throw then; commitAllowingStateLoss does not, but the swap may be lost if the activity is
     * restored.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager ft = getSupportFragmentManager();
        FragmentTransaction tx = ft.beginTransaction();
        tx.replace(R.id.login_fragment, fragment);
        tx.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TAG", "requestCode --> " + requestCode + " resultCode --> " + resultCode);

        // Example: request 512 with RESULT_OK finishes every activity and opens the main screen.
        // Request 512 with any other result falls through to the else branch, which clears cache
        // and finishes.
        if (resultCode == Activity.RESULT_OK && requestCode == 512) {
            AppManager.getAppManager().finishAllActivity();
            LoginUtils.jumpToMainActivity();
            return;
        }

        // 11101 and 5650 are forwarded to the share SDK's onActivityResult; every other code
        // clears share and org cache and closes this activity.
        if (requestCode == 11101
                || requestCode == 5650) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } else {
            CleanCacheUtil.clearShareAndOrgCache(this);
            finish();
        }

    }
}
