/*
 * Binds the four @BindView fields of MessageCenterAltDetailActivity to their views by id, and
 * clears them again in unbind. Each lookup is required, so a layout missing one of these ids fails
 * at bind time.
 */
package com.android.ayplatform.activity.messagecenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.InputBoxViewEx;
import com.galveza.messagecenter.view.InputFaceView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public class MessageCenterAltDetailActivity_ViewBinding implements Unbinder {
  private MessageCenterAltDetailActivity target;

  @UiThread
  public MessageCenterAltDetailActivity_ViewBinding(MessageCenterAltDetailActivity target) {
    // With no explicit source view, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterAltDetailActivity_ViewBinding(MessageCenterAltDetailActivity target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.activity_messagecenter_alt_detail_xlv, "field 'listView'", AYSwipeRecyclerView.class);
    target.inputBox = Utils.findRequiredViewAsType(source, R.id.activity_messagecenter_alt_detail_inputbox, "field 'inputBox'", InputBoxViewEx.class);
    target.createInfo = Utils.findRequiredViewAsType(source, R.id.create_info, "field 'createInfo'", TextView.class);
    target.inputFace = Utils.findRequiredViewAsType(source, R.id.activity_postdetail_inputface, "field 'inputFace'", InputFaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterAltDetailActivity target = this.target;
    // unbind may run only once; a second call throws, because target is set to null first to mark
    // the binding as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.inputBox = null;
    target.createInfo = null;
    target.inputFace = null;
  }
}
