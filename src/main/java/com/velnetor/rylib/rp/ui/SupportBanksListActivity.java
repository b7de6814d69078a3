/*
 * Shows the bank names returned by the red-packet supportBanks call in a plain list, with the back
 * arrow closing the screen.
 */
package com.velnetor.rylib.rp.ui;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.callback.INetCallbackImpl;
import com.velnetor.rylib.common.http.task.NetProcessTask;
import com.velnetor.rylib.common.util.TaskExecutor;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.rp.extend.CurrentUser;
import com.velnetor.rylib.rp.http.RpApiClient;
import com.velnetor.rylib.rp.http.model.SupportBanksResp;
import com.velnetor.rylib.rp.widget.ActionBarView;

/**
 * 支持绑定的银行列表
 */
public class SupportBanksListActivity extends BaseActivity {
    private ListView lv_banks;

    @Override
    public int getLayoutId() {
        return R.layout._activity_support_banks;
    }

    @Override
    public void initView() {
        actionBarView = (ActionBarView) findViewById(R.id.actionbar);
        lv_banks = (ListView) findViewById(R.id.lv_banks);
    }

    @Override
    public void initListener() {
        actionBarView.getIvBack().setOnClickListener(this);
        // Started from initListener, which BaseActivity calls once in onCreate after initView, so
        // lv_banks is already bound when the result arrives.
        TaskExecutor.execute(new NetProcessTask(this, new INetCallbackImpl() {
            @Override
            public Object doInBackground(int reqCode, Object... params) {
                // The token is read from the shared static at request time, and RpApiClient
                // returns null on any failure.
                return RpApiClient.supportBanks(CurrentUser.getUserId(), rongCloudToken);
            }

            @Override
            public void onPostExecute(int reqCode, Object result) {
                // Null fails the instanceof test, so a failed request and a reply without success
                // both end in the same network-error toast.
                if (result instanceof SupportBanksResp && ((SupportBanksResp) result).isSuccess()) {
                    lv_banks.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                            ((SupportBanksResp) result).bankList));
                } else {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                }
            }
        }, null));
    }

    @Override
    public void onClick(int id) {
        // Only the back arrow is registered as a click source here.
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
