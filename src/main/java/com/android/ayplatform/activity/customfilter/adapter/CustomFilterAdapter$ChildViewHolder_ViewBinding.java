/*
 * Binds the five views of a ChildViewHolder by id: the operator grid, the min and max editors, and
 * the min and max text views. The constructor fills every field, and findRequiredViewAsType throws
 * if an id is missing or its view has another type. unbind nulls all five fields and clears
 * target, so a second call throws IllegalStateException.
 */
package com.android.ayplatform.activity.customfilter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.galveza.work_world.view.MyGridView;

public class CustomFilterAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private CustomFilterAdapter.ChildViewHolder target;

  @UiThread
  public CustomFilterAdapter$ChildViewHolder_ViewBinding(CustomFilterAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.item_filter_gridView, "field 'gridView'", MyGridView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.item_filter_editText, "field 'editText'", EditText.class);
    target.editTextMax = Utils.findRequiredViewAsType(source, R.id.item_filter_editTextMax, "field 'editTextMax'", EditText.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.item_filter_textView, "field 'textView'", TextView.class);
    target.textViewMax = Utils.findRequiredViewAsType(source, R.id.item_filter_textViewMax, "field 'textViewMax'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is read into a local first, so its fields can still be cleared after the binding
    // is marked as released.
    CustomFilterAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.editText = null;
    target.editTextMax = null;
    target.textView = null;
    target.textViewMax = null;
  }
}
