/*
 * Lists the enterprises available to the signed-in user and switches between them. onCreate passes
 * the cached User to the adapter and requests the user and enterprise data; the reply sets
 * currentEntId and fills the list. An item click calls switchEnt, which ignores a click on the
 * current enterprise. Otherwise, a "true" reply rewrites the cached user's enterprise fields and
 * ids, clears organisation caches and navigates to the main screen route.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseActivity;
import com.galveza.appcenter.models.EntListBean;
import com.galveza.appcenter.models.SwitchUserAndEntData;
import com.altano.appresource.user.UsersAndEntServieImpl;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_ayprivate.adapter.SwitchEntAdapter;
import com.galveza.entity.User;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ayprivate/SwitchEntActivity")
public class SwitchEntActivity extends BaseActivity implements ProgressDialogCallBack {

    private LinearLayoutManager mLinearLayoutManager;
    private SwitchEntAdapter mSwitchEntAdapter;

    private List<EntListBean> entdatas = new ArrayList<>();

    private User user;

    /**
     * Set only from the list reply. Before the reply arrives it is null, so any click goes through
     * to the server.
     */
    private String currentEntId;

    @BindView(R.id.switch_ent_rcv)
    RecyclerView switchEntRcv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_switch_ent, "切换");
        ButterKnife.bind(this);

        user = (User) Cache.get("CacheKey_USER");
        configRecyclerView();
        getUsersAndEnt();
    }

    private void configRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSwitchEntAdapter = new SwitchEntAdapter(this,user);
        switchEntRcv.setLayoutManager(mLinearLayoutManager);
        switchEntRcv.setAdapter(mSwitchEntAdapter);
        switchEntRcv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mSwitchEntAdapter.setOnItemClickListener(new SwitchEntAdapter.OnItemClickListener() {
            @Override
            public void onClick(String id, String entName) {
                switchEnt(id,entName);
            }
        });
    }

    private void getUsersAndEnt() {

        UsersAndEntServieImpl.getUsersAndEnt(new AyResponseCallback<SwitchUserAndEntData>(this) {
            @Override
            public void onSuccess(SwitchUserAndEntData result) {
                currentEntId = result.getCurrentEnt();

                List<EntListBean> data = result.getEntList();

                // Unlike account switching, an empty list closes this screen after a toast.
                if (data == null||data.size()==0) {
                    showToast("获取企业失败");
                    finish();
                    return;
                }

                switchEntRcv.setVisibility(View.VISIBLE);
                entdatas.clear();
                entdatas.addAll(data);
                mSwitchEntAdapter.setData(entdatas);

            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });
    }

    private void switchEnt(final String entid, final String entName ) {
        // A plain string comparison: for example, with currentEntId "e1", a click on "e1" sends
        // nothing.
        if(entid.equals(currentEntId)){
            return;
        }
        UsersAndEntServieImpl.switchEnt(entid, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String result) {
                if ("true".equals(result)) {
                    // The user is re-read from the cache and its user id is kept, so USER_ID is
                    // rewritten unchanged while USER_ENT_ID takes entid.
                    user = (User) Cache.get("CacheKey_USER");
                    user.setEntId(entid);
                    user.setEntName(entName);
                    Cache.put("CacheKey_USER", user);
                    Cache.put("CacheKey_USER_ID", user.getUserId());
                    Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
                    //清楚顶层所有数据
                    CleanCacheUtil.clearOrgCache(SwitchEntActivity.this);

                    // Always goes to this route, with no TradeUtils.isChain branch as in account
                    // switching.
                    ARouter.getInstance().build("/anyuan_android/MainActivity").navigation();

                } else {
                    // Any reply other than exactly "true" is shown as the toast text.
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
     * The progress hooks route to BaseActivity's showProgress and hideProgress.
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
