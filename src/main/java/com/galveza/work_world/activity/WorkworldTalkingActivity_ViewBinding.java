/*
 * Binds twelve views of the talking activity's layout to the activity's fields, and clears them
 * again later. The one-argument constructor searches the window's decor view and passes it to the
 * two-argument constructor. That constructor resolves each id with findRequiredViewAsType, so a
 * missing view or a view of the wrong type fails binding straight away. unbind nulls every field
 * so the activity no longer holds the views, and it may run only once per binding.
 */
package com.galveza.work_world.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.work_world.R;
import com.galveza.work_world.view.AYWordTalkEditText;
import com.galveza.messagecenter.view.InputFaceView;

public class WorkworldTalkingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity. It becomes null after unbind, and that is how a second unbind is
   * detected.
   */
  private WorkworldTalkingActivity target;

  @UiThread
  public WorkworldTalkingActivity_ViewBinding(WorkworldTalkingActivity target) {
    // The decor view is the root of the whole window, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkworldTalkingActivity_ViewBinding(WorkworldTalkingActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the exception thrown when the id is absent or the view is
    // not the given class.
    target.inputText = Utils.findRequiredViewAsType(source, R.id.activity_published_talking_et, "field 'inputText'", AYWordTalkEditText.class);
    target.inputLengthTextView = Utils.findRequiredViewAsType(source, R.id.activity_published_talking_talking_length_tv, "field 'inputLengthTextView'", TextView.class);
    target.linkContain = Utils.findRequiredViewAsType(source, R.id.activity_published_talking_contain, "field 'linkContain'", LinearLayout.class);
    target.linkTitleView = Utils.findRequiredViewAsType(source, R.id.activity_published_talking_link_title, "field 'linkTitleView'", TextView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.activity_published_talking_gridview, "field 'gridview'", GridView.class);
    target.picSelect = Utils.findRequiredViewAsType(source, R.id.activity_published_talking_pic, "field 'picSelect'", ImageView.class);
    target.cameralSelect = Utils.findRequiredViewAsType(source, R.id.activity_published_talking_cameral, "field 'cameralSelect'", ImageView.class);
    target.altSelect = Utils.findRequiredViewAsType(source, R.id.activity_published_talking_alt, "field 'altSelect'", ImageView.class);
    target.faceSelect = Utils.findRequiredViewAsType(source, R.id.activity_published_talking_face, "field 'faceSelect'", ImageView.class);
    target.faceView = Utils.findRequiredViewAsType(source, R.id.activity_published_talking_ifv, "field 'faceView'", InputFaceView.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.activity_published_talking_location_tv, "field 'locationView'", TextView.class);
    target.locationImageView = Utils.findRequiredViewAsType(source, R.id.activity_published_talking_location_iv, "field 'locationImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkworldTalkingActivity target = this.target;
    // A second call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first so that this binding no longer keeps the activity reachable.
    this.target = null;

    target.inputText = null;
    target.inputLengthTextView = null;
    target.linkContain = null;
    target.linkTitleView = null;
    target.gridview = null;
    target.picSelect = null;
    target.cameralSelect = null;
    target.altSelect = null;
    target.faceSelect = null;
    target.faceView = null;
    target.locationView = null;
    target.locationImageView = null;
  }
}
