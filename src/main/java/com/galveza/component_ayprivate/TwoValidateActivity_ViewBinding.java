/*
 * Binds TwoValidateActivity's view fields and click handling. The constructor looks up each
 * required view by id, casts it to the field's type and stores it on the target. The two clickable
 * views get listeners that forward to target.onClick and are kept in fields so that unbind can
 * detach them. unbind clears the fields and listeners and may succeed only once.
 */
package com.galveza.component_ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TwoValidateActivity_ViewBinding implements Unbinder {
    private TwoValidateActivity target;

    private View view2131493931;
    private View view2131493929;

    @UiThread
    public TwoValidateActivity_ViewBinding(TwoValidateActivity target) {
        // When no source view is given, lookups run against the activity window's decor view,
        // which contains the layout set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TwoValidateActivity_ViewBinding(final TwoValidateActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not found, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.two_validate_get_sms_tv, "field 'twoValidateGetSmsTv' and method 'onClick'");
        target.twoValidateGetSmsTv = Utils.castView(view, R.id.two_validate_get_sms_tv, "field 'twoValidateGetSmsTv'", TextView.class);
        view2131493931 = view;
        // DebouncingOnClickListener drops a second click that arrives before the main thread's
        // next pass, so a quick double tap runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.twoValidateDivider = Utils.findRequiredView(source, R.id.two_validate_divider, "field 'twoValidateDivider'");
        target.twoValidateSmsEt = Utils.findRequiredViewAsType(source, R.id.two_validate_sms_et, "field 'twoValidateSmsEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.two_validate_complete_bt, "field 'twoValidateCompleteBt' and method 'onClick'");
        target.twoValidateCompleteBt = Utils.castView(view, R.id.two_validate_complete_bt, "field 'twoValidateCompleteBt'", Button.class);
        view2131493929 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.twoValidateTipsTv = Utils.findRequiredViewAsType(source, R.id.two_validate_tips_tv, "field 'twoValidateTipsTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TwoValidateActivity target = this.target;
        // A second call throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.twoValidateGetSmsTv = null;
        target.twoValidateDivider = null;
        target.twoValidateSmsEt = null;
        target.twoValidateCompleteBt = null;
        target.twoValidateTipsTv = null;

        // Removing the listeners drops their references to the target activity.
        view2131493931.setOnClickListener(null);
        view2131493931 = null;
        view2131493929.setOnClickListener(null);
        view2131493929 = null;
    }
}
