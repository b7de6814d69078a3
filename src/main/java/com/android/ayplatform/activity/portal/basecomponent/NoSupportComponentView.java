/*
 * Content for components with no registered type: it supplies its own layout and leaves creation
 * and both bind hooks empty. The status text comes from the base class when the adapter passes
 * STATE_NO_SUPPORT.
 */
package com.android.ayplatform.activity.portal.basecomponent;

import android.content.Context;
import android.util.AttributeSet;

import com.android.ayplatform.R;

public class NoSupportComponentView extends BaseComponentView {
    public NoSupportComponentView(Context context) {
        super(context);
    }

    public NoSupportComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSupportComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void viewCreated() {

    }

    @Override
    protected int loadContentView() {
        // Inflated into the base class's content stub during construction.
        return R.layout.layout_no_support_component;
    }

    @Override
    protected void bindPreData(PortalComponentAdapter adapter, BaseComponentData data) {

    }

    @Override
    protected void bindFullData(PortalComponentAdapter adapter, BaseComponentData data) {

    }
}
