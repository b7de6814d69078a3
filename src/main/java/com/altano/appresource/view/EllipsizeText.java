/*
 * Shows a text string in an AYTextView and, once the text has been laid out, reports through one
 * EllipsizeListener whether it has more lines than the view's max-lines limit. setEllipsizeText
 * stores the text for copying and the current limit, then polls until a layout exists before
 * measuring. Link taps are forwarded to the same listener through an AYTextViewImp installed at
 * that point. copyText highlights the view and shows a reusable popup above it whose button copies
 * the stored text to the clipboard.
 */
package com.altano.appresource.view;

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

import com.altano.appresource.R;
import com.galveza.work_world.utils.LinkMethod;
import com.altano.base.utils.DensityUtil;

public class EllipsizeText extends AYTextView {
    /**
     * Set once: setEllipsizeListener ignores later calls, and setEllipsizeText's callback calls it
     * without a null check, so it must be set before that callback runs.
     */
    private EllipsizeListener ellipsizeListener;
    /**
     * Starts at -1; any value of 0 or less makes the ellipsized check in setEllipsizeText report
     * false.
     */
    private int maxLines = -1;
    /**
     * The text last given to setEllipsizeText; getTextString returns it and the popup's copy
     * button puts it on the clipboard.
     */
    private String canCopyString;
    private String defaultBackGroundColor = "#FFFFFF";
    private PopupWindow pw;


    public EllipsizeText(Context context) {
        super(context);
        setMovementMethod(LinkMethod.getInstance());
    }

    public EllipsizeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMethod.getInstance());
    }

    public EllipsizeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(LinkMethod.getInstance());
    }

    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);

        void ellipsizeStateUrlClick(String url, String type, int msgType);
    }

    /**
     * Once a listener is held, any later call returns at once, even with null; a null first
     * listener throws NullPointerException.
     */
    public void setEllipsizeListener(EllipsizeListener listener) {

        if (this.ellipsizeListener != null) {
            return;
        }

        if (listener == null)
            throw new NullPointerException();

        this.ellipsizeListener = listener;
    }

    public String getTextString() {
        return canCopyString;
    }

    /**
     * Converts dp to whole pixels, rounding to nearest for positive values: at density 1.5, 15dp
     * gives 15 * 1.5 + 0.5 = 23.0, so 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Keeps the maxLines field in step with the TextView limit so the ellipsized check sees the
     * current value.
     */
    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        this.maxLines = maxlines;
    }

    public void setEllipsizeText(String text) {
        super.setmText(text);
        // Re-reads the limit here, so a limit set by XML or by the superclass is also picked up.
        maxLines = getMaxLines();
        canCopyString = text;
        // Wait for the layout so the line count is known
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Before the first layout pass getLayout() is null and getLineCount() would not
                // reflect the text, so the task re-posts itself every 30 ms until a layout exists.
                if (getLayout() == null) {
                    postDelayed(this, 30);
                    return;
                }
                int line = getLineCount();
                setAvi(new AYTextViewImp());
                // For example, with maxLines 3 and a 5-line layout this reports true; with
                // maxLines -1 it always reports false.
                ellipsizeListener.ellipsizeStateChanged(maxLines > 0 && line > maxLines);
            }
        }, 30);
    }

    /**
     * Bridges the superclass's link-click callback to the EllipsizeListener, so it shares the same
     * non-null requirement.
     */
    class AYTextViewImp implements AYTextViewInterface {

        @Override
        public void ayUrlClick(String url, String type, int msgType) {
            ellipsizeListener.ellipsizeStateUrlClick(url, type, msgType);
        }

    }

    /**
     * Setting text this way skips setEllipsizeText, so neither the copy text nor the ellipsized
     * state is updated.
     */
    @Deprecated
    @Override
    public void setmText(String text) {
        super.setmText(text);
    }

    public void copyText(){
        // The highlight stays until the copy button is pressed or the popup is dismissed, and both
        // restore defaultBackGroundColor.
        setBackgroundColor(Color.parseColor("#CCCCCC"));
        createAlertDialog(canCopyString);
    }

    private void createAlertDialog(final String text) {
        // The popup and its copy button are built once and reused; the button reads canCopyString
        // when clicked, so it always copies the latest text.
        if (pw == null) {
            final View view = View.inflate(getContext(), R.layout.work_world_copy_view, null);
            TextView copy = (TextView) view.findViewById(R.id.copy);
            pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
            //解决再次点击无效
            pw.setBackgroundDrawable(new ColorDrawable(0));
            copy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager mClipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    mClipboardManager.setText(canCopyString);
                    setBackgroundColor(Color.parseColor(defaultBackGroundColor));
                    pw.dismiss();
                }
            });
        }
        // Set on each show so that dismissing by an outside touch also clears the highlight.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundColor(Color.parseColor(defaultBackGroundColor));
            }
        });
        int[] locations = new int[2];
        getLocationOnScreen(locations);
        // Places the popup's top-left at the view's screen x and 48dp above the view's top edge.
        pw.showAtLocation(this, Gravity.NO_GRAVITY,locations[0], locations[1] - DensityUtil.dip2px(getContext(),48));
    }
}
