package com.android.ayplatform.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.ayplatform.R;

/**
 * Text view that shortens long text and ends it with "...." plus a clickable more label. It trims
 * either after a number of laid-out lines or at a character count. setText stores the full text,
 * shows it, and has updateText compute a cut version just before the next draw, once the lines can
 * be measured. getText returns the stored full text, not what is displayed. hasCalculate lets the
 * cut be computed once per content until setContent clears it.
 */
@SuppressLint("AppCompatCustomView")
public class ReadMoreTextView extends TextView {

    /**
     * Worked sizes: the ellipsis is 4 characters and the default more label is 2, so the suffix is
     * 6 characters.
     */
    private static final String ELLIPSIZE_TEXT = "....";
    private static final String MORE_TEXT = "全部";
    private static final int TRIM_MODE_LINES = 0;
    private static final int TRIM_MODE_LENGTH = 1;
    private static final int DEFAULT_MORE_TEXT_COLOR = Color.RED;
    private static final int DEFAULT_TRIM_LINES = 5;
    private static final int DEFAULT_TRIM_LENGTH = 340;

    private String moreText;
    private int trimMode;
    private int trimLines;
    private int trimLength;
    private int moreTextColor;
    private CharSequence text;
    private BufferType bufferType;
    private boolean hasCalculate = false;
    private MoreClickCallback moreClickCallback;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReadMoreTextView);
        // A missing more text becomes "全部" in checkMoreText.
        moreText = typedArray.getString(R.styleable.ReadMoreTextView_rmtMoreText);
        // Mode 0 trims by lines and 1 by length. Any other value matches no case in updateText, so
        // the full text stays shown.
        trimMode = typedArray.getInt(R.styleable.ReadMoreTextView_rmtTrimMode, TRIM_MODE_LINES);
        trimLines = typedArray.getInt(R.styleable.ReadMoreTextView_rmtTrimLines, DEFAULT_TRIM_LINES);
        trimLength = typedArray.getInt(R.styleable.ReadMoreTextView_rmtTrimLength, DEFAULT_TRIM_LENGTH);
        moreTextColor = typedArray.getColor(R.styleable.ReadMoreTextView_rmtMoreTextColor, DEFAULT_MORE_TEXT_COLOR);
        typedArray.recycle();

        // Non-positive line or length values are replaced by the defaults of 5 lines and 340
        // characters.
        checkTrimLine();
        checkTrimLength();
        checkMoreText();

        //监听视图树的布局,首次布局完成后移除监听并更新文本
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = getViewTreeObserver();
                // API 16 renamed the removal method; older devices use the earlier name.
                if (Build.VERSION.SDK_INT >= 16) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
                // Runs after the first layout, so getLineCount and getLayout have real values.
                updateText();
            }
        });
    }

    private void checkTrimLine() {
        if (trimLines <= 0) {
            trimLines = DEFAULT_TRIM_LINES;
        }
    }

    private void checkTrimLength() {
        if (trimLength <= 0) {
            trimLength = DEFAULT_TRIM_LENGTH;
        }
    }

    private void checkMoreText() {
        if (moreText == null) {
            moreText = MORE_TEXT;
        }
    }

    public final void updateText() {
        // The listener removes itself, so each updateText call gets one pass. Returning true lets
        // the frame draw.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    switch (trimMode) {
                        case TRIM_MODE_LINES: {
                            checkTrimLine();
                            int lineCount = getLineCount();
                            if (lineCount > 0 && lineCount > trimLines) {
                                // After the first cut, calling setText alone leaves the full text
                                // shown, because this branch is skipped. setContent clears the
                                // flag so a new cut can be computed.
                                if (!hasCalculate) {
                                    //是否已经计算了文本展示的长度
                                    hasCalculate = !hasCalculate;
                                    //文本结尾的索引位置
                                    int endIndex = calculateEndIndex(getLayout().getLineEnd(trimLines - 1));
                                    CharSequence charSequence = calculateShowText(endIndex);
                                    setTextContent(charSequence);
                                }
                            } else {
                                setTextContent(text);
                            }
                            break;
                        }
                        case TRIM_MODE_LENGTH: {
                            checkTrimLength();
                            // length is the stored full text, while length() is the text currently
                            // displayed; both are used in the check below.
                            int length = text.length();
                            if (length() > 0 && length > trimLength) {
                                if (!hasCalculate) {
                                    hasCalculate = !hasCalculate;
                                    // Example: with trimLength 340 and the default label, 340 - 4
                                    // - 2 = 334 characters are kept, so the result is exactly 340
                                    // long.
                                    int endIndex = trimLength - ELLIPSIZE_TEXT.length() - moreText.length();
                                    CharSequence charSequence = calculateShowText(endIndex);
                                    setTextContent(charSequence);
                                }
                            } else {
                                setTextContent(text);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while measuring or cutting, such as a missing layout, falls back
                    // to showing the full text.
                    setTextContent(text);
                    e.printStackTrace();
                }
                return true;
            }
        });
        // The full text is shown at once, so the layout the pre-draw pass measures holds the
        // complete lines.
        setTextContent(text);
    }

    /**
     * Steps back from endIndex, adding characters to the front of a run until the run is at least
     * as wide as "...." plus the label, then returns where that run starts. Example: if characters
     * 97 to 99 together reach that width, an end of 100 returns 97. If no run reaches it, the
     * result is 0.
     */
    private int calculateEndIndex(int endIndex) {
        Paint paint = getPaint();
        float allTextWidth = paint.measureText(ELLIPSIZE_TEXT + moreText);
        float moreTextWidth;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = endIndex - 1; i >= 0; i--) {
            endIndex = i;
            stringBuilder.insert(0, text.charAt(i));
            moreTextWidth = paint.measureText(stringBuilder.toString());
            if (moreTextWidth >= allTextWidth) {
                break;
            }
        }
        return endIndex;
    }

    private CharSequence calculateShowText(int endIndex) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text, 0, endIndex);
        stringBuilder.append(ELLIPSIZE_TEXT);
        stringBuilder.append(moreText);
        if (!TextUtils.isEmpty(moreText)) {
            // The span covers only the label, not the ellipsis, so only the label responds to
            // taps.
            int moreTextStartIndex = stringBuilder.length() - moreText.length();
            int moreTextEndIndex = stringBuilder.length();
            MoreClickSpan moreClickSpan = new MoreClickSpan(moreTextColor);
            // The callback is captured when the text is built, so a callback set later reaches the
            // span only after the next cut.
            moreClickSpan.setMoreClickCallback(moreClickCallback);
            stringBuilder.setSpan(moreClickSpan, moreTextStartIndex, moreTextEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    private void setTextContent(CharSequence charSequence) {
        // Calling super skips this class's setText override, so the field text keeps the full
        // content and updateText is not triggered again.
        super.setText(charSequence, bufferType);
        // LinkMovementMethod is what delivers taps to the ClickableSpan.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        this.bufferType = type;
        updateText();
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    /**
     * Clearing the flag lets updateText compute a fresh cut for the new content.
     */
    public void setContent(CharSequence charSequence) {
        hasCalculate = false;
        setText(charSequence);
    }

    /**
     * These setters only store values and do not redraw; they take effect on the next setText or
     * setContent. Non-positive lines or lengths are reset to the defaults inside updateText.
     */
    public ReadMoreTextView setMoreText(String moreText) {
        this.moreText = moreText;
        return this;
    }

    public ReadMoreTextView setTrimMode(int mode) {
        this.trimMode = mode;
        return (this);
    }

    public ReadMoreTextView setTrimLines(int mLines) {
        this.trimLines = mLines;
        return this;
    }

    public ReadMoreTextView setTrimLength(int mLength) {
        this.trimLength = mLength;
        return this;
    }

    public ReadMoreTextView setMoreTextColor(int color) {
        this.moreTextColor = color;
        return this;
    }

    public void setMoreClickCallback(MoreClickCallback moreClickCallback) {
        this.moreClickCallback = moreClickCallback;
    }


    public static class MoreClickSpan extends ClickableSpan {

        private MoreClickCallback moreClickCallback;
        private int textColor;

        public MoreClickSpan(int textColor) {
            this.textColor = textColor;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The label is drawn in its own colour and without the usual link underline.
            ds.setColor(textColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (moreClickCallback != null) {
                moreClickCallback.moreClick();
            }
        }

        public void setMoreClickCallback(MoreClickCallback moreClickCallback) {
            this.moreClickCallback = moreClickCallback;
        }
    }

    public interface MoreClickCallback {
        void moreClick();
    }
}
