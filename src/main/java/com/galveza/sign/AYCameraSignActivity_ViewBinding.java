/*
 * Wires an AYCameraSignActivity to its layout. It looks up each view by id, stores it in the
 * activity's fields, and attaches debounced click listeners that all call onViewClicked. The five
 * clicked views are also kept here, so unbind can detach their listeners and let them go.
 * Construct it once the content view is set, and call unbind only once, because a second call
 * throws.
 */
package com.galveza.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of an AYCameraSignActivity to its fields and routes five clicks to onViewClicked.
 */
public class AYCameraSignActivity_ViewBinding implements Unbinder {
  private AYCameraSignActivity target;

  private View viewFacing;

  private View viewFlash;

  private View viewSubmit;

  private View viewBack;

  private View viewAddress;

  @UiThread
  public AYCameraSignActivity_ViewBinding(AYCameraSignActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AYCameraSignActivity_ViewBinding(final AYCameraSignActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is missing, rather than
    // leaving the field null.
    target.locationView = Utils.findRequiredView(source, R.id.view_camera_location, "field 'locationView'");
    target.timeView = Utils.findRequiredViewAsType(source, R.id.view_camera_location_time, "field 'timeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_work_camera_sgin_address, "field 'addressView' and method 'onViewClicked'");
    target.addressView = Utils.castView(view, R.id.activity_work_camera_sgin_address, "field 'addressView'", TextView.class);
    viewAddress = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_camera_flash, "field 'lightView' and method 'onViewClicked'");
    target.lightView = Utils.castView(view, R.id.view_camera_flash, "field 'lightView'", ImageView.class);
    viewFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.view_camera_location_progress, "field 'progressBar'", ContentLoadingProgressBar.class);
    view = Utils.findRequiredView(source, R.id.view_camera_sgin_submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.view_camera_sgin_submit, "field 'submit'", ImageView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The facing and back views are bound only for their clicks, and no activity field holds them.
    // onViewClicked receives the view and must tell all five apart itself.
    view = Utils.findRequiredView(source, R.id.view_camera_facing, "method 'onViewClicked'");
    viewFacing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AYCameraSignActivity target = this.target;
    // A null target means unbind has already run, so a second call fails loudly instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields so the activity no longer refers to its views after unbinding.
    target.locationView = null;
    target.timeView = null;
    target.addressView = null;
    target.lightView = null;
    target.progressBar = null;
    target.submit = null;

    // Each anonymous listener holds the activity, so removing the listeners lets the views and the
    // activity be released separately.
    viewFacing.setOnClickListener(null);
    viewFacing = null;
    viewFlash.setOnClickListener(null);
    viewFlash = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAddress.setOnClickListener(null);
    viewAddress = null;
  }
}
