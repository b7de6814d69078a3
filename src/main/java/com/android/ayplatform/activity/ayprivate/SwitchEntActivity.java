/*
 * Lists the enterprises the cached user belongs to and switches the user's current enterprise when
 * a row is tapped. onCreate reads the cached User, builds a RecyclerView backed by a
 * SwitchEntAdapter whose row clicks go to switchEnt, then asks the service for the enterprise list
 * and the current enterprise id. Picking a different enterprise calls the switch service. On a
 * "true" reply the cached user and its id and enterprise-id cache entries are rewritten,
 * clearOrgCache runs, and MainActivity is started. The activity passes itself to each
 * AyResponseCallback as the ProgressDialogCallBack, and its two callback methods forward to the
 * base activity's progress display.
 */
package com.android.ayplatform.activity.ayprivate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.MainActivity;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.appcenter.models.EntListBean;
import com.galveza.appcenter.models.SwitchUserAndEntData;
import com.galveza.appcenter.proce.interfImpl.UsersAndEntServieImpl;
import com.galveza.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter path under which this screen can be opened by route instead of by class.
 */
@Route(path = "/anyuan_android/SwitchEntActivity")
public class SwitchEntActivity extends BaseActivity implements ProgressDialogCallBack {

    @BindView(R.id.switch_ent_rcv)
    RecyclerView switchEntRcv;
    private SwitchEntAdapter mSwitchEntAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Cached user read in onCreate. The adapter holds this same object to mark the current
     * enterprise, and a successful switch updates it in place.
     */
    private User user;
    /**
     * Current enterprise id as reported by the server; switchEnt ignores taps on this id. It is
     * null until the list request succeeds, so until then every tap is sent.
     */
    private String currentEntId;
    /**
     * List owned by the activity and handed to the adapter; each successful load refills it rather
     * than replacing it.
     */
    private List<EntListBean> entdatas = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set; calling this
        // after setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_switch_ent, "企业切换");
        // Must run before configRecyclerView, because switchEntRcv is null until the binding
        // assigns it.
        ButterKnife.bind(this);

        // Read before configRecyclerView because the adapter keeps this reference from its
        // constructor.
        user = (User) Cache.get("CacheKey_USER");

        configRecyclerView();
        // Runs after the adapter exists, so the asynchronous reply can always call setData on it.
        getUsersAndEnt();
    }

    private void configRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSwitchEntAdapter = new SwitchEntAdapter(this, user);
        switchEntRcv.setLayoutManager(mLinearLayoutManager);
        switchEntRcv.setAdapter(mSwitchEntAdapter);
        switchEntRcv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mSwitchEntAdapter.setOnItemClickListener(new SwitchEntAdapter.OnItemClickListener() {
            @Override
            public void onClick(String eid, String ename) {
                switchEnt(eid, ename);
            }
        });
    }

    private void getUsersAndEnt() {
        UsersAndEntServieImpl.getUsersAndEnt(new AyResponseCallback<SwitchUserAndEntData>(this) {

            @Override
            public void onSuccess(SwitchUserAndEntData switchUserAndEntData) {
                currentEntId = switchUserAndEntData.getCurrentEnt();
                List<EntListBean> entListBeans = switchUserAndEntData.getEntList();
                // A null or empty list ends the screen with a toast, because there is nothing to
                // switch to.
                if (entListBeans == null || entListBeans.size() == 0){
                    showToast("获取企业失败");
                    finish();
                    return;
                }
                switchEntRcv.setVisibility(View.VISIBLE);
                // Clearing and refilling keeps the same list object. From the second load on, the
                // adapter receives the reference it already holds, so its identity check skips its
                // own clear.
                entdatas.clear();
                entdatas.addAll(entListBeans);
                mSwitchEntAdapter.setData(entdatas);
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });
    }


    private void switchEnt(String entid, String entName) {
        // Tapping the enterprise that is already current sends no request. entid comes from the
        // row's getEid() and is dereferenced here.
        if (entid.equals(currentEntId))
            return;
        UsersAndEntServieImpl.switchEnt(entid, new AyResponseCallback<String>(this) {

            @Override
            public void onSuccess(String result) {
                // The reply is compared as text. Any value other than "true" is shown to the user
                // as the message.
                if ("true".equals(result)) {
                    // The User is changed in place. Because the adapter holds the same object, its
                    // selected-row check follows the new id on the next bind.
                    user.setEntId(entid);
                    user.setEntName(entName);
                    // The whole user is cached again, and its id and new enterprise id are also
                    // written under separate keys.
                    Cache.put("CacheKey_USER", user);
                    Cache.put("CacheKey_USER_ID", user.getUserId());
                    Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
                    // Runs only after the new ids are in the cache and before MainActivity starts.
                    clearOrgCache();
                    Intent intentMainActivity = new Intent(SwitchEntActivity.this, MainActivity.class);
                    startActivity(intentMainActivity);

                } else {
                    showToast(result);
                }
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });
    }

    /**
     * ProgressDialogCallBack hook, forwarded to the base activity's progress display.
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
