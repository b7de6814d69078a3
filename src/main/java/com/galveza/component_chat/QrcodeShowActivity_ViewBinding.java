/*
 * Fills the five @BindView fields of QrcodeShowActivity with views found by id, and clears them
 * again on unbind. The one-argument constructor searches from the window's decor view.
 */
package com.galveza.component_chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.view.ScaleImageView.FbImageView;

public class QrcodeShowActivity_ViewBinding implements Unbinder {
  private QrcodeShowActivity target;

  @UiThread
  public QrcodeShowActivity_ViewBinding(QrcodeShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrcodeShowActivity_ViewBinding(QrcodeShowActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type.
    target.qrcodeImg = Utils.findRequiredViewAsType(source, R.id.activity_qrcode_qrcodeImg, "field 'qrcodeImg'", ImageView.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.activity_qrcode_avatarImg, "field 'avatarImg'", FbImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.activity_qrcode_name, "field 'nameTv'", TextView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.activity_qrcode_tip, "field 'tipTv'", TextView.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loadingBar, "field 'loadingBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrcodeShowActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcodeImg = null;
    target.avatarImg = null;
    target.nameTv = null;
    target.tipTv = null;
    target.loadingBar = null;
  }
}
