/*
 * Hosts a read-only TextView and an editable EditText in one RelativeLayout and shows only one of
 * them at a time, chosen by the onlyRead flag. init reads the styling attributes from XML, and
 * each style setter then applies the same value to both children, so switching mode keeps the same
 * look. getWrText and setWrText always act on whichever child is currently visible. A long press
 * on a non-empty read view opens a copy popup, which is placed above or below the text by
 * calculatePopWindowPos.
 */
package com.altano.coreflow.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altano.base.utils.ScreenUtils;
import com.altano.coreflow.R;

/**
 * 可切换文本显示或者编辑的控件
 */
public class WREditText extends RelativeLayout {
    /**
     * Read-mode child, built by newReadView; it is VISIBLE only while onlyRead is true.
     */
    private TextView readTv;
    private EditText writeEdt;
    private int wrTextSize; // 文字大小
    private int wrHintTextColor; // 提示文字颜色
    private CharSequence wrHint; // 提示默认文字
    private int wrTextColor;// 文字颜色
    private CharSequence wrText; // 文字
    private int wrMinHeight; // 最小高度
    private int wrMaxHeight; // 最大高度
    private int wrMinLines; // 最低行数
    private int wrMaxLines; // 最多行数
    /**
     * init overwrites this value with the attribute value, whose fallback is also Gravity.CENTER.
     */
    private int wrGravity = Gravity.CENTER; // 对齐方式
    private boolean wrBold; // 加粗

    /**
     * Starts true, so a new widget shows the TextView; initView applies the flag through
     * setOnlyRead.
     */
    private boolean onlyRead = true; // 默认显示文本
    /**
     * Gates only readClickListener; the long-press copy popup ignores it.
     */
    private boolean enableClick = true;
    private View.OnClickListener readClickListener;
    /**
     * popupContentView and popupWindow are created together on the first long press and reused
     * after that.
     */
    private View popupContentView;
    private PopupWindow popupWindow;
    
    private static final int DEFAULT_HINT_TEXT_COLOR = 0xFF000000; // 提示文字颜色的默认
    /**
     * Used as the fallback of getDimensionPixelSize, so it means 14 pixels, not 14 sp.
     */
    private static final int DEFAULT_TEXT_SIZE = 14; // 默认
    private static final int DEFAULT_TEXT_COLOR = 0xFF000000; // 默认
    /**
     * A zero default means "leave the child's own setting", because the min/max setters ignore
     * values of 0 or below.
     */
    private static final int DEFAULT_MIN_HEIGHT = 0; // 默认
    private static final int DEFAULT_MAX_HEIGHT = 0; // 默认
    private static final int DEFAULT_MIN_LINES = 0; // 默认
    private static final int DEFAULT_MAX_LINES = 0; // 默认
    private static final boolean DEFAULT_BOLD = true; // 默认


    /**
     * Delegates with null attrs, so every attribute takes its DEFAULT_ value.
     */
    public WREditText(Context context) {
        this(context, null);
    }

