/*
 * Fills the activity's submit and cancel fields from a view tree and clears them on unbind. The
 * one-argument constructor searches the window's decor view. Unbinding works only once; a second
 * call throws IllegalStateException.
 */
package com.android.ayplatform.activity.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class QrcodeResultSuccessActivity_ViewBinding implements Unbinder {
  private QrcodeResultSuccessActivity target;

  @UiThread
  public QrcodeResultSuccessActivity_ViewBinding(QrcodeResultSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrcodeResultSuccessActivity_ViewBinding(QrcodeResultSuccessActivity target, View source) {
    this.target = target;

    // The lookup fails if the id is missing from the tree or is not a TextView; the quoted name is
    // used in that error.
    target.submitView = Utils.findRequiredViewAsType(source, R.id.activity_qrcode_result_submit, "field 'submitView'", TextView.class);
    target.cancelView = Utils.findRequiredViewAsType(source, R.id.activity_qrcode_result_cancel, "field 'cancelView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrcodeResultSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clear target before nulling the fields, so that a repeated unbind hits the check above.
    this.target = null;

    target.submitView = null;
    target.cancelView = null;
  }
}
