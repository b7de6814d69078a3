/*
 * Connects the name and "more" views inside a row to a MyOnClickListener, and later disconnects
 * them. The constructor finds both views by id, keeps them in fields, and gives each a ButterKnife
 * DebouncingOnClickListener that forwards the click to target.onClick. unbind clears the target
 * and both listeners. It can run only once per instance, because a second call finds target
 * already null and throws.
 */
package com.altano.coreflow.info.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class LabelChooseAdapter$MyOnClickListener_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LabelChooseAdapter.MyOnClickListener target;

  /**
   * Kept only so unbind can remove the listener attached here.
   */
  private View itemInfoLabelNameView;

  private View itemInfoLabelMoreView;

  @UiThread
  public LabelChooseAdapter$MyOnClickListener_ViewBinding(
      final LabelChooseAdapter.MyOnClickListener target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the string names the bound
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.item_info_label_name, "method 'onClick'");
    itemInfoLabelNameView = view;
    // Clicks go through the debouncing wrapper, so the listener's onClick receives the clicked
    // view and can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_info_label_more, "method 'onClick'");
    itemInfoLabelMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before clearing the views makes any later unbind call fail fast instead of
    // touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    itemInfoLabelNameView.setOnClickListener(null);
    itemInfoLabelNameView = null;
    itemInfoLabelMoreView.setOnClickListener(null);
    itemInfoLabelMoreView = null;
  }
}
