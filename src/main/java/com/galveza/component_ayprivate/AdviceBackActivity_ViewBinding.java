/*
 * Binds the feedback screen's single WebView from the activity's window into
 * AdviceBackActivity.webView, and clears that field again on unbind. A second unbind call throws
 * IllegalStateException.
 */
package com.galveza.component_ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdviceBackActivity_ViewBinding implements Unbinder {
  private AdviceBackActivity target;

  @UiThread
  public AdviceBackActivity_ViewBinding(AdviceBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdviceBackActivity_ViewBinding(AdviceBackActivity target, View source) {
    this.target = target;

    // Throws if activity_feed_back_webview is missing or is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.activity_feed_back_webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdviceBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
