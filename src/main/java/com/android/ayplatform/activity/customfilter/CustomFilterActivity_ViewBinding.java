/*
 * Binds the expandable list and the submit button from the activity's layout into its fields by
 * id, failing if either view is missing. The one-argument constructor searches the window's decor
 * view. unbind clears both fields and throws when it is called a second time, because the target
 * reference is set to null on the first call.
 */
package com.android.ayplatform.activity.customfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class CustomFilterActivity_ViewBinding implements Unbinder {
    private CustomFilterActivity target;

    @UiThread
    public CustomFilterActivity_ViewBinding(CustomFilterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomFilterActivity_ViewBinding(CustomFilterActivity target, View source) {
        this.target = target;

        target.expandableListView = Utils.findRequiredViewAsType(source, R.id.activity_custom_filter_expListView, "field 'expandableListView'", ExpandableListView.class);
        target.submit_btn = Utils.findRequiredViewAsType(source, R.id.activity_custom_filter_submit, "field 'submit_btn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomFilterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandableListView = null;
        target.submit_btn = null;
    }
}
