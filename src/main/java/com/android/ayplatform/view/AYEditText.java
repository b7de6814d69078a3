/*
 * A chat input field that edits at the cursor. insert replaces the current selection with the
 * given text or emoji. delete removes one whole mention span (NoLineClickSpan) that contains or
 * touches the selection start. If there is no such span, it removes a matching emoji span
 * (VerticalImageSpan). When neither kind of span covers the cursor, delete changes nothing.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Selection;
import android.util.AttributeSet;

import com.android.ayplatform.utils.NoLineClickSpan;
import com.galveza.work_world.utils.VerticalImageSpan;

/**
 * 聊天界面输入框
 *
 */
public class AYEditText extends AppCompatEditText {

    public AYEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AYEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AYEditText(Context context) {
        this(context, null);
    }

    /**
     * 插入文字或者表情
     */
    public void insert(CharSequence text) {
        int iCursorStart = Selection.getSelectionStart(getText());
        int iCursorEnd = Selection.getSelectionEnd(getText());

        // A non-empty selection is cleared first, which collapses the cursor to its start. For
        // example, "abcd" with 1..3 selected becomes "ad", and the text is then inserted at index
        // 1.
        if (iCursorStart != iCursorEnd) {
            getText().replace(iCursorStart, iCursorEnd, "");
        }
        int iCursor = Selection.getSelectionEnd(getText());
        getText().insert(iCursor, text);
    }

    /**
     * 删除文字、@指令或者表情
     */
    public void delete() {
        // With no text there is no span to remove.
        if (getText().length() == 0) {
            return;
        }
        int selection = Selection.getSelectionStart(getText());
        NoLineClickSpan[] atSpans = getText().getSpans(0, getText().length(), NoLineClickSpan.class);
        if (atSpans.length != 0) {
            for (NoLineClickSpan span : atSpans) {
                int start = getText().getSpanStart(span);
                int end = getText().getSpanEnd(span);
                // Both bounds are inclusive, so a cursor just before or just after a span also
                // removes it. For example, a span over 0..4 in "@Ann hi" is deleted with the
                // cursor at 4.
                if (selection >= start && selection <= end) {
                    getText().delete(start, end);
                    return;
                }
            }
        }
        // Emoji spans are only checked when no mention was removed.
        VerticalImageSpan[] faceSpans = getText().getSpans(0, getText().length(), VerticalImageSpan.class);
        if (faceSpans.length != 0) {
            for (VerticalImageSpan span : faceSpans) {
                int start = getText().getSpanStart(span);
                int end = getText().getSpanEnd(span);
                if (selection >= start && selection <= end) {
                    getText().delete(start, end);
                    return;
                }
            }
        }
    }
}
