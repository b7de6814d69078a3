/*
 * Attaches DataSourceMagnifierActivity's annotated view fields to the views in its layout and
 * routes clicks on the prompt view to click(). The one-argument constructor uses the window's
 * decor view as the root to search. Each required lookup throws when its view is missing or has
 * the wrong type, and unbind reverses every assignment.
 */
package com.android.ayplatform.activity.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.galveza.view.ListViewForScroll;
import com.altano.coreflow.view.PromptView;
import com.evdetro.recyclebundle.FloatLoadingFooter;

public class DataSourceMagnifierActivity_ViewBinding implements Unbinder {
    private DataSourceMagnifierActivity target;

    /**
     * Kept so unbind can remove the click listener installed on the prompt view.
     */
    private View view2131690094;

    @UiThread
    public DataSourceMagnifierActivity_ViewBinding(DataSourceMagnifierActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DataSourceMagnifierActivity_ViewBinding(final DataSourceMagnifierActivity target,
                                                   View source) {
        this.target = target;

        View view;
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.activity_datasource_magnifier_refreshView, "field 'refreshView'", SwipeRefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.activity_datasource_magnifier_listView, "field 'listView'", ListViewForScroll.class);
        view = Utils.findRequiredView(source, R.id.activity_datasource_magnifier_prompt, "field 'promptView' and method 'click'");
        target.promptView = Utils.castView(view, R.id.activity_datasource_magnifier_prompt, "field 'promptView'", PromptView.class);
        view2131690094 = view;
        // DebouncingOnClickListener drops clicks that arrive right after one it has just handled,
        // so a quick double tap retries only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.float_footer = Utils.findRequiredViewAsType(source, R.id.float_footer, "field 'float_footer'", FloatLoadingFooter.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DataSourceMagnifierActivity target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshView = null;
        target.listView = null;
        target.promptView = null;
        target.scrollView = null;
        target.float_footer = null;

        // Removes the listener so the prompt view no longer refers back to the activity.
        view2131690094.setOnClickListener(null);
        view2131690094 = null;
    }
}
