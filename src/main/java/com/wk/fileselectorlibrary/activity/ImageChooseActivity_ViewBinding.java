/*
 * Connects ImageChooseActivity's three view fields and its selectFinish click handler to views
 * found by id, and unbind reverses this. The one-argument constructor searches from the window's
 * decor view. Each lookup fails with an error naming the field if the view is missing or has the
 * wrong type.
 */
package com.wk.fileselectorlibrary.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wk.fileselectorlibrary.R;

public class ImageChooseActivity_ViewBinding implements Unbinder {
  private ImageChooseActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View selectFinishView;

  @UiThread
  public ImageChooseActivity_ViewBinding(ImageChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageChooseActivity_ViewBinding(final ImageChooseActivity target, View source) {
    this.target = target;

    target.selectRecycler = Utils.findRequiredViewAsType(source, R.id.activity_image_choose_selectRecycler, "field 'selectRecycler'", RecyclerView.class);
    View view;
    // One view backs both the field and the click method, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.activity_image_choose_selectFinish, "field 'selectFinishTv' and method 'selectFinish'");
    target.selectFinishTv = Utils.castView(view, R.id.activity_image_choose_selectFinish, "field 'selectFinishTv'", TextView.class);
    selectFinishView = view;
    // The debouncing listener drops further clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFinish(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_image_choose_recycle, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageChooseActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectRecycler = null;
    target.selectFinishTv = null;
    target.recyclerView = null;

    // Removing the listener drops the view's reference to the activity.
    selectFinishView.setOnClickListener(null);
    selectFinishView = null;
  }
}
