package com.android.ayplatform;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Taps as a user does: only a view that is shown and lies, with a size, on the screen. */
public final class User {

    private User() {
    }

    /** Taps the view; fails when a user could not see it to tap it. */
    public static boolean tap(View view) {
        seen(view);
        return view.performClick();
    }

    /** Presses and holds the view; fails when a user could not see it to press it. */
    public static boolean press(View view) {
        seen(view);
        return view.performLongClick();
    }

    /** Holds a finger on the view past the long-press time and lifts it, so a long press left unconsumed also taps. */
    public static void hold(View view) {
        seen(view);
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout(), TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Types the text into the field and presses the keyboard's key, the one its layout gives it. */
    public static void type(EditText field, String text) {
        seen(field);
        field.setText(text);
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
    }

    /** Taps the row at position of a list; fails when the row is not on the screen. */
    public static boolean tapItem(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " is not laid out", row != null);
        seen(row);
        return list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static void seen(View view) {
        String name = view.toString();
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size: " + view.getWidth() + "x" + view.getHeight(),
                view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " lies off the screen", view.getGlobalVisibleRect(new Rect()));
    }
}
