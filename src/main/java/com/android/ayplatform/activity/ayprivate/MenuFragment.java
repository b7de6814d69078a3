/*
 * Drives the personal menu screen: it binds the profile header and menu rows, fills them from the
 * cached User when the fragment resumes, and routes row clicks to other screens, dialogs or
 * background jobs. init runs from onActivityCreated and looks up every view, and initData runs
 * later from onResume, so views exist before data is written into them. The unread-message map is
 * fed by an EventBus subscriber and by activity results, and is handed on to the message and about
 * screens. Cache clearing and size counting run on plain threads and report back through a Handler
 * field.
 */
package com.android.ayplatform.activity.ayprivate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseApplication;
import com.android.ayplatform.activity.LoginActivity;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.ayprivate.aboutqycloud.AboutGalveZaActivity;
import com.android.ayplatform.activity.chat.QrcodeShowActivity;
import com.android.ayplatform.activity.chat.core.IMBaseFragment;
import com.android.ayplatform.activity.chat.core.RongMessageUtil;
import com.android.ayplatform.activity.messagecenter.MsgCenterActivity;
import com.android.ayplatform.entiy.QrcodeBean;
import com.android.ayplatform.proce.interfImpl.CustomServieImpl;
import com.android.ayplatform.proce.interfImpl.LoginServieImpl;
import com.android.ayplatform.proce.interfImpl.OrgServiceImpl;
import com.android.ayplatform.utils.FileCacheUtils;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.AlertDialog;
import com.android.ayplatform.view.IconTextView;
import com.android.ayplatform.view.ItemMenuView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.velnetor.rylib.JrmfClient;
import com.galveza.entity.User;
import com.galveza.utils.FileUtil;
import com.galveza.utils.FrescoLoadUtil;
import com.galveza.utils.QYConfigUtils;
import com.galveza.utils.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.entity.Comment;
import com.galveza.work_world.entity.PictureEntity;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.entity.Praise;
import com.galveza.work_world.entity.WorkbenchSearchHistory;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.raizlabs.android.dbflow.sql.language.Delete;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * One instance is the click listener for every header icon and menu row; onClick filters logout
 * and passes every other id to delayClick.
 */
public class MenuFragment extends IMBaseFragment implements View.OnClickListener {
    /**
     * Assigned only in onCreateView, so getInstance returns null until a view has been created and
     * afterwards the most recently created instance.
     */
    private static MenuFragment privateFragment;
    private IconTextView qrcodeView, callHelp;
    /**
     * Request code for the account-safety screen; a RESULT_OK under this code makes
     * onActivityResult restart MainActivity.
     */
    public static final int REQ_CODE_SWITCH_USER = 0x1500;
    private TextView nameView, companyView, roleView;
    private ImageView setView;

    private FbImageView photoView;
    private TextView signView;
    private ItemMenuView notifyView, postView, accountView, helpView, cacheView, aboutView, customerView, walletView;
    private SwitchCompat callSet;
    private TextView logoutView;
    /**
     * Holds the unreadCount of the last accepted message in onReceivedMessage; the same value is
     * also stored in unReadMsg under its status.
     */
    private int unReadCount = 0;
    /**
     * Derived from unReadMsg in init and onActivityResult: true when the map has key 876876.
     */
    private boolean updatePrompt;
    /**
     * Maps a message status code to its unread count; replaced as a whole from intent extras in
     * init and onActivityResult, and updated per entry by onReceivedMessage.
     */
    private HashMap<Integer, Integer> unReadMsg = new HashMap<>();
    private CompoundButton.OnCheckedChangeListener callSwitchListener;
    /**
     * Mirrors the cached flag "CacheKey_CAN_USER_CALL"; checkUser reloads it, and the switch
     * listener writes it back.
     */
    private boolean canOverLay = false;
    /**
     * Filled from the cache at the end of init; checkUser compares it with "CacheKey_USER_ID", and
     * the switch listener passes it to the org check.
     */
    private String loginInId = "";
    private RelativeLayout headBg;
    private FbImageView fbImageView;
    private User user;
    /**
     * Timestamp in milliseconds of the last initData run that passed its 2-second throttle; 0 lets
     * the first call through.
     */
    private long lastOpen = 0;

