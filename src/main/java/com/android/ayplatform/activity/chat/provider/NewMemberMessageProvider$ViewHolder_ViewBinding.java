/*
 * Binds the four view fields of NewMemberMessageProvider.ViewHolder to an inflated item view, and
 * clears them again. The constructor looks up each view by id inside the source view and casts it
 * to the field's declared type. unbind nulls the same fields and may be called only once per
 * binding.
 */
package com.android.ayplatform.activity.chat.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class NewMemberMessageProvider$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Bound holder; non-null from the constructor until unbind runs.
     */
    private NewMemberMessageProvider.ViewHolder target;

    @UiThread
    public NewMemberMessageProvider$ViewHolder_ViewBinding(NewMemberMessageProvider.ViewHolder target, View source) {
        this.target = target;

        // A missing id or a wrong view type makes findRequiredViewAsType throw, naming the field
        // in its message.
        target.itemNewMemberMessageNotSelfTv = Utils.findRequiredViewAsType(source, R.id.item_new_member_message_not_self_tv
                , "field 'itemNewMemberMessageNotSelfTv'", TextView.class);
        target.itemNewMemberMessageNotSelfLl = Utils.findRequiredViewAsType(source, R.id
                .item_new_member_message_not_self_ll, "field 'itemNewMemberMessageNotSelfLl'", LinearLayout.class);
        target.itemNewMemberMessageSelfTv = Utils.findRequiredViewAsType(source, R.id.item_new_member_message_self_tv
                , "field 'itemNewMemberMessageSelfTv'", TextView.class);
        target.itemNewMemberMessageSelfLl = Utils.findRequiredViewAsType(source, R.id.item_new_member_message_self_ll
                , "field 'itemNewMemberMessageSelfLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewMemberMessageProvider.ViewHolder target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemNewMemberMessageNotSelfTv = null;
        target.itemNewMemberMessageNotSelfLl = null;
        target.itemNewMemberMessageSelfTv = null;
        target.itemNewMemberMessageSelfLl = null;
    }
}
