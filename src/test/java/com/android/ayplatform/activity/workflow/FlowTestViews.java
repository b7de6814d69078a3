package com.android.ayplatform.activity.workflow;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altano.base.cache.Cache;
import com.android.ayplatform.R;
import com.galveza.entity.User;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Waiting for the backend's answers on the main looper, and finding what a screen shows. */
final class FlowTestViews {

    interface Check {
        boolean ok();
    }

    private FlowTestViews() {
    }

    /** Lets the main looper and the server run (laying the screen out) until the check holds or time (30 s) is up. */
    static boolean waitFor(Activity activity, Check check) {
        long end = System.currentTimeMillis() + 30000;
        while (!check.ok() && System.currentTimeMillis() < end) {
            idle(1);
            layout(activity);
        }
        return check.ok();
    }

    /** Lets the looper and the server run until the screen finishes (its answer handled) or time is up. */
    static boolean finished(final Activity activity) {
        return waitFor(activity, new Check() {
            public boolean ok() {
                return activity.isFinishing();
            }
        });
    }

    /** A user of the seed signed in, as the login leaves it: the server's session and the app's cache. */
    static void signIn(String userId) {
        BackendServer.get().data("login").put("current", userId);
        User user = new User();
        user.setUserId(userId);
        user.setRealName(BackendServer.get().user(userId).getString("realName"));
        user.setEntId("ent1");
        Cache.put("CacheKey_USER", user);
        Cache.put("CacheKey_USER_ID", userId);
    }

    static void idle(int times) {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lays the screen out at the device's size. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /** Scrolls the screen's lists as a user does until the view is on the screen, and returns it. */
    static <T extends View> T scrolledTo(Activity activity, T view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle(1);
        layout(activity);
        return view;
    }

    /** Scrolls the screen's lists row by row until a shown text view holds the text, and returns it (or null). */
    static TextView scrolledToText(Activity activity, String text) {
        for (RecyclerView list : find(activity.getWindow().getDecorView(), RecyclerView.class)) {
            for (int i = 0; list.getAdapter() != null && text(activity, text) == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle(1);
                layout(activity);
            }
        }
        return text(activity, text);
    }

    /** Taps the screen's "more" and, in the menu it opens, the item with the title. */
    static void menu(Activity activity, String title) {
        idle(30); // past the double-click guard (500 ms) of an earlier press
        com.android.ayplatform.User.tap(activity.findViewById(R.id.more));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        idle(2);
        ListView menu = (ListView) popup.getContentView().findViewById(R.id.flowOperate_ListView);
        for (int i = 0; i < menu.getChildCount(); i++) {
            for (TextView tv : find(menu.getChildAt(i), TextView.class)) {
                if (title.equals(tv.getText().toString())) {
                    com.android.ayplatform.User.tapItem(menu, menu.getFirstVisiblePosition() + i);
                    return;
                }
            }
        }
        throw new AssertionError("no " + title + " in the menu");
    }

    /** The shown views of a type, in screen order. */
    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> list = new ArrayList<>();
        collect(view, type, list);
        return list;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> list) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(view)) {
            list.add(type.cast(view));
            if (!(view instanceof ViewGroup) || type != View.class) return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, list);
            }
        }
    }

    /** The list row (the list's child) a view lies in. */
    static View row(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown text view holding the text, or null. */
    static TextView text(Activity activity, String text) {
        for (TextView tv : find(activity.getWindow().getDecorView(), TextView.class)) {
            if (tv.getText() != null && tv.getText().toString().contains(text)) return tv;
        }
        return null;
    }
}
