/*
 * Wraps a platform AlertDialog that is shown as soon as it is constructed and then filled with a
 * custom layout. The layout holds a tip text, an input box, an image and a text preview. Callers
 * then switch those parts on or off with the setters and add buttons, which land in buttonLayout
 * in the order they are added. getMsg reads the input box and dismiss closes the dialog.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.galveza.view.ScaleImageView.FbImageView;

public class AlertDialog {

    android.app.AlertDialog ad;
    LinearLayout buttonLayout;
    TextView tv_tip;
    TextView tv_text;
    EditText et_msg;
    FbImageView iv_image;
    Context context;

    public AlertDialog(Context mContext) {
        this.context = mContext;
        ad = new android.app.AlertDialog.Builder(context, R.style.DialogTransparent).create();
        // The spare EditText view is set before show so the dialog window accepts soft-keyboard
        // input for et_msg. A platform AlertDialog without a text-capable view blocks input-method
        // focus.
        ad.setView(new EditText(context));
        // show() must come before setContentView and the findViewById calls: the custom layout
        // then replaces the content built by show, and the lookups find its views.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.work_world_dialog_operate_tips);

        tv_tip = (TextView) window.findViewById(R.id.tv_tip);
        et_msg = (EditText) window.findViewById(R.id.et_msg);
        iv_image = (FbImageView) window.findViewById(R.id.iv_image);
        tv_text = (TextView) window.findViewById(R.id.tv_text);

        buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
    }

    public void setMessage(int id) {
        tv_tip.setText(id);
    }

    public void setMessage(String msg) {
        tv_tip.setText(msg);
    }

    /**
     * Unlike setMessageForwardWithImage, a non-null uri here also reveals the input box. A null
     * uri only hides the image and leaves the box as it was.
     */
    public void setImage(Uri uri) {//转发消息(带图)
        if (uri != null) {
            iv_image.setVisibility(View.VISIBLE);
            iv_image.setImageURI(uri);
            et_msg.setVisibility(View.VISIBLE);
        } else {
            iv_image.setVisibility(View.GONE);
        }
    }

    /**
     * Image-only preview: the input box is hidden whether the uri is null or not.
     */
    public void setMessageForwardWithImage(Uri uri) {//转发消息(带图)
        if (uri != null) {
            iv_image.setVisibility(View.VISIBLE);
            iv_image.setImageURI(uri);
            et_msg.setVisibility(View.GONE);
        } else {
            iv_image.setVisibility(View.GONE);
            et_msg.setVisibility(View.GONE);
        }
    }

    public void setMessageForwardWithText(String text) {//转发消息(带文字)
        // The text preview is shown in both branches; an empty or null text shows the fixed
        // placeholder instead. The image and the input box are hidden either way.
        if (!TextUtils.isEmpty(text)) {
            tv_text.setVisibility(View.VISIBLE);
            iv_image.setVisibility(View.GONE);
            et_msg.setVisibility(View.GONE);
            tv_text.setText(text);
        } else {
            tv_text.setVisibility(View.VISIBLE);
            tv_text.setText("转发消息为空");
            iv_image.setVisibility(View.GONE);
            et_msg.setVisibility(View.GONE);
        }
    }

    public void isVisible(boolean b) {//编辑框可见
        if (b) {
            et_msg.setVisibility(View.VISIBLE);
        } else
            et_msg.setVisibility(View.GONE);
    }

    public void setMaxLength(int num) {
        // Replaces every filter on et_msg with this single length limit.
        InputFilter[] filters = {new InputFilter.LengthFilter(num)};
        et_msg.setFilters(filters);
    }

    public void setHint(String id) {
        et_msg.setHint(id);
    }

    public String getMsg() {
        return et_msg.getText().toString().trim();
    }

    /**
     * text must be non-null, since its length is used to put the caret at the end.
     */
    public void setMsg(String text) {
        et_msg.setText(text);
        et_msg.setSelection(text.length());
    }

    /**
     * Buttons get width 0 and weight 1, so all added buttons share the row equally. The positive
     * button is followed by a 1-pixel divider, so adding it before a negative button puts the
     * divider between them.
     */
    public void setPositiveButton(String text, View.OnClickListener onClickListener) {
        Button button = new Button(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        lp.setMargins(0,0,10,0);
        button.setLayoutParams(lp);
        button.setBackground(null);
        button.setText(text);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(onClickListener);
        buttonLayout.addView(button);

        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#e6e6e6"));
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(1,ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams2);
        buttonLayout.addView(view);
    }

    public void setNegativeButton(String text, View.OnClickListener onClickListener) {
        Button button = new Button(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        lp.setMargins(10,0,0,0);
        button.setLayoutParams(lp);
        button.setBackground(null);
        button.setText(text);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(onClickListener);
        button.setLayoutParams(lp);
        buttonLayout.addView(button);
    }

    /**
     * color goes to Color.parseColor, which throws IllegalArgumentException for a string it cannot
     * parse, such as one not in a form like #rrggbb.
     */
    public void setNegativeButton(String text, String color, View.OnClickListener onClickListener) {
        Button button = new Button(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        lp.setMargins(10,0,0,0);
        button.setLayoutParams(lp);
        button.setBackground(null);
        button.setText(text);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(onClickListener);
        button.setLayoutParams(lp);
        buttonLayout.addView(button);
    }

    public void dismiss() {
        ad.dismiss();
    }

    public boolean isShowing() {
        return ad.isShowing();
    }

    public void setTipTextGravity(int gravity){
        tv_tip.setGravity(gravity);
    }
}
