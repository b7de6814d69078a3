/*
 * Looks up the six child views of one at-message row by resource id and stores them in the
 * holder's fields, then clears them on unbind. The constructor fills every field in one pass from
 * the inflated source view. unbind nulls the same fields and drops the holder reference, so a
 * second unbind call throws instead of running twice.
 */
package com.android.ayplatform.activity.chat.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.appresource.view.EllipsizeText;
import com.android.ayplatform.R;
import com.galveza.fontlib.DynamicIconTextView;

public class TextAtChatMessageProvider$ViewHolder_ViewBinding implements Unbinder {
  private TextAtChatMessageProvider.ViewHolder target;

  @UiThread
  public TextAtChatMessageProvider$ViewHolder_ViewBinding(TextAtChatMessageProvider.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is absent from the layout
    // or the view is not of the given class, so the layout and these ids must stay in step.
    target.atContentTv = Utils.findRequiredViewAsType(source, R.id.item_flow_at_message_atContent, "field 'atContentTv'", EllipsizeText.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.item_flow_at_message_img, "field 'img'", DynamicIconTextView.class);
    target.mainFieldTv = Utils.findRequiredViewAsType(source, R.id.item_flow_at_message_mainField, "field 'mainFieldTv'", TextView.class);
    target.createByTv = Utils.findRequiredViewAsType(source, R.id.item_flow_at_message_createBy, "field 'createByTv'", TextView.class);
    target.nodeTv = Utils.findRequiredViewAsType(source, R.id.item_flow_at_message_node, "field 'nodeTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_flow_at_message_time, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextAtChatMessageProvider.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.atContentTv = null;
    target.img = null;
    target.mainFieldTv = null;
    target.createByTv = null;
    target.nodeTv = null;
    target.timeTv = null;
  }
}
