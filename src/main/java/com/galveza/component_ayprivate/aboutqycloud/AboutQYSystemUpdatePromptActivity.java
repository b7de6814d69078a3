/*
 * Shows a system upgrade notice. init puts a placeholder sentence in the text view, then loadData
 * fetches the downtime window while a progress indicator shows. On success the text is replaced
 * with the start and end times, the range in orange. Progress is hidden on both success and
 * failure, and on failure the placeholder stays.
 */
package com.galveza.component_ayprivate.aboutqycloud;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.apkversion.ApkVersionServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_ayprivate.R;
import com.android.ayplatform.activity.ayprivate.aboutqycloud.AppDownLineBean;

@Route(path = "/ayprivate/AboutQYSystemUpdatePromptActivity")
public class AboutQYSystemUpdatePromptActivity extends BaseActivity {

    private TextView startTimeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayprivate_aboutqycloud_systemupdate_prompt, "系统更新中...");

        // init must run first, because the loadData callback writes to the view that init looks
        // up.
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
                    hideProgress();
                    // The response is parsed as JSON into the bean; a parse error is caught below,
                    // after progress has already been hidden.
                    AppDownLineBean bean = JSONObject.parseObject(s, AppDownLineBean.class);
                    if (bean != null) {
                        String content = "系统在" + bean.getStart() + " ~ " + bean.getEnd() + "进行升级";
                        SpannableString string = new SpannableString(content);
                        // The color runs from index 3, just after 系统在, up to the first 进, so only
                        // the time range is orange. For example, start 10:00 and end 12:00 give
                        // 系统在10:00 ~ 12:00进行升级 with 10:00 ~ 12:00 colored.
                        string.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8c31")), 3, content.indexOf("进"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        startTimeTextView.setText(string);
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

    /**
     * 初始化
     */
    public void init() {
        startTimeTextView = findViewById(R.id.systemupdate_prompt_start_time);
        startTimeTextView.setText("系统在进行升级");
    }
}
