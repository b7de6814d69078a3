/*
 * Shows long text collapsed, with "... " and a clickable expand label, or expanded with a collapse
 * label; tapping the label toggles between the two. The full text is kept in a field, and every
 * render builds the displayed text from it, so what is stored never changes during a render. In
 * length mode the cut is a fixed character count. In line mode the cut is the end offset of a
 * given line, read from the Layout by a one-shot global layout listener that then renders again.
 * Each public setText resets that offset, so line mode shows the whole text until the next layout
 * pass.
 */
package com.android.ayplatform.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.ayplatform.R;

@SuppressLint("AppCompatCustomView")
public class FoldTextView extends TextView {
    private static final String ELLIPSIZE = "... ";
    private static final int TRIM_MODE_LINES = 0;
    private static final int TRIM_MODE_LENGTH = 1;

    private static final int DEFAULT_TRIM_LENGTH = 340;
    private static final int DEFAULT_TRIM_LINES = 5;
    private static final boolean DEFAULT_SHOW_TRIM_EXPANDED_TEXT = true;

    /**
     * Full text as last given to the public setText; the displayed text is derived from it.
     */
    private CharSequence text;
    private BufferType bufferType;
    /**
     * true while the text is collapsed; the span's click flips it.
     */
    private boolean readMore = true;

    private int trimLength;
    private CharSequence trimCollapsedText;
    private CharSequence trimExpandedText;
    private int colorClickableText;
    private boolean showTrimExpandedText;
    private int trimLines;
    /**
     * Character offset where the trimLines-th line ends. 0 means it has not yet been read from a
     * layout, and line-mode trimming stays off until then.
     */
    private int lineEndIndex;
    private ReadMoreClickableSpan viewMoreSpan;
    private int trimMode;

    public FoldTextView(Context context) {
        this(context, null);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FoldTextView);
        trimLength = a.getInt(R.styleable.FoldTextView_ftvTrimLength, DEFAULT_TRIM_LENGTH);

        int trimCollapsedTextId = a.getResourceId(R.styleable.FoldTextView_ftvTrimCollapsedText, R.string.read_more);
        int trimExpandedTextId = a.getResourceId(R.styleable.FoldTextView_ftvTrimExpandedText, R.string.read_less);

        trimCollapsedText = getResources().getString(trimCollapsedTextId);
        trimExpandedText = getResources().getString(trimExpandedTextId);
        trimLines = a.getInt(R.styleable.FoldTextView_ftvTrimLines, DEFAULT_TRIM_LINES);

        colorClickableText = a.getColor(R.styleable.FoldTextView_ftvColorClickableText,
                ContextCompat.getColor(context, R.color.accent));

        showTrimExpandedText = a.getBoolean(R.styleable.FoldTextView_ftvShowTrimExpandedText, DEFAULT_SHOW_TRIM_EXPANDED_TEXT);

        trimMode = a.getInt(R.styleable.FoldTextView_ftvTrimMode, TRIM_MODE_LINES);
        a.recycle();

        viewMoreSpan = new ReadMoreClickableSpan();

