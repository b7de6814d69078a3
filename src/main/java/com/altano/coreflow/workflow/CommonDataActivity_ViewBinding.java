/*
 * Binds the four views of the common data screen onto its fields and clears them again. The
 * one-argument constructor searches the activity window's decor view. Each lookup throws if the id
 * is missing or the view is of the wrong type. unbind may run only once; it drops the target and
 * sets each bound field to null.
 */
package com.altano.coreflow.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public class CommonDataActivity_ViewBinding implements Unbinder {
  private CommonDataActivity target;

  @UiThread
  public CommonDataActivity_ViewBinding(CommonDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonDataActivity_ViewBinding(CommonDataActivity target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.workflow_common_data_search, "field 'searchView'", EditText.class);
    target.clear_button = Utils.findRequiredViewAsType(source, R.id.workflow_common_data_search_head_clearBtn, "field 'clear_button'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.workflow_common_data_listview, "field 'listView'", AYSwipeRecyclerView.class);
    target.search_button = Utils.findRequiredViewAsType(source, R.id.workflow_common_data_search_head_textview, "field 'search_button'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDataActivity target = this.target;
    // A repeated unbind fails here, so the activity's fields are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.clear_button = null;
    target.listView = null;
    target.search_button = null;
  }
}
