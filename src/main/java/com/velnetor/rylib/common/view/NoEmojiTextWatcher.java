/*
 * Blocks emoji input in a NoEmojiEditText. Before each change it saves a copy of the text. After
 * the change it tests the inserted characters, and if they hold an emoji it restores the copy,
 * shows a toast and moves the cursor to the end. The editText's resetText flag lets the watcher
 * skip the change that its own setText causes.
 */
package com.velnetor.rylib.common.view;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;

import com.velnetor.rylib.common.util.LogUtil;
import com.velnetor.rylib.common.util.ToastUtil;

class NoEmojiTextWatcher implements TextWatcher {
    final NoEmojiEditText editText;

    NoEmojiTextWatcher(NoEmojiEditText editText) {
        this.editText = editText;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 记录光标位置。
        if (!editText.resetText) {
            // The start of the changed range is where the inserted characters start, so onTextChanged
            // reads the new input from here.
            editText.cursorPos = start;
            // 这里用s.toString()而不直接用s是因为如果用s，
            // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
            // inputAfterText也就改变了，那么表情过滤就失败了
            editText.inputAfterText = s.toString();
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!editText.resetText) {
            try {
                if (count >= 2) {//表情符号的字符长度最小为2
                    //获取当前光标位置，即将插入字符的位置
                    CharSequence input = s.subSequence(editText.cursorPos, editText.cursorPos + count);
                    // For text "ab" with a two-char emoji typed at the end, start is 2 and count
                    // is 2, so the tested input is s.subSequence(2, 4).
                    if (NoEmojiEditText.containsEmoji(input.toString())) {
                        // The flag is set before setText because setText runs this watcher again.
                        // Its beforeTextChanged then skips the copy, and its onTextChanged takes
                        // the else branch, which clears the flag.
                        editText.resetText = true;
                        ToastUtil.showToast(editText.mContext,"不支持输入Emoji表情符号");
                        //是表情符号就将文本还原为输入表情符号之前的内容
                        editText.setText(editText.inputAfterText);
                        CharSequence text = editText.getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                    }

                }
            } catch (IndexOutOfBoundsException e) {
                LogUtil.e("tag","小米手机问题。。。");
            }

        } else {
            editText.resetText = false;
        }
    }

    public void afterTextChanged(Editable s) {
    }

}
