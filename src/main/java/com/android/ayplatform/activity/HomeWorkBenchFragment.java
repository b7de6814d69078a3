/*
 * Runs the workbench home screen: a header with a QR-scan button, a full-width popup shortcut menu
 * and a three-tab pager of work lists. Shortly after the activity is created, init wires the
 * header and menu callbacks, starts the shortcut-menu and bluetooth-flag requests, and builds the
 * pager and popup. A scan first passes a camera-permission check and then opens QRScanActivity.
 * Its text comes back in onActivityResult, where oldZXingMethod tries it first and newZXingMethod
 * second, and these open info, workflow, colleague or group screens or fetch login results.
 * Sign-in from the menu uploads a photo and then sends a sign request, with up to three attempts
 * counted in one shared field.
 */
package com.android.ayplatform.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.ColleagueDetailActivity;
import com.android.ayplatform.activity.chat.JoinGroupActivity;
import com.android.ayplatform.activity.chat.core.IMBaseFragment;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.qrcode.QRScanActivity;
import com.android.ayplatform.activity.qrcode.QrcodeResultFailedActivity;
import com.android.ayplatform.activity.qrcode.QrcodeResultSuccessActivity;
import com.android.ayplatform.activity.workbench.WorkBenchIStartedFragment;
import com.android.ayplatform.activity.workbench.WorkBenchWorkListFragment;
import com.android.ayplatform.activity.workbench.models.WorkBenchMenuAddEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchMenuEntity;
import com.android.ayplatform.activity.workbench.view.WorkBenchHeadView;
import com.android.ayplatform.activity.workbench.view.WorkBenchMenuView;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.config.BaseInfo;
import com.android.ayplatform.entiy.QrcodeBean;
import com.android.ayplatform.proce.interfImpl.ApkVersionServiceImpl;
import com.android.ayplatform.proce.interfImpl.QRcodeServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkbenchMenuServiceImpl;
import com.android.ayplatform.utils.PermissionUtil;
import com.android.ayplatform.utils.Utils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.flyco.tablayout.SlidingTabLayout;
import com.galveza.entity.User;
import com.galveza.upload.UploadServiceImpl;
import com.galveza.utils.QYConfigUtils;
import com.galveza.utils.ToastUtil;
import com.raizlabs.android.dbflow.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Views are looked up in init, not in onCreateView, so every view field stays null until the
 * delayed init has run.
 */
public class HomeWorkBenchFragment extends IMBaseFragment {

    private WorkBenchHeadView workBenchHeadView;

    private WorkBenchMenuView menuView;
    /**
     * Set in onCreateView and used as the context for the header, the menu view and the display
     * metrics.
     */
    private BaseActivity mActivity;

    private ImageView clickImg;

    private PopupWindow popupWindow;

    /**
     * Display width in pixels, read in init and used only to size the popup.
     */
    private int screenWidth;

    /**
     * Filled by getShortcutListMenu from the first response element and capped at six entries.
     */
    private List<WorkBenchMenuEntity> shortcutMenuList;
    /**
     * Filled from the second response element and capped at six entries, independently of
     * shortcutMenuList.
     */
    private List<WorkBenchMenuAddEntity> shortcutMenuAddList;

    /**
     * Page order must match tabTitles, because tabLayout pairs each title with the fragment at the
     * same index.
     */
    private ArrayList<Fragment> fragmentsList;

    /**
     * Three titles, one for each fragment added to fragmentsList in init, in the same order.
     */
    private String[] tabTitles = {"待办工作", "最近处理", "我发起的"};

    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;


