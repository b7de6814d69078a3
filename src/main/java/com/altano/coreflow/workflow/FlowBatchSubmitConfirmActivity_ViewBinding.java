/*
 * Attaches the confirm screen's count text, list and two buttons to fields of
 * FlowBatchSubmitConfirmActivity and sends both button taps to its click method. The button views
 * are also kept here, so that unbind can remove their listeners after the activity's fields are
 * set back to null.
 */
package com.altano.coreflow.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class FlowBatchSubmitConfirmActivity_ViewBinding implements Unbinder {
  private FlowBatchSubmitConfirmActivity target;

  private View submitButtonView;

  private View lastStepButtonView;

  @UiThread
  public FlowBatchSubmitConfirmActivity_ViewBinding(FlowBatchSubmitConfirmActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowBatchSubmitConfirmActivity_ViewBinding(final FlowBatchSubmitConfirmActivity target,
      View source) {
    this.target = target;

    View view;
    target.dataCount = Utils.findRequiredViewAsType(source, R.id.batch_submit_confirm_count, "field 'dataCount'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.batch_submit_confirm_recycleView, "field 'recycleView'", RecyclerView.class);
    // The submit view is stored both in the typed field and in submitButtonView, because unbind
    // nulls the field first and still needs the view to detach its listener.
    view = Utils.findRequiredView(source, R.id.submit_Button, "field 'submitButton' and method 'click'");
    target.submitButton = Utils.castView(view, R.id.submit_Button, "field 'submitButton'", Button.class);
    submitButtonView = view;
    // Both buttons share one click method, which tells them apart by view id; the debouncing
    // listener drops repeat taps that arrive before it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lastStep_Button, "field 'lastStepButton' and method 'click'");
    target.lastStepButton = Utils.castView(view, R.id.lastStep_Button, "field 'lastStepButton'", Button.class);
    lastStepButtonView = view;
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
    FlowBatchSubmitConfirmActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataCount = null;
    target.recycleView = null;
    target.submitButton = null;
    target.lastStepButton = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    lastStepButtonView.setOnClickListener(null);
    lastStepButtonView = null;
  }
}
