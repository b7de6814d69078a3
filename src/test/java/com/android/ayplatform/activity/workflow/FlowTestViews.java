package com.android.ayplatform.activity.workflow;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altano.base.cache.Cache;
import com.galveza.entity.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    /** The seed's current user (u1) signed in, as the login leaves it in the cache. */
    static void signIn() {
        User user = new User();
        user.setUserId("u1");
        user.setRealName("张三");
        user.setEntId("ent1");
        Cache.put("CacheKey_USER", user);
        Cache.put("CacheKey_USER_ID", "u1");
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

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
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
