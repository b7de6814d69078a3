/*
 * Binds the content EditText of TextUIEdtActivity from a view tree and clears it on unbind. Each
 * binding can be cleared once; a second unbind throws IllegalStateException.
 */
package com.altano.coreflow.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class TextUIEdtActivity_ViewBinding implements Unbinder {
  private TextUIEdtActivity target;

  @UiThread public TextUIEdtActivity_ViewBinding(TextUIEdtActivity target) {
    // The one-argument form searches the whole window, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public TextUIEdtActivity_ViewBinding(TextUIEdtActivity target, View source) {
    this.target = target;

    target.contentEdt = Utils.findRequiredViewAsType(source, R.id.activity_textui_edt_content,
        "field 'contentEdt'", EditText.class);
  }

  @Override @CallSuper public void unbind() {
    TextUIEdtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the field makes any later unbind throw.
    this.target = null;

    target.contentEdt = null;
  }
}
