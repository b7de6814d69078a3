package com.android.ayplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.base.cache.Cache;
import com.android.ayplatform.R;
import com.android.ayplatform.config.CacheKey;
import com.android.ayplatform.utils.CustomProgressDialog;
import com.galveza.utils.FileUtil;
import com.galveza.utils.ToastUtil;

/**
 * Base of the app's screens. setContentView puts the layout in a body under a head bar (back,
 * title, and a "doing" action on the right) above a foot; hideHeadView() and hideFootView() leave
 * them out. Back on the bar and the back key both go to Back().
 */
public class BaseActivity extends AppCompatActivity {

    public Handler mHandler = new Handler();

    private LinearLayout rootView;
    private FrameLayout bodyParent;
    private FrameLayout headRightView;
    private TextView titleView;
    private CustomProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, "");
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, "");
    }

    public void setContentView(int layoutResID, String title) {
        setContentView(getLayoutInflater().inflate(layoutResID, new FrameLayout(this), false), title);
    }

    public void setContentView(View view, String title) {
        rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        if (!hideHeadView()) {
            rootView.addView(createHeadView(title), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        bodyParent = new FrameLayout(this);
        bodyParent.setId(R.id.base_body_parent);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        bodyParent.addView(view, params != null ? params : new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(bodyParent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (!hideFootView()) {
            FrameLayout footView = new FrameLayout(this);
            footView.setId(R.id.base_foot_view);
            rootView.addView(footView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        super.setContentView(rootView);
    }

    /**
     * The default head: back, title and the right area. A screen may return its own view.
     */
    public View createHeadView(String title) {
        LinearLayout head = new LinearLayout(this);
        head.setId(R.id.base_head_view);
        head.setGravity(Gravity.CENTER_VERTICAL);
        head.setMinimumHeight(dp(48));
        head.setBackgroundColor(Color.parseColor("#4680ff"));

        TextView back = new TextView(this);
        back.setId(R.id.base_head_back);
        back.setText(R.string.base_head_back);
        back.setTextColor(Color.WHITE);
        back.setPadding(dp(12), 0, dp(12), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();
            }
        });
        head.addView(back);

        titleView = new TextView(this);
        titleView.setId(R.id.base_head_title);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        head.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        headRightView = new FrameLayout(this);
        headRightView.setMinimumWidth(dp(48));
        if (hasShowDoingView()) {
            TextView doingView = new TextView(this);
            doingView.setId(R.id.base_head_doing);
            doingView.setText(R.string.base_head_doing);
            doingView.setTextColor(Color.WHITE);
            doingView.setGravity(Gravity.CENTER);
            doingView.setPadding(dp(12), 0, dp(12), 0);
            doingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doing();
                }
            });
            headRightView.addView(doingView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        head.addView(headRightView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return head;
    }

    public boolean hideHeadView() {
        return false;
    }

    public boolean hideFootView() {
        return false;
    }

    public boolean hasShowDoingView() {
        return false;
    }

    /**
     * The head's right action.
     */
    public void doing() {
    }

    public boolean hasGesturePwd() {
        return true;
    }

    /**
     * Null while the head is hidden or replaced by the screen's own.
     */
    public TextView getTitleView() {
        return titleView;
    }

    public ViewGroup getBodyParent() {
        return bodyParent;
    }

    public void setBackgroundColor(int color) {
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    public void setHeadRightView(View view) {
        setHeadRightView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeadRightView(View view, ViewGroup.LayoutParams params) {
        if (headRightView != null) {
            headRightView.removeAllViews();
            headRightView.addView(view, params);
        }
    }

    @Override
    public void onBackPressed() {
        Back();
    }

    public void Back() {
        finish();
    }

    public void showToast(String msg) {
        ToastUtil.getInstance().showShortToast(msg);
    }

    /**
     * Drops the saved login (user, ids, token) and the organisation caches.
     */
    public void clearShare() {
        Cache.delete(CacheKey.USER);
        Cache.delete(CacheKey.USER_ID);
        Cache.delete(CacheKey.USER_ENT_ID);
        Cache.delete(CacheKey.LOGIN_USER_ID);
        Cache.delete(CacheKey.MICRO_SERVICE_TOKEN);
        clearOrgCache();
    }

    public void clearOrgCache() {
        com.android.ayplatform.proce.Cache.clear();
        FileUtil.deleteFile(com.android.ayplatform.proce.Cache.CACHE_DPT);
        FileUtil.deleteFile(com.android.ayplatform.proce.Cache.CACHE_USER);
        FileUtil.deleteFile(com.android.ayplatform.proce.Cache.CACHE_NEW_CONTACT);
    }

    public void showProgress() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = CustomProgressDialog.createDialog(this);
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void hideProgress() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void startActivityWithNoAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void startActivityForResultWithNoAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    public void finishWithNoAnim() {
        finish();
        overridePendingTransition(0, 0);
    }

    public void closeSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
