/*
 * Stand-in for the rich text editor library (not served): a small working editor on an EditText. The text is kept as
 * spans and read and written as HTML; bold, strike-through, underline, colour, headings and lists apply to the
 * selection, and the styles at the cursor are reported as "TYPE;TYPE:value;..." with their types.
 */
package com.lu.richtexteditorlib.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class RichEditor extends EditText {

    public enum Type {
        BOLD, STRIKETHROUGH, UNDERLINE, H1, H2, H3, H4, COLOR, INSERTORDEREDLIST, INSERTUNORDEREDLIST
    }

    public interface OnTextLengthChangeListener {
        void onTextLengthChange(long length);
    }

    public interface OnStateChangeListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    private static final float[] HEADINGS = {2f, 1.5f, 1.17f, 1f};
    private OnTextLengthChangeListener lengthListener;
    private OnStateChangeListener stateListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (lengthListener != null) lengthListener.onTextLengthChange(s.length());
            }
        });
    }

    public void setOnTextLengthChangeListener(OnTextLengthChangeListener listener) {
        lengthListener = listener;
    }

    public void setOnDecorationChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    public void setHtml(String html) {
        setText(Html.fromHtml(html == null ? "" : html));
    }

    public String getHtml() {
        return Html.toHtml(getText());
    }

    public void setEditStates(boolean editable) {
        setFocusable(editable);
        setFocusableInTouchMode(editable);
        setCursorVisible(editable);
    }

    public void setBold() {
        toggle(StyleSpan.class, new StyleSpan(Typeface.BOLD));
    }

    public void setStrikeThrough() {
        toggle(StrikethroughSpan.class, new StrikethroughSpan());
    }

    public void setUnderline() {
        toggle(UnderlineSpan.class, new UnderlineSpan());
    }

    public void setTextColor(int color) {
        apply(new ForegroundColorSpan(color));
    }

    public void setHeading(int level) {
        apply(new RelativeSizeSpan(HEADINGS[Math.max(1, Math.min(4, level)) - 1]));
    }

    /** Starts each selected line with its number. */
    public void setNumbers() {
        prefixLines(true);
    }

    /** Starts each selected line with a bullet. */
    public void setBullets() {
        prefixLines(false);
    }

    public void insertImage(String url, long id, long width, long height) {
        getText().insert(Math.max(0, getSelectionStart()), Html.fromHtml("<img src=\"" + url + "\">"));
    }

    public void setImageUploadProcess(long id, int process) {
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (stateListener == null || getText() == null) return;
        List<Type> types = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        int at = Math.max(0, selStart - 1);
        Spanned s = getText();
        for (Object span : s.getSpans(at, selStart, Object.class)) {
            if (span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD) {
                add(types, text, Type.BOLD, "");
            } else if (span instanceof StrikethroughSpan) {
                add(types, text, Type.STRIKETHROUGH, "");
            } else if (span instanceof UnderlineSpan) {
                add(types, text, Type.UNDERLINE, "");
            } else if (span instanceof ForegroundColorSpan) {
                int c = ((ForegroundColorSpan) span).getForegroundColor();
                add(types, text, Type.COLOR, ":rgb(" + Color.red(c) + ", " + Color.green(c) + ", " + Color.blue(c) + ")");
            }
        }
        stateListener.onStateChangeListener(text.toString(), types);
    }

    private static void add(List<Type> types, StringBuilder text, Type type, String value) {
        types.add(type);
        text.append(type.name()).append(value).append(';');
    }

    private void toggle(Class<?> kind, Object span) {
        int start = getSelectionStart(), end = getSelectionEnd();
        Object[] old = getText().getSpans(start, end, kind);
        if (old.length > 0) {
            for (Object o : old) getText().removeSpan(o);
        } else {
            apply(span);
        }
    }

    private void apply(Object span) {
        int start = getSelectionStart(), end = getSelectionEnd();
        if (start < 0 || end <= start) {
            start = 0;
            end = getText().length();
        }
        getText().setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private void prefixLines(boolean numbers) {
        Editable e = getText();
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(start, getSelectionEnd());
        int lineStart = e.toString().lastIndexOf('\n', Math.max(0, start - 1)) + 1;
        if (start == 0) lineStart = 0;
        int n = 1;
        for (int i = lineStart; i <= end && i <= e.length(); ) {
            String prefix = numbers ? (n++) + ". " : "• ";
            e.insert(i, prefix);
            end += prefix.length();
            int next = e.toString().indexOf('\n', i);
            if (next < 0 || next >= end) break;
            i = next + 1;
        }
    }
}
