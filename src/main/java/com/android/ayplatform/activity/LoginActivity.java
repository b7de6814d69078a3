/*
 * Hosts the login screen in full-screen mode with no title bar. 300 ms after creation it places a
 * login fragment in R.id.login_fragment. The int extra "target" chooses between TARGET_HOME, the
 * default, and TARGET_OFFLINE. For TARGET_OFFLINE the delayed task also builds an AlertDialog with
 * a forced-offline notice. showLogin picks the fragment from a type string and passes it to
 * showFragment. Back leaves the app through AppManager instead of returning to an earlier screen.
 */
package com.android.ayplatform.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.ayplatform.R;
import com.galveza.component_login.fragment.SafetyLoginFragmemt;
import com.android.ayplatform.view.AlertDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galveza.baseview.AppManager;
import com.galveza.utils.FrescoLoadUtil;
import com.galveza.utils.QYConfigUtils;

public class LoginActivity extends BaseActivity {
    /**
     * These two constants are the values read from the "target" intent extra.
     */
    public static final int TARGET_HOME = 1;
    public static final int TARGET_OFFLINE = 2;
    private SimpleDraweeView login_bg;

    /**
     * Stays TARGET_HOME when the launching intent has no "target" extra.
     */
    public int tag = LoginActivity.TARGET_HOME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android rejects the request
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        tag = getIntent().getIntExtra("target", TARGET_HOME);
        // The fragment and the optional offline dialog are set up 300 ms after onCreate, not
        // during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showLogin();
                if (tag == TARGET_OFFLINE) {
                    final AlertDialog dialog = new AlertDialog(LoginActivity.this);
                    dialog.setTipTextGravity(Gravity.CENTER);
                    dialog.setMessage("您的账号在别的设备上登录，您被迫下线！");
                    // The single negative button only dismisses the dialog.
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
        if ("galveza".equals("safety")) {
            login_bg.setBackgroundColor(Color.parseColor("#247cc1"));
        } else {
            String loginBackground = QYConfigUtils.getImage("login_bg");
            FrescoLoadUtil.loadDecodedImage(login_bg, loginBackground, getApplicationContext());
        }


    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void Back() {
        // The false argument is passed unchanged to AppManager.AppExit.
        AppManager.getAppManager().AppExit(LoginActivity.this, false);
    }

    /**
     * login_type is fixed to "galveza", so none of the named branches match and LoginFragment is
     * always shown.
     */
    private void showLogin() {
        String login_type = "galveza";
        // Each branch compares login_type with an exact, case-sensitive name. The final else
        // covers every other value.
        if (login_type.equals("IOT")) {


            IotLoginFragment loginFragmemt = new IotLoginFragment();
            showFragment(loginFragmemt);
        } else if (login_type.equals("safety")) {
            SafetyLoginFragmemt loginFragmemt = new SafetyLoginFragmemt();
            showFragment(loginFragmemt);
        } else if (login_type.equals("xingong")) {
            XinGongLoginFragmemt loginFragmemt = new XinGongLoginFragmemt();
            showFragment(loginFragmemt);
        } else if (login_type.equals("TJQHSE")) {
            TJQHSELoginFragment loginFragment = new TJQHSELoginFragment();
            showFragment(loginFragment);
        } else {
            LoginFragment loginFragmemt = new LoginFragment();
            showFragment(loginFragmemt);
        }


    }

    /**
     * replace removes any fragment already in the container, so the container holds only the
     * newest login fragment. commitAllowingStateLoss lets a commit from the delayed Runnable go
     * through even after the activity has saved its state. Without it the commit would throw, and
     * with it the change may be lost on restore.
     */
    private void showFragment(Fragment f) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transcation = fragmentManager.beginTransaction();
        transcation.replace(R.id.login_fragment, f);
        transcation.commitAllowingStateLoss();
    }
}
