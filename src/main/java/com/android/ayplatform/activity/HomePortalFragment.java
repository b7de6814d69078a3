/*
 * Runs the home portal screen: it loads the current portal's title, background image and component
 * list into a pull-to-refresh list, and fills a shortcut menu shown in a full-width popup. A scan
 * button and a top-right menu open a QR scanner whose text result passes through a fixed chain of
 * parsers, each of which either handles it and stops the chain or hands it on. The chain ends by
 * opening a web page or a generic result screen. Portal switching, scanning, rescanning and
 * sign-in each return through onActivityResult under their own request code. A cached offline
 * notice is shown or hidden on resume and when a matching EventBus message arrives.
 */
package com.android.ayplatform.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.bluetooth.BluetoothSearchActivity;
import com.android.ayplatform.activity.chat.ColleagueDetailActivity;
import com.android.ayplatform.activity.chat.JoinGroupActivity;
import com.android.ayplatform.activity.chat.core.IMBaseFragment;
import com.android.ayplatform.activity.chat.models.NoticeMessageBean;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.portal.PortalSwitchActivity;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;
import com.android.ayplatform.activity.portal.basecomponent.ComponentDataOnLoadListener;
import com.android.ayplatform.activity.portal.basecomponent.PortalComponentAdapter;
import com.android.ayplatform.activity.portal.data.PortalData;
import com.android.ayplatform.activity.qrcode.ExternalQRCodeActivity;
import com.android.ayplatform.activity.qrcode.QRScanActivity;
import com.android.ayplatform.activity.qrcode.QrcodeResultFailedActivity;
import com.android.ayplatform.activity.qrcode.QrcodeResultSuccessActivity;
import com.android.ayplatform.activity.workbench.WorkBenchSearchWorkActivity;
import com.android.ayplatform.activity.workbench.models.WorkBenchMenuAddEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchMenuEntity;
import com.android.ayplatform.activity.workbench.view.WorkBenchMenuView;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.config.BaseInfo;
import com.android.ayplatform.entiy.QrcodeBean;
import com.android.ayplatform.proce.interfImpl.ApkVersionServiceImpl;
import com.android.ayplatform.proce.interfImpl.PortalServiceImpl;
import com.android.ayplatform.proce.interfImpl.QRcodeServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkbenchMenuServiceImpl;
import com.android.ayplatform.utils.PermissionUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.facebook.common.util.UriUtil;
import com.galveza.entity.User;
import com.galveza.upload.UploadServiceImpl;
import com.galveza.utils.DensityUtil;
import com.galveza.utils.QYConfigUtils;
import com.galveza.utils.ToastUtil;
import com.galveza.view.MarqueeText;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.view.toprightmenu.MenuItem;
import com.galveza.view.toprightmenu.TopRightMenu;
import com.galveza.work_world.activity.WebBrowserActivity;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.raizlabs.android.dbflow.StringUtils;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as click listener for its own header, empty-view and toolbar buttons, as the loader
 * callback for each portal component, and as the refresh handler of the component list.
 */
public class HomePortalFragment extends IMBaseFragment implements View.OnClickListener, ComponentDataOnLoadListener, AYSwipeRecyclerView.OnRefreshLoadListener {


    /**
     * Request code for the portal switch screen; a successful return clears the list and reloads
     * the portal.
     */
    private final int CODE_SWITCH_PORTAL = 4096;

    //回传码定义
    private final int REQ_CODE_QRCODE = 5376;
    /**
     * Request code for the QR result pages, so a RESULT_OK from them opens the scanner again.
     */
    private final int REQ_CODE_QRCODE_TRY = 5632;
    /**
     * Request code for the camera sign-in screen reached from the shortcut menu; its result
     * carries the image path and address used to sign in.
     */
    private final int REQ_SHORTCUT_MENU_SIGN_IN = 1620;

    /**
     * Counts consecutive failed sign requests in userSign; it is reset to 0 on success and after
     * the third failure.
     */
    private int sginCount = 0;

    private CardView mCv;
    private View actionAdd;
    private View actionFind;
    private View actionQuickStart;
    private View txQuickStart;
    private View actionCloseNotice;

    private TextView portalTitle;
    private FbImageView portalBackgroud;
    /**
     * Shortcut menu content; it is the popup's only view and asks the fragment to dismiss the
     * popup or start sign-in.
     */
    private WorkBenchMenuView menuView;
    private PortalComponentAdapter adapter;
    private AYSwipeRecyclerView componentRecycler;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same instance.
     */
    private List<BaseComponentData> dataList;


    private View linearOfflineNotice;
    private MarqueeText txOfflineNotice;


    /**
     * Full-width popup that shows menuView when the quick-start button is tapped while its label
     * is visible.
     */
    private PopupWindow popupWindow;//弹出窗口

