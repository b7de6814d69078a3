/*
 * Finds the four views of a MessageCenterAltDetailActivity by id under a root view and stores them
 * in its fields, then clears those fields again on unbind. The one-argument constructor uses the
 * activity window's decor view as that root, so it needs the content view to be set before it
 * runs.
 */
package com.galveza.messagecenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.messagecenter.view.InputBoxViewEx;
import com.galveza.messagecenter.view.InputFaceView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public class MessageCenterAltDetailActivity_ViewBinding implements Unbinder {
  private MessageCenterAltDetailActivity target;

  @UiThread
  public MessageCenterAltDetailActivity_ViewBinding(MessageCenterAltDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterAltDetailActivity_ViewBinding(MessageCenterAltDetailActivity target,
      View source) {
    this.target = target;

    // Each required lookup fails if the id is missing or the view has the wrong type, and the
    // quoted field name labels that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.activity_messagecenter_alt_detail_xlv, "field 'listView'", AYSwipeRecyclerView.class);
    target.inputBox = Utils.findRequiredViewAsType(source, R.id.activity_messagecenter_alt_detail_inputbox, "field 'inputBox'", InputBoxViewEx.class);
    target.createInfo = Utils.findRequiredViewAsType(source, R.id.create_info, "field 'createInfo'", TextView.class);
    target.inputFace = Utils.findRequiredViewAsType(source, R.id.activity_postdetail_inputface, "field 'inputFace'", InputFaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterAltDetailActivity target = this.target;
    // The stored target is set to null before the fields are cleared, so a second unbind finds
    // null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.inputBox = null;
    target.createInfo = null;
    target.inputFace = null;
  }
}
