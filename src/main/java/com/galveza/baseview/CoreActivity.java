/*
 * Base activity whose two-argument setContentView wraps a layout in a vertical LinearLayout. A
 * header built in code sits on top, with back text, a title and a right-hand slot, and bodyParent
 * sits below it as a FrameLayout that takes the rest of the height. Subclasses shape the header
 * through hooks that the build reads once (hideHeadView, hasShowDoingView), and they react through
 * doing, Back, onAfterSetContentView and doMessage, which mHandler calls on the main thread. Each
 * instance is registered with AppManager from onCreate until onDestroy.
 */
package com.galveza.baseview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galveza.view.CustomProgressDialog;

/**
 * 页面基类：setContentView 把布局放进标题栏（返回、标题、右侧操作区）下方的内容区；
 * 提供加载框、提示、软键盘和无动画跳转，并把 mHandler 收到的消息交给 doMessage。
 */
public class CoreActivity extends AppCompatActivity {

    /**
     * Created during construction on the main thread, so it is bound to the main looper, and both
     * its messages and any posted runnables run there.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            doMessage(msg);
        }
    };

    /**
     * titleView and doingView stay null until the two-argument setContentView builds the header.
     */
    protected TextView titleView;
    protected View doingView;
    /**
     * bodyParent is also null until that call, so setBackgroundColor before it throws
     * NullPointerException.
     */
    private FrameLayout bodyParent;
    private FrameLayout headRightView;
    /**
     * Created on the first showProgress and reused after that.
     */
    private CustomProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    public void setContentView(int layoutId, String title) {
        // Inflating against a throwaway FrameLayout with attachToRoot false gives the root view
        // FrameLayout params built from its XML width and height; the View overload then reuses
        // those params for bodyParent.
        setContentView(getLayoutInflater().inflate(layoutId, new FrameLayout(this), false), title);
    }

    public void setContentView(View view, String title) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View head = createHeadView(title);
        // The header is built even when it is hidden, so titleView and doingView exist after this
        // call; GONE only removes the header's space.
        head.setVisibility(hideHeadView() ? View.GONE : View.VISIBLE);
        root.addView(head, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bodyParent = new FrameLayout(this);
        // A view without params, such as one made in code, fills the body, while an inflated view
        // keeps its XML size.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        bodyParent.addView(view, params != null ? params : new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the body all the height left below the header.
        root.addView(bodyParent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // This is the platform overload taking a View and LayoutParams, not one of the two
        // overloads above, so there is no recursion.
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs last, once titleView, doingView and headRightView exist.
        onAfterSetContentView();
    }

    private View createHeadView(String title) {
        LinearLayout head = new LinearLayout(this);
        head.setGravity(Gravity.CENTER_VERTICAL);
        head.setMinimumHeight(dp(48));
        head.setBackgroundColor(Color.parseColor("#4680ff"));

        TextView back = new TextView(this);
        back.setText("返回");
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
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        head.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        headRightView = new FrameLayout(this);
        headRightView.setMinimumWidth(dp(48));
        ImageView doing = new ImageView(this);
        doing.setPadding(dp(12), dp(12), dp(12), dp(12));
        // hasShowDoingView is read only once, here, so changing its answer later does not update
        // the icon.
        doing.setVisibility(hasShowDoingView() ? View.VISIBLE : View.GONE);
        doing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doing();
            }
        });
        doingView = doing;
        // A 48 dp square with 12 dp padding on each side leaves 24 dp for the image.
        headRightView.addView(doingView, new FrameLayout.LayoutParams(dp(48), dp(48)));
        head.addView(headRightView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return head;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.75, dp(48) is 48 × 2.75 + 0.5 = 132.5, which
        // is truncated to 132.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * setContentView 完成后调用，子类在此给标题栏控件加监听。
     */
    protected void onAfterSetContentView() {
    }

    public boolean hideHeadView() {
        return false;
    }

    /**
     * 是否不要底栏; 这里没有底栏, 子类的回答不改变界面。
     */
    public boolean hideFootView() {
        return false;
    }

    public boolean hasShowDoingView() {
        return false;
    }

    /**
     * 标题栏右侧操作的点击。
     */
    public void doing() {
    }

    /**
     * 标题栏返回。
     */
    public void Back() {
        finish();
    }

    protected void doMessage(Message message) {
    }

    /**
     * 内容区的背景色。
     */
    public void setBackgroundColor(int color) {
        bodyParent.setBackgroundColor(color);
    }

    /**
     * 交给主线程稍后执行。
     */
    public void post(Runnable runnable) {
        // Handler.post can be called from any thread; the runnable runs on the main thread after
        // the messages already queued.
        mHandler.post(runnable);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getDoingView() {
        return doingView;
    }

    public FrameLayout getBodyParent() {
        return bodyParent;
    }

    public void setHeadRightView(View view) {
        setHeadRightView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeadRightView(View view, ViewGroup.LayoutParams params) {
        // Before the header exists there is no slot, so the view is dropped.
        if (headRightView == null) {
            return;
        }
        // This also removes the doing icon, but getDoingView still returns that detached view.
        headRightView.removeAllViews();
        headRightView.addView(view, params);
    }

    public void showProgress() {
        // A finishing activity gets no dialog.
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.createDialog(this);
        }
        // Repeated calls show the same single dialog only once.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing if showProgress never ran or if the dialog is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is not found, and the method then reports 0.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void showSoftKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is nothing to target, so the keyboard request is skipped.
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        }
    }

    public void closeSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void startActivityForResultWithNoAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        // overridePendingTransition only affects the transition when it directly follows
        // startActivityForResult or finish, as it does here and in finishWithNoAnim.
        overridePendingTransition(0, 0);
    }

    public void finishWithNoAnim() {
        finish();
        overridePendingTransition(0, 0);
    }
}
