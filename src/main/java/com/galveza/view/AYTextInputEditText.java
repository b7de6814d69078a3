/*
 * Text input field that opts out of Android autofill on API 26 only and keeps the default autofill
 * type on every other version.
 */
package com.galveza.view;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;
import android.view.View;

public class AYTextInputEditText extends TextInputEditText{


    public AYTextInputEditText(Context context) {
        super(context);
    }

    public AYTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AYTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getAutofillType() {
        // Only an exact match on API 26 (O) reports AUTOFILL_TYPE_NONE, so the autofill framework
        // skips this field there; later versions fall through to super.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return View.AUTOFILL_TYPE_NONE;
        }
        return super.getAutofillType();
    }
}
