/*
 * Binds the activity's four views to its fields by id, using a given root view or the window's
 * decor view. unbind sets those fields back to null and can run only once.
 */
package com.altano.coreflow.info;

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

public class InfoAssociateAppListActivity_ViewBinding implements Unbinder {
  private InfoAssociateAppListActivity target;

  @UiThread
  public InfoAssociateAppListActivity_ViewBinding(InfoAssociateAppListActivity target) {
    // Without a source view, the views are searched for under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoAssociateAppListActivity_ViewBinding(InfoAssociateAppListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in the error message.
    target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_search_slave_item_recycleView, "field 'pullRecyclerView'", AYSwipeRecyclerView.class);
    target.search_content = Utils.findRequiredViewAsType(source, R.id.activity_search_slave_item_edittext, "field 'search_content'", EditText.class);
    target.search_button = Utils.findRequiredViewAsType(source, R.id.activity_search_slave_item_textview, "field 'search_button'", TextView.class);
    target.clear_button = Utils.findRequiredViewAsType(source, R.id.activity_search_slave_item_clearBtn, "field 'clear_button'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoAssociateAppListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second call to unbind hits the exception above.
    this.target = null;

    target.pullRecyclerView = null;
    target.search_content = null;
    target.search_button = null;
    target.clear_button = null;
  }
}
