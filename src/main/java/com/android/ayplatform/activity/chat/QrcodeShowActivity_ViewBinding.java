/*
 * Binds the five views of QrcodeShowActivity's layout into its fields and clears them again. Each
 * lookup goes through Utils.findRequiredViewAsType, which fails with a message naming the field
 * when the ID is absent or the view has another type. unbind sets every field to null and drops
 * the target, so a second call throws IllegalStateException.
 */
package com.android.ayplatform.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.galveza.view.ScaleImageView.FbImageView;

public class QrcodeShowActivity_ViewBinding implements Unbinder {
  private QrcodeShowActivity target;

  @UiThread
  public QrcodeShowActivity_ViewBinding(QrcodeShowActivity target) {
    // The decor view holds the whole window content, so every ID placed by setContentView can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrcodeShowActivity_ViewBinding(QrcodeShowActivity target, View source) {
    this.target = target;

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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcodeImg = null;
    target.avatarImg = null;
    target.nameTv = null;
    target.tipTv = null;
    target.loadingBar = null;
  }
}
