/*
 * ButterKnife binding for InfoAppInstructionsActivity. The constructor finds the image,
 * description and empty-state views by id and assigns them to the activity's fields, throwing if
 * any id is missing or the view has the wrong type. unbind nulls the same three fields and throws
 * if it has already run.
 */
package com.android.ayplatform.activity.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

import me.relex.photodraweeview.PhotoDraweeView;

public class InfoAppInstructionsActivity_ViewBinding implements Unbinder {
  private InfoAppInstructionsActivity target;

  @UiThread
  public InfoAppInstructionsActivity_ViewBinding(InfoAppInstructionsActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoAppInstructionsActivity_ViewBinding(InfoAppInstructionsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType checks the view class, so the layout must provide a PhotoDraweeView
    // under this id.
    target.appInstructionImage = Utils.findRequiredViewAsType(source, R.id.info_app_instruction_image, "field 'appInstructionImage'", PhotoDraweeView.class);
    target.appInstructionDesc = Utils.findRequiredViewAsType(source, R.id.info_app_instruction_desc, "field 'appInstructionDesc'", TextView.class);
    target.appInstructionEmpty = Utils.findRequiredViewAsType(source, R.id.info_app_instruction_empty, "field 'appInstructionEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoAppInstructionsActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appInstructionImage = null;
    target.appInstructionDesc = null;
    target.appInstructionEmpty = null;
  }
}
