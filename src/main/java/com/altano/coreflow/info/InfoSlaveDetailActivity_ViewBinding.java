/*
 * Binds the activity's pager field to its view by id and clears it on unbind; the one-argument
 * constructor looks the view up in the window's decor view.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class InfoSlaveDetailActivity_ViewBinding implements Unbinder {
    private InfoSlaveDetailActivity target;

    @UiThread
    public InfoSlaveDetailActivity_ViewBinding(InfoSlaveDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InfoSlaveDetailActivity_ViewBinding(InfoSlaveDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or is not a ViewPager.
        target.slaveDetailViewpager = Utils.findRequiredViewAsType(source, R.id.info_slave_detail_viewpager, "field 'slaveDetailViewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoSlaveDetailActivity target = this.target;
        // A second unbind throws, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slaveDetailViewpager = null;
    }
}
