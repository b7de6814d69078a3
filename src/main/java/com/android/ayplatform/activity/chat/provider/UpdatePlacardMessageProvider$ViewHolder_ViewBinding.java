/*
 * Binds the three views of an upgrade-notice row into its holder by resource id and nulls them
 * again on unbind. unbind can run only once per binding; a cleared target triggers an
 * IllegalStateException.
 */
package com.android.ayplatform.activity.chat.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class UpdatePlacardMessageProvider$ViewHolder_ViewBinding implements Unbinder {
  private UpdatePlacardMessageProvider.ViewHolder target;

  @UiThread
  public UpdatePlacardMessageProvider$ViewHolder_ViewBinding(UpdatePlacardMessageProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.lookAll = Utils.findRequiredViewAsType(source, R.id.lookAll, "field 'lookAll'", TextView.class);
    target.updateImmediately = Utils.findRequiredViewAsType(source, R.id.updateImmediately, "field 'updateImmediately'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePlacardMessageProvider.ViewHolder target = this.target;
    // A null target means unbind already ran, and throwing keeps a double release from passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.lookAll = null;
    target.updateImmediately = null;
  }
}
