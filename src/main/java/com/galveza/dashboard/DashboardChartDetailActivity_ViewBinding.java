/*
 * Connects each annotated view field of DashboardChartDetailActivity to the view with the matching
 * ID, and clears them again on unbind. The single-argument constructor searches the activity's
 * window decor view, while the two-argument one searches any given root view.
 */
package com.galveza.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.fontlib.IconTextView;
import com.galveza.view.AYWebLayout;

public class DashboardChartDetailActivity_ViewBinding implements Unbinder {
    private DashboardChartDetailActivity target;

    @UiThread
    public DashboardChartDetailActivity_ViewBinding(DashboardChartDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DashboardChartDetailActivity_ViewBinding(DashboardChartDetailActivity target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the field if the ID is absent or the
        // view has a different type.
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_error_layout, "field 'errorLayout'", LinearLayout.class);
        target.errorLoadButton = Utils.findRequiredViewAsType(source, R.id.dashboard_error_load, "field 'errorLoadButton'", Button.class);
        target.ayWebLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_charts_bwv, "field 'ayWebLayout'", AYWebLayout.class);
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.dashboard_chart_detail_back, "field 'backImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.dashboard_chart_detail_title, "field 'titleTextView'", TextView.class);
        target.shareIconTextView = Utils.findRequiredViewAsType(source, R.id.dashboard_chart_detail_share, "field 'shareIconTextView'", IconTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DashboardChartDetailActivity target = this.target;
        // A second unbind throws, since the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These nulled fields are what the activity's cookie callback checks to skip loading after
        // destruction.
        target.errorLayout = null;
        target.errorLoadButton = null;
        target.ayWebLayout = null;
        target.backImageView = null;
        target.titleTextView = null;
        target.shareIconTextView = null;
    }
}
