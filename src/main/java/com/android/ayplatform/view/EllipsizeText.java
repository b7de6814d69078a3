/*
 * Extends AYTextView into a text view that tells a listener whether its text runs past the line
 * limit, forwards link clicks to that same listener, and offers a long-press-style copy popup.
 * setEllipsizeText stores the text for copying and posts a check that waits for a layout before
 * comparing the line count with maxLines. The listener must be registered before that check runs,
 * and before any link click, since both callbacks are invoked without a null test.
 */
package com.android.ayplatform.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.galveza.utils.DensityUtil;
import com.galveza.work_world.utils.LinkMethod;

public class EllipsizeText extends AYTextView {

    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);

        void ellipsizeStateUrlClick(String url, String id, int type);

    }

    private EllipsizeListener ellipsizeListener;
    /**
     * -1 until set; any value of 0 or below makes the overflow check report false.
     */
    private int maxLines = -1;

    public EllipsizeText(Context context) {
        super(context);
        setMovementMethod(LinkMethod.getInstance());
    }

    public EllipsizeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMethod.getInstance());

    }

    public EllipsizeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMovementMethod(LinkMethod.getInstance());

    }

    /**
     * Only the first non-null listener is kept: once one is set, later calls are ignored,
     * including null ones. Passing null while none is set throws NullPointerException.
     */
    public void setEllipsizeListener(
            EllipsizeListener ellipsizeListener) {
        if (this.ellipsizeListener == null) {
            if (ellipsizeListener == null) {
                throw new NullPointerException();
            } else {
                this.ellipsizeListener = ellipsizeListener;
            }
        }
    }

    public String getTextString() {
        return canCopyString;
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
    }

    private String canCopyString;

    public void setEllipsizeText(
            String text) {
        super.setmText(text);
        // Picks up the line limit currently on the view, overwriting any value stored by
        // setMaxLines.
        maxLines = getMaxLines();
        this.canCopyString = text;
        // Delayed 30 ms, and again while no layout has run, so getLineCount reflects the new text.
        // A listener must be set by then, or run() throws.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getLayout() == null) {
                    postDelayed(this, 30);
                    return;
                }
                // Example: maxLines 3 with 5 laid-out lines reports true; 3 lines or fewer, or no
                // positive limit, reports false.
                int lines = getLineCount();
                // Rebinds link clicks to the listener, through AYTextViewImp, on each check.
                setAvi(new AYTextViewImp());
                ellipsizeListener
                        .ellipsizeStateChanged(maxLines > 0 && lines > maxLines);
            }
        }, 30);

    }

    /**
     * Only sets the text; unlike setEllipsizeText it neither updates the copy text nor reports the
     * ellipsis state.
     */
    @Override
    @Deprecated
    public void setmText(String mText) {
        super.setmText(mText);
    }

    private String defaultBackGroundColor = "#FFFFFF";

    /**
     * Copies the text last passed to setEllipsizeText, which is null before any call.
     */
    public void copyText() {
        setBackgroundColor(Color.parseColor("#CCCCCC"));
        createAlertDialog(canCopyString);
    }

    private PopupWindow pw;
    // Text the popup's copy button puts on the clipboard
    private String textToCopy;

    /**
     * Builds the popup once. Later calls only refresh textToCopy, which the copy button reads at
     * click time, and show the popup again 48 dp above the view's top.
     */
    private void createAlertDialog(final String text) {
        textToCopy = text;
        if (pw == null) {
            View view = View.inflate(getContext(), R.layout.work_world_copy_view, null);
            TextView copy = view.findViewById(R.id.copy);

            pw = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            copy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                    cm.setText(textToCopy);
                    setBackgroundColor(Color.parseColor(defaultBackGroundColor));
                    pw.dismiss();
                }
            });

        }

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundColor(Color.parseColor(defaultBackGroundColor));
            }
        });


        int[] loc = new int[2];
        this.getLocationOnScreen(loc);
        pw.showAtLocation(this, Gravity.NO_GRAVITY, loc[0], loc[1] - DensityUtil.dip2px(getContext(), 48));
    }

    class AYTextViewImp implements AYTextViewInterface {

        @Override
        public void ayUrlClick(String url, String id, int type) {
            ellipsizeListener.ellipsizeStateUrlClick(url, id, type);
        }

    }
}
