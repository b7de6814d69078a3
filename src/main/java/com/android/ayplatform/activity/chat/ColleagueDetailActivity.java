/*
 * Shows a colleague's profile card: a pull-to-zoom header with avatar, name, company and role,
 * contact rows, and call, chat or edit actions. The colleague comes from the "login_id" extra, or
 * from the cached current user when that extra is empty. onCreate binds the views and sizes the
 * header, renders empty placeholders, then loadUserInfo fetches the base profile, renders it
 * again, and looks up the IM identity. The fetched user and imId are shared state: the call and
 * chat actions check them, so those actions only work once each fetch has succeeded.
 */
package com.android.ayplatform.activity.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.ayprivate.AccountInfoActivity;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.view.AYItemView;
import com.android.ayplatform.view.pullzoomview.PullToZoomScrollViewEx;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galveza.entity.User;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.entity.AyUserInfo;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 同事名片详情
 */

@Route(path = "/anyuan_android/ColleagueDetailActivity")
public class ColleagueDetailActivity extends BaseActivity implements View.OnClickListener, ProgressDialogCallBack {
    /**
     * Login id of the person shown; it is used for the avatar URL, the dynamics page and both
     * fetches.
     */
    private String loginId;
    /**
     * Stays null until the first stage of loadUserInfo succeeds; until then jumpCallPager does
     * nothing.
     */
    private User user;
    /**
     * Filled only by a successful IM lookup; while it is empty, jumpImPager shows a toast instead
     * of opening a chat.
     */
    private String imId;
    private FbImageView zoomView;
    private FbImageView photoView;
    private TextView nameView;
    private TextView companyView;
    private TextView roleView;
    private ImageView backView;
    private LinearLayout callView;
    private LinearLayout imView;
    private LinearLayout editView;
    private AYItemView posterView;
    private AYItemView phoneView;
    private AYItemView emailView;
    private TextView timeView;
    private TextView workedView;
    private TextView workingView;
    private PullToZoomScrollViewEx scrollview;
    private LinearLayout contentView;
    /**
     * Taken from the intent, not from the fetched profile, and passed as the chat title in
     * jumpImPager.
     */
    private String name;
    /**
     * False hides the whole action layout (call, chat, edit) in initView; it defaults to true when
     * the "menu" extra is absent.
     */
    private boolean hasMenu = true;
    /**
     * Set by setHeadHight; initView subtracts it to size the scrolling content, so setHeadHight
     * must run first.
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
        if (TextUtils.isEmpty(loginId)) {
            // With no login_id extra the screen shows the viewer's own card, so the edit action
            // appears once the profile loads.
            loginId = ((User) Cache.get("CacheKey_USER")).getLoginId();
        }
        // init must come first, because initView reads the bound views and zoomHeadHeight.
        init();
        // user is still null here, so every text is empty and the action visibility stays as the
        // layout defines it.
        initView(user);
        register();
        loadUserInfo();
    }

    /**
     * Returns true; this screen draws its own header, including the back button wired in register.
     */
    @Override
    public boolean hideHeadView() {
        return true;
    }

    private void init() {
        scrollview = (PullToZoomScrollViewEx) findViewById(R.id.activity_chat_colleaguedetail_scrollview);
        contentView = (LinearLayout) findViewById(R.id.pullscroll_contentview);
        zoomView = (FbImageView) findViewById(R.id.item_chat_colleaguedetail_zoom_background);
        callView = (LinearLayout) findViewById(R.id.item_chat_colleaguedetail_content_call);
        imView = (LinearLayout) findViewById(R.id.item_chat_colleaguedetail_content_im);
        editView = (LinearLayout) findViewById(R.id.item_chat_colleaguedetail_content_edit);
        posterView = (AYItemView) findViewById(R.id.chat_colleaguedeatail_content_poster);
        phoneView = (AYItemView) findViewById(R.id.chat_colleaguedeatail_content_phone);
        emailView = (AYItemView) findViewById(R.id.chat_colleaguedeatail_content_email);
        nameView = (TextView) findViewById(R.id.chat_colleaguedetail_head_name);
        companyView = (TextView) findViewById(R.id.chat_colleaguedetail_head_company);
        roleView = (TextView) findViewById(R.id.chat_colleaguedetail_head_role);
        photoView = (FbImageView) findViewById(R.id.chat_colleaguedetail_head_photo);
        backView = (ImageView) findViewById(R.id.chat_colleaguedetail_head_back);
        timeView = (TextView) findViewById(R.id.chat_colleaguedetail_head_time);
        workedView = (TextView) findViewById(R.id.chat_colleaguedetail_head_worked);
        workingView = (TextView) findViewById(R.id.chat_colleaguedetail_head_working);

        register();
        setHeadHight();
    }

