/*
 * Binds the title text view of a CardFieldChooseAdapter.ParentViewHolder from a group row view and
 * releases it again in unbind.
 */
package com.altano.coreflow.info.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class CardFieldChooseAdapter$ParentViewHolder_ViewBinding implements Unbinder {
  private CardFieldChooseAdapter.ParentViewHolder target;

  @UiThread
  public CardFieldChooseAdapter$ParentViewHolder_ViewBinding(CardFieldChooseAdapter.ParentViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.table_parent_name, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardFieldChooseAdapter.ParentViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
