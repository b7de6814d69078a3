/*
 * ButterKnife-style binder that finds the required search field, swipe list, search button and
 * clear button in the activity's view tree and assigns them to its fields. unbind sets all of them
 * back to null.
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

public class FlowSearchListActivity_ViewBinding implements Unbinder {
  private FlowSearchListActivity target;

  @UiThread
  public FlowSearchListActivity_ViewBinding(FlowSearchListActivity target) {
    // With no explicit source, the window's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowSearchListActivity_ViewBinding(FlowSearchListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id and casts it to the given class. The field-name
    // string is used in its error message if a view is missing or of the wrong type.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.activity_workflow_searchlist_edittext, "field 'searchView'", EditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.activity_workflow_searchlist_listview, "field 'mListView'", AYSwipeRecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.activity_workflow_searchlist_textview, "field 'textView'", TextView.class);
    target.clear_button = Utils.findRequiredViewAsType(source, R.id.activity_workflow_searchlist_clearBtn, "field 'clear_button'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowSearchListActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the activity's null checks on mListView skip any reloads that arrive later.
    target.searchView = null;
    target.mListView = null;
    target.textView = null;
    target.clear_button = null;
  }
}
