/*
 * Binds the two views of a share-grid row holder to their layout IDs and later clears them; the
 * holder's ButterKnife.bind call leads to this class, and unbind may run only once.
 */
package com.galveza.work_world.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.work_world.R;

public class SharePanelFragment$Holder_ViewBinding implements Unbinder {
    private SharePanelFragment.Holder target;

    @UiThread
    public SharePanelFragment$Holder_ViewBinding(SharePanelFragment.Holder target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the ID is absent or the view has
        // another type, so the item_share layout must hold both views.
        target.iconView = Utils.findRequiredViewAsType(source, R.id.item_share_img, "field 'iconView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.item_share_name, "field 'nameView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SharePanelFragment.Holder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconView = null;
        target.nameView = null;
    }
}
