/*
 * Lets the view copy text: textCopy greys the view's background and pops up a copy button 48 dp
 * above it. Tapping the button puts the given text on the clipboard. The popup is built once and
 * reused, and the background returns to the configured default whenever the popup closes.
 */
package com.galveza.work_world.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galveza.utils.DensityUtil;
import com.galveza.work_world.R;

/**
 * @ClassName: CopyPasteTextView
 * @Description: 加载AY表情的文本，支持复制文本
 */
public class CopyPasteTextView extends AYTextView {

    private PopupWindow pw;
    /**
     * Must be a string Color.parseColor accepts, since it is parsed each time the highlight is
     * cleared.
     */
    private String defaultBackGroundColor = "#FFFFFF";
    // 当前要复制的文本，每次弹出时更新
    private String copyText;

    public CopyPasteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CopyPasteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyPasteTextView(Context context) {
        this(context, null);
    }

    /**
     * 设置正常情况下的背景颜色
     */
    public void setDefaultBackGroundColor(String colorString) {
        this.defaultBackGroundColor = colorString;
    }

    /**
     * 文本复制
     */
    public void textCopy(String text) {
        setBackgroundColor(Color.parseColor("#CCCCCC"));
        createAlertDialog(text);
    }


    public void textCut() {
        // 文本剪切
    }

    private void createAlertDialog(final String text) {
        // Kept in a field because the click listener is created only on the first call. The
        // listener reads this field, so later calls copy their own text.
        copyText = text;
        if (pw == null) {
            View view = View.inflate(getContext(), R.layout.work_world_copy_view, null);
            TextView copy = (TextView) view.findViewById(R.id.copy);
            pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
            // A background drawable, here fully transparent, is what lets the popup close on an
            // outside touch.
            pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
            copy.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    cm.setText(copyText);
                    setBackgroundColor(Color.parseColor(defaultBackGroundColor));
                    pw.dismiss();
                }
            });
        }
        // Set on every call. It restores the default background whether the popup closes through
        // the copy button or an outside touch.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundColor(Color.parseColor(defaultBackGroundColor));
            }
        });
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Placed at the view's screen x and 48 dp, converted to pixels, above its top edge.
        pw.showAtLocation(CopyPasteTextView.this, Gravity.NO_GRAVITY, location[0], location[1] - DensityUtil.dip2px(getContext(), 48));
    }
}
