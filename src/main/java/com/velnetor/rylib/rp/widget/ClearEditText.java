/*
 * Plain EditText subclass built from XML attributes; it adds no behaviour of its own.
 */
package com.velnetor.rylib.rp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 红包界面输入框
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
