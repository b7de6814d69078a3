/*
 * Wraps one EditText that takes digits as a hidden password of at most six characters. Every edit
 * reports the whole text to the listener, and reaching exactly six characters also reports it as
 * complete. Callers read, clear or reach the inner field directly.
 */
package com.velnetor.rylib.wallet.widget.passwordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 六位支付密码输入框
 */
public class GridPasswordView extends FrameLayout {

    public interface OnPasswordChangedListener {
        void onChanged(String psw);

        void onMaxLength(String psw);
    }

    private final EditText editText;
    /**
     * May stay null; edits then go unreported.
     */
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter keeps only what fits, so pasting "12345678" into an empty field leaves
        // "123456".
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        addView(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null listener skips both callbacks, so setting a listener later does not
                // replay the text typed before.
                if (listener != null) {
                    listener.onChanged(s.toString());
                    // onChanged always comes first; typing the sixth digit of "123456" gives
                    // onChanged("123456"), then onMaxLength("123456").
                    if (s.length() == 6) {
                        listener.onMaxLength(s.toString());
                    }
                }
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return editText.getText().toString();
    }

    public void clearPassword() {
        // Also runs the watcher, so a set listener gets onChanged("").
        editText.setText("");
    }
}
