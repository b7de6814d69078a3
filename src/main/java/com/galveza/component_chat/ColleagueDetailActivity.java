/*
 * Shows a colleague's profile screen with a zooming header image, contact details and action
 * buttons. onCreate reads the target login id, display name and a menu flag from the launching
 * intent, binds the views, then loads the profile; the first initView pass runs with no user and
 * leaves the text blank, and the profile load calls initView again once a User arrives. The loaded
 * user decides the layout: viewing yourself shows edit and poster actions, while viewing someone
 * else shows call, chat and a watch switch whose state is fetched from and sent to the server. A
 * second request resolves the chat id that the chat button needs.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.altano.appresource.proce.interf.WorkWorldService;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.network.HttpResponse;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.android.ayplatform.activity.ayprivate.AccountInfoActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.view.pullzoomview.PullToZoomScrollViewEx;
import com.galveza.work_world.entity.AyUserInfo;
import com.galveza.entity.User;
import com.galveza.view.ScaleImageView.FbImageView;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Registered under this route so other modules can open it by path; the extras read are
 * "login_id", "name" and "menu".
 */
@Route(path = "/chat/ColleagueDetailActivity")
public class ColleagueDetailActivity extends BaseActivity implements View.OnClickListener, ProgressDialogCallBack {

    private PullToZoomScrollViewEx scrollview;
    private LinearLayout contentView;
    private String loginId;
    private LinearLayout callView, imView, editView, posterView, watchView, phoneView, emailView;
    private FbImageView zoomView, photoView;
    private TextView nameView, companyView, roleView, timeView, workedView, workingView, phoneNumber, emailNumber;
    private ImageView backView;
    private SwitchButton slideBtn;
    /**
     * Null until loadUserInfo delivers a profile; initView and jumpCallPager both check for this.
     */
    private User user;
    /**
     * Chat id filled in by loadUserInfo; jumpImPager refuses to open a chat while it is empty.
     */
    private String imId;
    private String name;

