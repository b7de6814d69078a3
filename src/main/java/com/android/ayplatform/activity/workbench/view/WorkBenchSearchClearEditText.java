/*
 * An edit text that empties itself when a finger lifts inside the band taken by its right compound
 * drawable, and that can shake sideways on request. The clear check runs first, and every event
 * still goes on to the normal handling, so focus and cursor behave as usual.
 */
package com.android.ayplatform.activity.workbench.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * The search box: a tap on its right-hand drawable (the clear mark) empties it; setShakeAnimation shakes
 * it to show that something is missing.
 */
public class WorkBenchSearchClearEditText extends AppCompatEditText {

    public WorkBenchSearchClearEditText(Context context) {
        super(context);
    }

    public WorkBenchSearchClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the compound drawables is the right one; with no right drawable set, taps
        // never clear the text.
        Drawable clear = getCompoundDrawables()[2];
        // The hit band runs from the end of the text area (width minus total right padding, which
        // includes the drawable) to the inner edge of the plain right padding.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    public void setShakeAnimation() {
        // CycleInterpolator(5) scales the 0 to 10 px move by a sine, so the view swings between
        // -10 and +10 px five times within the 1000 ms.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(1000);
        startAnimation(shake);
    }
}
