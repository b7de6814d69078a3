/*
 * Edit text that attaches a NoEmojiTextWatcher to itself in its constructor. containsEmoji flags
 * text that holds surrogate characters or characters from 0x2600 to 0x27BF.
 */
package com.velnetor.rylib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不能输入 Emoji 表情的输入框（见 NoEmojiTextWatcher）
 */
public class NoEmojiEditText extends EditText {
    int cursorPos;
    String inputAfterText;
    boolean resetText;
    Context mContext;

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        addTextChangedListener(new NoEmojiTextWatcher(this));
    }

    /** 含有代理对（表情等补充平面字符）或杂项符号区的字符 */
    static boolean containsEmoji(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Any surrogate, high or low, means a supplementary-plane character. The range test
            // covers BMP symbols from U+2600 to U+27BF, and an empty string returns false.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }
}
