/*
 * Attaches the detail screen's list and its cancel and next-step buttons to fields of
 * FlowBatchSubmitDetailActivity, and sends both button taps to its click method. The button views
 * are also kept here, so that unbind can remove their listeners after the fields are cleared.
 */
package com.altano.coreflow.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class FlowBatchSubmitDetailActivity_ViewBinding implements Unbinder {
  private FlowBatchSubmitDetailActivity target;

  private View cancelButtonView;

  private View nextStepButtonView;

  @UiThread
  public FlowBatchSubmitDetailActivity_ViewBinding(FlowBatchSubmitDetailActivity target) {
    // Searches from the window's decor view, so the content view must already be set for the
    // required lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowBatchSubmitDetailActivity_ViewBinding(final FlowBatchSubmitDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.batch_submit_detail_recycleView, "field 'recycleView'", RecyclerView.class);
    // A required lookup fails at once if the id is missing from the layout, rather than leaving
    // the field null.
    view = Utils.findRequiredView(source, R.id.cancel_Button, "field 'cancelButton' and method 'click'");
    target.cancelButton = Utils.castView(view, R.id.cancel_Button, "field 'cancelButton'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextStep_Button, "field 'nextStepButton' and method 'click'");
    target.nextStepButton = Utils.castView(view, R.id.nextStep_Button, "field 'nextStepButton'", Button.class);
    nextStepButtonView = view;
    // The next-step tap goes through a debouncing listener, on top of the FastClickUtil check
    // inside click.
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
    FlowBatchSubmitDetailActivity target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.cancelButton = null;
    target.nextStepButton = null;

    // Listeners are removed through the stored views, because the activity's button fields were
    // nulled just above.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    nextStepButtonView.setOnClickListener(null);
    nextStepButtonView = null;
  }
}
