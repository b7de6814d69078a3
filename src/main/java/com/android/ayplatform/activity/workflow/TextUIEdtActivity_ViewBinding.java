/*
 * Binds TextUIEdtActivity's contentEdt to the EditText with id activity_textui_edt_content. By
 * default the view is looked up from the window's decor view. unbind clears both the target and
 * the field.
 */
package com.android.ayplatform.activity.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class TextUIEdtActivity_ViewBinding implements Unbinder {
  private TextUIEdtActivity target;

  @UiThread
  public TextUIEdtActivity_ViewBinding(TextUIEdtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextUIEdtActivity_ViewBinding(TextUIEdtActivity target, View source) {
    this.target = target;

    target.contentEdt = Utils.findRequiredViewAsType(source, R.id.activity_textui_edt_content, "field 'contentEdt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextUIEdtActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEdt = null;
  }
}
