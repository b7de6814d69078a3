/*
 * Connects InfoShareActivity's annotated fields and its click method to the views of its layout,
 * and undoes the connection in unbind. The constructor finds each view by id, casts it and stores
 * it on the activity. It gives the three clickable views a listener that forwards to target.click,
 * and keeps those views here so unbind can detach the listeners.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class InfoShareActivity_ViewBinding implements Unbinder {
  private InfoShareActivity target;

  private View readTextClick;
  private View editTextClick;
  private View submitBtnClick;

  @UiThread
  public InfoShareActivity_ViewBinding(InfoShareActivity target) {
    // The one-argument form searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoShareActivity_ViewBinding(final InfoShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the given text names the
    // field and method in the error message.
    view = Utils.findRequiredView(source, R.id.activity_info_share_read_text, "field 'readText' and method 'click'");
    target.readText = Utils.castView(view, R.id.activity_info_share_read_text, "field 'readText'", TextView.class);
    readTextClick = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it. This is
    // in addition to the FastClickUtil check inside click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_info_share_edit_text, "field 'editText' and method 'click'");
    target.editText = Utils.castView(view, R.id.activity_info_share_edit_text, "field 'editText'", TextView.class);
    editTextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mainFragment = Utils.findRequiredViewAsType(source, R.id.activity_info_share_main_fragment, "field 'mainFragment'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_info_share_submit_btn, "field 'submitBtn' and method 'click'");
    target.submitBtn = Utils.castView(view, R.id.activity_info_share_submit_btn, "field 'submitBtn'", Button.class);
    submitBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoShareActivity target = this.target;
    // target is cleared first, so a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readText = null;
    target.editText = null;
    target.mainFragment = null;
    target.submitBtn = null;

    // Listeners are removed from the stored views so the views no longer reach the activity
    // through them.
    readTextClick.setOnClickListener(null);
    readTextClick = null;
    editTextClick.setOnClickListener(null);
    editTextClick = null;
    submitBtnClick.setOnClickListener(null);
    submitBtnClick = null;
  }
}
