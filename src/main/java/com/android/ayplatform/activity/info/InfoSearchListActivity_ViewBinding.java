/*
 * Binds the four views of the search screen by id; InfoSearchListActivity triggers it with
 * ButterKnife.bind(this). The one-argument constructor searches the activity's decor view, and
 * findRequiredViewAsType fails with the given field description when a view is missing or has
 * another type. unbind clears the target's fields and rejects a second call.
 */
package com.android.ayplatform.activity.info;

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

public class InfoSearchListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private InfoSearchListActivity target;

  @UiThread
  public InfoSearchListActivity_ViewBinding(InfoSearchListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoSearchListActivity_ViewBinding(InfoSearchListActivity target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.activity_info_searchlist_edittext, "field 'searchView'", EditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.activity_info_searchlist_listview, "field 'mListView'", AYSwipeRecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.activity_info_searchlist_textview, "field 'textView'", TextView.class);
    target.clear_button = Utils.findRequiredViewAsType(source, R.id.activity_info_searchlist_clearBtn, "field 'clear_button'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSearchListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.mListView = null;
    target.textView = null;
    target.clear_button = null;
  }
}
