/*
 * Field that shows either a read-only TextView or an editable EditText, both children of the same
 * RelativeLayout, with only one visible at a time as onlyRead decides. XML attributes are read
 * once in init and then pushed through the public setters, so both children always carry the same
 * styling. setOnlyRead copies the text from the hidden child into the shown one and, in edit mode,
 * asks for the soft keyboard. A long press on non-empty read text opens a copy popup, placed below
 * the text or above it when the screen lacks room below.
 */
package com.android.ayplatform.view;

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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ayplatform.R;
import com.altano.base.utils.ScreenUtils;

public class WREditText extends RelativeLayout {

    private static final int DEFAULT_TEXT_COLOR = 0xFF000000;
    private static final int DEFAULT_HINT_TEXT_COLOR = 0xFF000000;
    /**
     * getDimensionPixelSize returns this default unchanged, so it acts as 14 pixels, not 14 sp.
     */
    private static final int DEFAULT_TEXT_SIZE = 14;
    /**
     * Zero means not set. The height and line setters ignore values that are not positive, so
     * these defaults leave the children's own limits in place.
     */
    private static final int DEFAULT_MIN_HEIGHT = 0;
    private static final int DEFAULT_MAX_HEIGHT = 0;
    private static final int DEFAULT_MIN_LINES = 0;
    private static final int DEFAULT_MAX_LINES = 0;
    private  static final boolean DEFAULT_BOLD = true;

    private TextView readTv;
    private EditText writeEdt;

    private PopupWindow popupWindow;
    private View popupContentView;

    private int wrTextSize;
    private int wrTextColor;
    private int wrHintTextColor;
    private CharSequence wrText;
    private CharSequence wrHint;
    private int wrMinHeight;
    private int wrMaxHeight;
    private int wrMinLines;
    private int wrMaxLines;
    private int wrGravity = Gravity.CENTER;
    private boolean wrBold;
    /**
     * Starts in read mode, so a fresh view shows the TextView.
     */
    private boolean onlyRead = true;
    /**
     * Gates only the forwarding to readClickListener; long press to copy still works when this is
     * false.
     */
    private boolean enableClick = true;

