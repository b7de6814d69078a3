/*
 * Binds the one WebView of an AdviceBackActivity by resource id and clears that field in unbind;
 * unbind may run once, and a repeat call throws.
 */
package com.android.ayplatform.activity.ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class AdviceBackActivity_ViewBinding implements Unbinder {
  private AdviceBackActivity target;

  @UiThread
  public AdviceBackActivity_ViewBinding(AdviceBackActivity target) {
    // The decor view is the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdviceBackActivity_ViewBinding(AdviceBackActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming webView if the id is missing or the view is not a
    // WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.activity_feed_back_webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdviceBackActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a second unbind fails the null check above.
    this.target = null;

    target.webView = null;
  }
}
