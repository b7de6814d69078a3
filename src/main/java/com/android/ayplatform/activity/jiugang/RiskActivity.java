/*
 * Shows the core job risks for one record as a checklist and submits the ones the user confirms.
 * The record is identified by the "masterId" intent extra. onCreate binds the views and then
 * fetches the risk items into a list that RiskAdapter shares. Each checkbox toggle adds or removes
 * an entry in submitList. Submitting serialises the record id plus those entries to JSON. A dialog
 * then reports whether every item was confirmed, and closing it finishes the activity.
 */
package com.android.ayplatform.activity.jiugang;

import com.altano.coreflow.jiugang.RiskEntity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/anyuan_android/RiskActivity")
public class RiskActivity extends BaseActivity {
    private LinearLayout mLlLayout;
    private RelativeLayout mLlTitle;
    private RecyclerView mRcv;
    private Button mBtnSubmit;
    private TextView mTvValue;
    private TextView mTvValue1;
    private TextView mTvValue2;
    private RiskAdapter adapter;
    /**
     * The same list object is handed to RiskAdapter, so it is refilled in place (clear plus
     * addAll) rather than replaced, and the adapter is then notified.
     */
    private List<RiskEntity.DataBean.ItemsBean> list = new ArrayList<RiskEntity.DataBean.ItemsBean>();
    /**
     * Holds one entry per currently checked row. Its size is compared with list's size after
     * submitting to decide which message to show.
     */
    private List<SubmitEntity.DataBean.ItemBean> submitList = new ArrayList<SubmitEntity.DataBean.ItemBean>();
    /**
     * Built once and reused: its id is set in onCreate and its item list is attached just before
     * each submit.
     */
    private SubmitEntity.DataBean submitEntityDataBean = new SubmitEntity.DataBean();
    private RelativeLayout mRlEmpty;
    private LinearLayout mLlEmpty;

    String masterId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk, "岗位核心风险确认");

        masterId = getIntent().getStringExtra("masterId");
        // The extra must be a decimal integer string. A missing or non-numeric value makes
        // Integer.parseInt throw before any view is set up.
        submitEntityDataBean.setZbid(Integer.parseInt(masterId));
        // Views and the adapter must exist before getRiskInfo, because its callbacks touch
        // mRlEmpty, mLlEmpty, the text views and the adapter.
        initView();
        getRiskInfo();
    }

    public void getRiskInfo() {
        showProgress();
        InfoServiceImpl.getRiskInfo(masterId, new AyResponseCallback<RiskEntity>() {
            @Override
            public void onSuccess(RiskEntity riskEntity) {
                super.onSuccess(riskEntity);
                hideProgress();
                // The content container is made visible on every successful response, whether or
                // not it carried items.
                mRlEmpty.setVisibility(View.VISIBLE);
                RiskEntity.DataBean dataBean = riskEntity.getData();
                if (dataBean != null) {
                    list.clear();
                    // Only a null item list counts as empty here. A non-null but empty list hides
                    // the empty view and leaves the screen open with no rows.
                    if (dataBean.getItems() != null) {
                        list.addAll(dataBean.getItems());
                        mLlEmpty.setVisibility(View.GONE);
                    } else {
                        mLlEmpty.setVisibility(View.VISIBLE);
                        // With no items the empty view stays up for two seconds and then the
                        // screen closes itself.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);

                    }
                    String caijiren =  dataBean.getCaijiren();
                    String gangweimingcheng = dataBean.getGangweimingcheng();
                    String qiyemingcheng = dataBean.getQiyemingcheng();

                    mTvValue.setText(caijiren);
                    mTvValue1.setText(gangweimingcheng);
                    mTvValue2.setText(qiyemingcheng);

                    // Needed because the shared list was changed directly; without it the
                    // RecyclerView keeps showing stale rows.
                    adapter.notifyDataSetChanged();

                } else {
                    // No data block at all is handled the same as a null item list: show the empty
                    // view, then close after two seconds.
                    mLlEmpty.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);

                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                ToastUtil.getInstance().showShortToast(e.message);
                // On a failed fetch the error message is toasted and the screen closes after one
                // second, so the user never sees an empty checklist.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        });
    }

    private void submitRiskInfo() {
        showProgress();
        //提交时不可再确认
        mBtnSubmit.setEnabled(false);
        submitEntityDataBean.setItem(submitList);
        String data = JSON.toJSONString(submitEntityDataBean);
        InfoServiceImpl.submitRiskInfo(data, new AyResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                super.onSuccess(aBoolean);
                hideProgress();
                // Every row confirmed means work can start. For example, 5 of 5 checked gives
                // "please start work normally", while 3 of 5 gives "please wait for the management
                // technical staff to confirm". An empty list with nothing checked compares 0 to 0
                // and also takes the first branch.
                if (submitList.size() == list.size()) {
                    createRiskDialog("请正常开始作业");
                } else {
                    createRiskDialog("请等待管理技术人员确认");
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                ToastUtil.getInstance().showShortToast(e.message);
                //提交报错时可再确认
                mBtnSubmit.setEnabled(true);
            }
        });
    }

    private void initView() {
        mLlLayout = (LinearLayout) findViewById(R.id.ll_layout);
        mLlTitle = (RelativeLayout) findViewById(R.id.ll_title);
        mRcv = (RecyclerView) findViewById(R.id.rcv);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mTvValue = (TextView) findViewById(R.id.tv_value);
        mTvValue1 = (TextView) findViewById(R.id.tv_value1);
        mTvValue2 = (TextView) findViewById(R.id.tv_value2);
        mRlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
        mLlEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        // Uses the non-scrolling manager defined below instead of a plain LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        adapter = new RiskAdapter(this, list);
        mRcv.setLayoutManager(linearLayoutManager);
        mRcv.setAdapter(adapter);
        adapter.setOnCheckChangeListener(new RiskAdapter.onCheckChangeListener() {
            @Override
            public void onChanged(int position, boolean isCheck) {
                // The position is an index into the shared list, so the row's string id must parse
                // as an int.
                String itemId = list.get(position).getId();
                SubmitEntity.DataBean.ItemBean submitEntity = new SubmitEntity.DataBean.ItemBean();
                // Every confirmed entry is sent with status "0".
                submitEntity.setStatus("0");
                submitEntity.setId(Integer.parseInt(itemId));
                if (isCheck) {
                    submitList.add(submitEntity);
                } else {
                    submitList.remove(submitEntity);
                }
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRiskInfo();
            }
        });
    }

    /**
     * Returning false from canScrollVertically stops the RecyclerView from scrolling vertically on
     * its own.
     */
    class MyLinearLayoutManager extends LinearLayoutManager {

        //禁止RecyclerView 滚动
        @Override
        public boolean canScrollVertically() {
            return false;
        }

        public MyLinearLayoutManager(Context context) {
            super(context);
        }
    }

    private void createRiskDialog(String text) {

        // The dialog is shown before setContentView, so the custom layout replaces the content
        // AlertDialog installs when it is first shown. The two text views can only be found after
        // that.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTransparent).create();
        dialog.show();
        dialog.setContentView(R.layout.risk_layout_dialog);
        // Not cancelable, so back or an outside tap cannot dismiss it. The confirm text is the
        // only way out, and it finishes the activity.
        dialog.setCancelable(false);
        TextView mTvNotify = (TextView) dialog.getWindow().findViewById(R.id.tv_notify);
        TextView mTvSure = (TextView) dialog.getWindow().findViewById(R.id.tv_sure);
        mTvNotify.setText(text);

        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The activity finishes 200 ms after the dialog is dismissed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }
        });
    }
}
