/*
 * Looks up the three views of InfoAppInstructionsActivity under a root view and assigns them to
 * its fields, then clears those fields on unbind.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

import me.relex.photodraweeview.PhotoDraweeView;

public class InfoAppInstructionsActivity_ViewBinding implements Unbinder {
    private InfoAppInstructionsActivity target;

    @UiThread
    public InfoAppInstructionsActivity_ViewBinding(InfoAppInstructionsActivity target) {
        // The one-argument form uses the window's decor view, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InfoAppInstructionsActivity_ViewBinding(InfoAppInstructionsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, and the
        // message names the field.
        target.appInstructionImage = Utils.findRequiredViewAsType(source, R.id.info_app_instruction_image, "field 'appInstructionImage'", PhotoDraweeView.class);
        target.appInstructionDesc = Utils.findRequiredViewAsType(source, R.id.info_app_instruction_desc, "field 'appInstructionDesc'", TextView.class);
        target.appInstructionEmpty = Utils.findRequiredViewAsType(source, R.id.info_app_instruction_empty, "field 'appInstructionEmpty'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoAppInstructionsActivity target = this.target;
        // The target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appInstructionImage = null;
        target.appInstructionDesc = null;
        target.appInstructionEmpty = null;
    }
}