    public WREditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WREditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public WREditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WREditText);
        // getDimensionPixelSize turns dp or sp into pixels, and setWrTextSize later applies them
        // with COMPLEX_UNIT_PX.
        wrTextSize = array.getDimensionPixelSize(R.styleable.WREditText_wrTextSize, DEFAULT_TEXT_SIZE);
        wrTextColor = array.getColor(R.styleable.WREditText_wrTextColor, DEFAULT_TEXT_COLOR);
        wrHintTextColor = array.getColor (R.styleable.WREditText_wrHintTextColor, DEFAULT_HINT_TEXT_COLOR);
        // getString returns null when the attribute is absent; setWrHint and setWrText then
        // receive null.
        wrHint = array.getString(R.styleable.WREditText_wrHint);
        wrText = array.getString(R.styleable.WREditText_wrText);
        wrMinHeight = array.getDimensionPixelSize(R.styleable.WREditText_wrMinHeight, DEFAULT_MIN_HEIGHT);
        wrMaxHeight = array.getDimensionPixelSize(R.styleable.WREditText_wrMaxHeight, DEFAULT_MAX_HEIGHT);
        wrMinLines = array.getInt(R.styleable.WREditText_wrMinLines, DEFAULT_MIN_LINES);
        wrMaxLines = array.getInt(R.styleable.WREditText_wrMaxLines, DEFAULT_MAX_LINES);
        wrGravity = array.getInt(R.styleable.WREditText_wrGravity, Gravity.CENTER);
        wrBold = array.getBoolean(R.styleable.WREditText_wrBold, DEFAULT_BOLD);
        // Every value has been copied into a field by this point, so recycling the array before
        // initView is fine.
        array.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // 初始化
        readTv = newReadView(context);
        writeEdt = newWriteView(context);
        // The read view wraps its content, while the write view spans the full width so the whole
        // row can be typed into.
        LayoutParams readLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams writeLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(readTv, readLp);
        addView(writeEdt, writeLp);


        readTv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false for empty text leaves the long press unconsumed and shows no
                // popup.
                if (!TextUtils.isEmpty(readTv.getText().toString())) {
                    showPopWindow();
                    return true;
                } else {
                    return false;
                }
            }
        });
        readTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs only when clicks are enabled and a listener has been
                // set.
                if (enableClick&&null!=readClickListener) {
                    readClickListener.onClick(view);
                }
            }
        });
        readTv.setBackgroundResource(R.drawable.wredittext_bg);
        writeEdt.setBackgroundResource(R.drawable.wredittext_bg);

        // These setters need both children to exist because each touches both. setWrText runs
        // while onlyRead is still true, so the XML text goes into readTv only.
        setWrHintTextColor(wrHintTextColor);
        setWrTextColor(wrTextColor);
        // Throws IllegalArgumentException if the attribute resolved to 0 or less.
        setWrTextSize(wrTextSize);
        setWrHint(wrHint);
        setWrText(wrText);
        setWrMinHeight(wrMinHeight);
        setWrMaxHeight(wrMaxHeight);
        setWrMinLines(wrMinLines);
        setWrMaxLines(wrMaxLines);
        setWrGravity(wrGravity);
        setWrBold(wrBold);
        // Runs last so that the visibility for the initial mode is applied after all styling.
        setOnlyRead(onlyRead);
    }

    public TextView newReadView(Context context) {
        return new TextView(context);
    }

    public EditText newWriteView(Context context) {
        return new EditText(context);
    }
    public TextView getReadTv() {
        return readTv;
    }
    public EditText getWriteEdt() {
        return writeEdt;
    }

    public boolean isOnlyRead() {
        return onlyRead;
    }

    /**
     * Each child keeps its own text. Switching mode only changes which child is shown and which
     * one getWrText and setWrText use.
     */
    public void setOnlyRead(boolean onlyRead) {
        this.onlyRead = onlyRead;
        showView();
        hideOrShowSoftInput();
    }

    private void showView() {
        if (onlyRead) {
            readTv.setVisibility(View.VISIBLE);
            writeEdt.setVisibility(View.GONE);
        } else {
            readTv.setVisibility(View.GONE);
            writeEdt.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Acts only when entering edit mode; with onlyRead true, no input-method call is made.
     */
    private void hideOrShowSoftInput() {
        if (!onlyRead) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(writeEdt, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Returns the visible child's text, and "" when that child is empty.
     */
    public String getWrText() {
        if (onlyRead) {
            return readTv.getText().toString();
        } else {
            return writeEdt.getText().toString();
        }
    }

    public void setReadClickListener(OnClickListener readClickListener) {
        this.readClickListener = readClickListener;
    }

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }

    /**
     * Writes only to the visible child; the hidden child keeps whatever text it had.
     */
    public void setWrText(CharSequence wrText) {
        if (onlyRead) {
            readTv.setText(wrText);
        } else {
            writeEdt.setText(wrText);
        }
    }

    /**
     * Rejects 0 as well as negatives, and applies the value in raw pixels to both children.
     */
    public void setWrTextSize(int wrTextSize) {
        if (wrTextSize <= 0) {
            throw new IllegalArgumentException("The text size can't be less than zero");
        }
        this.wrTextSize = wrTextSize;
        readTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.wrTextSize);
        writeEdt.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.wrTextSize);
    }

    public void setWrTextColor(int wrTextColor) {
        this.wrTextColor = wrTextColor;
        readTv.setTextColor(this.wrTextColor);
        writeEdt.setTextColor(this.wrTextColor);
    }
    public void setWrHintTextColor(int wrHintTextColor) {
        this.wrHintTextColor = wrHintTextColor;
        readTv.setHintTextColor(this.wrHintTextColor);
        writeEdt.setHintTextColor(this.wrHintTextColor);
    }

    public void setWrHint(CharSequence wrHint) {
        this.wrHint = wrHint;
        readTv.setHint(this.wrHint);
        writeEdt.setHint(this.wrHint);
    }

    /**
     * Values of 0 or below are ignored and leave the field and both children unchanged; for
     * example, setWrMinHeight(0) after setWrMinHeight(40) keeps 40. The next three setters follow
     * the same rule.
     */
    public void setWrMinHeight(int wrMinHeight) {
        if (wrMinHeight > 0) {
            this.wrMinHeight = wrMinHeight;
            readTv.setMinHeight(this.wrMinHeight);
            writeEdt.setMinHeight(this.wrMinHeight);
        }
    }

    public void setWrMaxHeight(int wrMaxHeight) {
        if (wrMaxHeight > 0) {
            this.wrMaxHeight = wrMaxHeight;
            readTv.setMaxHeight(this.wrMaxHeight);
            writeEdt.setMaxHeight(this.wrMaxHeight);
        }
    }

    public void setWrMinLines(int wrMinLines) {
        if (wrMinLines > 0) {
            this.wrMinLines = wrMinLines;
            readTv.setMinLines(this.wrMinLines);
            writeEdt.setMinLines(this.wrMinLines);
        }
    }

    public void setWrMaxLines(int wrMaxLines) {
        if (wrMaxLines > 0) {
            this.wrMaxLines = wrMaxLines;
            readTv.setMaxLines(this.wrMaxLines);
            writeEdt.setMaxLines(this.wrMaxLines);
        }
    }

    public void setWrGravity(int wrGravity) {
        this.wrGravity = wrGravity;
        readTv.setGravity(this.wrGravity);
        writeEdt.setGravity(this.wrGravity);
    }

    /**
     * Uses the default typeface with only the BOLD or NORMAL style, replacing any custom typeface
     * on the children.
     */
    public void setWrBold(boolean wrBold) {
        this.wrBold = wrBold;
        if (this.wrBold) {
            readTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            writeEdt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            readTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            writeEdt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    private void showPopWindow() {
        // The popup is built lazily the first time only; later calls just reposition and reshow
        // it.
        if (popupWindow==null) {
            final Context context =getContext();
            popupContentView = View.inflate(context, R.layout.view_clipboard_popu,null);
            popupContentView.findViewById(R.id.copy).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies getWrText, which in read mode is readTv's text, then dismisses the
                    // popup before showing the toast.
                    cm.setText(getWrText());
                    popupWindow.dismiss();
                    Toast.makeText(context, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                }
            });
            // The final true makes the popup focusable. Setting a background drawable lets touches
            // outside the popup dismiss it.
            popupWindow = new PopupWindow(popupContentView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }

        int[] location = calculatePopWindowPos(readTv, popupContentView);
        // Shifts the popup 20 pixels to the left of the anchor's left edge before showing it.
        location[0] = location[0] - 20;
        // START|TOP makes the offsets absolute screen coordinates, which match the
        // getLocationOnScreen values.
        popupWindow.showAtLocation(readTv, Gravity.START | Gravity.TOP, location[0], location[1]);
    }
    /**
     * Returns screen x,y for the popup's top-left corner. The x value equals the anchor's left
     * edge, and the y value puts the popup either directly below or directly above the anchor. It
     * also toggles the content's arrow views to match.
     */
    public int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        // 计算contentView的高
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {//如果需要向上弹出
            windowPos[0] =anchorLoc[0];
            windowPos[1] = anchorLoc[1] - windowHeight;
            // When the popup opens upward it sits above the text, so the down arrow is shown and
            // the up arrow is hidden; downward does the opposite.
            contentView.findViewById(R.id.up_arrow).setVisibility(INVISIBLE);
            contentView.findViewById(R.id.down_arrow).setVisibility(VISIBLE);
        } else {//如果需要向下弹出
            windowPos[0] = anchorLoc[0];
            windowPos[1] = anchorLoc[1] + anchorHeight;
            contentView.findViewById(R.id.up_arrow).setVisibility(VISIBLE);
            contentView.findViewById(R.id.down_arrow).setVisibility(INVISIBLE);

        }
        return windowPos;
    }
}
