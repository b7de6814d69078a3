/*
 * Sends a broadcast message typed by the user. The submit button's click goes to onClick, which
 * calls request. Empty text is refused with a toast. Otherwise the cached user id, "android", an
 * empty string and the text go to the custom service; success closes the screen and failure shows
 * the exception's message.
 */
package com.android.ayplatform.activity.ayprivate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.proce.interfImpl.CustomServieImpl;
import com.android.ayplatform.view.AYEditText;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;

public class NotifyActivity extends BaseActivity implements View.OnClickListener, ProgressDialogCallBack {
    @BindView(R.id.activity_notify_et)
    AYEditText contentView;
    @BindView(R.id.activity_notify_submit)
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notify, "消息推送");
        // Must follow setContentView, because binding looks up views in the layout just set;
        // submit is null until then.
        ButterKnife.bind(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_notify_submit:
                request();
                break;
            default:
                break;
        }
    }

    private void request() {
        String content = contentView.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("内容不能为空！");

        } else {
            // The cast needs the cached value to be a String or null; any other type throws
            // ClassCastException.
            String userId = (String) Cache.get("CacheKey_USER_ID");
            CustomServieImpl.sendBroadcastMessage(userId, "android", "", content, new AyResponseCallback<String>(this) {
                @Override
                public void onSuccess(String s) {
                    showToast("发送成功！");
                    NotifyActivity.this.finish();
                }

                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    showToast(e.message);
                }
            });
        }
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
