/*
 * Binds the title text view and the arrow icon view of a ParentViewHolder by id, and releases both
 * through unbind. unbind works only once: it nulls target, and a second call throws
 * IllegalStateException.
 */
package com.android.ayplatform.activity.customfilter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;

public class CustomFilterAdapter$ParentViewHolder_ViewBinding implements Unbinder {
  private CustomFilterAdapter.ParentViewHolder target;

  @UiThread
  public CustomFilterAdapter$ParentViewHolder_ViewBinding(CustomFilterAdapter.ParentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view there has a different type.
    target.title = Utils.findRequiredViewAsType(source, R.id.item_field_title, "field 'title'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.item_arrow, "field 'arrow'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomFilterAdapter.ParentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.arrow = null;
  }
}
