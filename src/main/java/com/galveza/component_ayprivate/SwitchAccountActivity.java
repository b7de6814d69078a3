/*
 * Lists the accounts the user can switch to and performs the switch. onCreate reads the cached
 * User, builds the adapter with it, then loads the account list; an item click calls switchUsers.
 * A "true" reply rewrites the cached user, user id and enterprise id, clears organisation caches
 * and logs out of RongIM when its status check matches. It then navigates to the chain or standard
 * main screen depending on TradeUtils.isChain.
 */
package com.galveza.component_ayprivate;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseActivity;
import com.galveza.appcenter.models.SwitchUserAndEntData;
import com.galveza.appcenter.models.UserListBean;
import com.altano.appresource.user.UsersAndEntServieImpl;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.appresource.util.TradeUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_ayprivate.adapter.SwitchAccountAdapter;
import com.galveza.entity.User;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountActivity extends BaseActivity implements ProgressDialogCallBack {

    private LinearLayoutManager mLinearLayoutManager;
    private SwitchAccountAdapter mSwitchAccountAdapter;

    /**
     * The activity's own copy of the list, handed to the adapter and refilled in place on each
     * load.
     */
    private List<UserListBean> userdatas = new ArrayList<>();

    private User user;

    @BindView(R.id.switch_account_rcv)
    RecyclerView switchAccountRcv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_switch_account, "帐号切换");
        ButterKnife.bind(this);

        // Must run before configRecyclerView, which passes this user to the adapter.
        user = (User) Cache.get("CacheKey_USER");
        // The adapter is attached before the request is made, so the reply always finds it set.
        configRecyclerView();
        getUsersAndEnt();
    }

    private void configRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSwitchAccountAdapter = new SwitchAccountAdapter(user);
        switchAccountRcv.setLayoutManager(mLinearLayoutManager);
        switchAccountRcv.setAdapter(mSwitchAccountAdapter);
        switchAccountRcv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mSwitchAccountAdapter.setOnItemClickListener(new SwitchAccountAdapter.OnItemClickListener() {
            @Override
            public void onClick(String id, String userName) {
                switchUsers(id, userName);
            }
        });
    }


    private void getUsersAndEnt() {
        UsersAndEntServieImpl.getUsersAndEnt(new AyResponseCallback<SwitchUserAndEntData>(this) {
            @Override
            public void onSuccess(SwitchUserAndEntData result) {
                List<UserListBean> data = result.getUserList();
                // A null or empty list hides the RecyclerView and leaves the previous data
                // untouched.
                if (data == null || data.isEmpty()) {
                    switchAccountRcv.setVisibility(View.GONE);
                    return;
                }
                switchAccountRcv.setVisibility(View.VISIBLE);
                userdatas.clear();
                userdatas.addAll(data);
                mSwitchAccountAdapter.setData(userdatas);
            }

            @Override
            public void onFail(ApiException e) {
                // Only the error message is shown, and the list keeps its current state.
                showToast(e.message);
            }
        });
    }

    private void switchUsers(final String userid, final String userName) {
        // No onFail is overridden here, so failures get only AyResponseCallback's default
        // handling.
        UsersAndEntServieImpl.switchUsers(userid, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String result) {
                if ("true".equals(result)) {
                    // The user is re-read from the cache rather than taken from the field, and its
                    // enterprise id is kept. For example, a click on id "u2" sets USER_ID to "u2"
                    // while USER_ENT_ID is rewritten with the same cached enterprise id.
                    user = (User) Cache.get("CacheKey_USER");
                    user.setUserId(userid);
                    user.setRealName(userName);
                    Cache.put("CacheKey_USER", user);
                    Cache.put("CacheKey_USER_ID", user.getUserId());
                    Cache.put("CacheKey_USER_ENT_ID", user.getEntId());

                    //清楚顶层所有数据
                    CleanCacheUtil.clearOrgCache(SwitchAccountActivity.this);
                    //已连接时退出融云
                    if (RongIM.getInstance() != null && RongIM.getInstance().getCurrentConnectionStatus().getValue() == 0) {
                        RongIM.getInstance().logout();
                    }

                    if (TradeUtils.isChain()) {
                        ARouter.getInstance().build("/chain/ChainMainActivity").navigation();
                    } else {
                        ARouter.getInstance().build("/anyuan_android/MainActivity").navigation();
                    }

                } else {
                    // Any reply other than the exact string "true" is shown as the toast text.
                    showToast(result);
                }
            }
        });
    }

    /**
     * The progress hooks go to BaseActivity's helpers.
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
