/*
 * Connects each bound view field of AccountInfoActivity to its view and releases them again. The
 * one-argument constructor uses the window's decor view as the root, and the two-argument one
 * looks up each id under the given root and casts it to the field's type. unbind clears the stored
 * target and sets every field back to null.
 */
package com.galveza.component_ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.component_ayprivate.view.ItemTextSetView;
import com.galveza.view.ScaleImageView.FbImageView;

public class AccountInfoActivity_ViewBinding implements Unbinder {
	/**
	 * Holds the activity until unbind; null means the bindings have already been cleared.
	 */
	private AccountInfoActivity target;
	
	@UiThread
	public AccountInfoActivity_ViewBinding(AccountInfoActivity target) {
		// The decor view covers the whole window, so this constructor works only after
		// setContentView has placed the layout.
		this(target, target.getWindow().getDecorView());
	}
	
	@UiThread
	public AccountInfoActivity_ViewBinding(AccountInfoActivity target, View source) {
		this.target = target;
		
		// findRequiredViewAsType throws, naming the field in its message, when the id is missing
		// under the root or the view has a different type.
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
		// A second unbind call throws, because the first call already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		// Nulling each field drops the activity's references to its views.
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