    private void initView(User user) {
        zoomView.setImageUriWithRes(R.drawable.head_bg_newyear);

        posterView.getLabelView().setText("最新动态");
        posterView.getButtomLine().setVisibility(View.GONE);
        posterView.getValueView().setVisibility(View.GONE);
        phoneView.getLabelView().setText("手机");
        phoneView.getButtomLine().setVisibility(View.GONE);
        phoneView.getNextView().setVisibility(View.GONE);
        phoneView.getValueView().setText(user == null ? "" : user.getPhone());
        emailView.getLabelView().setText("邮箱");
        emailView.getValueView().setText(user == null ? "" : user.getEmail());
        emailView.getNextView().setVisibility(View.GONE);
        nameView.setText(user == null ? "" : user.getRealName().trim());
        companyView.setText(user == null ? "" : user.getEntName().trim());

        // Role line: with both values it is "dept\t| role" (Sales and Manager give "Sales\t|
        // Manager"); with only one it is that value; with neither, or no user, it is empty.
        if (user == null) {
            roleView.setText("");
        } else if (TextUtils.isEmpty(user.getDepartmentName())) {
            if (TextUtils.isEmpty(user.getRoleName())) {
                roleView.setText("");
            } else {
                roleView.setText(user.getRoleName().trim());
            }
        } else if (TextUtils.isEmpty(user.getRoleName())) {
            roleView.setText(user.getDepartmentName());
        } else {
            roleView.setText(user.getDepartmentName().trim() + "\t| " + user.getRoleName().trim());
        }
        User currentUser = (User) Cache.get("CacheKey_USER");
        // The URL uses the shown loginId with the current user's enterprise id; evicting it from
        // Fresco's cache makes the avatar load again instead of showing an earlier cached image.
        String url = LoadAvatarUtils.getLoadAvatarUrl(loginId, currentUser.getEntId());
        Uri avatarUri = Uri.parse(url);
        Fresco.getImagePipeline().evictFromCache(avatarUri);

        photoView.setImageURI(url);
        // These three counters are fixed texts and do not depend on the user.
        timeView.setText("999+\n在线总时长 /时");
        workedView.setText("888+\n参与工作数 /条");
        workingView.setText("666+\n开展工作数 /条");

        int height = 0;
        // 滑动内容层高度
        height = display.getHeight() - getStatusBarHeight() - zoomHeadHeight;//高
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                height));
        // 判断本人
        if (user != null) {
            // The viewer's own card offers only edit; anyone else's card offers call and chat.
            // While user is null the visibilities are left unchanged.
            if (currentUser.getUserid().equals(user.getUserid())) {
                callView.setVisibility(View.GONE);
                imView.setVisibility(View.GONE);
                editView.setVisibility(View.VISIBLE);
            } else {
                callView.setVisibility(View.VISIBLE);
                imView.setVisibility(View.VISIBLE);
                editView.setVisibility(View.GONE);
            }

        }
        if (!hasMenu) {
            findViewById(R.id.item_chat_colleaguedetail_content_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.item_chat_colleaguedetail_content_layout).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends every tappable view to onClick, so each new tappable view needs both a line here and a
     * case there.
     */
    private void register() {
        callView.setOnClickListener(this);
        imView.setOnClickListener(this);
        editView.setOnClickListener(this);
        posterView.setOnClickListener(this);
        backView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        emailView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone row and the call button lead to the same dialer flow.
        switch (v.getId()) {
            case R.id.chat_colleaguedeatail_content_poster:
                jumpPoster();
                break;
            case R.id.chat_colleaguedeatail_content_phone:
                jumpCallPager();
                break;
            case R.id.chat_colleaguedeatail_content_email:
                jumpEmail();
                break;
            case R.id.item_chat_colleaguedetail_content_call:
                jumpCallPager();
                break;
            case R.id.item_chat_colleaguedetail_content_im:
                jumpImPager();
                break;
            case R.id.item_chat_colleaguedetail_content_edit:
                jumpEdit();
                break;
            case R.id.chat_colleaguedetail_head_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 按屏幕宽度以 16:10 设置下拉缩放头部的高度
     */
    private void setHeadHight() {
        // 获取屏幕的宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mScreenWidth = displayMetrics.widthPixels;
        // 16:10 ratio, e.g. a 1080 px wide screen gives a 675 px tall header.
        zoomHeadHeight = (int) (mScreenWidth / 16f * 10);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth / 16f * 10));
        scrollview.setHeaderLayoutParams(headerParams);
    }


    /**
     * 加载用户基本信息，再获取其 IM 信息并刷新融云用户缓存
     */
    private void loadUserInfo() {
        // Two-stage chain: the base profile is stored and rendered in doOnNext, then the work
        // moves to the IO scheduler for the IM lookup, and returns to the main thread for the
        // callback. A failure in either stage ends in onFail with a toast.
        AccountInfoServieImpl.getUserBaseInfo(loginId).doOnNext(new Consumer<User>() {
            @Override
            public void accept(User response) throws Exception {
                user = response;
                initView(response);
            }
        }).observeOn(Rx.createIOScheduler()).flatMap(new Function<User, ObservableSource<AyUserInfo>>() {
            @Override
            public ObservableSource<AyUserInfo> apply(@NonNull User user) throws Exception {
                // The lambda's user argument is ignored; the lookup is keyed by loginId.
                return ImServiceImpl.getImUserinfo(loginId);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new AyResponseCallback<AyUserInfo>(this) {
            @Override
            public void onSuccess(AyUserInfo response) {
                // Setting this enables the chat action.
                imId = response.imuserid;
                // Updates RongIM's cached display info for this IM id with the fetched username
                // and an avatar URL, so chat screens show current details.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(imId, response.username, Uri.parse(LoadAvatarUtils.getAvatarUrlWithTime(loginId))));
                }

            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });
    }


    private void jumpPoster() {
        // Opens the dynamics page for the shown person, keyed by loginId.
        ARouter.getInstance().build("/work_world/PersonalDynamicNewActivity")
                .withString("userid", loginId)
                .navigation(this);
    }


    private void jumpCallPager() {
        // Needs both the cached viewer and the loaded profile. On the viewer's own card nothing
        // happens, and an empty phone number gives a toast.
        User temp = (User) Cache.get("CacheKey_USER");
        if (temp != null && user != null) {
            if (!temp.getUserId().equals(user.getUserId())) {
                if (user != null && !TextUtils.isEmpty(user.getPhone())) {
                    Uri uri = Uri.parse("tel:" + user.getPhone());
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else {
                    showToast("手机号码不正确！");
                }
            }
        }
    }


    private void jumpImPager() {
        // Empty until the IM lookup in loadUserInfo succeeds.
        if (!TextUtils.isEmpty(imId)) {
            RongIM.getInstance().startPrivateChat(this, imId, name);
        } else {
            showToast("服务器数据不正确！");
        }
    }

    private void jumpEdit() {
        // Opens the viewer's own account screen; the edit button is only visible on the viewer's
        // own card.
        Intent intent = new Intent(this, AccountInfoActivity.class);
        startActivity(intent);
    }

    private void jumpEmail() {
        // Reads the address from the displayed row rather than from user, so before the profile
        // loads it is empty and a toast is shown.
        String email = emailView.getValueView().getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast("邮件格式不正确！");
        } else {

            Uri uri = Uri.parse("mailto:" + email);
            // ACTION_SENDTO with a mailto URI limits the choice to mail apps, offered through a
            // chooser.
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
        }
    }

    /**
     * Bridges ProgressDialogCallBack to the base activity's progress display; the activity passes
     * itself as that callback in loadUserInfo.
     */
    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

}