        // Registers the listener only when the mode read from the attributes is TRIM_MODE_LINES.
        onGlobalLayoutLineEndIndex();
    }

    private class ReadMoreClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // Only re-renders; the stored text is unchanged.
            readMore = !readMore;
            setText();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set, so the label is drawn without the default underline.
            ds.setColor(colorClickableText);
        }
    }

    private void setText() {
        // Calls super directly so the stored text and lineEndIndex are not reset, as the public
        // override would do.
        super.setText(getDisplayableText(), bufferType);
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the tap highlight.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    private CharSequence getDisplayableText() {
        return getTrimmedText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        bufferType = type;
        // An offset from the previous text would cut the new text in the wrong place.
        lineEndIndex = 0;
        onGlobalLayoutLineEndIndex();
        setText();
    }

    private CharSequence getTrimmedText(CharSequence text) {
        try {
            // Length mode trims only text longer than trimLength.
            if (trimMode == TRIM_MODE_LENGTH && text != null && text.length() > trimLength) {
                if (readMore) {
                    text = updateCollapsedText();
                } else {
                    text = updateExpandedText();
                }
            } else if (trimMode == TRIM_MODE_LINES) {
                // Line mode needs at least trimLines lines in the current layout and an offset
                // strictly inside the text; an offset at the very end means nothing is hidden.
                if (getLineCount() >= trimLines && text != null && lineEndIndex > 0 && lineEndIndex < text.length()) {
                    if (readMore) {
                        text = updateCollapsedText();
                    } else {
                        text = updateExpandedText();
                    }
                }
            }
        } catch (Exception e) {

        }

        return text;
    }

    private CharSequence updateCollapsedText() {
        // Trim at appropriate length set by the user or trimLines
        int trimEndIndex = text.length();
        switch (trimMode) {
            case TRIM_MODE_LENGTH:
                // Keeps trimLength + 1 characters: with the default 340 and a 500-character text,
                // the first 341 remain, followed by "... " and the label.
                trimEndIndex = trimLength + 1;
                break;
            case TRIM_MODE_LINES:
                trimEndIndex = lineEndIndex;
                // A negative offset falls back to the length-mode cut.
                if (trimEndIndex < 0) {
                    trimEndIndex = trimLength + 1;
                }
                break;
        }

        // trimEndIndex stays within the text in both modes: length mode runs only when the text is
        // longer than trimLength, and line mode only when the offset is below the text length.
        SpannableStringBuilder s = new SpannableStringBuilder(text, 0, trimEndIndex)
                .append(ELLIPSIZE)
                .append(trimCollapsedText);

        return addClickableSpan(s, trimCollapsedText);
    }

    private CharSequence updateExpandedText() {
        if (showTrimExpandedText) {
            // The label is appended directly, with no separator.
            SpannableStringBuilder s = new SpannableStringBuilder(text, 0, text.length()).append(trimExpandedText);

            return addClickableSpan(s, trimExpandedText);
        }

        // Without the label there is no span, so the text cannot be collapsed again.
        return text;
    }

    private CharSequence addClickableSpan(SpannableStringBuilder s, CharSequence trimText) {
        try {
            // The label is always the tail, so the span covers its last trimText.length()
            // characters. For example, a 341-character cut plus "... " and a 9-character label
            // gives 354 characters and a span from 345 to 354.
            int start = s.length() - trimText.length();
            int end = s.length();

            // Skips an empty label, where start equals end, and a label that is the whole text,
            // where start is 0.
            if (start > 0 && end > 0 && start < end) {
                s.setSpan(viewMoreSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * Only this setter re-renders; the other setters take effect on the next setText or toggle.
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        setText();
    }

    /**
     * The span reads this value at draw time, so it applies on the next redraw.
     */
    public void setColorClickableText(int colorClickableText) {
        this.colorClickableText = colorClickableText;
    }

    public void setTrimCollapsedText(CharSequence trimCollapsedText) {
        this.trimCollapsedText = trimCollapsedText;
    }

    public void setTrimExpandedText(CharSequence trimExpandedText) {
        this.trimExpandedText = trimExpandedText;
    }

    /**
     * Switching to TRIM_MODE_LINES here registers no layout listener, so the offset is read only
     * after the next setText.
     */
    public void setTrimMode(int trimMode) {
        this.trimMode = trimMode;
    }

    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private void onGlobalLayoutLineEndIndex() {
        if (trimMode == TRIM_MODE_LINES) {
            // Each call adds a new listener. The listener removes itself on its first callback so
            // that its own re-render does not trigger it again.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = getViewTreeObserver();
                    // Before Jelly Bean only the older method name exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        obs.removeOnGlobalLayoutListener(this);
                    } else {
                        obs.removeGlobalOnLayoutListener(this);
                    }
                    refreshLineEndIndex();
                    setText();
                }
            });
        }
    }

    private void refreshLineEndIndex() {
        try {
            // With trimLines 0 the cut falls after the first line.
            if (trimLines == 0) {
                lineEndIndex = getLayout().getLineEnd(0);
            } else if (trimLines > 0 && getLineCount() >= trimLines) {
                // getLineEnd is zero-based, so with trimLines 5 the cut falls after the fifth
                // line.
                lineEndIndex = getLayout().getLineEnd(trimLines - 1);
            } else {
                // With fewer lines the offset is the end of the text, which getTrimmedText treats
                // as nothing to trim.
                lineEndIndex = getLayout().getLineEnd(getLayout().getLineCount() - 1);
            }
        } catch (Exception e) {
            // Failures, such as having no Layout yet, leave lineEndIndex at its previous value.
            e.printStackTrace();
        }
    }
}
