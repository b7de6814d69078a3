/*
 * Shows the app center home screen: an advert banner, the current company name with an optional
 * switch link, and a pull-to-refresh grid of menu apps, plus a camera sign-in flow. Views are
 * looked up and wired the first time the fragment is unhidden, not when it is created. Each load
 * requests the banner, then starts the enterprise and first-level menu requests, and the filtered
 * menu result fills a list the grid adapter shares by reference. A sign-in result goes through a
 * picture upload and then a sign request that resends on failure.
 */
package com.galveza.appcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseFragment;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.facebook.drawee.drawable.ScalingUtils;
import com.galveza.appcenter.adapter.AppCenterGridViewAdapter;
import com.galveza.appcenter.config.BaseInfo;
import com.galveza.appcenter.models.AppCenterAppEntity;
import com.galveza.appcenter.models.AppCenterAppItemEntity;
import com.galveza.appcenter.models.EntListBean;
import com.galveza.appcenter.models.SwitchUserAndEntData;
import com.galveza.appcenter.proce.interfImpl.AppCenterServiceImpl;
import com.galveza.appcenter.proce.interfImpl.SignServiceImpl;
import com.galveza.appcenter.proce.interfImpl.UsersAndEntServieImpl;
import com.galveza.appcenter.view.AppCenterGridView;
import com.galveza.entity.User;
import com.galveza.upload.UploadServiceImpl;
import com.galveza.utils.FrescoLoadUtil;
import com.galveza.utils.QYConfigUtils;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeAppCenterFragment extends BaseFragment {


    private FbImageView advertImg;
    private AppCenterGridView appsGridview;

    private TextView companyName, companySwitch;
    private Button btnReload;
    private LinearLayout reloadLayout;
    private SwipeRefreshLayout refresh;
    private ClearOrgCacheAppCenterInterface clearOrgCacheAppCenterInterface;
    /**
     * Handed to the adapter by reference in init, so each load must clear and refill this same
     * instance; assigning a new list would leave the grid showing the old one.
     */
    private List<AppCenterAppItemEntity> list = new ArrayList<>();
    private AppCenterGridViewAdapter adapter;
    /**
     * Request code passed when opening the camera sign-in screen and matched in onActivityResult
     * to start the upload.
     */
    private static final int REQ_MY_APPS_SIGN_IN = 1383;
    /**
     * Counts consecutive sign failures; it returns to zero after a success or after the error
     * toast.
     */
    private int sginCount = 0;
    private View overlay;
    /**
     * Guards init so views are looked up and listeners registered only once, on the first unhide.
     */
    private boolean isFirst = true;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Only inflates the layout; view fields stay null until onHiddenChanged runs init.
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.appcenter_fragment_home_appcenter);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs init only when the fragment becomes visible for the first time; later show and hide
        // changes do nothing, and a fragment that is never unhidden never loads.
        if (!hidden&&isFirst){
            isFirst = false;
            init();
        }
    }

    /**
     * Looks up views, loads the configured advert background, attaches the adapter to the shared
     * list, wires listeners, then starts the first load; register must come after the lookups
     * because it uses these views.
     */
    public void init() {
        advertImg = (FbImageView) findViewById(R.id.appcenter_advert_img);
        appsGridview = (AppCenterGridView) findViewById(R.id.appcenter_apps_gridview);
        companyName = (TextView) findViewById(R.id.appcenter_company_name);
        companySwitch = (TextView) findViewById(R.id.appcenter_company_switch);
        btnReload = (Button) findViewById(R.id.appcenter_reload_btn);
        reloadLayout = (LinearLayout) findViewById(R.id.appcenter_reload_layout);
        refresh = (SwipeRefreshLayout) findViewById(R.id.appcenter_company_refresh);
        refresh.setColorSchemeColors(-14305555, -9585445, -1001904, -44210, -4270275, -16465985, -44275, -10372026);
        String appcenter_advert_bg = QYConfigUtils.getImage("appcenter_advert_bg");
        FrescoLoadUtil.loadDecodedImage(advertImg, appcenter_advert_bg, this.getContext(), ScalingUtils.ScaleType.CENTER_CROP);
        appsGridview.setFocusable(false);
        adapter = new AppCenterGridViewAdapter(getBaseActivity());
        adapter.setList(list);
        appsGridview.setAdapter(adapter);
        register();
        startLoadData();
    }

    private void startLoadData() {
        // Posted to the refresh view so setRefreshing runs from its message queue; the first load,
        // the pull gesture and the reload button all start here.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
                // Hides the reload prompt at the start of each attempt; a failed or missing menu
                // load shows it again.
                reloadLayout.setVisibility(View.GONE);
                getAppCenterBanner();

            }
        });

    }

    private void getAppCenterBanner() {
        // A banner failure does not stop loading, because both branches go on to the menu request;
        // only the first URL of a non-empty result is shown.
        UsersAndEntServieImpl.getAppCenterBanner(new AyResponseCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                getFirstLevelMenu();
                if (!data.isEmpty())
                    advertImg.setImageUriWithHttp(data.get(0));

            }

            @Override
            public void onFail(ApiException e) {
                getFirstLevelMenu();

            }
        });

    }

    private void getEnterprises() {
        UsersAndEntServieImpl.getUsersAndEnt(new AyResponseCallback<SwitchUserAndEntData>() {
            @Override
            public void onSuccess(SwitchUserAndEntData switchUserAndEntData) {
                // The company name comes from the cached user, not from the response; the switch
                // link is visible only with two or more enterprises, so zero or one leaves it
                // invisible while still taking its space.
                if (switchUserAndEntData != null) {
                    List<EntListBean> entListBeans = switchUserAndEntData.getEntList();
                    String cName = ((User) Cache.get("CacheKey_USER")).getEntName();
                    companyName.setText(cName);
                    if (entListBeans != null && entListBeans.size() != 0 && entListBeans.size() != 1) {
                        companySwitch.setVisibility(View.VISIBLE);
                    } else {
                        companySwitch.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });
    }

    public void register() {
        companySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/anyuan_android/SwitchEntActivity").navigation();

            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoadData();
            }
        });
        appsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the shared list by position, which matches the grid because the adapter
                // renders that same list in order.
                AppCenterAppItemEntity menu = list.get(position);
                // The item with this exact name opens the camera sign-in screen for a result;
                // every other item opens the detail screen with its id and name.
                if (menu.getName().equals("打卡签到")) {
                    ARouter.getInstance().build("/sign/AYCameraSignActivity").navigation(getActivity(), REQ_MY_APPS_SIGN_IN);
                } else {
                    ARouter.getInstance().build("/appcenter/AppCenterMyAppDetailActivity").withString("id", menu.getId()).withString("name", menu.getName()).navigation();
                }
            }
        });

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadData();

            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
        // refresh is null until init has run, so a pause before the first unhide skips this.
        if (refresh != null) {
            refresh.setRefreshing(false);
            refresh.destroyDrawingCache();
            refresh.clearAnimation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying the sign-in request code starts the upload of the captured
        // image with its address.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_MY_APPS_SIGN_IN:
                    String img = data.getStringExtra("image");
                    String address = data.getStringExtra("address");
                    String latitude = data.getStringExtra("latitude");
                    startUploadPic(img, address, latitude);
                    break;
            }
        }
    }

    private void startUploadPic(String imgpath, String address, String latitude) {
        // Only success is handled here; the second element of the upload response is used as the
        // picture URL for the sign request.
        UploadServiceImpl.upload("-1", imgpath, BaseInfo.REQ_SIGNIN_ATTACH_UPLOAD, new AyResponseCallback<String[]>() {
            @Override
            public void onSuccess(String[] response) {
                signUser(response[1], address);
            }
        });
    }

    /**
     * Signs the cached user's real name with the address and uploaded picture; a success stores
     * the current time in the cache under the name plus a suffix.
     */
    public void signUser(String picUrl, String address) {
        User user = (User) Cache.get("CacheKey_USER");
        final String realName = user.getRealName();
        SignServiceImpl.sign(realName, address, picUrl, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                showToast("签到成功");
                sginCount = 0;
                Cache.put(realName + "_signtime", System.currentTimeMillis());

            }

            @Override
            public void onFail(ApiException e) {
                // Retry until three failures in a row, then report the error
                sginCount++;
                // The counter is a field, so it keeps counting across the chained calls. Each
                // retry is a new request with the same picture and address. The counter returns to
                // zero once the error is shown or a sign succeeds.
                if (sginCount >= 3) {
                    showToast(e.message);
                    sginCount = 0;
                } else {
                    // With the counter at zero, failures one and two each resend and the third
                    // shows the error, so one sign attempt sends at most three requests.
                    signUser(picUrl, address);
                }
            }
        });
    }

    /**
     * Starts the enterprise request and the menu request side by side; only the menu result stops
     * the spinner and decides whether the reload prompt shows.
     */
    public void getFirstLevelMenu() {
        getEnterprises();
        AppCenterServiceImpl.getFirstLevelMenu(new AyResponseCallback<AppCenterAppEntity>() {
            @Override
            public void onSuccess(AppCenterAppEntity appCenterAppEntity) {
                refresh.setRefreshing(false);
                List<AppCenterAppItemEntity> appList = appCenterAppEntity.getAppList();
                // A missing app list shows the reload prompt and leaves whatever the grid already
                // holds.
                if (appList == null) {
                    reloadLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // Drop entries that have neither children nor an app type
                Iterator<AppCenterAppItemEntity> iterator = appList.iterator();
                while (iterator.hasNext()) {
                    AppCenterAppItemEntity entity = iterator.next();
                    if ((entity.getChildren() == null || entity.getChildren().size() == 0) && (entity.getApp_type() == null || entity.getApp_type().equals("")))
                        iterator.remove();
                }
                // Runs after filtering, so indices refer to the filtered list. The loop keeps the
                // last match and removes just that one entry: names [A, X, B] with X the matched
                // name give delPos 1 and leave [A, B].
                int delPos = -1;
                for (int i = 0; i < appList.size(); i++) {
                    if (appList.get(i).getName().equals("仪表盘")) {
                        delPos = i;
                    }
                }
                // delPos is an int, so this removes by index rather than by object.
                if (delPos > -1)
                    appList.remove(delPos);

                // Refills the list in place so the adapter, which holds this same list, sees the
                // new items once notified.
                if (!HomeAppCenterFragment.this.list.isEmpty()) {
                    HomeAppCenterFragment.this.list.clear();
                }
                HomeAppCenterFragment.this.list.addAll(appList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ApiException e) {
                refresh.setRefreshing(false);
                // On failure the grid is emptied rather than left with stale items, and the reload
                // prompt is shown.
                list.clear();
                adapter.notifyDataSetChanged();
                showToast(e.message);
                reloadLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setClearOrgCacheAppCenterInterface(ClearOrgCacheAppCenterInterface clearOrgCacheAppCenterInterface) {
        this.clearOrgCacheAppCenterInterface = clearOrgCacheAppCenterInterface;
    }

    public interface ClearOrgCacheAppCenterInterface {
        void clearOrgCacheAppCenter();
    }

}
