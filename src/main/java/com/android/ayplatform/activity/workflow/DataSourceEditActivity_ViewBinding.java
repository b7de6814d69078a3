/*
 * Wires the three @BindView fields of DataSourceEditActivity to the views with matching ids and
 * clears them again on unbind.
 */
package com.android.ayplatform.activity.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class DataSourceEditActivity_ViewBinding implements Unbinder {
  private DataSourceEditActivity target;

  @UiThread
  public DataSourceEditActivity_ViewBinding(DataSourceEditActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataSourceEditActivity_ViewBinding(DataSourceEditActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has another type; the quoted text names the field
    // in that error.
    target.edit_text = Utils.findRequiredViewAsType(source, R.id.workflow_datasource_edit_text, "field 'edit_text'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.workflow_datasource_edit_listview, "field 'listView'", ListView.class);
    target.edit_finish_button = Utils.findRequiredViewAsType(source, R.id.workflow_datasource_edit_finish, "field 'edit_finish_button'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataSourceEditActivity target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_text = null;
    target.listView = null;
    target.edit_finish_button = null;
  }
}
