/*
 * Looks up the four views of CommonDataActivity by ID, stores them in the activity's fields, and
 * nulls those fields again on unbind.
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

public class CommonDataActivity_ViewBinding implements Unbinder {
    private CommonDataActivity target;

    @UiThread
    public CommonDataActivity_ViewBinding(CommonDataActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set;
        // onCreate calls setContentView before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonDataActivity_ViewBinding(CommonDataActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is missing or the view has the wrong type; the
        // quoted field name appears in that error.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.workflow_common_data_search, "field 'searchView'", EditText.class);
        target.clear_button = Utils.findRequiredViewAsType(source, R.id.workflow_common_data_search_head_clearBtn, "field 'clear_button'", ImageView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.workflow_common_data_listview, "field 'listView'", AYSwipeRecyclerView.class);
        target.search_button = Utils.findRequiredViewAsType(source, R.id.workflow_common_data_search_head_textview, "field 'search_button'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonDataActivity target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.clear_button = null;
        target.listView = null;
        target.search_button = null;
    }
}
