/*
 * Adds cursor-based insert and delete to an EditText, for callers that edit the text from code
 * rather than the keyboard. insert replaces any selection with the given text. delete removes the
 * selection, or else one character before the cursor, unless isDeletePng finds a whole face token
 * of the form #[face/png/f_static_NNN.png]# ending at the cursor, which is then removed in one
 * step.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AYEditText extends EditText {
	
	
	public AYEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AYEditText(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public AYEditText(Context context) {
		this(context, null);
	}

	/** 在当前输入框中插入文本 */
	public void insert(CharSequence text) {
		int start = Selection.getSelectionStart(getText());
		int end = Selection.getSelectionEnd(getText());
		if (start != end) {
			// Clearing the selection first makes the insert replace it; the end is read again
			// below because the removal moves the cursor to the old start.
			getText().replace(start, end, "");
		}
		int index = Selection.getSelectionEnd(getText());
		// 在光标所在位置插入文本
		getText().insert(index, text);

	}

	/** 从当前输入框中删除文本 */
	public void delete() {
		if (getText().length() == 0) {
			return;
		} else {
			int selectionEnd = Selection.getSelectionEnd(getText());
			int selectionStart = Selection.getSelectionStart(getText());
			// A cursor at position 0 has nothing before it, so nothing is deleted.
			if(selectionEnd>0){
				if(selectionEnd==selectionStart  ){
					if(isDeletePng(selectionEnd)){
						// Every token the pattern accepts has the same length as this sample, 29
						// characters, since the digits are fixed at three; a cursor at 35 right
						// after a token deletes 6 to 35.
						getText().delete(selectionEnd - "#[face/png/f_static_000.png]#".length(), selectionEnd);
						return;
					}
					getText().delete(selectionEnd-1, selectionEnd);
				}else{
					getText().delete(selectionStart , selectionEnd);
				}
			}
		}
	}

	/**
	 * 判断是否删除的是一个表情
	 */
	private boolean isDeletePng(int selectEnd) {
		String text = getText().toString();
		String sonString = text.substring(0, selectEnd);
		// With fewer than 29 characters before the cursor, no token can end there.
		if (sonString.length() < "#[face/png/f_static_000.png]#".length()) {
			return false;
		}
		String textPart = sonString.substring(sonString.length()
						- "#[face/png/f_static_000.png]#".length(),
				sonString.length());


		Pattern pattern = Pattern
				.compile("(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)");
		Matcher matcher = pattern.matcher(textPart);
		// matches needs the whole 29-character tail to be a token, so text after a token at the
		// cursor falls back to single-character delete.
		if (matcher.matches()) {
			return true;
		}
		return false;
	}

}