    public static MenuFragment getInstance() {
        return privateFragment;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_menu);
        // Publishes this instance for getInstance once the layout is set.
        privateFragment = this;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is paired with the unregister in onDestroy; it happens before init so that
        // messages arriving from now on reach unReadMsg.
        EventBus.getDefault().register(this);
        init();

    }

    /**
     * Must run before initData, which writes into every view looked up here; it wires listeners,
     * sets row labels and icons, hides rows and builds the call-switch listener without attaching
     * it.
     */
    private void init() {
        qrcodeView = (IconTextView) findViewById(R.id.item_private_head_qrcode);
        callHelp = (IconTextView) findViewById(R.id.menu_call_help);
        callSet = (SwitchCompat) findViewById(R.id.menu_call_switch);
        nameView = (TextView) findViewById(R.id.item_private_head_name);
        companyView = (TextView) findViewById(R.id.item_private_head_company);
        roleView = (TextView) findViewById(R.id.item_private_head_role);
        photoView = (FbImageView) findViewById(R.id.item_private_head_photo);
        setView = (ImageView) findViewById(R.id.item_private_head_edit);
        signView = (TextView) findViewById(R.id.item_private_head_sign);
        qrcodeView.setOnClickListener(this);
        callHelp.setOnClickListener(this);
        setView.setOnClickListener(this);
        notifyView = (ItemMenuView) findViewById(R.id.fragment_home_notify);
        postView = (ItemMenuView) findViewById(R.id.fragment_home_private_post);
        accountView = (ItemMenuView) findViewById(R.id.fragment_home_private_account);
        helpView = (ItemMenuView) findViewById(R.id.fragment_home_private_help);
        cacheView = (ItemMenuView) findViewById(R.id.fragment_home_private_cache);
        aboutView = (ItemMenuView) findViewById(R.id.fragment_home_private_about);
        customerView = (ItemMenuView) findViewById(R.id.fragment_home_private_customer);
        walletView = (ItemMenuView) findViewById(R.id.fragment_home_private_wallet);
        logoutView = (TextView) findViewById(R.id.fragment_home_private_logout);
        headBg = (RelativeLayout) findViewById(R.id.head_bg_newyear);
        fbImageView = (FbImageView) findViewById(R.id.fb_background);
        // The header background image is resolved from the config key "head_bg_new_year" and
        // decoded into fbImageView through Fresco.
        String appcenter_advert_bg = QYConfigUtils.getImage("head_bg_new_year");
        FrescoLoadUtil.loadDecodedImage(fbImageView, appcenter_advert_bg, getContext());
        notifyView.setOnClickListener(this);
        postView.setOnClickListener(this);
        accountView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        cacheView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        customerView.setOnClickListener(this);
        walletView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        // The about, notify and wallet rows start hidden, and nothing in this class makes them
        // visible again; checkUser only hides the wallet row further.
        aboutView.setVisibility(View.GONE);
        notifyView.setVisibility(View.GONE);
        walletView.setVisibility(View.GONE);

        notifyView.setNameAndIconRes("消息提醒", getResources().getString(R.string.icon_message_center), "#fc992c");
        postView.setNameAndIconRes("最新动态", getResources().getString(R.string.icon_lastest_post), "#008fe0");
        accountView.setNameAndIconRes("帐号与安全", getResources().getString(R.string.icon_account_safety), "#008fe0");
        walletView.setNameAndIconRes("我的钱包", getResources().getString(R.string.icon_my_wallet), "#f15a4a");
        cacheView.setNameAndIconRes("清除缓存", getResources().getString(R.string.icon_clear_cache), "#008fe0");
        aboutView.setNameAndIconRes(QYConfigUtils.getMessage("company_name"), getResources().getString(R.string.icon_about_app), "#008fe0");
        helpView.setNameAndIconRes("反馈帮助", getResources().getString(R.string.icon_feedback_help), "#008fe0");
        helpView.setVisibility(View.GONE);
        customerView.setNameAndIconRes("启小秘", getResources().getString(R.string.icon_chat_girl), "#4680ff");

        // This first value is overwritten a few lines below by the unReadMsg logic, so the extra
        // "updatePrompt" never decides the final field value.
        updatePrompt = getBaseActivity().getIntent().getBooleanExtra("updatePrompt", false);
        // Attached only at the end of checkUser, after the switch has been synced, so programmatic
        // setChecked calls made while it is detached do not fire it.
        callSwitchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                canOverLay = b;
                // The new state is cached before the permission check, so an enabled switch
                // persists even when overlay permission is still missing.
                Cache.put("CacheKey_CAN_USER_CALL", canOverLay);
                if (canOverLay) {
                    // Settings.canDrawOverlays exists only from API 23, so older versions skip the
                    // permission check and go straight to the org check.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (canOverLay && !Settings.canDrawOverlays(getActivity())) {
                            callHelp.setVisibility(View.VISIBLE);
                            final AlertDialog dialog = new AlertDialog(getActivity());
                            dialog.setMessage("您的手机需要设置打开浮窗权限才能使用来电显示功能");
                            // The left button opens the system overlay-permission screen for this
                            // package, and the right button only closes the dialog; the help icon
                            // stays visible either way.
                            dialog.setNegativeButton("设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + getActivity().getPackageName()));
                                    startActivity(intent);
                                }
                            });
                            dialog.setPositiveButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                        } else {
                            callHelp.setVisibility(View.GONE);
                            // Reached when overlay permission is already granted; the help icon is
                            // hidden and the org check runs with the login id and the current
                            // user's id.
                            OrgServiceImpl.checkOrgChangeCode(loginInId, user.getUserId());
                        }

                    } else {
                        callHelp.setVisibility(View.GONE);
                        OrgServiceImpl.checkOrgChangeCode(loginInId, user.getUserId());
                    }
                } else {
                    // Turning the switch off only hides the help icon; the cached flag was already
                    // set to false above.
                    callHelp.setVisibility(View.GONE);
                }
            }
        };
        // The intent extra may be absent, in which case unReadMsg starts as an empty map. Either way,
        // updatePrompt ends up true exactly when the map holds key 876876.
        unReadMsg = (HashMap<Integer, Integer>) getBaseActivity().getIntent().getSerializableExtra("unReadMsg");
        // Replacing null with an empty map also keeps onReceivedMessage from failing on put.
        if (unReadMsg == null) unReadMsg = new HashMap<>();
        if (unReadMsg == null || unReadMsg.size() == 0) {
            updatePrompt = false;
        } else {
            if (unReadMsg.size() == 1 && unReadMsg.containsKey(876876)) {
                updatePrompt = true;
            } else {
                if (unReadMsg.containsKey(876876)) updatePrompt = true;
                else {
                    updatePrompt = false;
                }
            }
        }
        // This local variable shadows the field, so the about row's notice dot follows the
        // "updatePrompt" flag in the "ApkUpdate" SharedPreferences (false when absent), not the
        // unread map.
        boolean updatePrompt = getActivity().getSharedPreferences("ApkUpdate", Context.MODE_PRIVATE).
                getBoolean("updatePrompt", false);
        aboutView.setNoticeShow(updatePrompt);
        // The switch listener reads the field when it fires, so it uses this value rather than a
        // copy taken at construction.
        loginInId = Cache.get("CacheKey_login_userid", "");
    }


    /**
     * Runs at most once every 2000 ms: with lastOpen at 10000, a call at 11500 is skipped and a
     * call at 12000 runs. Each run reloads the user from the cache, refreshes the header, then
     * calls loadPhoto, checkUser and checkCustomer in that order.
     */
    public void initData() {
        if (System.currentTimeMillis() - lastOpen >= 2000) {
            lastOpen = System.currentTimeMillis();
            user = (User) Cache.get("CacheKey_USER");
            // The switch listener is detached so checkUser can set the switch state without
            // opening the permission dialog; checkUser reattaches it only when the ids match.
            callSet.setOnCheckedChangeListener(null);
            // A null cached user blanks the name, company and sign fields.
            nameView.setText(user == null ? "" : user.getRealName().trim());
            companyView.setText(user == null ? "" : user.getEntName().trim());
            signView.setText(user == null ? "" : user.getSign().trim());
            String role = "";
            // Joins trimmed department and role: "Sales" and "Manager" give "Sales · Manager", a
            // blank department with "Manager" gives "Manager", and both blank give "".
            if (user != null) {
                if (TextUtils.isEmpty(user.getDepartmentName().trim()))
                    if (TextUtils.isEmpty(user.getRoleName().trim())) {
                        role = "";
                    } else {
                        role = user.getRoleName().trim();
                    }
                else if (TextUtils.isEmpty(user.getRoleName().trim())) {
                    role = user.getDepartmentName().trim();
                } else {
                    role = user.getDepartmentName().trim() + " · " + user.getRoleName().trim();
                }
            }
            roleView.setText(role);
            // INVISIBLE rather than GONE keeps the role line's space in the header layout when the
            // role is empty.
            roleView.setVisibility(TextUtils.isEmpty(role) ? View.INVISIBLE : View.VISIBLE);
            loadPhoto();
            checkUser();
            checkCustomer();
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks for a refresh through post; repeated resumes within 2 seconds are
        // dropped by initData's throttle.
        post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    /**
     * Delivered on the main thread, the same thread that replaces unReadMsg in onActivityResult
     * and reads it in the jump methods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(ReceivedMessageEvent event) {
        try {
            JSONObject json = new JSONObject(RongMessageUtil.getExtra(event.getMessage()));
            int status = json.getInt("status");
            // Only statuses 5701 to 5740 inclusive are counted: status 5710 with unreadCount 3
            // stores 5710→3 and overwrites any earlier count for 5710. Other statuses are ignored.
            if (status <= 5740 && status >= 5701) {
                unReadCount = json.getInt("unreadCount");
                unReadMsg.put(json.getInt("status"), unReadCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkUser() {

        // The current field value is the default, so a missing cache entry keeps whatever
        // canOverLay already held.
        canOverLay = Cache.get("CacheKey_CAN_USER_CALL", canOverLay);
        // When the cached user id differs from loginInId, the edit icon, wallet row and call row
        // are hidden and the cached call flag is forced to false. In that branch the switch
        // listener is not reattached.
        if (!loginInId.equals(Cache.get("CacheKey_USER_ID"))) {
            setView.setVisibility(View.GONE);
            walletView.setVisibility(View.GONE);
            findViewById(R.id.fragment_home_private_call).setVisibility(View.GONE);
            Cache.put("CacheKey_CAN_USER_CALL", false);
        } else {
            setView.setVisibility(View.VISIBLE);
            findViewById(R.id.fragment_home_private_call).setVisibility(View.VISIBLE);
            if (canOverLay) {
                // && binds tighter than ||, so this reads as (API 23+ with overlay permission) or
                // (below API 23); the else-if covers API 23+ without permission.
                if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(getActivity()) || Build.VERSION.SDK_INT < 23) {
                    OrgServiceImpl.checkOrgChangeCode(loginInId, user.getUserId());
                    callHelp.setVisibility(View.GONE);
                } else if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(getActivity())) {
                    callHelp.setVisibility(View.VISIBLE);
                }
                // The listener is still detached here, so syncing the switch to the cached state
                // triggers no dialog and no org check.
                callSet.setChecked(true);
            } else {
                callSet.setChecked(false);

            }
            // Reattached only after the switch matches the cached state, so later toggles come
            // from the user.
            callSet.setOnCheckedChangeListener(callSwitchListener);
        }

    }

    /**
     * The customer row is shown only when the service answers true; a failed call or a missing
     * user hides it. The answer arrives asynchronously, after initData has returned.
     */
    private void checkCustomer() {
        if (user != null) {
            CustomServieImpl.checkCustomer(user.getUserId(), new AyResponseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean response) {
                    if (response) {
                        customerView.setVisibility(View.VISIBLE);
                    } else {
                        customerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    customerView.setVisibility(View.GONE);
                }
            });
        } else {
            customerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_home_private_logout:
                // The right button "取消" only dismisses the dialog. Logout happens only through the
                // left button "确定", which dismisses and then calls logout.
                final AlertDialog alertDialog = new AlertDialog(getActivity());
                alertDialog.setTipTextGravity(Gravity.CENTER);
                alertDialog.setMessage("确认要退出吗？");
                alertDialog.setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        logout();
                    }
                });

                // Returning here keeps the logout id from also reaching delayClick.
                return;
        }
        delayClick(v);
    }

    private void delayClick(View v) {

        switch (v.getId()) {
            case R.id.item_private_head_edit:
                jumpAccountInfo();
                break;
            // Guarded against rapid double taps and a missing user, since showQrcode reads the
            // user's name and id.
            case R.id.item_private_head_qrcode://加好友扫二维码
                if (!Utils.isFastDoubleClick() && user != null) {
                    QrcodeBean bean = new QrcodeBean();
                    bean.setType("person_info");
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("id", user.getUserId());
                    jsonObject.put("name", user.getRealName());
                    jsonObject.put("uid", RongIMClient.getInstance().getCurrentUserId());//融云ID
                    jsonObject.put("entId", user.getEntId());
                    try {
                        // The JSON with id, name, Rong user id and entId is Base64-encoded from
                        // its UTF-8 bytes without line breaks. If encoding throws, data stays
                        // unset and the bean is still serialized.
                        bean.setData(Base64.encodeToString(jsonObject.toJSONString().getBytes("UTF-8"), Base64.NO_WRAP));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The whole bean, type "person_info" plus the encoded data, becomes the QR
                    // content string.
                    String qrcode = com.alibaba.fastjson.JSONObject.toJSONString(bean);
                    if (!TextUtils.isEmpty(qrcode)) {
                        showQrcode(qrcode);
                    } else {
                        ToastUtil.getInstance().showShortToast("暂无数据");
                    }
                }
                break;
            case R.id.fragment_home_notify:
                jumpMessage();
                break;
            case R.id.fragment_home_private_post:
                jumpPost();
                break;
            case R.id.fragment_home_private_account:
                jumpAccountSafe();
                break;
            case R.id.fragment_home_private_wallet:
                jumpWallet();
                break;
            case R.id.fragment_home_private_cache:
                clearCache();
                break;
            // The help icon skips the dialog and opens the overlay-permission settings for this
            // package directly.
            case R.id.menu_call_help:
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName()));
                startActivity(intent);
                break;
            case R.id.fragment_home_private_about:
                jumpAbout();
                break;
            case R.id.fragment_home_private_help:
                jumpHelp();
                break;
            case R.id.fragment_home_private_customer:
                jumpCustomer();
                break;
        }
    }

    private void clearCache() {
        // The progress indicator is hidden only by the Handler's message 1, which cacheCount sends
        // after clearing ends.
        getBaseActivity().showProgress();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    FileCacheUtils.cleanCustomCache(FileUtil.getAppPath(BaseApplication.baseApplication));
                    FileCacheUtils.cleanCustomCache(FileUtil.getSD() + "/AY_Platform");
                    Fresco.getImagePipeline().clearCaches();
                    FileUtil.deleteFile("cache_department");
                    FileUtil.deleteFile("cache_user");
                    FileUtil.deleteFile("cache_dpt_user");
                    // Removes all rows from these DBFlow tables, along with the search history
                    // table on the next line.
                    Delete.tables(PictureEntity.class, Comment.class, Praise.class, PostItem.class);
                    Delete.tables(WorkbenchSearchHistory.class);
                    Message message = new Message();
                    message.what = 2;
                    // Message 2 is sent both on success and from the catch block, so a recount
                    // always starts, even after a partial clear.
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    /**
     * Message 1 carries the formatted cache size in obj and updates the row label; message 2
     * starts a new count with cacheCount. Other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getBaseActivity().hideProgress();
                    cacheView.getLabelView().setText("清除缓存 (" + msg.obj + ")");
                    break;
                case 2:
                    cacheCount();
                    break;
            }
        }
    };

    /**
     * Sums the app folder, the "/AY_Platform" folder on external storage and Fresco's main disk
     * cache. For example, 3 MB, 1 MB and 2 MB give a 6 MB total, which is passed to
     * FileCacheUtils.getFormatSize. If anything throws, no message is sent and the label and
     * progress stay as they were.
     */
    public void cacheCount() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    long appSize = FileCacheUtils.getFolderSize(new File(FileUtil.getAppPath(BaseApplication.baseApplication)));
                    long aySize = FileCacheUtils.getFolderSize(new File(FileUtil.getSD() + "/AY_Platform"));
                    // The disk cache is trimmed before it is measured, so the reported size
                    // reflects the trimmed cache.
                    Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
                    long frescoSize = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
                    Message message = new Message();
                    message.obj = FileCacheUtils.getFormatSize(appSize + aySize + frescoSize);
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_SWITCH_USER:
                    // After the account-safety screen reports success, a fresh MainActivity is
                    // started and the current activity is finished.
                    Intent intent = new Intent(getBaseActivity(), MainActivity.class);
                    startActivity(intent);
                    getBaseActivity().finish();
                    break;
                // 5888 and 5904 are the request codes used by jumpMessage and jumpAbout; both
                // screens return the unread map they were given, possibly changed.
                case 5888:
                case 5904:
                    // The returned map replaces unReadMsg. A missing extra yields null, and updatePrompt
                    // is then false.
                    unReadMsg = (HashMap<Integer, Integer>) data.getSerializableExtra("unReadMsg");
                    if (unReadMsg == null || unReadMsg.size() == 0) {
                        updatePrompt = false;
                    } else {
                        if (unReadMsg.containsKey(876876)) {
                            updatePrompt = true;
                        } else {
                            updatePrompt = false;
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Without a user the photo view keeps its previous image; the avatar URL is built from the
     * user id and enterprise id.
     */
    private void loadPhoto() {
        if (user != null) {
            String url = LoadAvatarUtils.getLoadAvatarUrl(user.getUserId(), user.getEntId());
            photoView.setImageUriWithHttp(url);
        }
    }

    /**
     * Order: server logout, clearing the activity's shared data, Rong logout, finishing the
     * activity, then opening LoginActivity.
     */
    private void logout() {
        LoginServieImpl.logout();
        getBaseActivity().clearShare();

        // Rong logout runs only when the client exists and its status value equals CONNECTED; any
        // other status skips it.
        if (RongIM.getInstance() != null && RongIM.getInstance().getCurrentConnectionStatus().getValue() == io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.getValue())
            RongIM.getInstance().logout();
        getBaseActivity().finish();
        Intent intent = new Intent(getBaseActivity(), LoginActivity.class);
        startActivity(intent);

    }

    private void jumpPost() {
        // The post screen is opened through ARouter by path, with the user's id under "userid";
        // nothing happens without a user.
        if (user == null) return;
        ARouter.getInstance().build("/work_world/PersonalDynamicNewActivity").withString("userid", user.getUserid()).navigation(getBaseActivity());
    }

    /**
     * The customer row opens NotifyActivity.
     */
    private void jumpCustomer() {
        Intent intent = new Intent();
        intent.setClass(getBaseActivity(), NotifyActivity.class);
        startActivity(intent);
    }

    private void jumpWallet() {
        // Wallet navigation is handed entirely to JrmfClient.
        JrmfClient.intentWallet(getBaseActivity());
    }

    private void jumpAccountInfo() {
        Intent intent = new Intent(getBaseActivity(), AccountInfoActivity.class);
        startActivity(intent);
    }

    private void jumpAccountSafe() {
        Intent intent = new Intent(getBaseActivity(), AccountSafeActivity.class);
        // Started for result with REQ_CODE_SWITCH_USER, so a successful return restarts
        // MainActivity in onActivityResult.
        startActivityForResult(intent, REQ_CODE_SWITCH_USER);
    }

    private void jumpHelp() {
        // The help row shows only a toast; it is also hidden in init.
        showToast("功能开发中");
    }

    private void jumpAbout() {
        Intent intent = new Intent(getBaseActivity(), AboutGalveZaActivity.class);
        // The current unread map is passed along, and code 5904 sends the returned map back into
        // onActivityResult.
        intent.putExtra("unReadMsg", unReadMsg);
        startActivityForResult(intent, 5904);
    }

    private void jumpMessage() {
        Intent intent = new Intent(getBaseActivity(), MsgCenterActivity.class);
        // Same hand-off as jumpAbout, under request code 5888.
        intent.putExtra("unReadMsg", unReadMsg);
        startActivityForResult(intent, 5888);
    }

    /**
     * Called only from the QR branch of delayClick, after its user null check, so user is non-null
     * here.
     */
    private void showQrcode(String qrcode) {
        Intent intent = new Intent(getBaseActivity(), QrcodeShowActivity.class);
        intent.putExtra("name", user.getRealName());
        intent.putExtra("userId", user.getUserid());
        intent.putExtra("qrcodeStr", qrcode);
        intent.putExtra("title", "我的二维码");
        startActivity(intent);
    }
}
