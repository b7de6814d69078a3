/*
 * Binds the four views of FlowSearchSlaveItemActivity by id onto its fields and clears them again
 * on unbind.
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

public class FlowSearchSlaveItemActivity_ViewBinding implements Unbinder {
  private FlowSearchSlaveItemActivity target;

  @UiThread
  public FlowSearchSlaveItemActivity_ViewBinding(FlowSearchSlaveItemActivity target) {
    // Searches from the window's decor view, so the layout must already be set, as onCreate does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowSearchSlaveItemActivity_ViewBinding(FlowSearchSlaveItemActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or of another type; the quoted field name labels that error.
    target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_search_slave_item_recycleView, "field 'pullRecyclerView'", AYSwipeRecyclerView.class);
    target.search_content = Utils.findRequiredViewAsType(source, R.id.activity_search_slave_item_edittext, "field 'search_content'", EditText.class);
    target.search_button = Utils.findRequiredViewAsType(source, R.id.activity_search_slave_item_textview, "field 'search_button'", TextView.class);
    target.clear_button = Utils.findRequiredViewAsType(source, R.id.activity_search_slave_item_clearBtn, "field 'clear_button'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowSearchSlaveItemActivity target = this.target;
    // A second unbind throws; nulling target first leaves no reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRecyclerView = null;
    target.search_content = null;
    target.search_button = null;
    target.clear_button = null;
  }
}
