/*
 * Shows a notice that the system is being upgraded and fills in the maintenance window fetched
 * from the server. init() first puts generic text in place. loadData() then shows a progress
 * indicator, requests the window, and on success replaces the text with the start-to-end range set
 * in orange. The progress indicator is hidden on both success and failure.
 */
package com.android.ayplatform.activity.ayprivate.aboutqycloud;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.proce.interfImpl.ApkVersionServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class AboutQYSystemUpdatePromptActivity extends BaseActivity {


    private TextView startTimeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
                R.layout.activity_ayprivate_aboutqycloud_systemupdate_prompt,
                "系统更新中...");

        init();
        loadData();
    }

    private void loadData() {
        showProgress();
        ApkVersionServiceImpl.getAppDownLineInfo(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    // Runs before parsing, so the indicator goes away even if parsing or the span
                    // below throws into the catch.
                    hideProgress();
                    AppDownLineBean appDownLineBean = JSONObject.parseObject(s, AppDownLineBean.class);
                    if (appDownLineBean != null) {
                        String start = "系统在" + appDownLineBean.getStart() + " ~ " + appDownLineBean.getEnd() + "进行升级";
                        SpannableString startSpannableString = new SpannableString(start);
                        // The span starts at 3, the length of "系统在", and ends at the first "进".
                        // With a start of 08:00 and an end of 10:00, only "08:00 ~ 10:00" turns
                        // orange.
                        startSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8c31")), 3, start.indexOf("进"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        startTimeTextView.setText(startSpannableString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
            }
        });

    }

    public void init() {
        startTimeTextView = findViewById(R.id.systemupdate_prompt_start_time);
        // This placeholder stays visible if the request fails or the reply cannot be parsed.
        startTimeTextView.setText("系统在进行升级");


    }
}
