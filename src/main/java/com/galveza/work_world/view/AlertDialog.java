/*
 * Wraps a platform dialog that is shown as soon as it is built and then given a custom layout with
 * a tip line, an input box, an image, a text line and an empty button row. Callers construct it,
 * fill the tip, choose which of the input, image and text views are visible, and add buttons with
 * their own listeners. Buttons are built in code and added in call order. A click never closes the
 * dialog, so listeners must call dismiss.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.R;

/**
 * @ClassName: AlertDialog
 * @Description: 提示框
 */
public class AlertDialog {
    Context context;
    android.app.AlertDialog ad;
    TextView tv_tip;
    EditText et_msg;
    FbImageView iv_image;
    TextView tv_text;
    LinearLayout buttonLayout;

    public AlertDialog(Context context) {
        this.context = context;
        ad = new android.app.AlertDialog.Builder(context, R.style.WorkWorldDialogTransparent).create();
        // The throwaway EditText marks the dialog as holding a text field, so its window does not
        // block the soft keyboard for the input box in the custom layout. setContentView below
        // replaces it.
        ad.setView(new EditText(context));
        // Showing comes before the content swap, so every setter changes an already visible
        // dialog. The lookups below need setContentView to have run first.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.work_world_dialog_operate_tips);
        tv_tip = (TextView) window.findViewById(R.id.tv_tip);
        et_msg = (EditText) window.findViewById(R.id.et_msg);
        iv_image = (FbImageView) window.findViewById(R.id.iv_image);
        tv_text = (TextView) window.findViewById(R.id.tv_text);
        buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
    }

    /**
     * 设置提示的文本信息
     *
     * @param resInt 要显示的文字资源ID
     */
    public void setMessage(int resInt) {
        tv_tip.setText(resInt);
    }

    /**
     * 设置提示的文本信息
     *
     * @param resStr 要显示的文字
     */
    public void setMessage(String resStr) {
        tv_tip.setText(resStr);
    }

    /**
     * A non-null URI shows the image and also reveals the input box. Null hides only the image and
     * leaves the input box as it was.
     */
    public void setImage(Uri image_uri) {
        if (image_uri != null) {
            iv_image.setVisibility(View.VISIBLE);
            iv_image.setImageURI(image_uri);
            et_msg.setVisibility(View.VISIBLE);
        } else {
            iv_image.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setImage, this hides the input box in both branches.
     */
    public void setMessageForwardWithImage(Uri image_uri) {
        if (image_uri != null) {
            iv_image.setVisibility(View.VISIBLE);
            iv_image.setImageURI(image_uri);
            et_msg.setVisibility(View.GONE);
        } else {
            iv_image.setVisibility(View.GONE);
            et_msg.setVisibility(View.GONE);
        }
    }

    /**
     * The text line is shown either way. Null or empty text falls back to a fixed placeholder, and
     * the image and input box are always hidden.
     */
    public void setMessageForwardWithText(String text) {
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

    public void isVisible(boolean flag) {
        if (flag) {
            et_msg.setVisibility(View.VISIBLE);
        } else {
            et_msg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置输入框提示文本
     *
     * @param hint 要设置的提示文本
     */
    public void setHint(String hint) {
        et_msg.setHint(hint);
    }

    /**
     * 获取用户输入的内容
     *
     * @return 输入的内容
     */
    public String getMsg() {
        // Trimmed, so input of only spaces returns an empty string.
        return et_msg.getText().toString().trim();
    }

    /**
     * 设置确定按钮
     *
     * @param str 按钮显示的文本内容
     * @param positiveBtnListener 确定按钮的点击事件监听器
     */
    public void setPositiveButton(String str, View.OnClickListener positiveBtnListener) {
        Button button = new Button(context);
        // Width 0 with weight 1 splits the row equally, so two buttons take half each.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.weight = 1;
        buttonLayoutParams.setMargins(0, 0, 10, 0);
        button.setLayoutParams(buttonLayoutParams);
        button.setBackground(null);
        button.setText(str);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(positiveBtnListener);
        buttonLayout.addView(button);
        //添加竖线
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e6e6e6"));
        // The 1-pixel divider follows the positive button. Calling setPositiveButton before
        // setNegativeButton gives button, divider, button; the reverse order leaves the divider at
        // the row's end.
        ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        line.setLayoutParams(lineParams);
        buttonLayout.addView(line);
    }

    /**
     * 设置取消按钮
     *
     * @param str 按钮显示的文本内容
     * @param negativeBtnListener 取消按钮的点击事件监听器
     */
    public void setNegativeButton(String str, View.OnClickListener negativeBtnListener) {
        // Adds no divider. Each call appends another button.
        Button button = new Button(context);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.weight = 1;
        buttonLayoutParams.setMargins(10, 0, 0, 0);
        button.setLayoutParams(buttonLayoutParams);
        button.setBackground(null);
        button.setText(str);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(negativeBtnListener);
        button.setLayoutParams(buttonLayoutParams);
        buttonLayout.addView(button);
    }

    public void dismiss(){
        ad.dismiss();
    }

    public void setTipTextGravity(int gravity){
        tv_tip.setGravity(gravity);
    }
}
