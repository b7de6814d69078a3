/*
 * Binds the six view fields of FlowAtMessageProvider.ViewHolder to an inflated item view, and
 * clears them again. The constructor finds each view by id inside the source view and casts it to
 * the field's declared type. unbind then sets the same fields to null and may run only once per
 * binding.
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

public class FlowAtMessageProvider$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder whose fields are filled. It is non-null from construction until the first unbind
     * call.
     */
    private FlowAtMessageProvider.ViewHolder target;

    @UiThread
    public FlowAtMessageProvider$ViewHolder_ViewBinding(FlowAtMessageProvider.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is of another
        // type; the quoted field name only appears in that error message.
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
        FlowAtMessageProvider.ViewHolder target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of silently doing
        // nothing.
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
