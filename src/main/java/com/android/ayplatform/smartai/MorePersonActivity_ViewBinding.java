/*
 * Fills the activity's two view fields by id from a view tree and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, which holds the whole activity
 * layout.
 */
package com.android.ayplatform.smartai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MorePersonActivity_ViewBinding implements Unbinder {
  private MorePersonActivity target;

  @UiThread public MorePersonActivity_ViewBinding(MorePersonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public MorePersonActivity_ViewBinding(MorePersonActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given type, and names the field in the
    // message.
    target.backView = Utils.findRequiredViewAsType(source, R.id.back_view, "field 'backView'", ImageView.class);
    target.personList = Utils.findRequiredViewAsType(source, R.id.person_list, "field 'personList'", RecyclerView.class);
  }

  @CallSuper @Override public void unbind() {
    MorePersonActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.personList = null;
  }
}
