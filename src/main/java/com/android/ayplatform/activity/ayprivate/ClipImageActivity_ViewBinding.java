/*
 * Looks up the crop view in ClipImageActivity's view tree and assigns it to cropView, then clears
 * that field on unbind.
 */
package com.android.ayplatform.activity.ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.crop.CropImageView;

public class ClipImageActivity_ViewBinding implements Unbinder{
  private ClipImageActivity target;

  @UiThread
  public ClipImageActivity_ViewBinding(ClipImageActivity target) {
    // The one-argument form searches from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClipImageActivity_ViewBinding(ClipImageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // CropImageView.
    target.cropView = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_clopimage_clip, "field 'cropView'", CropImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipImageActivity target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropView = null;
  }
}
