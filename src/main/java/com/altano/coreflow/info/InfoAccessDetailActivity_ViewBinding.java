/*
 * Connects InfoAccessDetailActivity's recycleView field to its view in the layout, and clears that
 * field again on unbind.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class InfoAccessDetailActivity_ViewBinding implements Unbinder {
    private InfoAccessDetailActivity target;

    @UiThread
    public InfoAccessDetailActivity_ViewBinding(InfoAccessDetailActivity target) {
        // With no explicit root, the window's decor view is searched, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InfoAccessDetailActivity_ViewBinding(InfoAccessDetailActivity target, View source) {
        this.target = target;

        target.recycleView = Utils.findRequiredViewAsType(source, R.id.activity_info_access_detail_recycleView, "field 'recycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoAccessDetailActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleView = null;
    }
}
