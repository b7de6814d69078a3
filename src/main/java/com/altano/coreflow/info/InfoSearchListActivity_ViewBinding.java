/*
 * Binds the four views that InfoSearchListActivity uses, the search box, result list, search text
 * and clear button, by looking up their ids under a root view. unbind nulls all four fields and
 * forgets the target. After unbind, the activity's checks for a null mListView stop any further
 * reloads. findRequiredViewAsType fails at bind time when a view is missing or has the wrong type.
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

public class InfoSearchListActivity_ViewBinding implements Unbinder {
  private InfoSearchListActivity target;

  @UiThread
  public InfoSearchListActivity_ViewBinding(InfoSearchListActivity target) {
    // Without an explicit root, the lookup searches the whole window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoSearchListActivity_ViewBinding(InfoSearchListActivity target, View source) {
    this.target = target;

    // Each quoted name is the field reported in the error message if that view cannot be found or
    // cast.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.activity_info_searchlist_edittext, "field 'searchView'", EditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.activity_info_searchlist_listview, "field 'mListView'", AYSwipeRecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.activity_info_searchlist_textview, "field 'textView'", TextView.class);
    target.clear_button = Utils.findRequiredViewAsType(source, R.id.activity_info_searchlist_clearBtn, "field 'clear_button'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSearchListActivity target = this.target;
    // A second unbind throws, because the target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields stay null until the activity binds its views again.
    target.searchView = null;
    target.mListView = null;
    target.textView = null;
    target.clear_button = null;
  }
}