    /**
     * Request codes that onActivityResult switches on; each must stay distinct, or results would
     * go to the wrong branch.
     */
    private static final int REQ_SHORTCUT_MENU_SIGN_IN = 0x654;
    private static final int REQ_CODE_QRCODE = 0x1500;
    /**
     * Used by QRCodeResponse for the result screens; an OK result from them starts the permission
     * check and scan again.
     */
    private static final int REQ_CODE_QRCODE_TRY = 0x1600;
    /**
     * Counts consecutive failed userSign calls; reset to zero on success and after the third
     * failure.
     */
    private int sginCount = 0;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_workbench_layout);
        // Cached once here, so init and the views it builds share this activity reference.
        mActivity = getBaseActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs 50 ms later on a Handler bound to the calling thread, the main thread for this
        // lifecycle callback, so the view lookups happen only after that delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 50);

    }

    public void init() {
        workBenchHeadView = (WorkBenchHeadView) findViewById(R.id.workbench_head_layout);
        workBenchHeadView.setContext(mActivity);
        // The header's scan button reaches checkPermissionOfQrcode through QRCodeSanImpl.
        workBenchHeadView.setQRCodeScan(new QRCodeSanImpl());
        // Must come after workBenchHeadView is assigned, because the success callback calls
        // setNeedBluetooth on it.
        isNeedBluetooth();
        clickImg = (ImageView) findViewById(R.id.click_img);

        // menuView must exist before getShortcutListMenu, since its success callback calls
        // menuView.setList.
        menuView = new WorkBenchMenuView(mActivity);
        menuView.setMenuDis(new SetMenuDisImpl());
        // The sign-in entry in the menu reaches StartSignInImpl, which starts the camera sign
        // screen for a result.
        menuView.setStartSignIn(new StartSignInImpl());
        getShortcutListMenu();

        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.workbench_viewPager);
        fragmentsList = new ArrayList<>();
        fragmentsList.add(new WorkBenchWorkListFragment());
        fragmentsList.add(new WorkBenchIStartedFragment("recent_handle"));
        fragmentsList.add(new WorkBenchIStartedFragment());
        // With three fragments the limit is 2, so all three pages stay attached while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragmentsList.size() - 1);
        tabLayout.setViewPager(viewPager, tabTitles, getChildFragmentManager(), fragmentsList);

        DisplayMetrics outMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        // The popup is screenWidth + 1 pixels wide and fills the height, with menuView as its
        // content.
        popupWindow = new PopupWindow(menuView, screenWidth + 1, ViewGroup.LayoutParams.MATCH_PARENT);
        // The colour int has a zero alpha byte, so the background is fully transparent; a
        // background is set, and the popup is outside-touchable and focusable, so outside touches
        // and back can close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        clickImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are filtered so the popup is not shown twice.
                if (!Utils.isFastDoubleClick())
                    popupWindow.showAtLocation(clickImg, Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Fetches shortcut menu data and hands the two lists to menuView; on failure only a toast is
     * shown and the menu keeps its earlier content.
     */
    public void getShortcutListMenu() {
        WorkbenchMenuServiceImpl.getShortcutMenu(new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] response) {
                // A one-element response is treated as having no menu data, and the method returns
                // before indexing response[1].
                if (response.length == 1)
                    return;
                shortcutMenuList = (List<WorkBenchMenuEntity>) response[0];
                shortcutMenuAddList = (List<WorkBenchMenuAddEntity>) response[1];
                // parseBoolean is true only for the text "true", in any case; a null or other
                // component value leaves the sign-in entry out.
                if (Boolean.parseBoolean(QYConfigUtils.getComponent("sign"))) {
                    WorkBenchMenuEntity entity = new WorkBenchMenuEntity();
                    entity.setShort_name("打卡签到");
                    entity.setUnder_tier(0);
                    entity.setName("打卡签到");
                    entity.setIcon_name("map_marker");
                    // The sign-in entry goes in at index 0 and counts toward the cap: six server
                    // items plus it make seven, trimmed to six, which drops the last server item.
                    shortcutMenuList.add(0, entity);
                }
                if (shortcutMenuList.size() > 6)
                    shortcutMenuList = shortcutMenuList.subList(0, 6);
                if (shortcutMenuAddList.size() > 6)
                    shortcutMenuAddList = shortcutMenuAddList.subList(0, 6);
                menuView.setList(shortcutMenuList, shortcutMenuAddList);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast(e.message);
            }
        });

    }

    /**
     * Asks the server whether the header needs bluetooth, but only when the is_bluetooth resource
     * flag is true; otherwise the header is left as it is.
     */
    public void isNeedBluetooth() {
        boolean isBluetooth = getResources().getBoolean(R.bool.is_bluetooth);
        if (isBluetooth)
            WorkbenchMenuServiceImpl.isNeedBluetooth(new AyResponseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean response) {
                    workBenchHeadView.setNeedBluetooth(response);
                }

                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    showToast(e.message);
                }
            });
    }

    /**
     * Lets menuView close the popup that holds it, for example after a menu item is chosen.
     */
    class SetMenuDisImpl implements WorkBenchMenuView.SetMenuDisappearInterface {

        @Override
        public void setMenuDisappear() {
            popupWindow.dismiss();
        }
    }

    class StartSignInImpl implements WorkBenchMenuView.StartSignInInterface {

        @Override
        public void startSignInActivity() {
            // The sign screen is opened through the router with REQ_SHORTCUT_MENU_SIGN_IN, the
            // code that onActivityResult handles.
            ARouter.getInstance().build("/sign/AYCameraSignActivity")
                    .navigation(getActivity(), REQ_SHORTCUT_MENU_SIGN_IN);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for all three request codes.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case REQ_SHORTCUT_MENU_SIGN_IN:
                String imgpath = data.getStringExtra("image");
                String address = data.getStringExtra("address");
                String latitude = data.getStringExtra("latitude");
                // Only the image path and address are used further; signin passes the address on
                // to userSign after the upload.
                signin(imgpath, address, latitude);
                break;
            case REQ_CODE_QRCODE:
                String qrString = data.getStringExtra("result");
                // An empty or null scan result gets the invalid-code toast, and neither parser
                // runs.
                if (TextUtils.isEmpty(qrString)) {
                    showToast("无效二维码");
                    break;
                }
                // The && short-circuits: newZXingMethod runs only when oldZXingMethod returns
                // false, and the toast appears only when both return false.
                if (!oldZXingMethod(qrString) && !newZXingMethod(qrString))
                    showToast("无效二维码");
                break;
            case REQ_CODE_QRCODE_TRY:
                // Comes from the QR result screens; it restarts the whole scan flow, permission
                // check included.
                checkPermissionOfQrcode();
                break;
        }
    }

    private void signin(String imgpath, final String address, String latitude) {
        // Uploads the photo under id "-1" and passes element 1 of the upload response to userSign
        // as the stored file name.
        UploadServiceImpl.upload("-1", imgpath, BaseInfo.REQ_SIGNIN_ATTACH_UPLOAD, new AyResponseCallback<String[]>() {
            @Override
            public void onSuccess(String[] response) {
                // No failure override is shown here, so an upload failure never reaches userSign.
                userSign(address, response[1]);
            }
        });
    }

    /**
     * Sends the sign request and retries on failure. Trace: fail 1 sets the count to 1 and
     * retries, fail 2 sets it to 2 and retries, fail 3 sets it to 3, shows the error and resets,
     * so there are three attempts in all.
     */
    private void userSign(final String address, final String fileName) {
        // The real name comes from the user object cached under "CacheKey_USER" and is also used
        // for the timestamp key.
        final String realName = ((User) Cache.get("CacheKey_USER")).getRealName();
        ApkVersionServiceImpl.sign(realName, address, fileName, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                showToast("签到成功");
                sginCount = 0;
                // Records the success time under the real name followed by "_signtime".
                Cache.put(realName + "_signtime", System.currentTimeMillis());
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                sginCount++;
                if (sginCount >= 3) {
                    showToast(e.message);
                    sginCount = 0;
                } else {
                    // The retry goes through post, not a direct call inside the failure callback,
                    // and reuses the same address and file name.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            userSign(address, fileName);
                        }
                    });
                }
            }
        });
    }

    /**
     * Handles the plain-text formats by marker. A text with both "uuid" and "public_key" is a
     * login request. "workflowId" opens a flow form and "appId" opens an info record. A JSON error
     * in the workflow branch falls through to the appId check.
     */
    public boolean oldZXingMethod(String code) {
        if (code.contains("uuid") && code.contains("public_key")) {
            // The raw code is sent as is, and QRCodeResponse opens the success or failed screen.
            QRcodeServiceImpl.getQRcode(code, new QRCodeResponse());
            return true;
        }
        if (code.contains("workflowId")) {
            try {
                // getString throws when a key is missing, so workflowId, workflowTitle and fields
                // are all required here.
                JSONObject jsonObject = new JSONObject(code);
                String workflowId = jsonObject.getString("workflowId");
                String workflowTitle = jsonObject.getString("workflowTitle");
                String fields = jsonObject.getString("fields");
                Intent intent = new Intent();
                intent.setClass(getBaseActivity(), FlowDetailActivity.class);
                intent.putExtra("fields", fields);
                // One specific workflow id and one specific title are each replaced with fixed
                // values before the flow screen opens; all other values pass through unchanged.
                if (workflowId.equals("RiChangAnQuanZiJian"))
                    intent.putExtra("workflowId", "AnQuanJianCha");
                else
                    intent.putExtra("workflowId", workflowId);
                if (workflowTitle.equals("日常巡检"))
                    intent.putExtra("workTitle", "安全检查");
                else
                    intent.putExtra("workTitle", workflowTitle);
                intent.putExtra("action", 1);
                startActivity(intent);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (code.contains("appId")) {
            try {
                JSONObject jsonObject = new JSONObject(code);
                String appId = jsonObject.getString("appId");
                String tableId = jsonObject.getString("tableId");
                // optString returns an empty string for a missing key, so recordId and fields are
                // optional, while appId and tableId are required.
                String recordId = jsonObject.optString("recordId");
                String fields = jsonObject.optString("fields");
                Intent intent = new Intent();
                intent.setClass(getBaseActivity(), InfoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appId", appId);
                bundle.putString("instanceId", recordId);
                bundle.putString("tableId", tableId);
                bundle.putString("fields", fields);
                bundle.putString("init", "init");
                bundle.putInt("action", 2);
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Handles the JSON bean formats. It returns true when it opened a screen, showed its own
     * message or started an async lookup. It returns false so the caller shows the invalid-code
     * toast, and any exception also yields false.
     */
    private boolean newZXingMethod(String code) {
        try {
            if (code.startsWith(BaseInfo.URL)) {
                // Keeps everything from the first "{" on; a prefix followed by a JSON object
                // yields just that object. With no "{", indexOf gives -1, substring throws, and
                // the outer catch returns false.
                code = code.substring(code.indexOf("{"), code.length());
                QrcodeBean qrcodeBean = JSON.parseObject(code, QrcodeBean.class);
                // If the bean is missing, has an illegal type or has no data, the method falls
                // back to a "url" field that must start with the same prefix.
                if (qrcodeBean == null || !qrcodeBean.isLegalType() || qrcodeBean.getData() == null) {
                    String url = JSON.parseObject(code).getString("url");
                    if (StringUtils.isNotNullOrEmpty(url) && url.startsWith(BaseInfo.URL)) {
                        // The lookup is asynchronous and true is returned at once, so the caller
                        // shows no invalid-code toast even if the lookup later fails.
                        QRcodeServiceImpl.getInfoByQrcode(url, new AyResponseCallback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    // The server reply carries a "result" object; a non-empty msg
                                    // there is shown instead of opening anything.
                                    com.alibaba.fastjson.JSONObject resultObject = JSON.parseObject(response)
                                            .getJSONObject("result");
                                    String msg = resultObject.getString("msg");
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtil.getInstance().showShortToast(msg);
                                    } else {
                                        QrcodeBean qrcodeBean = resultObject.toJavaObject(QrcodeBean.class);
                                        // An invalid bean from the server is dropped silently,
                                        // with no toast.
                                        if (qrcodeBean != null && qrcodeBean.isLegalType()
                                                && qrcodeBean.getData() != null) {
                                            goInfoOrFlow(qrcodeBean);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.getInstance().showToast("数据错误，无法解析", ToastUtil.TOAST_TYPE.ERROR);
                                }
                            }

                            @Override
                            public void onFail(ApiException e) {
                                super.onFail(e);
                                showToast(e.message);
                            }
                        });
                        return true;
                    } else {
                        return false;
                    }
                }

                // A login bean with both uuid and public_key sends its data object to the login
                // endpoint. goInfoOrFlow still runs afterwards but matches none of its type
                // branches for "login".
                if ("login".equals(qrcodeBean.getType())) {
                    com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(qrcodeBean.getData());
                    String uuid = dataJson.getString("uuid");
                    String public_key = dataJson.getString("public_key");
                    if (StringUtils.isNotNullOrEmpty(uuid) && StringUtils.isNotNullOrEmpty(public_key)) {
                        QRcodeServiceImpl.getQRcode(dataJson.toJSONString(), new QRCodeResponse());
                    }
                }
                goInfoOrFlow(qrcodeBean);
            } else {
                // Codes without the prefix must parse as a bean with a legal type and data, or the
                // caller shows the invalid-code toast.
                QrcodeBean qrcodeBean = JSON.parseObject(code, QrcodeBean.class);
                if (qrcodeBean == null || !qrcodeBean.isLegalType() || qrcodeBean.getData() == null) {
                    return false;
                }
                if ("person_info".equals(qrcodeBean.getType())) {
                    com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(
                            new String(Base64.decode(qrcodeBean.getData(), Base64.DEFAULT)));
                    String entId = dataJson.getString("entId");
                    // The person opens only when the code's entId equals the cached user's
                    // enterprise id; otherwise a message is shown.
                    if (((User) Cache.get("CacheKey_USER")).getEntId().equals(entId)) {
                        String id = dataJson.getString("id");
                        String name = dataJson.getString("name");
                        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
                            ToastUtil.getInstance().showToast("数据错误，无法解析", ToastUtil.TOAST_TYPE.ERROR);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("login_id", id);
                            intent.putExtra("name", name);
                            intent.setClass(getBaseActivity(), ColleagueDetailActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.getInstance().showShortToast("群组不属于当前企业");
                    }
                    // Returns true even when a message was shown, so the caller adds no second,
                    // invalid-code toast.
                    return true;
                }

                if ("group_info".equals(qrcodeBean.getType())) {
                    try {
                        // Decoding and parsing errors here are caught locally so this type still
                        // returns true after the error toast.
                        com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(
                                new String(Base64.decode(qrcodeBean.getData(), Base64.DEFAULT)));
                        String entId = dataJson.getString("entId");
                        String discussId = dataJson.getString("id");
                        String discussUserId = dataJson.getString("uid");
                        if (TextUtils.isEmpty(discussId) || TextUtils.isEmpty(discussUserId)) {
                            ToastUtil.getInstance().showToast("数据错误，无法解析", ToastUtil.TOAST_TYPE.ERROR);
                        } else {
                            Intent intent = new Intent(getBaseActivity(), JoinGroupActivity.class);
                            intent.putExtra("discussId", discussId);
                            intent.putExtra("discussUserId", discussUserId);
                            intent.putExtra("entId", entId);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.getInstance().showToast("数据错误，无法解析", ToastUtil.TOAST_TYPE.ERROR);
                    }
                    return true;
                }

                return false;
            }
        } catch (Exception e) {
            // Any parse, substring or cast error ends up here, and the caller shows the
            // invalid-code toast.
            return false;
        }

        // Reached only from the prefixed branch after a valid bean was dispatched.
        return true;
    }

    /**
     * Opens the success screen when the reply's "status" is 1351. Any other status opens the
     * failed screen, and so does an unparsable reply, which keeps the 1354 default. Both screens
     * get the raw reply as "content" and start for REQ_CODE_QRCODE_TRY.
     */
    class QRCodeResponse extends AyResponseCallback<String> {
        @Override
        public void onSuccess(String response) {
            Intent intent = new Intent();
            int status = 1354;
            try {
                status = new JSONObject(response).getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            intent.putExtra("content", response);
            if (status == 1351) {
                intent.setClass(getBaseActivity(), QrcodeResultSuccessActivity.class);
            } else {
                intent.setClass(getBaseActivity(), QrcodeResultFailedActivity.class);
            }
            startActivityForResult(intent, REQ_CODE_QRCODE_TRY);
        }

        @Override
        public void onFail(ApiException e) {
            super.onFail(e);
            showToast(e.message);
        }
    }

    /**
     * Opens a screen chosen by the bean type: an info record, a flow form, or a flow step. Any
     * other type does nothing.
     */
    private void goInfoOrFlow(QrcodeBean qrcodeBean) {
        com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(qrcodeBean.getData());
        String appId;
        String tableId;
        String recordId;
        String entId;
        String fields = null;
        String qrcode_fields = null;
        // For these types the nested object data.identifier, when present, is sent as "fields";
        // qrcode_fields stays null.
        if ("information".equals(qrcodeBean.getType()) || "identifier".equals(qrcodeBean.getType())) {
            appId = dataJson.getString("appId");
            tableId = dataJson.getString("tableId");
            recordId = dataJson.getString("recordId");
            entId = dataJson.getString("entId");
            Object data = dataJson.get("data");
            if (data != null && data instanceof com.alibaba.fastjson.JSONObject) {
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) data;
                Object identifier = null;
                if (jsonObject.containsKey("identifier")) {
                    identifier = jsonObject.get("identifier");
                }
                if (identifier != null && identifier instanceof com.alibaba.fastjson.JSONObject) {
                    fields = ((com.alibaba.fastjson.JSONObject) identifier).toJSONString();
                }
            }
            // Without an appId nothing opens, and nothing is shown to the user.
            if (StringUtils.isNotNullOrEmpty(appId)) {
                Intent intent = new Intent();
                intent.setClass(getBaseActivity(), InfoDetailActivity.class);
                intent.putExtra("appId", appId);
                intent.putExtra("instanceId", recordId);
                intent.putExtra("tableId", tableId);
                intent.putExtra("entId", entId);
                intent.putExtra("fields", fields);
                intent.putExtra("qrcode_fields", qrcode_fields);
                intent.putExtra("init", "init");
                intent.putExtra("action", 2);
                startActivity(intent);
                // Zero animation ids turn off the screen transition.
                getActivity().overridePendingTransition(0, 0);
            }
        } else if ("workflow".equals(qrcodeBean.getType())) {
            // A workflow bean opens a new form with action 1; a nested data.data object is sent as
            // "fields".
            String workflowId = dataJson.getString("workflowId");
            String workflowTitle = dataJson.getString("workflowTitle");
            String instanceId = dataJson.getString("instanceId");
            Object data = dataJson.get("data");
            if (data != null && data instanceof com.alibaba.fastjson.JSONObject) {
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) data;
                Object identifier = null;
                if (jsonObject.containsKey("data")) {
                    identifier = jsonObject.get("data");
                }
                if (identifier != null && identifier instanceof com.alibaba.fastjson.JSONObject) {
                    qrcode_fields = ((com.alibaba.fastjson.JSONObject) identifier).toJSONString();
                }
            }
            Intent intent = new Intent();
            intent.setClass(getBaseActivity(), FlowDetailActivity.class);
            intent.putExtra("workflowId", workflowId);
            intent.putExtra("workTitle", workflowTitle);
            intent.putExtra("instanceId", instanceId);
            intent.putExtra("fields", qrcode_fields);
            intent.putExtra("action", 1);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        } else if ("workflowDetail".equals(qrcodeBean.getType())) {
            // A workflow-detail bean opens an existing instance step with action 2; the data's
            // "type" value is passed as labelName.
            String workflowId = dataJson.getString("workflowId");
            String workflowTitle = dataJson.getString("workflowTitle");
            String instanceId = dataJson.getString("instanceId");
            String nodeId = dataJson.getString("nodeId");
            String stepid = dataJson.getString("stepId");
            String labelName = dataJson.getString("type");
            Intent intent = new Intent();
            intent.setClass(getBaseActivity(), FlowDetailActivity.class);
            intent.putExtra("workflowId", workflowId);
            intent.putExtra("workTitle", workflowTitle);
            intent.putExtra("instanceId", instanceId);
            intent.putExtra("nodeId", nodeId);
            intent.putExtra("stepid", stepid);
            intent.putExtra("labelName", labelName);
            intent.putExtra("action", 2);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the default EventBus before the superclass tears the fragment down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class QRCodeSanImpl implements WorkBenchHeadView.QRCodeSanInterface {

        @Override
        public void qrCodeScanStart() {
            // The header scan button enters the same permission check used after a result screen.
            checkPermissionOfQrcode();

        }
    }

    /**
     * 权限检查
     */
    private void checkPermissionOfQrcode() {
        // If PermissionUtil rejects, a settings prompt appears. If it accepts but EasyPermissions
        // still reports no CAMERA grant, only a toast appears. The scan opens only when both pass.
        if (PermissionUtil.checkCameraPermission(getContext())) {
            if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                ToastUtil.getInstance().showLongToast("没有摄像头权限~");
            } else {
                goToQrcode();
            }
        } else {
            showNoPermissionPrompt();
        }
    }

    private void goToQrcode() {
        Intent qrcodeIntent = new Intent();
        qrcodeIntent.setClass(getBaseActivity(), QRScanActivity.class);
        // The scan result returns under REQ_CODE_QRCODE and is parsed in onActivityResult.
        startActivityForResult(qrcodeIntent, REQ_CODE_QRCODE);
    }

    private void showNoPermissionPrompt() {
        // The dialog's only button closes it and opens the app's permission settings; nothing is
        // retried automatically on return.
        new AlertDialog.Builder(getContext())
                .setTitle("权限不足")
                .setMessage("扫描二维码需要相机权限!")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionUtil.goToPermissionSetting(getContext());
                    }
                })
                .setIcon(R.drawable.app_icon)
                .show();
    }
}
