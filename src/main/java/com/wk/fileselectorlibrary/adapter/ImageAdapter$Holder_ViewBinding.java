/*
 * Fills an ImageAdapter.Holder's image and check views from its row view, and unbind nulls them
 * again. The image view must be a Fresco SimpleDraweeView, because the holder loads images through
 * a controller. unbind may run only once.
 */
package com.wk.fileselectorlibrary.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wk.fileselectorlibrary.R;

public class ImageAdapter$Holder_ViewBinding implements Unbinder {
  private ImageAdapter.Holder target;

  @UiThread
  public ImageAdapter$Holder_ViewBinding(ImageAdapter.Holder target, View source) {
    this.target = target;

    // A wrong view type fails here with the field named.
    target.fileIcon = Utils.findRequiredViewAsType(source, R.id.item_image_choose_icon, "field 'fileIcon'", SimpleDraweeView.class);
    target.fileCheck = Utils.findRequiredViewAsType(source, R.id.item_image_choose_check, "field 'fileCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileIcon = null;
    target.fileCheck = null;
  }
}
