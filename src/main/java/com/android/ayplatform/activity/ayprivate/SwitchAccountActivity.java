/*
 * Lists the accounts the current user can switch to and switches on tap. onCreate reads the cached
 * user, sets up the list with an adapter that marks that user, then fetches the account list.
 * Tapping a row asks the server to switch; on a "true" reply it loads the new user's base info and
 * rewrites the cached user, user id and enterprise id. It then clears the organisation cache, logs
 * out of RongIM when its status value is 0, and opens the main screen. The activity and the
 * adapter share one ArrayList.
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

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.appcenter.models.SwitchUserAndEntData;
import com.galveza.appcenter.models.UserListBean;
import com.galveza.appcenter.proce.interfImpl.UsersAndEntServieImpl;
import com.galveza.entity.User;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountActivity extends BaseActivity implements ProgressDialogCallBack {
    @BindView(R.id.switch_account_rcv)
    RecyclerView switchAccountRcv;
    private User user;
    /**
     * The same list instance is passed to the adapter each time, so setData never clears it;
     * refilling this list is what updates the rows.
     */
    private List<UserListBean> userdatas = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private SwitchAccountAdapter mSwitchAccountAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_switch_account, "帐号切换");
        ButterKnife.bind(this);
        // Must be read before configRecyclerView, because the adapter keeps this object to mark
        // the current account. A later switch reassigns this field but not the adapter's
        // reference.
        user = (User) Cache.get("CacheKey_USER");
        configRecyclerView();
        getUsersAndEnt();
    }

    private void configRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(SwitchAccountActivity.this, LinearLayoutManager.VERTICAL, false);
        mSwitchAccountAdapter = new SwitchAccountAdapter(user);
        switchAccountRcv.setLayoutManager(mLinearLayoutManager);
        switchAccountRcv.setAdapter(mSwitchAccountAdapter);
        switchAccountRcv.addItemDecoration(new DividerItemDecoration(SwitchAccountActivity.this, LinearLayoutManager.VERTICAL));
        mSwitchAccountAdapter.setOnItemClickListener(new SwitchAccountAdapter.OnItemClickListener() {
            @Override
            public void onClick(final String uid, final String uname) {
                switchUsers(uid, uname);
            }
        });
    }

    private void getUsersAndEnt() {
        UsersAndEntServieImpl.getUsersAndEnt(new AyResponseCallback<SwitchUserAndEntData>(this) {
            @Override
            public void onSuccess(SwitchUserAndEntData switchUserAndEntData) {
                List<UserListBean> userListBeans = switchUserAndEntData.getUserList();
                // A null or empty list hides the view instead of showing empty rows, and the
                // earlier entries stay in userdatas.
                if (null != userListBeans && !userListBeans.isEmpty()) {
                    switchAccountRcv.setVisibility(View.VISIBLE);
                    userdatas.clear();
                    userdatas.addAll(userListBeans);
                    mSwitchAccountAdapter.setData(userdatas);
                } else {
                    switchAccountRcv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });
    }

    private void switchUsers(final String userid, final String userName) {
        UsersAndEntServieImpl.switchUsers(userid, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String s) {
                // The reply body is compared as text: only exactly "true" counts as success, and
                // any other body is shown to the user as it is.
                if ("true".equals(s)) {
                    // The cached user becomes the account switched to, as the server gives it
                    // (name, enterprise, department, sign).
                    AccountInfoServieImpl.getUserBaseInfo(userid, new AyResponseCallback<User>(SwitchAccountActivity.this) {
                        @Override
                        public void onSuccess(User switched) {
                            user = switched;
                            // All three keys are written from the same object, so readers such as
                            // the notify screen's CacheKey_USER_ID lookup see the new account.
                            Cache.put("CacheKey_USER", user);
                            Cache.put("CacheKey_USER_ID", user.getUserId());
                            Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
                            clearOrgCache();
                            // Logout is called only when an instance exists and its status value
                            // is 0; any other status leaves the connection as it is.
                            if (RongIM.getInstance() != null && RongIM.getInstance().getCurrentConnectionStatus().getValue() == 0) {
                                RongIM.getInstance().logout();
                            }
                            startActivity(new Intent(SwitchAccountActivity.this, MainActivity.class));
                        }

                        @Override
                        public void onFail(ApiException e) {
                            showToast(e.message);
                        }
                    });
                } else {
                    showToast(s);
                }
            }
        });
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
