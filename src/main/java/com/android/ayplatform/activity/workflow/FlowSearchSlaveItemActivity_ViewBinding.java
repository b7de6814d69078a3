/*
 * Connects the activity's four annotated view fields by looking up their ids in a view tree,
 * defaulting to the window's decor view. unbind clears those fields again. ButterKnife's
 * findRequiredViewAsType throws when a required view is absent or has the wrong type.
 */
package com.android.ayplatform.activity.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public class FlowSearchSlaveItemActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private FlowSearchSlaveItemActivity target;

    @UiThread
    public FlowSearchSlaveItemActivity_ViewBinding(FlowSearchSlaveItemActivity target) {
        // Searches the whole window by using its decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FlowSearchSlaveItemActivity_ViewBinding(FlowSearchSlaveItemActivity target, View source) {
        this.target = target;

        target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_search_slave_item_recycleView, "field 'pullRecyclerView'", AYSwipeRecyclerView.class);
        target.search_content = Utils.findRequiredViewAsType(source, R.id.activity_search_slave_item_edittext, "field 'search_content'", EditText.class);
        target.search_button = Utils.findRequiredViewAsType(source, R.id.activity_search_slave_item_textview, "field 'search_button'", TextView.class);
        target.clear_button = Utils.findRequiredViewAsType(source, R.id.activity_search_slave_item_clearBtn, "field 'clear_button'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlowSearchSlaveItemActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the views are nulled, so a repeated call fails fast.
        this.target = null;

        target.pullRecyclerView = null;
        target.search_content = null;
        target.search_button = null;
        target.clear_button = null;
    }
}
