/*
 * Binds AccountInfoActivity's @BindView fields to views found by id, and clears them on unbind.
 * The one-argument constructor searches the activity's decor view; the two-argument one takes any
 * root view. findRequiredViewAsType fails when a view is missing or has another type, and names
 * the field in its message.
 */
package com.android.ayplatform.activity.ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.ItemTextSetView;
import com.galveza.view.ScaleImageView.FbImageView;

public class AccountInfoActivity_ViewBinding implements Unbinder {
    private AccountInfoActivity target;

    @UiThread
    public AccountInfoActivity_ViewBinding(AccountInfoActivity target) {
        // The decor view is the window's root, so ids anywhere in the content layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountInfoActivity_ViewBinding(AccountInfoActivity target, View source) {
        this.target = target;

        // Each id here has to match the id on the field's @BindView; renaming one without the
        // other breaks the lookup.
        target.photoView = Utils.findRequiredViewAsType(source, R.id.item_home_private_photo_post, "field 'photoView'", FbImageView.class);
        target.avatarLinear = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_accountinfo_avatar_linear, "field 'avatarLinear'", LinearLayout.class);
        target.qianmingLinear = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_accountinfo_qianming_linear, "field 'qianmingLinear'", LinearLayout.class);
        target.qianmingTextView = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_accountinfo_qianming_tv, "field 'qianmingTextView'", TextView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_accountinfo_name, "field 'nameView'", ItemTextSetView.class);
        target.sexView = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_accountinfo_sex, "field 'sexView'", ItemTextSetView.class);
        target.birthView = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_accountinfo_birth, "field 'birthView'", ItemTextSetView.class);
        target.qrcodeView = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_accountinfo_qrcode, "field 'qrcodeView'", LinearLayout.class);
        target.mainRoleView = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_accountinfo_main_role, "field 'mainRoleView'", ItemTextSetView.class);
        target.exRoleView = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_accountinfo_ex_role, "field 'exRoleView'", ItemTextSetView.class);
        target.mobileView = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_accountinfo_mobile, "field 'mobileView'", ItemTextSetView.class);
        target.emailView = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_accountinfo_email, "field 'emailView'", ItemTextSetView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountInfoActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call to unbind fails fast.
        this.target = null;

        // Nulling every bound field drops the activity's references to its views after unbinding.
        target.photoView = null;
        target.avatarLinear = null;
        target.qianmingLinear = null;
        target.qianmingTextView = null;
        target.nameView = null;
        target.sexView = null;
        target.birthView = null;
        target.qrcodeView = null;
        target.mainRoleView = null;
        target.exRoleView = null;
        target.mobileView = null;
        target.emailView = null;
    }
}
