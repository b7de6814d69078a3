/*
 * Looks up each view that DataSourceActivity marks with @BindView and assigns it to the matching
 * field, failing with that field's name when a view is missing or of another type. unbind clears
 * them all again.
 */
package com.android.ayplatform.activity.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

/**
 * Keeps the target only until unbind, which is how a second unbind call is detected.
 */
public class DataSourceActivity_ViewBinding implements Unbinder {
    private DataSourceActivity target;

    @UiThread
    public DataSourceActivity_ViewBinding(DataSourceActivity target) {
        // Binds against the window's decor view, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DataSourceActivity_ViewBinding(DataSourceActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class; the quoted text names the field in that error.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchView'", EditText.class);
        target.clear_button = Utils.findRequiredViewAsType(source, R.id.workflow_datasource_search_head_clearBtn, "field 'clear_button'", ImageView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.workflow_datasource_listview, "field 'listView'", AYSwipeRecyclerView.class);
        target.search_button = Utils.findRequiredViewAsType(source, R.id.workflow_datasource_search_head_textview, "field 'search_button'", TextView.class);
        target.edit_button = Utils.findRequiredViewAsType(source, R.id.workflow_datasource_edit_btn, "field 'edit_button'", TextView.class);
        target.magnifierImgView = Utils.findRequiredViewAsType(source, R.id.workflow_datasource_magnifier_img, "field 'magnifierImgView'", ImageView.class);
        target.selected_layout = Utils.findRequiredViewAsType(source, R.id.workflow_datasource_selected_options, "field 'selected_layout'", RelativeLayout.class);
        target.selected_account = Utils.findRequiredViewAsType(source, R.id.workflow_datasource_selected_account, "field 'selected_account'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DataSourceActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulled so the activity no longer refers to its views after unbinding.
        target.searchView = null;
        target.clear_button = null;
        target.listView = null;
        target.search_button = null;
        target.edit_button = null;
        target.magnifierImgView = null;
        target.selected_layout = null;
        target.selected_account = null;
    }
}
