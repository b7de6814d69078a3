/*
 * Builds its label and field in code rather than from a layout, stacking them vertically. Text and
 * input-type calls are forwarded to the inner field.
 */
package com.velnetor.rylib.rp.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带标签的输入框：标签取布局属性 android:hint，focus(true) 时标签显示在输入框上方
 */
public class FloatingLabelTextView extends LinearLayout {
    private final TextView label;
    private final EditText editText;

    public FloatingLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        editText = new EditText(context);
        // The same raw hint string feeds both label and field; it is null when there are no attrs
        // or no hint attribute.
        String hint = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
        label.setText(hint);
        // Hidden with GONE, so the label takes no space until focus(true) shows it.
        label.setVisibility(GONE);
        editText.setHint(hint);
        addView(label);
        addView(editText);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void focus(boolean focus) {
        label.setVisibility(focus ? VISIBLE : GONE);
    }
}
