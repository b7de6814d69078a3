/*
 * Sends a broadcast message typed by the user. onCreate binds the text field and submit button
 * through ButterKnife, and the button routes to request. request rejects empty text, then posts it
 * with the cached user id through the custom service. Success shows a toast and closes the screen;
 * failure shows the error's message.
 */
package com.galveza.component_ayprivate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.view.AYEditText;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.android.ayplatform.proce.interfImpl.CustomServieImpl;

public class NotifyActivity extends BaseActivity implements View.OnClickListener, ProgressDialogCallBack {

  @BindView(R.id.activity_notify_et)
  AYEditText contentView;

  @BindView(R.id.activity_notify_submit)
  Button submit;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_notify,"消息推送");
    // Binding must follow setContentView, since the views are found in the inflated layout. It
    // must also come before setOnClickListener, which would otherwise hit a null field.
    ButterKnife.bind(this);
    submit.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.activity_notify_submit) {
      request();
    }
  }

  private void request() {
    String content = contentView.getText().toString();
    // Empty text stops here without a network call. Whitespace-only text is not empty and is sent.
    if (TextUtils.isEmpty(content)) {
      showToast("内容不能为空！");
      return;
    }

    // The user id is read from the shared cache at send time, not when the screen opens.
    String userId = (String) Cache.get("CacheKey_USER_ID");
    CustomServieImpl.sendBroadcastMessage(userId, "android", "", content, new AyResponseCallback<String>(this) {
      @Override
      public void onSuccess(String response) {
        showToast("发送成功！");
        finish();
      }

      @Override
      public void onFail(ApiException e) {
        super.onFail(e);
        showToast(e.message);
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
