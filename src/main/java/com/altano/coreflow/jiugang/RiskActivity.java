/*
 * Loads the risk items for the masterId passed in the launching intent and shows them as a
 * non-scrolling checklist under three header lines. Ticked items are gathered in submitList and
 * posted as JSON together with the masterId as zbid. onCreate runs initView, which wires the
 * adapter and the submit button, and then getRiskInfo. list is shared by reference with
 * RiskAdapter, so refilling it and calling notifyDataSetChanged refreshes the rows. The screen
 * closes itself after a short delay when loading fails or returns no data, and after a successful
 * submit once the user presses the dialog button.
 */
package com.altano.coreflow.jiugang;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.galveza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 岗位核心风险确认
 */
@Route(path = "/coreflow/RiskActivity")
public class RiskActivity extends BaseActivity {
    private LinearLayout mLlLayout;
    private RelativeLayout mLlTitle;
    private RecyclerView mRcv;
    private Button mBtnSubmit;
    private RiskAdapter adapter;
    /**
     * Same instance handed to RiskAdapter, so it must be changed in place (clear/addAll) and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<RiskEntity.DataBean.ItemsBean> list = new ArrayList<>();
    /**
     * One ItemBean per ticked checkbox; becomes the item list of the request body on submit.
     */
    private List<SubmitEntity.DataBean.ItemBean> submitList = new ArrayList<>();
    /**
     * Request body reused for every submit: zbid is set once in onCreate, and item is pointed at
     * submitList before each send.
     */
    private SubmitEntity.DataBean submitEntityDataBean = new SubmitEntity.DataBean();
    String masterId;
    private TextView mTvValue;
    private TextView mTvValue1;
    private TextView mTvValue2;
    private RelativeLayout mRlEmpty;
    private LinearLayout mLlEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk, "岗位核心风险确认");
        masterId = getIntent().getStringExtra("masterId");
        // masterId must be a decimal integer string; Integer.parseInt throws NumberFormatException
        // on null or any other text, before any view is set up.
        submitEntityDataBean.setZbid(Integer.parseInt(masterId));
        // Must run before getRiskInfo, because the response callbacks use the views and the
        // adapter that initView assigns.
        initView();
        getRiskInfo();
    }

    /**
     * Shows progress and requests the items for masterId; on success fills list and the header
     * texts, otherwise closes the screen after a delay.
     */
    public void getRiskInfo() {
        showProgress();
        InfoServiceImpl.getRiskInfo(masterId, new AyResponseCallback<RiskEntity>() {
            @Override
            public void onSuccess(RiskEntity riskEntity) {
                super.onSuccess(riskEntity);
                hideProgress();
                // rl_empty is made visible for every successful response, whatever the data holds.
                mRlEmpty.setVisibility(View.VISIBLE);
                RiskEntity.DataBean data = riskEntity.getData();
                if (data != null) {
                    // Clearing first makes a repeated load replace the rows instead of appending
                    // to them.
                    list.clear();
                    if (data.getItems() != null) {
                        list.addAll(data.getItems());
                        mLlEmpty.setVisibility(View.GONE);
                    } else {
                        // A null item list counts as nothing to confirm: show the empty view and
                        // finish after 2000 ms, though the header texts below are still filled.
                        mLlEmpty.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    }
                    mTvValue.setText(data.getCaijiren());
                    mTvValue1.setText(data.getGangweimingcheng());
                    mTvValue2.setText(data.getQiyemingcheng());
                    adapter.notifyDataSetChanged();
                } else {
                    // Null data: empty view and finish after 2000 ms, with the header texts left
                    // untouched.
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
                // On failure the server message is toasted and the screen closes after 1000 ms, so
                // the user cannot retry here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Disabling the button blocks a second submit while one is in flight; it is re-enabled on a
     * false result or a failure and stays off after success, because the dialog then leads to
     * finish.
     */
    private void submitRiskInfo() {
        showProgress();
        mBtnSubmit.setEnabled(false);
        submitEntityDataBean.setItem(submitList);
        // fastjson serialises the body at this call, so ticks made while the request is pending
        // are not sent.
        InfoServiceImpl.submitRiskInfo(JSON.toJSONString(submitEntityDataBean),
                new AyResponseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean s) {
                        super.onSuccess(s);
                        hideProgress();
                        // s is true when accepted. The dialog wording depends on whether every
                        // listed risk was ticked.
                        if (s) {
                            // Example: with 5 listed items, 5 ticks pick the first message and 3
                            // ticks pick the second.
                            if (submitList.size() == list.size()) {
                                createRiskDialog("请正常开始作业");
                            } else {
                                createRiskDialog("请等待管理技术人员确认");
                            }
                        } else {
                            // A false result gives no message; only the button is re-enabled for
                            // another try.
                            mBtnSubmit.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        hideProgress();
                        ToastUtil.getInstance().showShortToast(e.message);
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
        // Vertical scrolling is turned off in this manager.
        LinearLayoutManager manager = new MyLinearLayoutManager(this);
        adapter = new RiskAdapter(this, list);
        mRcv.setLayoutManager(manager);
        mRcv.setAdapter(adapter);
        adapter.setOnCheckChangeListener(new RiskAdapter.onCheckChangeListener() {
            @Override
            public void onChanged(int pos, boolean b) {
                // pos indexes list, and the item's string id is parsed as an int, so a non-numeric
                // id throws here.
                String id = list.get(pos).getId();
                SubmitEntity.DataBean.ItemBean itemBean = new SubmitEntity.DataBean.ItemBean();
                // Every ticked entry is sent with status "0".
                itemBean.setStatus("0");
                itemBean.setId(Integer.parseInt(id));
                if (b) {
                    submitList.add(itemBean);
                } else {
                    // List.remove finds the entry through ItemBean.equals, so this removal depends
                    // on how that class defines equality.
                    submitList.remove(itemBean);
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
     * Shows a non-cancelable dialog holding msg; its only way out is the tv_sure button, which
     * dismisses it and finishes the activity 200 ms later.
     */
    private void createRiskDialog(String msg) {
        final AlertDialog ad = new AlertDialog.Builder(this, R.style.DialogTransparent).create();
        // show() comes before setContentView so the custom layout replaces the dialog's own
        // content rather than being replaced when the dialog is created.
        ad.show();
        ad.setContentView(R.layout.risk_layout_dialog);
        ad.setCancelable(false);
        Window window = ad.getWindow();
        // The views are looked up through the window because the layout was set on the dialog, not
        // on the activity.
        TextView mTvNotify = (TextView) window.findViewById(R.id.tv_notify);
        TextView mTvSure = (TextView) window.findViewById(R.id.tv_sure);
        mTvNotify.setText(msg);
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }
        });
    }

    /**
     * Layout manager with vertical scrolling disabled.
     */
    class MyLinearLayoutManager extends LinearLayoutManager {
        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            // Returning false keeps the RecyclerView from scrolling on its own, so the list
            // scrolls only with any enclosing container.
            return false;
        }
    }
}