    /**
     * When false, initView hides the whole action area under the header.
     */
    private boolean hasMenu = true;
    /**
     * Header height in pixels, set by setHeadHight during init; initView subtracts it to size the
     * content area, so init must run first.
     */
    private int zoomHeadHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat_colleaguedetail);
        loginId = (String) getIntent().getSerializableExtra("login_id");
        name = (String) getIntent().getSerializableExtra("name");
        hasMenu = getIntent().getBooleanExtra("menu", true);
        // A missing or empty "login_id" falls back to the cached current user, so the screen then
        // shows your own profile.
        if (TextUtils.isEmpty(loginId)) {
            loginId = ((User) Cache.get("CacheKey_USER")).getLoginId();
        }
        // Views must be bound and the header sized before initView reads them and zoomHeadHeight.
        init();
        initView();
        register();
        loadUserInfo();
    }

    private void init() {
        scrollview = (PullToZoomScrollViewEx) findViewById(R.id.activity_chat_colleaguedetail_scrollview);
        contentView = (LinearLayout) findViewById(R.id.pullscroll_contentview);
        zoomView = (FbImageView) findViewById(R.id.item_chat_colleaguedetail_zoom_background);
        callView = (LinearLayout) findViewById(R.id.item_chat_colleaguedetail_content_call);
        imView = (LinearLayout) findViewById(R.id.item_chat_colleaguedetail_content_im);
        editView = (LinearLayout) findViewById(R.id.item_chat_colleaguedetail_content_edit);
        posterView = (LinearLayout) findViewById(R.id.chat_colleaguedeatail_content_poster);
        watchView = (LinearLayout) findViewById(R.id.watch_layout);
        phoneView = (LinearLayout) findViewById(R.id.chat_colleaguedeatail_content_phone);
        emailView = (LinearLayout) findViewById(R.id.chat_colleaguedeatail_content_email);
        //手机/邮箱号码
        phoneNumber = (TextView) findViewById(R.id.phone_number);
        emailNumber = (TextView) findViewById(R.id.email_number);
        //按钮
        slideBtn = (SwitchButton) findViewById(R.id.watch_switch);
        //同事信息
        nameView = (TextView) findViewById(R.id.chat_colleaguedetail_head_name);
        companyView = (TextView) findViewById(R.id.chat_colleaguedetail_head_company);
        roleView = (TextView) findViewById(R.id.chat_colleaguedetail_head_role);
        //同事头像
        photoView = (FbImageView) findViewById(R.id.chat_colleaguedetail_head_photo);
        backView = (ImageView) findViewById(R.id.chat_colleaguedetail_head_back);

        timeView = (TextView) findViewById(R.id.chat_colleaguedetail_head_time);
        workedView = (TextView) findViewById(R.id.chat_colleaguedetail_head_worked);
        workingView = (TextView) findViewById(R.id.chat_colleaguedetail_head_working);
        // Set before any listener is attached, so this reset does not send a watch request.
        slideBtn.setChecked(false);
        register();
        // Run after the scroll view is found, because it sets that view's header size.
        setHeadHight();
    }

    private void initView() {
        //头部背景
        zoomView.setImageUriWithRes(R.drawable.head_bg_newyear);
        //手机号码
        phoneNumber.setText(user == null ? "" : user.getPhone());
        emailNumber.setText(user == null ? "" : user.getEmail());
        //同事详情
        nameView.setText(user == null ? "" : user.getRealName().trim());
        companyView.setText(user == null ? "" : user.getEntName().trim());
        // Both department and role present gives "Dept\t| Role"; only a department gives it
        // untrimmed; only a role gives it trimmed; neither gives an empty string.
        roleView.setText(user == null ? "" : !TextUtils.isEmpty(user.getDepartmentName()) ?
                TextUtils.isEmpty(user.getRoleName()) ? user.getDepartmentName() : user.getDepartmentName().trim() + "\t|" + " " +
                        user.getRoleName().trim() : !TextUtils.isEmpty(user.getRoleName()) ? user.getRoleName().trim() : "");
        //时间
        timeView.setText("999+\n在线总时长 /时");
        workedView.setText("888+\n参与工作数 /条");
        workingView.setText("666+\n开展工作数 /条");
        // Fills the rest of the screen below the header, e.g. 1920 high minus a 63 status bar
        // minus a 742 header gives 1115.
        int contentHeight = getWindowManager().getDefaultDisplay().getHeight() - getStatusBarHeight() - zoomHeadHeight;
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentHeight));
        if (user != null) {
            Uri uri = Uri.parse(user.getAvatar());
            // The image is evicted first so an avatar changed at the same URI is fetched again
            // instead of served from cache.
            Fresco.getImagePipeline().evictFromCache(uri);
            photoView.setImageURI(user.getAvatar());
            // Compares the cached current user with the loaded one to choose between the self view
            // and the colleague view.
            if (((User) Cache.get("CacheKey_USER")).getUserid().equals(user.getUserid())) {
                callView.setVisibility(View.GONE);
                imView.setVisibility(View.GONE);
                editView.setVisibility(View.VISIBLE);
                watchView.setVisibility(View.GONE);
                posterView.setVisibility(View.VISIBLE);
            } else {
                callView.setVisibility(View.VISIBLE);
                imView.setVisibility(View.VISIBLE);
                editView.setVisibility(View.GONE);
                watchView.setVisibility(View.VISIBLE);
                // Only colleagues get a watch switch, so only they need its current state.
                getWatchStatus(loginId);
            }
        }
        if (!hasMenu) {
            findViewById(R.id.item_chat_colleaguedetail_content_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.item_chat_colleaguedetail_content_layout).setVisibility(View.VISIBLE);
        }
    }

    private void register() {
        callView.setOnClickListener(this);
        imView.setOnClickListener(this);
        editView.setOnClickListener(this);
        posterView.setOnClickListener(this);
        backView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        emailView.setOnClickListener(this);
        // Every user toggle sends the new state straight to the server; code that sets the switch
        // itself uses setCheckedNoEvent so this listener does not fire.
        slideBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                watchAction(loginId, isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The call button and the phone row both lead to jumpCallPager.
        if (id == R.id.item_chat_colleaguedetail_content_call) {
            jumpCallPager();
        } else if (id == R.id.item_chat_colleaguedetail_content_im) {
            jumpImPager();
        } else if (id == R.id.item_chat_colleaguedetail_content_edit) {
            jumpEdit();
        } else if (id == R.id.chat_colleaguedeatail_content_poster) {
            jumpPoster();
        } else if (id == R.id.chat_colleaguedetail_head_back) {
            finish();
        } else if (id == R.id.chat_colleaguedeatail_content_phone) {
            jumpCallPager();
        } else if (id == R.id.chat_colleaguedeatail_content_email) {
            jumpEmail();
        }
    }

    private void setHeadHight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mScreenWidth = displayMetrics.widthPixels;
        // Keeps the header at a 16:11 ratio of screen width, e.g. 1080 wide gives 1080 / 16 * 11 =
        // 742.5, cast to 742.
        zoomHeadHeight = (int) (mScreenWidth / 16.0F * 11.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenWidth, zoomHeadHeight);
        scrollview.setHeaderLayoutParams(layoutParams);
    }

    private void watchAction(String userId, boolean switchs) {
        showProgressDialog();
        // Sends 1 for checked and 0 for unchecked, with the request on the IO scheduler and
        // results on the main thread.
        RetrofitManager.create(WorkWorldService.class).watchAction(userId, switchs ? 1 : 0).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponse<Boolean>(this) {
                    @Override
                    public void onNextHandler(Boolean data) {
                        super.onNextHandler(data);
                        Log.i("chat_debug", "onNextHandler: " + data);
                    }

                    @Override
                    public void onErrorHandler(String code) {
                        super.onErrorHandler(code);
                        // On failure the switch is flipped back to its previous state without
                        // firing the listener, so no second request is sent.
                        slideBtn.setCheckedNoEvent(!slideBtn.isChecked());
                    }

                    @Override
                    public void onCompletedHandler() {
                        super.onCompletedHandler();
                        hideProgressDialog();
                        // The poster entry is shown only while the switch is off.
                        posterView.setVisibility(slideBtn.isChecked() ? View.GONE : View.VISIBLE);
                    }
                });
    }

    /**
     * Reads the server's watch state for this user and mirrors it on the switch.
     */
    private void getWatchStatus(String userId) {
        RetrofitManager.create(WorkWorldService.class)
                .checkUserAccess(userId).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponse<Boolean>(this) {
                    @Override
                    public void onNextHandler(Boolean data) {
                        super.onNextHandler(data);
                        Log.i("chat_debug", "onNextHandler: " + data);
                        // setCheckedNoEvent keeps this sync from triggering watchAction and
                        // sending the same state back.
                        slideBtn.setCheckedNoEvent(data.booleanValue());
                    }

                    @Override
                    public void onCompletedHandler() {
                        super.onCompletedHandler();
                        posterView.setVisibility(slideBtn.isChecked() ? View.GONE : View.VISIBLE);
                    }
                });
    }

    /**
     * Two chained requests: the base profile by login id, then the chat profile for the same id.
     * The first result is stored and drawn through initView before the second starts.
     */
    private void loadUserInfo() {
        AccountInfoServieImpl.getUserBaseInfo(loginId)
                .doOnNext(new Consumer<User>() {
                    @Override
                    public void accept(User user) throws Exception {
                        ColleagueDetailActivity.this.user = user;
                        initView();
                    }
                })
                .observeOn(Rx.createIOScheduler())
                .flatMap(new Function<User, ObservableSource<AyUserInfo>>() {
                    @Override
                    public ObservableSource<AyUserInfo> apply(@NonNull User user) throws Exception {
                        return ImServiceImpl.getImUserinfo(loginId);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<AyUserInfo>(this) {
                    @Override
                    public void onSuccess(AyUserInfo ayUserInfo) {
                        // Stored for jumpImPager; the chat library's user cache is refreshed so
                        // its screens show this name and portrait.
                        imId = ayUserInfo.imuserid;
                        if (RongIM.getInstance() != null)
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(imId, ayUserInfo.username, Uri.parse(ayUserInfo.portrait)));
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Only the error message is shown; imId stays empty, so the chat button
                        // then shows its own toast.
                        showToast(e.message);
                    }
                });
    }

    private void jumpPoster() {
        // Opens the dynamic feed for the shown user by login id.
        ARouter.getInstance().build("/work_world/PersonalDynamicNewActivity")
                .withString("userid", loginId)
                .navigation(this);
    }

    private void jumpCallPager() {
        User userLocal = (User) Cache.get("CacheKey_USER");
        // Does nothing until both the cached current user and the loaded profile exist.
        if (userLocal != null && user != null) {
            // 查看自己时不拨号
            if (!userLocal.getUserId().equals(user.getUserId())) {
                if (user == null || TextUtils.isEmpty(user.getPhone())) {
                    showToast("手机号码不正确！");
                    return;
                }
                Uri uri = Uri.parse("tel:" + user.getPhone());
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        }
    }

    private void jumpImPager() {
        if (!TextUtils.isEmpty(imId)) {
            // Passes the name from the launching intent, not the one returned by the chat profile.
            RongIM.getInstance().startPrivateChat(this, imId, name);
        } else {
            showToast("服务器数据不正确！");
        }
    }

    /**
     * Opens the account editor with no extras; this button is only shown when viewing yourself.
     */
    private void jumpEdit() {
        Intent intent = new Intent(ColleagueDetailActivity.this, AccountInfoActivity.class);
        startActivity(intent);
    }

    private void jumpEmail() {
        // Reads the address from the displayed text, so it matches what initView showed.
        String toAddressStr = emailNumber.getText().toString().trim();
        if (TextUtils.isEmpty(toAddressStr)) {
            showToast("邮件格式不正确！");
            return;
        }
        Uri uri = Uri.parse("mailto:" + toAddressStr);
        // The mailto URI with ACTION_SENDTO limits matches to mail apps, and the chooser lets the
        // user pick one.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }
}
