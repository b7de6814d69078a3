/*
 * Binds the four views of FlowSearchListActivity to its fields by resource id and clears them
 * again on unbind. Lookup uses the given root view, or the window's decor view when none is given.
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

public class FlowSearchListActivity_ViewBinding implements Unbinder {
  private FlowSearchListActivity target;

  @UiThread
  public FlowSearchListActivity_ViewBinding(FlowSearchListActivity target) {
    // The decor view is the root of the whole window, so every view set by setContentView can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowSearchListActivity_ViewBinding(FlowSearchListActivity target, View source) {
    this.target = target;

    // A view that is missing or of another type makes the lookup throw, naming the field in the
    // message.
    target.searchView = Utils
        .findRequiredViewAsType(source, R.id.activity_workflow_searchlist_edittext, "field "
            + "'searchView'", EditText.class);
    target.mListView = Utils
        .findRequiredViewAsType(source, R.id.activity_workflow_searchlist_listview, "field "
            + "'mListView'", AYSwipeRecyclerView.class);
    target.textView = Utils
        .findRequiredViewAsType(source, R.id.activity_workflow_searchlist_textview, "field "
            + "'textView'", TextView.class);
    target.clear_button = Utils
        .findRequiredViewAsType(source, R.id.activity_workflow_searchlist_clearBtn, "field "
            + "'clear_button'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowSearchListActivity target = this.target;
    // A second call to unbind throws, because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.mListView = null;
    target.textView = null;
    target.clear_button = null;
  }
}
