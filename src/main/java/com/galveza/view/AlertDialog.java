/*
 * Wraps a platform AlertDialog that uses a custom layout and is shown as soon as it is built. Both
 * constructors show the dialog first, then replace the window content and look up the tip, image,
 * text, input and button views that the other methods change. Buttons are added to buttonLayout in
 * call order, so the order of setPositiveButton and setNegativeButton calls decides the layout.
 * Text inputs read their values back through getMsg and getContent, and show only reopens the
 * dialog after a dismiss.
 */
package com.galveza.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.baseview.R;
import com.galveza.view.ScaleImageView.FbImageView;

public class AlertDialog {

	TextView tv_tip;
	FbImageView iv_image;//AlertDialog内 展示的图片
	TextView tv_text;// AlertDialog内 展示的文本
	TextView tv_tip_extra;
	EditText et_msg;
	EditText et_content;
	LinearLayout buttonLayout;
	
	android.app.AlertDialog ad;
	Context context;

	/**
	 * Shows the dialog before setContentView and findViewById, because the window content is set
	 * up only once the dialog is shown.
	 */
	public AlertDialog(Context context) {
		this.context = context;
		ad = new android.app.AlertDialog.Builder(context, R.style.DialogTransparent).create();
		// Setting an EditText as the dialog view makes AlertDialog treat it as accepting text
		// input, so the soft keyboard can open for the input fields in the custom layout.
		ad.setView(new EditText(context));
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.dialog_operate_tips);
		tv_tip = (TextView) window.findViewById(R.id.tv_tip);
		et_msg = (EditText) window.findViewById(R.id.et_msg);
		iv_image = (FbImageView) window.findViewById(R.id.iv_image);
		tv_text = (TextView) window.findViewById(R.id.tv_text);
		tv_tip_extra = (TextView) window.findViewById(R.id.tv_tip_extra);
		et_content = (EditText)window.findViewById(R.id.et_content);
		
		buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
	}
	public AlertDialog(Context context, boolean isFullScreen) {
		this.context = context;
		ad = new android.app.AlertDialog.Builder(context, R.style.DialogTransparent).create();
		ad.setView(new EditText(context));
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.dialog_operate_tips);
		if (isFullScreen) {
			// Applied after setContentView, so the fullscreen flag affects the window that was
			// already shown.
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		tv_tip = (TextView) window.findViewById(R.id.tv_tip);
		et_msg = (EditText) window.findViewById(R.id.et_msg);
		iv_image = (FbImageView) window.findViewById(R.id.iv_image);
		tv_text = (TextView) window.findViewById(R.id.tv_text);
		tv_tip_extra = (TextView) window.findViewById(R.id.tv_tip_extra);
		et_content = (EditText)window.findViewById(R.id.et_content);
		
		buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
	}

	/**
	 * Takes a string resource id rather than literal text.
	 */
	public void setMessage(int type_resID) {
		tv_tip.setText(type_resID);
	}
	
	public void setMessage(String msg) {
		tv_tip.setText(msg);
	}

	/**
	 * 当弹框类型为其他应用转发(转发图片)
	 */
	public void setImage(Uri mResourceUri) {
		// Unlike setMessageForwardWithImage, this also reveals the et_msg input next to the image.
		if (mResourceUri != null) {
			iv_image.setVisibility(View.VISIBLE);
			iv_image.setImageURI(mResourceUri);
			et_msg.setVisibility(View.VISIBLE);
		} else {
			iv_image.setVisibility(View.GONE);
		}
	}

	/**
	 * 当弹框类型为其他应用转发(转发图片)
	 */
	public void setMessageForwardWithImage(Uri mResourceUri) {
		if (mResourceUri != null) {
			iv_image.setVisibility(View.VISIBLE);
			iv_image.setImageURI(mResourceUri);
			et_msg.setVisibility(View.GONE);
		} else {
			iv_image.setVisibility(View.GONE);
			et_msg.setVisibility(View.GONE);
		}
	}

	/**
	 * 当弹框类型为其他应用转发(转发文本)
	 */
	public void setMessageForwardWithText(String mResourceUri) {
		// An empty or null string still shows tv_text, but with a fixed notice in place of the
		// forwarded text.
		if (!TextUtils.isEmpty(mResourceUri)) {
			tv_text.setVisibility(View.VISIBLE);
			iv_image.setVisibility(View.GONE);
			et_msg.setVisibility(View.GONE);
			tv_text.setText(mResourceUri);
		} else {
			tv_text.setVisibility(View.VISIBLE);
			tv_text.setText("转发消息为空");
			iv_image.setVisibility(View.GONE);
			et_msg.setVisibility(View.GONE);
		}
	}
	public void isVisible(boolean bool ){
		if(bool){
			et_msg.setVisibility(View.VISIBLE);
		}else{
			et_msg.setVisibility(View.GONE);
		}
	}
	public void setMaxLength(int maxLength) {
		// Replaces any existing filters on et_msg with this single length limit.
		InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
		et_msg.setFilters(filters);
	}

	public void setHint(String hint) {
		et_msg.setHint(hint);
	}

	public String getMsg() {
		// Trims leading and trailing whitespace, while getContent returns the raw text.
		return et_msg.getText().toString().trim();
	}

	public void setMsg(String msg) {
		et_msg.setText(msg);
		// msg must be non-null; the cursor is placed after the last character.
		et_msg.setSelection(msg.length());
	}
	
	public void setPositiveButton(String text, View.OnClickListener listener) {
		Button button = new Button(context);
		// Width 0 with weight 1 makes the buttons share the row evenly.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		layoutParams.weight = 1;
		layoutParams.setMargins(0, 0, 10, 0);
		button.setLayoutParams(layoutParams);
		button.setBackground(null);
		button.setText(text);
		button.setTextColor(Color.parseColor("#333333"));
		button.setTextSize(16);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(listener);
		buttonLayout.addView(button);
		//add view
		View line = new View(context);
		// 1px divider added right after the positive button. Call setPositiveButton first to get
		// the order button, divider, button; each button then takes half of the width left after
		// the divider and margins.
		line.setBackgroundColor(Color.parseColor("#e6e6e6"));
		line.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		buttonLayout.addView(line);
	}

	public void setNegativeButton(String text,View.OnClickListener listener) {
		Button button = new Button(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		// The left margin of 10 mirrors the positive button's right margin of 10 on the other side
		// of the divider.
		layoutParams.setMargins(10, 0, 0, 0);
		button.setLayoutParams(layoutParams);
		button.setBackground(null);
		button.setText(text);
		button.setTextColor(Color.parseColor("#333333"));
		button.setTextSize(16);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(listener);
		button.setLayoutParams(layoutParams);
		buttonLayout.addView(button);
	}
	
	public void setNegativeButton(String text, String textColor,View.OnClickListener listener) {
		Button button = new Button(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		layoutParams.setMargins(10, 0, 0, 0);
		button.setLayoutParams(layoutParams);
		button.setBackground(null);
		button.setText(text);
		// textColor must be a string Color.parseColor accepts, such as "#333333"; anything else
		// throws IllegalArgumentException.
		button.setTextColor(Color.parseColor(textColor));
		button.setTextSize(16);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(listener);
		button.setLayoutParams(layoutParams);
		buttonLayout.addView(button);
	}
	
	public void dismiss() {
		ad.dismiss();
	}
	
	public boolean isShowing() {
		return ad.isShowing();
	}
	
	public void setTipTextGravity(int gravity) {
		tv_tip.setGravity(gravity);
	}
	
	public void show() {
		// Since the constructor already shows the dialog, this only matters after dismiss; calling
		// it while the dialog is visible does nothing.
		if (ad == null || ad.isShowing()) {
			return;
		}
		ad.show();
	}

	public void setContentHint(String hint) {
		// et_content becomes visible and takes focus only once a hint is set.
		et_content.setVisibility(View.VISIBLE);
		et_content.requestFocus();
		et_content.setHint(hint);
	}

	public String getContent(){
		return et_content.getText().toString();
	}

	public void setMessageExtra(String message) {
		tv_tip_extra.setVisibility(View.VISIBLE);
		tv_tip_extra.setText(message);
	}

	public TextView getMessageView() {
		return tv_tip;
	}
	
	public EditText getContentView() {
		return et_content;
	}
}
