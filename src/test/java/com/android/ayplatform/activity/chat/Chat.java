package com.android.ayplatform.activity.chat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.activity.ayprivate.Account;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

/** What the chat tests share: finding views, opening the contacts page, and the server's chat data (waits: Account.waitFor). */
final class Chat {

    private Chat() {
    }

    /** The first text view under root that shows text. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays the screen out, as the window would, so that its lists make their rows. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /** Taps the row that holds the view: its nearest ancestor (or itself) that listens for clicks. */
    static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** The chat tab's contacts (its second page), shown and loaded. */
    static View contacts(com.android.ayplatform.activity.MainActivity main) {
        View home = main.getWindow().getDecorView();
        layout(home);
        findText(home, "通讯录").performClick();
        Account.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // the page loads 10 ms (looper time) after it is shown
            layout(home);
            return home.findViewById(com.android.ayplatform.R.id.chat_group_manager) != null;
        });
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof ColleagueListFragment) return f.getView();
            }
        }
        return null;
    }

    /** The server's group, read under the server's lock (its handlers change the groups on their own threads). */
    static JSONObject group(String groupId) {
        synchronized (BackendServer.get()) {
            JSONArray groups = BackendServer.get().list("chat", "groups");
            for (int i = 0; i < groups.size(); i++) {
                if (groups.getJSONObject(i).getString("groupId").equals(groupId)) return groups.getJSONObject(i);
            }
            return null;
        }
    }
}
