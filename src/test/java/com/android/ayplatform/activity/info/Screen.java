package com.android.ayplatform.activity.info;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.ayplatform.User;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** What the tests of the record screens share: taps on what a user finds by the text shown. */
public final class Screen {

    private Screen() {
    }

    /** Taps the shown view with the text, or the nearest of its parents that takes a tap (a list row is its item), once it shows. */
    public static void tapText(View root, String text) {
        long end = System.currentTimeMillis() + 60000;
        do {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (tapIn(root, text)) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no shown view with the text " + text + " takes a tap");
    }

    /** Scrolls (as a user does) until the view lies on the screen, and taps it. */
    public static void scrollAndTap(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        User.tap(view);
    }

    private static boolean tapIn(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) p.getParent();
                    User.tapItem(list, list.getPositionForView(p));
                    return true;
                }
                if (p.hasOnClickListeners()) {
                    User.tap(p);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tapIn(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
