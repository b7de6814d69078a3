/*
 * Connects a ButterKnife view holder to its layout. The constructor looks up the required message
 * TextView in the source view, and unbind clears that field so the holder no longer keeps the
 * view.
 */
package com.android.ayplatform.activity.chat.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class FlowCommissionedTipMessageProvider$ViewHolder_ViewBinding implements Unbinder {
    private FlowCommissionedTipMessageProvider.ViewHolder target;

    @UiThread
    public FlowCommissionedTipMessageProvider$ViewHolder_ViewBinding(FlowCommissionedTipMessageProvider.ViewHolder target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a TextView, with the field name included
        // in the error message.
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.item_flow_refuse_or_accept_message_msg, "field 'contentTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlowCommissionedTipMessageProvider.ViewHolder target = this.target;
        // A second unbind throws, because target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentTv = null;
    }
}
