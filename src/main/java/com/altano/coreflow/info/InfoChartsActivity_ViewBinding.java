/*
 * Connects InfoChartsActivity's three bound view fields to views in its layout, and releases them
 * on unbind. The one-argument constructor searches the window's decor view, and the two-argument
 * one searches a given root.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;
import com.galveza.view.AYWebLayout;

public class InfoChartsActivity_ViewBinding implements Unbinder {
    private InfoChartsActivity target;

    @UiThread
    public InfoChartsActivity_ViewBinding(InfoChartsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InfoChartsActivity_ViewBinding(InfoChartsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field in that error.
        target.ayWebLayout = Utils.findRequiredViewAsType(source, R.id.activity_infochart_webview, "field 'ayWebLayout'", AYWebLayout.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.activity_infochart_error_layout, "field 'errorLayout'", LinearLayout.class);
        target.errorLoadButton = Utils.findRequiredViewAsType(source, R.id.activity_infochart_error_load, "field 'errorLoadButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoChartsActivity target = this.target;
        // A second unbind throws; target is cleared first, so the fields are released once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ayWebLayout = null;
        target.errorLayout = null;
        target.errorLoadButton = null;
    }
}
