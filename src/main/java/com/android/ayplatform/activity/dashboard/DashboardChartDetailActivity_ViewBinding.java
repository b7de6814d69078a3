/*
 * Binds DashboardChartDetailActivity's web view, back image, title and share icon fields to their
 * views by resource id, and clears them again on unbind.
 */
package com.android.ayplatform.activity.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.AYWebView;
import com.android.ayplatform.view.IconTextView;

public class DashboardChartDetailActivity_ViewBinding implements Unbinder {
  private DashboardChartDetailActivity target;

  @UiThread
  public DashboardChartDetailActivity_ViewBinding(DashboardChartDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched for in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardChartDetailActivity_ViewBinding(DashboardChartDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field text
    // names the field in that error.
    target.mBridgeWebView = Utils.findRequiredViewAsType(source, R.id.dashboard_chart_detail_wv, "field 'mBridgeWebView'", AYWebView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.dashboard_chart_detail_back, "field 'backImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.dashboard_chart_detail_title, "field 'titleTextView'", TextView.class);
    target.shareIconTextView = Utils.findRequiredViewAsType(source, R.id.dashboard_chart_detail_share, "field 'shareIconTextView'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardChartDetailActivity target = this.target;
    // A second unbind fails fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBridgeWebView = null;
    target.backImageView = null;
    target.titleTextView = null;
    target.shareIconTextView = null;
  }
}
