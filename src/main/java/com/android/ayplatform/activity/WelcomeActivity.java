/*
 * Runs the launch screen. It asks for any missing runtime permissions and, in parallel, loads
 * remote text, image and switch settings into Cache. Whichever permission callback settles first
 * calls nextStep, which acts only once and, after 200 ms, either checks for an app update or
 * routes onward. The update check opens a forced-upgrade screen, shows an update dialog or goes
 * straight to joinLoginActivity. joinLoginActivity picks fingerprint login, the main screen or the
 * login screen from the cached user, while the updatePrompt flag in the ApkUpdate preferences
 * records how the update step ended.
 */
package com.android.ayplatform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.entiy.VersionInfo;
import com.android.ayplatform.proce.interfImpl.ApkVersionServiceImpl;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.utils.UpdateManager;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galveza.entity.User;
import com.galveza.utils.FrescoLoadUtil;
import com.galveza.utils.QYConfigUtils;
import com.galveza.utils.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * All five permissions are checked together. onActivityResult and onPermissionsDenied warn
     * when any one is still missing and then continue startup anyway.
     */
    private static final String[] permissions = {android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.RECORD_AUDIO};
    private static final int START_BANNER = 66;
    private SharedPreferences localApkShare;
    /**
     * Guards nextStep so the update check and navigation happen once, even when several permission
     * callbacks fire.
     */
    private boolean isStartStep = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only the root of its task runs startup. A second launch into an existing task finishes
        // here, before preferences or permissions are touched.
        if (!isTaskRoot()) {
            // Android launched another instance of the root activity into an
            // existing task so just quietly finish and go away, dropping the
            // user back into the activity at the top of the stack.
            finish();
            return;
        }
        // Preferences file holding the updatePrompt flag written during the update step.
        localApkShare = this.getSharedPreferences("ApkUpdate", Context.MODE_PRIVATE);
        // The permission request and the configuration fetch are started back to back, and neither
        // waits for the other, so navigation can happen before the configuration has arrived.
        methodRequiresPermissions();
        getResourcesConfiguration();

    }


    private FbImageView mFb_welcome;
    private FbImageView mFb_center;
    private FbImageView mFb_icon_Tjqhse;
    private static final boolean NEED_BANNER = true;
    private static final String START_BANNER_KEY = "banner_key_2018_6";
    private static final int RC_PERMISSION = 11;

    public void init() {
        mFb_welcome = (FbImageView) findViewById(R.id.fb_welcome);
        mFb_center = (FbImageView) findViewById(R.id.fb_center);
        mFb_icon_Tjqhse = (FbImageView) findViewById(R.id.fb_icon_tjqhse);
        String welcomeUrl = QYConfigUtils.getImage("welcome");
        String centerLogo = QYConfigUtils.getImage("welcome_icon");
        if ("galveza".equals("TJQHSE")) {
            mFb_icon_Tjqhse.setVisibility(View.VISIBLE);
            FrescoLoadUtil.loadDecodedImageWithCenterType(mFb_icon_Tjqhse, centerLogo, getApplicationContext());
        } else {
            mFb_center.setVisibility(View.VISIBLE);
            FrescoLoadUtil.loadDecodedImageWithCenterType(mFb_center, centerLogo, getApplicationContext());
        }
        FrescoLoadUtil.loadDecodedImage(mFb_welcome, welcomeUrl, getApplicationContext());
    }

    /**
     * 权限处理完成后检查更新或进入登录页
     */
    private void nextStep() {
        // The first call sets the flag and proceeds. Later calls return at once, e.g.
        // onPermissionsGranted followed by the @AfterPermissionGranted rerun of
        // methodRequiresPermissions.
        if (!isStartStep) {
            isStartStep = true;
        } else {
            return;
        }
        // A Handler created on the UI thread posts back to it, so the navigation code runs on the
        // main thread 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The upgrade boolean resource decides whether the server version check runs at
                // all.
                boolean upgrade = getResources().getBoolean(R.bool.upgrade);
                if (upgrade) {
                    checkVersion();
                } else {
                    joinLoginActivity();
                }
            }
        }, 200);
    }

    private void showStartBanner() {
        localApkShare.edit().putBoolean(START_BANNER_KEY, false).commit();
        Intent intent = new Intent();
        intent.setClass(this, StartBannerActivity.class);
        startActivityForResultWithNoAnim(intent, START_BANNER);
        overridePendingTransition(R.anim.alpha_in2, R.anim.alpha_in);
    }

    /**
     * 版本升级
     */
    private void showVersionDialog(VersionInfo info) {
        // The singleton receives this activity as its context before the dialog is shown from it.
        UpdateManager.getInstance().setContext(this);
        UpdateManager.getInstance().showUpdateDialog(info, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Only a "true" response stores updatePrompt and moves on; any other response
                // leaves the screen where it is.
                if ("true".equals(response)) {
                    localApkShare.edit().putBoolean("updatePrompt", true).commit();
                    joinLoginActivity();
                }
            }
        });
    }

    @Override
    public boolean hideFootView() {
        return true;
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the app settings screen: warn if any permission is still missing, then
        // continue startup regardless.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                //未全部授权
                ToastUtil.getInstance().showLongToast("\u672a\u83b7\u53d6\u5168\u90e8\u6743\u9650~");
            }
            nextStep();
        } else {
            // START_BANNER with RESULT_OK continues to login routing; other results for that
            // request do nothing.
            if (requestCode == START_BANNER && resultCode == Activity.RESULT_OK) {
                joinLoginActivity();
            } else if (requestCode == 1638) {
                // For request code 1638, RESULT_CANCELED stores updatePrompt true before routing.
                // RESULT_FIRST_USER routes first and then calls UpdateManager.deleteApk.
                if (resultCode == Activity.RESULT_CANCELED) {
                    localApkShare.edit().putBoolean("updatePrompt", true).commit();
                    joinLoginActivity();
                } else if (resultCode == Activity.RESULT_FIRST_USER) {
                    joinLoginActivity();
                    UpdateManager.getInstance().deleteApk();
                }
            }
        }
    }

    /**
     * EasyPermissions calls this method again once every permission of request RC_PERMISSION is
     * granted, and that call then reaches nextStep through the first branch.
     */
    @AfterPermissionGranted(RC_PERMISSION)
    private void methodRequiresPermissions() {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            nextStep();
        } else {

            // Requests only what is missing. For example, with camera and storage already granted,
            // only the remaining three are asked for.
            ArrayList<String> list = new ArrayList<>();
            for (String str : permissions) {
                if (!EasyPermissions.hasPermissions(this, str)) {
                    list.add(str);
                }
            }
            String[] strings = new String[list.size()];
            list.toArray(strings);
            EasyPermissions.requestPermissions(this,
                    "\u672c\u8f6f\u4ef6\u9700\u8981\u4ee5\u4e0b\u6743\u9650\uff1a\n\u76f8\u673a \u8bfb\u5199\u5185\u90e8\u5b58\u50a8 \u4f4d\u7f6e\u4fe1\u606f \u624b\u673a\u72b6\u6001 \u8bed\u97f3\u5f55\u5236",
                    RC_PERMISSION, strings);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result so EasyPermissions can dispatch onPermissionsGranted,
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 检查更新
     */
    private void checkVersion() {
        ApkVersionServiceImpl.versionCheck(this, new AyResponseCallback<VersionInfo[]>() {
            @Override
            public void onSuccess(VersionInfo[] response) {
                // Only the first element of the response is used.
                VersionInfo info = response[0];
                if (info != null) {
                    // A forced update replaces this screen with AppForcedUpgradeActivity and skips
                    // login routing entirely.
                    if (info.isForceUpdate()) {// 强制升级标记
                        Intent intent = new Intent(WelcomeActivity.this, AppForcedUpgradeActivity.class);
                        intent.putExtra("version_info", info);
                        startActivity(intent);
                        finish();
                    } else {
                        // The version is stored in a static field of the service before the
                        // optional-update dialog opens.
                        ApkVersionServiceImpl.UPDATE_VERSION = info.getApkvision();//检查更新成功 获取到版本号
                        showVersionDialog(info);
                    }
                } else {
                    // Missing version info counts as nothing to update: updatePrompt is set to
                    // false and routing follows at once.
                    localApkShare.edit().putBoolean("updatePrompt", false).commit();
                    joinLoginActivity();
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // A failed check does not block startup; it is handled like having no update.
                localApkShare.edit().putBoolean("updatePrompt", false).commit();
                joinLoginActivity();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Routes by the cached user. With one, it opens FingerLoginActivity if finger_is_open is set
     * and MainActivity otherwise; without one, it opens LoginActivity. Either way this screen
     * finishes.
     */
    private synchronized void joinLoginActivity() {

        if (isAutoLogin()) {
            User user = (User) Cache.get("CacheKey_USER");
            if (user != null) {
                // Evicting the avatar URI from Fresco's caches makes the next screen fetch the
                // avatar again instead of showing a stale copy.
                String imageUri = LoadAvatarUtils.getLoadAvatarUrl(user.getUserId(), user.getEntId());
                Uri uri = Uri.parse(imageUri);
                Fresco.getImagePipeline().evictFromCache(uri);
            }
            Intent intent = new Intent();
            // finger_is_open is read with false as the fallback when absent.
            if(Cache.get("finger_is_open",false)){
                intent.setClass(this, FingerLoginActivity.class);
            }else{
                intent.setClass(this, MainActivity.class);
            }
            startActivity(intent);

            finishWithNoAnim();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityWithNoAnim(intent);
            overridePendingTransition(R.anim.alpha_in2, R.anim.alpha_in);
            finishWithNoAnim();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 是否自动登陆
     */
    private boolean isAutoLogin() {
        // A user object cached under CacheKey_USER is all that counts as auto login.
        User user = (User) Cache.get("CacheKey_USER");
        return user != null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        nextStep();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // nextStep is not called on this path. After the settings dialog, the settings-request
        // branch of onActivityResult calls it.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("\u8b66\u544a")
                    .setRationale(QYConfigUtils.getMessage("system_message")
                            + "\u7f3a\u5c11\u4ee5\u4e0b\u6743\u9650\u53ef\u80fd\u4f1a\u5bfc\u81f4\u5e94\u7528\u5f02\u5e38\uff1a\n\u76f8\u673a \u8bfb\u5199\u5185\u90e8\u5b58\u50a8 \u4f4d\u7f6e\u4fe1\u606f \u624b\u673a\u72b6\u6001 \u8bed\u97f3\u5f55\u5236")
                    .setNegativeButton("\u53d6\u6d88")
                    .setPositiveButton("\u8bbe\u7f6e")
                    .build()
                    .show();
        } else {
            // An ordinary denial warns if anything is missing and continues anyway.
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                //未全部授权
                ToastUtil.getInstance().showLongToast("\u672a\u83b7\u53d6\u5168\u90e8\u6743\u9650~");
            }
            nextStep();
        }
    }

    /**
     * 获取可动态配置的开关
     */
    public void getResourcesConfiguration() {
        // Expects result.text, result.image and result.switch objects. Each non-empty value is
        // cached under message_, image_ or component_ plus its key, and each empty value falls
        // back to putDefaultValue.
        ApkVersionServiceImpl.getResourcesConfiguration(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(s);
                    com.alibaba.fastjson.JSONObject resultJsonObject = jsonObject.getJSONObject("result");

                    com.alibaba.fastjson.JSONObject textJsonObject = resultJsonObject.getJSONObject("text");
                    Set<Map.Entry<String, Object>> textEntrys = textJsonObject.entrySet();
                    for (Map.Entry<String, Object> textEntry : textEntrys) {
                        if (!textEntry.getValue().equals("")) {
                            Cache.put("message_" + textEntry.getKey(), textEntry.getValue());
                        } else {
                            putDefaultValue("message_", textEntry.getKey());
                        }
                    }

                    com.alibaba.fastjson.JSONObject textJsonObject1 = resultJsonObject.getJSONObject("image");
                    Set<Map.Entry<String, Object>> textEntrys1 = textJsonObject1.entrySet();
                    for (Map.Entry<String, Object> textEntry1 : textEntrys1) {
                        if (!textEntry1.getValue().equals("")) {
                            Cache.put("image_" + textEntry1.getKey(), textEntry1.getValue());
                        } else {
                            putDefaultValue("image_", textEntry1.getKey());
                        }

                    }

                    com.alibaba.fastjson.JSONObject textJsonObject2 = resultJsonObject.getJSONObject("switch");
                    Set<Map.Entry<String, Object>> textEntrys2 = textJsonObject2.entrySet();
                    for (Map.Entry<String, Object> textEntry2 : textEntrys2) {
                        if (!textEntry2.getValue().equals("")) {
                            // Switches are stored as the strings "true" or "false": "1" gives
                            // "true", and any other non-empty value, such as "0", gives "false".
                            if (textEntry2.getValue().equals("1")) {
                                Cache.put("component_" + textEntry2.getKey(), "true");
                            } else {
                                Cache.put("component_" + textEntry2.getKey(), "false");
                            }
                        } else {
                            putDefaultValue("component_", textEntry2.getKey());
                        }
                    }
                } catch (Exception e) {
                    // Any parsing error, such as a missing result or section object, ends
                    // processing with a toast of its message. Entries cached before the error are
                    // kept.
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // A failure only shows a toast; whatever configuration is already cached stays as
                // it is.
                showToast(e.message);
            }
        });
    }

    /**
     * Copies the cached fallback stored at tag + key + "_default" into tag + key; e.g. image_ with
     * welcome reads image_welcome_default. A missing or empty fallback leaves tag + key untouched,
     * so any existing value survives.
     */
    public void putDefaultValue(String tag, String key) {
        String defaultValue;
        if (Cache.get(tag + key + "_default") == null) {
            defaultValue = "";
        } else {
            defaultValue = (String) Cache.get(tag + key + "_default");
        }
        if (!defaultValue.equals("")) {
            Cache.put(tag + key, defaultValue);
        }
    }
}