    /**
     * Current portal. It holds an empty PortalData until the first load succeeds, and its id is
     * sent to the switch screen.
     */
    private PortalData data;
    /**
     * Drop-down opened by actionAdd, with two entries (scan and Bluetooth search) handled by
     * popupMenuClick.
     */
    private TopRightMenu mTopRightMenu;     //顶部弹出菜单
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_home_portal);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views are looked up and the list is built here rather than in onCreateView, and the
        // EventBus registration comes after init so events never reach views that are not bound
        // yet.
        super.onActivityCreated(savedInstanceState);
        init();
        EventBus.getDefault().register(this);
    }

    /**
     * Binds views and listeners, builds the adapter and both popups, then starts the first load.
     * It has to run before onResume, because onResume calls the adapter created here.
     */
    private void init() {
        portalTitle = (TextView) findViewById(R.id.portal_title);
        portalBackgroud = (FbImageView) findViewById(R.id.portal_bg_iv);

        mCv = (CardView) findViewById(R.id.cv);

        // Tapping the card starts the same permission check and scan flow as the scan entry of the
        // top-right menu.
        mCv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                checkPermissionOfQrcode();
            }
        });

        actionQuickStart = findViewById(R.id.action_quick_start);
        txQuickStart = findViewById(R.id.tx_quick_start);

        componentRecycler = (AYSwipeRecyclerView) findViewById(R.id.componentRecycler);

        actionAdd = findViewById(R.id.actionAdd);
        actionFind = findViewById(R.id.actionFind);
        linearOfflineNotice = findViewById(R.id.linear_offline_notice);
        actionCloseNotice = findViewById(R.id.action_close_notice);
        txOfflineNotice = (MarqueeText) findViewById(R.id.tx_offline_notice);


        actionAdd.setOnClickListener(this);
        actionFind.setOnClickListener(this);
        actionQuickStart.setOnClickListener(this);
        actionCloseNotice.setOnClickListener(this);


        // Refresh is enabled in both directions, but hasMore is false, so loadNext has nothing to
        // fetch.
        componentRecycler.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        componentRecycler.setHasMore(false);
        componentRecycler.setOnRefreshLoadLister(this);
        componentRecycler.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // While the list scrolls, the background image and the card are moved vertically by the
        // negated first scroll value, so they follow the list content.
        componentRecycler.setOnScrollListener(new AYSwipeRecyclerView.OnScrollerListener() {
            @Override
            public void onScrolling(int scrollX, int scrollY) {
                portalBackgroud.setTranslationY(-scrollX);
                mCv.setTranslationY(-scrollX);


            }
        });

        dataList = new ArrayList<>();

        data = new PortalData();
        // The adapter gets this fragment as its ComponentDataOnLoadListener, so each component's
        // loading comes back through onLoad.
        adapter = new PortalComponentAdapter(getBaseActivity(), componentRecycler.getRecyclerView(), dataList, this);

        componentRecycler.setAdapter(adapter);

        // The screen width in pixels sets the popup width below.
        DisplayMetrics dm = new DisplayMetrics();
        getBaseActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        menuView = new WorkBenchMenuView(getBaseActivity());
        // The menu view can close its own popup through this callback, for example after one of
        // its items is chosen.
        menuView.setMenuDis(new WorkBenchMenuView.SetMenuDisappearInterface() {
            @Override
            public void setMenuDisappear() {
                popupWindow.dismiss();
            }
        });

        menuView.setStartSignIn(new WorkBenchMenuView.StartSignInInterface() {
            @Override
            public void startSignInActivity() {
                // Sign-in is opened by route path with REQ_SHORTCUT_MENU_SIGN_IN, so its result
                // comes back through onActivityResult.
                ARouter.getInstance().build("/sign/AYCameraSignActivity").navigation(getActivity(), REQ_SHORTCUT_MENU_SIGN_IN);
            }
        });

        popupWindow = new PopupWindow(menuView, screenWidth + 1, ViewGroup.LayoutParams.MATCH_PARENT);
        // A fully transparent background drawable, together with outside-touchable and focusable,
        // lets a tap outside the popup or the back key close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));

        popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);//获取到焦点
        // The header and empty views are attached before startLoadFirst, because loadFirst reaches
        // into the empty view right away through showPortalErrorOrEmpty.
        componentRecycler.setHeadView(initHeadView());
        componentRecycler.setEmptyView(initEmptyView());
        initPopupMenu();

        // This triggers the refresh callback, loadFirst, which fetches the portal and the shortcut
        // menu.
        componentRecycler.startLoadFirst();

        componentRecycler.setShowBottomOffset(3);
        componentRecycler.setEndText("没有更多组件了…");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is told about resume so its components can react, and the offline notice is
        // checked again because it may have expired or been cached meanwhile.
        adapter.onResume();
        checkOfflineNotice();
    }

    private View initHeadView() {
        // The header holds the portal switch button, whose clicks go to onClick.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.portal_head_view, null);
        View switchView = headView.findViewById(R.id.portal_header_view_switch);
        switchView.setOnClickListener(this);
        return headView;
    }


    private View initEmptyView() {
        // The empty view holds the error and nothing-found panels toggled by
        // showPortalErrorOrEmpty, plus a retry button that restarts the first load.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.portal_empty_view, null);
        View tryAgain = headView.findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(this);
        return headView;
    }

    @Override
    public void onDestroy() {
        // The adapter is released first, and the EventBus registration made in onActivityCreated
        // is removed here.
        adapter.onDestroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread because it may change view visibility. Only events whose getLeft
     * value equals 125 re-run the notice check; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(ReceivedMessageEvent event) {
        if (event.getLeft() == 125) {
            checkOfflineNotice();
        }
    }

    /**
     * Shows the cached notice while the current time in seconds is below its finish time. Once
     * that time is reached, the notice is deleted from the cache and the bar is hidden. If nothing
     * is cached, the bar is left as it is.
     */
    private void checkOfflineNotice() {
        if (Cache.contains("CacheKey_offline_notice")) {
            NoticeMessageBean msg = (NoticeMessageBean) Cache.get("CacheKey_offline_notice");

            // Seconds since the epoch, compared directly with getFinish, so the finish value must
            // be in seconds as well.
            long startAt = System.currentTimeMillis() / 1000;
            if (startAt < msg.getFinish()) {
                txOfflineNotice.setMarqueText(msg.getIntroduce());
                linearOfflineNotice.setVisibility(android.view.View.VISIBLE);
            } else {
                Cache.delete("CacheKey_offline_notice");
                linearOfflineNotice.setVisibility(android.view.View.GONE);
            }
        }
    }

    @Override
    public <T extends BaseComponentData> void onLoad(T data, int position) {
        data.loadFromUI(getActivity(), adapter, position);
    }


    @Override
    public void loadFirst() {
        showPortalErrorOrEmpty(false, false);
        getShortcutListMenu();

        PortalServiceImpl.getPortalDetail(new AyResponseCallback<PortalData>() {
            @Override
            public void onSuccess(PortalData portalData) {
                super.onSuccess(portalData);

                // On success the nothing-found panel is switched on; it lies inside the empty
                // view, so it appears only when the component list turns out empty.
                showPortalErrorOrEmpty(true, false);

                data = portalData;

                portalTitle.setText(data.getTitle());
                portalBackgroud.setImageURI(data.getImg());

                // The adapter's onDestroy runs before the list is replaced, so the old components
                // get their release call before the new ones arrive.
                adapter.onDestroy();
                dataList.clear();
                dataList.addAll(portalData.getComponentList());
                componentRecycler.onFinishRequest(false, false);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // A 411 failure is shown as an empty portal, with the nothing-found panel. Any
                // other failure shows the error panel, and either way the request is finished with
                // true as its first argument.
                if (e.code == 411) {
                    showPortalErrorOrEmpty(true, false);
                } else {
                    showPortalErrorOrEmpty(false, true);
                }
                componentRecycler.onFinishRequest(true, false);
            }
        });
    }

    /**
     * Fetches the shortcut menu. A response of length other than 1 is read as two lists: left
     * entries at index 0 and right entries at index 1.
     */
    public void getShortcutListMenu() {

        WorkbenchMenuServiceImpl.getShortcutMenu(new AyResponseCallback<Object[]>() {

            @Override
            public void onSuccess(Object[] response) {
                if (response.length != 1) {
                    List<WorkBenchMenuEntity> listLeft = (List<WorkBenchMenuEntity>) response[0];
                    List<WorkBenchMenuAddEntity> listRight = (List<WorkBenchMenuAddEntity>) response[1];
                    // The sign entry is added only when the "sign" component config parses as
                    // true. Boolean.parseBoolean returns false for null or any other text.
                    String signSystemType = QYConfigUtils.getComponent("sign");
                    boolean isSignSystemOpen = Boolean.parseBoolean(signSystemType);

                    if (isSignSystemOpen) {
                        //签到数据
                        WorkBenchMenuEntity signEntobj = new WorkBenchMenuEntity();
                        signEntobj.setShort_name("打卡签到");
                        signEntobj.setUnder_tier(0);
                        signEntobj.setName("打卡签到");
                        signEntobj.setIcon_name("map_marker");
                        // Inserting at index 0 before the cap below keeps the sign entry visible,
                        // because it is always within the first six.
                        listLeft.add(0, signEntobj);//加到第一个
                    }

                    // Each side is capped at six entries. For example, seven fetched left entries
                    // plus the sign entry make eight, and subList(0, 6) keeps the sign entry and
                    // the first five fetched ones. subList returns a view backed by the original
                    // list.
                    if (listLeft.size() > 6) {
                        listLeft = listLeft.subList(0, 6);
                    }

                    if (listRight.size() > 6) {
                        listRight = listRight.subList(0, 6);
                    }

                    menuView.setList(listLeft, listRight);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast(e.message);
            }
        });


    }

    /**
     * Toggles the two panels of the empty view on their own: isEmpty controls the nothing-found
     * panel and error controls the error panel. Passing false for both hides both.
     */
    private void showPortalErrorOrEmpty(boolean isEmpty, boolean error) {
        componentRecycler.getEmptyView().findViewById(R.id.linear_error).setVisibility(error ? View.VISIBLE : View.GONE);
        componentRecycler.getEmptyView().findViewById(R.id.linear_nothing).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadNext() {

    }

    @Override
    public void onClick(android.view.View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.actionFind:
                intent = new Intent(getBaseActivity(), WorkBenchSearchWorkActivity.class);
                getBaseActivity().startActivityWithNoAnim(intent);
                break;

            case R.id.actionAdd:
                // Opens the drop-down under the add button, moved 79 dp to the left.
                mTopRightMenu.showAsDropDown(actionAdd, -DensityUtil.dip2px(getActivity(), 79), 0);
                break;

            case R.id.action_close_notice:
                // Closing the notice also deletes it from the cache, so checkOfflineNotice will
                // not show it again on the next resume.
                Cache.delete("CacheKey_offline_notice");
                linearOfflineNotice.setVisibility(android.view.View.GONE);
                break;

            case R.id.action_quick_start:
                // Two-step button. The first tap shows its label for 2000 ms; a second tap while
                // the label is still visible opens the shortcut popup centred horizontally.
                if (txQuickStart.getVisibility() == android.view.View.VISIBLE) {
                    popupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    txQuickStart.setVisibility(android.view.View.VISIBLE);
                    actionQuickStart.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txQuickStart.setVisibility(android.view.View.GONE);
                        }
                    }, 2000);
                }
                break;

            case R.id.tryAgain:
                componentRecycler.startLoadFirst();
                break;

            case R.id.portal_header_view_switch:
                Intent switchIntent = new Intent(getBaseActivity(), PortalSwitchActivity.class);
                // The current portal id goes to the switch screen. Before the first successful
                // load it is the id of the empty PortalData.
                switchIntent.putExtra("currentPortalId", data.get_id());
                startActivityForResult(switchIntent, CODE_SWITCH_PORTAL);

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; all results, handled or not, are still passed to
        // super afterwards. The parameter named data shadows the PortalData field, so every data
        // in this method is the result Intent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_SWITCH_PORTAL:
                    // This clears the Intent parameter, not the portal field. The list is emptied
                    // and the request finished first, so the old components disappear before the
                    // new load starts.
                    data = null;
                    portalTitle.setText(null);
                    dataList.clear();
                    componentRecycler.onFinishRequest(false, false);
                    componentRecycler.startLoadFirst();
                    break;
                case REQ_CODE_QRCODE:           //扫描二维码回调

                    // QR dispatch order: empty text shows a toast, then the risk check, the older
                    // JSON formats, the newer typed format, and finally a plain URI. The first
                    // handler that returns true ends the chain.
                    String qrString = data.getStringExtra("result");

                    if (TextUtils.isEmpty(qrString)) {
                        showToast("无效二维码");
                        break;
                    }

                    if (isRiskAndDeal(qrString)) {
                        break;
                    }

                    if (oldZXingMethod(qrString)) {
                        break;
                    }

                    if (newZXingMethod(qrString)) {
                        break;
                    }

                    try {
                        // Network URIs, such as http and https, open in the in-app browser with
                        // from_type 100. Anything else, including text that does not parse, goes
                        // to the external result screen with the raw text.
                        Uri uri = UriUtil.parseUriOrNull(qrString);
                        if (UriUtil.isNetworkUri(uri)) {
                            Intent intent = new Intent();
                            intent.setClass(getBaseActivity(), WebBrowserActivity.class);
                            intent.putExtra("URL", qrString);
                            intent.putExtra("from_type", 100);
                            getBaseActivity().startActivity(intent);
                        } else {
                            Intent intent = new Intent(getBaseActivity(), ExternalQRCodeActivity.class);
                            intent.putExtra("scan_result", qrString);
                            getBaseActivity().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent(getBaseActivity(), ExternalQRCodeActivity.class);
                        intent.putExtra("scan_result", qrString);
                        getBaseActivity().startActivity(intent);
                    }

                    break;
                case REQ_CODE_QRCODE_TRY:
                    // 重新扫描二维码
                    checkPermissionOfQrcode();
                    break;
                case REQ_SHORTCUT_MENU_SIGN_IN:
                    //签到
                    String imgpath = data.getStringExtra("image");
                    String address = data.getStringExtra("address");
                    String latitude = data.getStringExtra("latitude");
                    signin(imgpath, address, latitude);
                    break;
                default:
                    // Codes not matched above go to the adapter, so components can receive results
                    // for activities they started.
                    adapter.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initPopupMenu() {
        mTopRightMenu = new TopRightMenu(getBaseActivity());
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(R.drawable.scan_gray, "扫一扫"));
        menuItems.add(new MenuItem(R.drawable.bluetooth_gray, "搜一搜"));
        // The menu is 110 dp wide with icons and a dimmed background. Its item positions follow
        // the order of menuItems: 0 for scan, 1 for Bluetooth search.
        mTopRightMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(DensityUtil.dip2px(getActivity(), 110))
                .showIcon(true)
                .dimBackground(true)
                .needAnimationStyle(true)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(menuItems).setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                popupMenuClick(position);
            }
        }).setOnShowOrDismissListener(new TopRightMenu.OnShowOrDismissListener() {
            @Override
            public void onShowMenu() {
                // The add icon turns -45 degrees while the menu is open and back to 0 when it
                // closes, with 200 ms per turn.
                ViewCompat.animate(actionAdd)
                        .rotation(-45)
                        .setDuration(200)
                        .withLayer()
                        .setListener(null)
                        .start();
            }

            @Override
            public void onDismissMenu() {
                ViewCompat.animate(actionAdd)
                        .rotation(0)
                        .setDuration(200)
                        .withLayer()
                        .setListener(null)
                        .start();
            }
        });
    }

    /**
     * Positions match the order of menuItems in initPopupMenu. Any other position does nothing.
     */
    private void popupMenuClick(int position) {
        switch (position) {
            case 0:
                checkPermissionOfQrcode();
                break;
            case 1:
                Intent i = new Intent(getBaseActivity(), BluetoothSearchActivity.class);
                startActivity(i);
                break;
        }

    }

    private void checkPermissionOfQrcode() {
        //checkCameraPermission
        if (PermissionUtil.checkCameraPermission(getContext())) {
            if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                ToastUtil.getInstance().showLongToast("没有摄像头权限~");
            }
            goToQrcode();
        } else {
            showNoPermissionPrompt();
        }
    }

    private void goToQrcode() {
        Intent intent = new Intent();
        intent.setClass(getBaseActivity(), QRScanActivity.class);
        // Started for result with REQ_CODE_QRCODE; the scanned text comes back in the "result"
        // extra.
        startActivityForResult(intent, REQ_CODE_QRCODE);
    }


    private void showNoPermissionPrompt() {
        // The dialog has only a positive button, which dismisses it and opens the app's permission
        // settings.
        new AlertDialog.Builder(getContext()).setTitle("权限不足").setMessage("扫描二维码需要相机权限!").setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PermissionUtil.goToPermissionSetting(getContext());
            }
        }).setIcon(R.drawable.app_icon).show();
    }

    /**
     * Handles the server reply to a login-style QR code. It reads "status" from the JSON and opens
     * the success page only for 1351, or the failure page for any other value. Both pages get the
     * raw reply as "content".
     */
    class QRCodeResponse extends AyResponseCallback<String> {

        @Override
        public void onSuccess(String response) {
            Intent intent = new Intent();
            // If the reply is not valid JSON or has no integer status, this starting value remains
            // and the failure page is chosen.
            int status = 1354;  //初始值设为其它的值
            try {
                JSONObject jsonObject = new JSONObject(response);
                status = jsonObject.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("content", response);
            if (status == 1351) {
                intent.setClass(getBaseActivity(), QrcodeResultSuccessActivity.class);
            } else {
                intent.setClass(getBaseActivity(), QrcodeResultFailedActivity.class);
            }
            // Started with REQ_CODE_QRCODE_TRY, so a RESULT_OK from either result page opens the
            // scanner again.
            startActivityForResult(intent, REQ_CODE_QRCODE_TRY);
        }

        @Override
        public void onFail(ApiException e) {
            super.onFail(e);
            showToast(e.message);
        }
    }

    /**
     * Handles the older formats by plain substring tests. If the text contains both "uuid" and
     * "public_key", it is posted to the server. A JSON object with "workflowId" opens a flow form;
     * one with "appId" opens a record. Returns false when none of these applies.
     */
    public boolean oldZXingMethod(String qrString) {
        if (qrString.contains("uuid") && qrString.contains("public_key")) {
            QRcodeServiceImpl.getQRcode(qrString, new QRCodeResponse());
            return true;
        } else {
            // getString throws when workflowTitle or fields is missing or the text is not JSON.
            // The exception is caught and the appId check below still runs.
            if (qrString.contains("workflowId")) {
                try {
                    JSONObject jsonObject = new JSONObject(qrString);
                    String workflowId = jsonObject.getString("workflowId");
                    String workflowTitle = jsonObject.getString("workflowTitle");
                    String fields = jsonObject.getString("fields");
                    Intent intent = new Intent();
                    intent.setClass(getBaseActivity(), FlowDetailActivity.class);
                    intent.putExtra("fields", fields);
                    // Two fixed source values are replaced with other fixed ids and titles before
                    // the flow is opened. Any other workflowId or title passes through unchanged.
                    if (workflowId.equals("RiChangAnQuanZiJian")) {
                        intent.putExtra("workflowId", "AnQuanJianCha");
                    } else {
                        intent.putExtra("workflowId", workflowId);
                    }
                    if (workflowTitle.equals("日常巡检")) {
                        intent.putExtra("workTitle", "安全检查");
                    } else {
                        intent.putExtra("workTitle", workflowTitle);
                    }
                    intent.putExtra("action", 1);

                    startActivity(intent);
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (qrString.contains("appId")) {
                try {
                    JSONObject jsonObject = new JSONObject(qrString);
                    String appId = jsonObject.getString("appId");
                    String tableId = jsonObject.getString("tableId");
                    // recordId and fields use optString, so when they are missing they become
                    // empty strings and do not throw. appId and tableId are still required.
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
    }

    /**
     * Handles the typed format. Text starting with BaseInfo.URL carries JSON after its first "{";
     * other text must be the JSON itself. Any exception, such as malformed JSON or a missing "{",
     * ends in the outer catch and returns false, so the caller tries the next parser.
     */
    private boolean newZXingMethod(String result) {

        try {

            boolean isQrcodeByUrl = false;
            if (result.startsWith(BaseInfo.URL))
                isQrcodeByUrl = true;

            QrcodeBean qrcodeBean = null;

            if (isQrcodeByUrl) {
                // If there is no "{", indexOf returns -1 and substring throws. The outer catch
                // then turns that into a false result.
                String subJson = result.substring(result.indexOf("{"), result.length());

                qrcodeBean = com.alibaba.fastjson.JSON.parseObject(subJson, QrcodeBean.class);

                if (qrcodeBean != null && qrcodeBean.isLegalType() && qrcodeBean.getData() != null) {

                    // For a login code, a server call is made only when the decoded data has both
                    // uuid and public_key. goInfoOrFlow then runs for every legal bean, and the
                    // result is true even if no screen opens.
                    if ("login".equals(qrcodeBean.getType())) {
                        com.alibaba.fastjson.JSONObject qrcodeDataJson = com.alibaba.fastjson.JSON.parseObject(qrcodeBean.getData());
                        String uuid = qrcodeDataJson.getString("uuid");
                        String public_key = qrcodeDataJson.getString("public_key");
                        if (StringUtils.isNotNullOrEmpty(uuid) && StringUtils.isNotNullOrEmpty(public_key)) {
                            QRcodeServiceImpl.getQRcode(result, new QRCodeResponse());
                        }
                    }
                    goInfoOrFlow(qrcodeBean);
                    return true;
                }

                // If the embedded JSON is not a usable bean, its "url" field is checked. Only a
                // URL that also starts with BaseInfo.URL is fetched, and it is reported as handled
                // before the reply arrives.
                com.alibaba.fastjson.JSONObject subjson = com.alibaba.fastjson.JSON.parseObject(subJson);
                String url = subjson.getString("url");

                if (StringUtils.isNotNullOrEmpty(url) && url.startsWith(BaseInfo.URL)) {

                    //这种方式需要再向服务器获取一次json
                    QRcodeServiceImpl.getInfoByQrcode(url, new AyResponseCallback<String>() {

                        @Override
                        public void onSuccess(String response) {

                            try {
                                // The reply's "result" object either carries a message to show as
                                // a toast or is itself a QR bean. Errors during parsing are only
                                // printed.
                                com.alibaba.fastjson.JSONObject resultJson = com.alibaba.fastjson.JSON.parseObject(response).getJSONObject("result");
                                String msg = resultJson.getString("msg");
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtil.getInstance().showShortToast(msg);
                                } else {
                                    QrcodeBean qrcodeBean = resultJson.toJavaObject(QrcodeBean.class);

                                    if (qrcodeBean != null && qrcodeBean.isLegalType() && qrcodeBean.getData() != null) {
                                        goInfoOrFlow(qrcodeBean);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(ApiException e) {
                            super.onFail(e);
                            showToast(e.message);
                        }
                    });
                    return true;
                }

            } else {
                qrcodeBean = com.alibaba.fastjson.JSON.parseObject(result, QrcodeBean.class);
                if (qrcodeBean != null && qrcodeBean.isLegalType() && qrcodeBean.getData() != null) {
                    if ("person_info".equals(qrcodeBean.getType())) {
                        // The data of person_info and group_info is Base64 text holding JSON. It
                        // is decoded with the platform's default Base64 flags and then parsed.
                        com.alibaba.fastjson.JSONObject qrcodeDataJson = com.alibaba.fastjson.JSON.parseObject(new String(Base64.decode(qrcodeBean.getData(), Base64.DEFAULT)));

                        String entId = qrcodeDataJson.getString("entId");
                        User mUser = (User) Cache.get("CacheKey_USER");

                        // The colleague page opens only when the code's entId equals the cached
                        // user's entId. If no user is cached, the exception reaches the outer
                        // catch and the method returns false.
                        if (mUser.getEntId().equals(entId)) {

                            String id = qrcodeDataJson.getString("id");
                            String name = qrcodeDataJson.getString("name");
                            // Missing id or name still counts as handled: an error toast is shown
                            // and the scan chain stops.
                            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
                                ToastUtil.getInstance().showToast("数据错误，无法解析", ToastUtil.TOAST_TYPE.ERROR);
                                return true;
                            }

                            Intent intent = new Intent();
                            intent.putExtra("login_id", id);
                            intent.putExtra("name", name);
                            intent.setClass(getBaseActivity(), ColleagueDetailActivity.class);
                            startActivity(intent);

                        } else {
                            ToastUtil.getInstance().showShortToast("群组不属于当前企业");
                        }
                        return true;
                    } else if ("group_info".equals(qrcodeBean.getType())) {
                        // Group codes have their own catch, so bad group data shows an error toast
                        // and returns true instead of falling through to the later parsers.
                        try {
                            com.alibaba.fastjson.JSONObject qrcodeDataJson = com.alibaba.fastjson.JSON.parseObject(new String(Base64.decode(qrcodeBean.getData(), Base64.DEFAULT)));

                            String entId = qrcodeDataJson.getString("entId");
                            String discussId = qrcodeDataJson.getString("id");
                            String discussUserId = qrcodeDataJson.getString("uid");

                            if (TextUtils.isEmpty(discussId) || TextUtils.isEmpty(discussUserId)) {
                                ToastUtil.getInstance().showToast("数据错误，无法解析", ToastUtil.TOAST_TYPE.ERROR);
                                return true;
                            }

                            Intent intent = new Intent(getBaseActivity(), JoinGroupActivity.class);
                            intent.putExtra("discussId", discussId);
                            intent.putExtra("discussUserId", discussUserId);
                            intent.putExtra("entId", entId);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.getInstance().showToast("数据错误，无法解析", ToastUtil.TOAST_TYPE.ERROR);
                            return true;
                        }
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            //到这里说明不是新二维码的数据结构，返回false，由外部继续判断
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens a record or a flow depending on the bean type. information and identifier open a
     * record, workflow opens a flow form, and workflowDetail opens a specific flow step. Other
     * types, login among them, open nothing.
     */
    private void goInfoOrFlow(QrcodeBean qrcodeBean) {
        com.alibaba.fastjson.JSONObject qrcodeDataJson = com.alibaba.fastjson.JSON.parseObject(qrcodeBean.getData());

        if ("information".equals(qrcodeBean.getType()) || "identifier".equals(qrcodeBean.getType())) {
            String appId = qrcodeDataJson.getString("appId");
            String tableId = qrcodeDataJson.getString("tableId");
            String recordId = qrcodeDataJson.getString("recordId");
            String entId = qrcodeDataJson.getString("entId");

            Object dataObj = qrcodeDataJson.get("data");

            String dataSubJsonFields = null;
            //INFORMATION
            if (dataObj != null && dataObj instanceof com.alibaba.fastjson.JSONObject) {
                com.alibaba.fastjson.JSONObject dataJson = (com.alibaba.fastjson.JSONObject) dataObj;
                Object identifierObj = null;
                if (dataJson.containsKey("identifier")) {
                    identifierObj = dataJson.get("identifier");
                }
                if (identifierObj != null && identifierObj instanceof com.alibaba.fastjson.JSONObject) {
                    dataSubJsonFields = ((com.alibaba.fastjson.JSONObject) identifierObj).toJSONString();
                }
            }

            String fields = dataSubJsonFields;

            // The record screen opens only when appId is present; otherwise this branch does
            // nothing.
            if (StringUtils.isNotNullOrEmpty(appId)) {
                Intent intent = new Intent();
                intent.setClass(getBaseActivity(), InfoDetailActivity.class);
                intent.putExtra("appId", appId);
                intent.putExtra("instanceId", recordId);
                intent.putExtra("tableId", tableId);
                intent.putExtra("entId", entId);
                intent.putExtra("fields", fields);
                intent.putExtra("qrcode_fields", (String) null);
                intent.putExtra("init", "init");
                intent.putExtra("action", 2);
                startActivity(intent);
                // overridePendingTransition(0, 0) turns off the transition animation for the
                // screen just started.
                this.getActivity().overridePendingTransition(0, 0);
            }

        } else if ("workflow".equals(qrcodeBean.getType())) {

            String workflowId = qrcodeDataJson.getString("workflowId");
            String workflowTitle = qrcodeDataJson.getString("workflowTitle");
            String instanceId = qrcodeDataJson.getString("instanceId");

            Object dataObj = qrcodeDataJson.get("data");

            String dataSubJsonFields = null;
            if (dataObj != null && dataObj instanceof com.alibaba.fastjson.JSONObject) {
                com.alibaba.fastjson.JSONObject dataJson = (com.alibaba.fastjson.JSONObject) dataObj;

                Object identifierObj = null;
                if (dataJson.containsKey("data")) {
                    identifierObj = dataJson.get("data");
                }
                if (identifierObj != null && identifierObj instanceof com.alibaba.fastjson.JSONObject) {
                    dataSubJsonFields = ((com.alibaba.fastjson.JSONObject) identifierObj).toJSONString();
                }
            }

            String fields = dataSubJsonFields;

            Intent intent = new Intent();
            intent.setClass(getBaseActivity(), FlowDetailActivity.class);
            intent.putExtra("workflowId", workflowId);
            intent.putExtra("workTitle", workflowTitle);
            intent.putExtra("instanceId", instanceId);
            intent.putExtra("fields", fields);
            intent.putExtra("action", 1);

            startActivity(intent);
            this.getActivity().overridePendingTransition(0, 0);

        } else if ("workflowDetail".equals(qrcodeBean.getType())) {
            String workflowId = qrcodeDataJson.getString("workflowId");
            String workflowTitle = qrcodeDataJson.getString("workflowTitle");
            String instanceId = qrcodeDataJson.getString("instanceId");
            String nodeId = qrcodeDataJson.getString("nodeId");
            String stepId = qrcodeDataJson.getString("stepId");
            String type = qrcodeDataJson.getString("type");

            Intent intent = new Intent();
            intent.setClass(getBaseActivity(), FlowDetailActivity.class);
            intent.putExtra("workflowId", workflowId);
            intent.putExtra("workTitle", workflowTitle);
            intent.putExtra("instanceId", instanceId);
            intent.putExtra("nodeId", nodeId);
            // The step id and the type are sent under the keys "stepid" and "labelName", and
            // action is 2 here, while the plain workflow branch uses 1.
            intent.putExtra("stepid", stepId);
            intent.putExtra("labelName", type);
            intent.putExtra("action", 2);

            startActivity(intent);
            this.getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Uploads the sign-in photo first and signs with the id from element 1 of the upload response.
     * Upload failure gets only the callback's default handling, so no sign request is made then.
     */
    private void signin(final String imgpath, final String address, String latitude) {
        UploadServiceImpl.upload("-1", imgpath, BaseInfo.REQ_SIGNIN_ATTACH_UPLOAD, new AyResponseCallback<String[]>() {
            @Override
            public void onSuccess(String[] response) {
                userSign(address, response[1]);
            }
        });
    }

    /**
     * Sends the sign request with the cached user's real name. On success the counter resets and
     * the time in milliseconds is cached under the user name plus "_signtime". On failure the
     * request is re-posted: failures one and two retry, and the third shows the error and resets,
     * so at most three attempts are made.
     */
    private void userSign(final String address, final String attachId) {
        final String username = ((User) Cache.get("CacheKey_USER")).getRealName();
        ApkVersionServiceImpl.sign(username, address, attachId, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                showToast("签到成功");
                sginCount = 0;
                Cache.put(username + "_signtime", System.currentTimeMillis());
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                sginCount++;
                if (sginCount >= 3) {
                    showToast(e.message);
                    sginCount = 0;
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            userSign(address, attachId);
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks only text that starts with "{". If its "app" field equals a fixed value, the risk
     * screen is opened by route with the "id" field as masterId, and true stops the scan chain.
     * Text that fails to parse, or any other app value, returns false.
     */
    private boolean isRiskAndDeal(String result) {
        boolean is = false;
        if (result != null && result.startsWith("{")) {
            com.alibaba.fastjson.JSONObject jsonObject;
            try {
                jsonObject = com.alibaba.fastjson.JSON.parseObject(result);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            String app = jsonObject.getString("app");
            if (app != null && app.equals("GangQianHeXinFengXia")) {
                String masterId = jsonObject.getString("id");
                is = true;
                ARouter.getInstance().build("/anyuan_android/RiskActivity").withString("masterId", masterId).navigation();
            }
        }
        return is;
    }

}
