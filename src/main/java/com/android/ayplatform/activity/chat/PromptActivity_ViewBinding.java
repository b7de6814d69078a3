/*
 * Binds `PromptActivity.imageView` to the view with id `activity_prompt_imageView`, searching the
 * given source view, which defaults to the window's decor view; `unbind` clears the field.
 */
package com.android.ayplatform.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class PromptActivity_ViewBinding implements Unbinder {
  private PromptActivity target;

  @UiThread
  public PromptActivity_ViewBinding(PromptActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromptActivity_ViewBinding(PromptActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.activity_prompt_imageView, "field 'imageView'", SubsamplingScaleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromptActivity target = this.target;
    // A second `unbind` throws, because `target` is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
