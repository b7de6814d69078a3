/*
 * Binds AppMarketActivity's two @BindView fields to views found under a root view and clears them
 * again on unbind.
 */
package com.android.ayplatform.activity.appmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.galveza.view.AYWebLayout;

public class AppMarketActivity_ViewBinding implements Unbinder {
    private AppMarketActivity target;

    @UiThread
    public AppMarketActivity_ViewBinding(AppMarketActivity target) {
        // The decor view is used as the root, so the views are searched in the activity's whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppMarketActivity_ViewBinding(AppMarketActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is another type; the
        // quoted field name goes into that error.
        target.ayWebLayout = Utils.findRequiredViewAsType(source, R.id.activity_appmarket_webview, "field 'ayWebLayout'", AYWebLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_appmarket_progressbar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMarketActivity target = this.target;
        // A second unbind throws, because target is nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ayWebLayout = null;
        target.progressBar = null;
    }
}