    private OnClickListener readClickListener;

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
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WREditText);
        // An explicit size of zero or below in XML makes setWrTextSize throw while the view is
        // being built.
        wrTextSize = typedArray.getDimensionPixelSize(R.styleable.WREditText_wrTextSize, DEFAULT_TEXT_SIZE);
        wrTextColor = typedArray.getColor(R.styleable.WREditText_wrTextColor, DEFAULT_TEXT_COLOR);
        wrHintTextColor = typedArray.getColor(R.styleable.WREditText_wrHintTextColor, DEFAULT_HINT_TEXT_COLOR);
        wrHint = typedArray.getString(R.styleable.WREditText_wrHint);
        wrText = typedArray.getString(R.styleable.WREditText_wrText);
        wrMinHeight = typedArray.getDimensionPixelSize(R.styleable.WREditText_wrMinHeight, DEFAULT_MIN_HEIGHT);
        wrMaxHeight = typedArray.getDimensionPixelSize(R.styleable.WREditText_wrMaxHeight, DEFAULT_MAX_HEIGHT);
        wrMinLines = typedArray.getInt(R.styleable.WREditText_wrMinLines, DEFAULT_MIN_LINES);
        wrMaxLines = typedArray.getInt(R.styleable.WREditText_wrMaxLines, DEFAULT_MAX_LINES);
        wrGravity = typedArray.getInt(R.styleable.WREditText_wrGravity, Gravity.CENTER);
        wrBold = typedArray.getBoolean(R.styleable.WREditText_wrBold, DEFAULT_BOLD);
        // All values are copied into fields first, so the array can be recycled before initView
        // uses them.
        typedArray.recycle();
        initView(context);
    }

    private void initView(final Context context) {

        readTv = newReadView(context);
        writeEdt = newWriteView(context);

        // Neither child has position rules, so both sit at the top-left and overlap. showView
        // keeps only one of them visible.
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(readTv, layoutParams1);
        addView(writeEdt, layoutParams2);

        readTv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false on empty text leaves the long press unconsumed.
                if (!TextUtils.isEmpty(readTv.getText().toString())) {
                    showPopWindow();
                    return true;
                }
                return false;
            }
        });
        readTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enableClick && readClickListener != null) {
                    readClickListener.onClick(v);
                }
            }
        });

        readTv.setBackgroundResource(R.drawable.wredittext_bg);
        writeEdt.setBackgroundResource(R.drawable.wredittext_bg);

        //设置属性
        setWrHintTextColor(wrHintTextColor);
        setWrTextColor(wrTextColor);
        setWrTextSize(wrTextSize);
        setWrHint(wrHint);
        setWrText(wrText);
        setWrMinHeight(wrMinHeight);
        setWrMaxHeight(wrMaxHeight);
        setWrMinLines(wrMinLines);
        setWrMaxLines(wrMaxLines);
        setWrGravity(wrGravity);
        setWrBold(wrBold);

        //两个输入框只能显示一个
        showView();
    }

    /**
     * Called from the constructor, so an overriding subclass runs before its own fields are
     * initialised.
     */
    public TextView newReadView(Context context){
        return new TextView(context);
    }

    public EditText newWriteView(Context context){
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

    public void setOnlyRead(boolean onlyRead) {
        this.onlyRead = onlyRead;
        showView();
        hideOrShowSoftInput();
    }

    private void showView() {
        if (onlyRead) {
            readTv.setVisibility(View.VISIBLE);
            writeEdt.setVisibility(View.GONE);
            // Text flows from the child being hidden into the one being shown, so edits made in
            // write mode appear when switching back to read mode, and the other way round.
            readTv.setText(writeEdt.getText());

        } else {
            readTv.setVisibility(View.GONE);
            writeEdt.setVisibility(View.VISIBLE);
            writeEdt.setText(readTv.getText());

        }
    }

    /**
     * Does nothing in read mode. In edit mode it requests the keyboard implicitly for writeEdt.
     */
    private void hideOrShowSoftInput() {
        if (!onlyRead) {
            InputMethodManager inputmanger = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.showSoftInput(writeEdt,InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public String getWrText() {
        String text;
        // Reads from the visible child, because the hidden one is only updated at the next mode
        // switch.
        if (onlyRead) {
            text = readTv.getText().toString();
        } else {
            text = writeEdt.getText().toString();
        }
        return text;
    }

    public void setReadClickListener(OnClickListener readClickListener) {
        this.readClickListener = readClickListener;
    }

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }

    public void setWrText(CharSequence text) {
        // Sets both children so the text shows in either mode without a switch.
        readTv.setText(text);
        writeEdt.setText(text);
    }

    public void setWrTextSize(int textSize) {

        // Any size of zero or below throws, and the old size stays.
        if (textSize > 0) {
            wrTextSize = textSize;
            // Pixel units match the pixel value read from XML.
            readTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            writeEdt.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        } else {
            throw new IllegalArgumentException("The text size can't be less than zero");
        }
    }

    public void setWrTextColor(int textColor) {

        wrTextColor = textColor;
        readTv.setTextColor(textColor);
        writeEdt.setTextColor(textColor);
    }

    public void setWrHintTextColor(int hintTextColor) {

        wrHintTextColor = hintTextColor;

        readTv.setHintTextColor(hintTextColor);
        writeEdt.setHintTextColor(hintTextColor);
    }

    public void setWrHint(CharSequence hint) {

        wrHint = hint;

        readTv.setHint(hint);
        writeEdt.setHint(hint);
    }

    public void setWrMinHeight(int minHeight) {
        // Values of zero or below are ignored, and the previous limit stays on both children.
        if (minHeight > 0) {
            wrMinHeight = minHeight;
            readTv.setMinHeight(minHeight);
            writeEdt.setMinHeight(minHeight);
        }
    }

    public void setWrMaxHeight(int maxHeight) {
        if (maxHeight > 0) {
            wrMaxHeight = maxHeight;
            readTv.setMaxHeight(maxHeight);
            writeEdt.setMaxHeight(maxHeight);
        }
    }

    public void setWrMinLines(int minLines) {
        // Zero or below is ignored, as with the height limits.
        if (minLines > 0) {
            wrMinLines = minLines;
            readTv.setMinLines(minLines);
            writeEdt.setMinLines(minLines);
        }
    }

    public void setWrMaxLines(int maxLines) {
        // Zero or below is ignored, so the children keep their own line limit.
        if (maxLines > 0) {
            wrMaxLines = maxLines;
            readTv.setMaxLines(maxLines);
            writeEdt.setMaxLines(maxLines);
        }
    }

    public void setWrGravity(int wrGravity){
        this.wrGravity = wrGravity;

        readTv.setGravity(wrGravity);
        writeEdt.setGravity(wrGravity);
    }

    public void setWrBold(boolean wrBold){
        this.wrBold = wrBold;
        if(wrBold){
            // defaultFromStyle switches both children to the default font family with that style.
            readTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            writeEdt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            readTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            writeEdt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    private void showPopWindow() {
        // The popup and its content are built on the first long press and reused afterwards; only
        // the position and arrows are recomputed each time.
        if (popupWindow == null) {

            final Context context = getContext();

            popupContentView = View.inflate(context, R.layout.view_clipboard_popu, null);

            popupContentView.findViewById(R.id.copy)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clip = (ClipboardManager) context
                                    .getSystemService(Context.CLIPBOARD_SERVICE); // 获取ClipboardManager对象
                            // Copies getWrText, which in read mode is the text of readTv.
                            clip.setText(getWrText()); // 添加文本到Clipboard

                            popupWindow.dismiss();
                            Toast.makeText(context, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                        }
                    });

            // Focusable, so the popup takes key and touch focus while it is shown.
            popupWindow = new PopupWindow(popupContentView,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    true);
            // A background is set so the focusable popup can be dismissed by touching outside it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }

        int[] windowPos = calculatePopWindowPos(readTv, popupContentView);
        // Shifts the popup 20 pixels to the left of the anchor's left edge.
        int xOff = 20;
        windowPos[0] -= xOff;
        popupWindow.showAtLocation(readTv, Gravity.TOP | Gravity.START,
                windowPos[0], windowPos[1]);
    }

    /**
     * Chooses below or above by the room left under the anchor. For example, with a 1920 screen,
     * an anchor top of 1700, an anchor height of 100 and a popup height of 150, the room is 1920 -
     * 1700 - 100 = 120 < 150, so y = 1700 - 150 = 1550 and the down arrow shows. contentView must
     * contain the up_arrow and down_arrow ids.
     */
    public int[] calculatePopWindowPos(final View anchorView, final View contentView) {

        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];

        // 获取控件当前位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();

        // 获取屏幕的高
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        // Zero specs are UNSPECIFIED, so the content reports its natural height before it is ever
        // shown.
        contentView.measure(0, 0);
        int windowHeight = contentView.getMeasuredHeight();


        //控制主内容在上还是在下
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        //控制尖头的方向的
        if (isNeedShowUp) {
            windowPos[0] = anchorLoc[0];
            windowPos[1] = anchorLoc[1] - windowHeight;
            contentView.findViewById(R.id.up_arrow).setVisibility(INVISIBLE);
            contentView.findViewById(R.id.down_arrow).setVisibility(VISIBLE);
        } else {
            // With enough room the popup starts at the anchor's bottom edge and shows the up
            // arrow.
            windowPos[0] = anchorLoc[0];
            windowPos[1] = anchorLoc[1] + anchorHeight;
            contentView.findViewById(R.id.up_arrow).setVisibility(VISIBLE);
            contentView.findViewById(R.id.down_arrow).setVisibility(INVISIBLE);
        }
        return windowPos;
    }
}
