package com.android.ayplatform.activity.chat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    /** Lets a frame pass, so that the window lays its screen out (at the screen's size) and its lists make their rows. */
    static void layout() {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Taps the row that holds the view, as a user does: its nearest ancestor (or itself) that listens for clicks. */
    static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        User.tap(view);
    }

    /** The chat tab's contacts (its second page), shown and loaded. */
    static View contacts(com.android.ayplatform.activity.MainActivity main) {
        View home = main.getWindow().getDecorView();
        layout();
        User.tap(findText(home, "通讯录"));
        Account.waitFor(() -> {
            layout(); // the page loads 10 ms (looper time) after it is shown
            return home.findViewById(com.android.ayplatform.R.id.chat_group_manager) != null;
        });
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof ColleagueListFragment) return f.getView();
            }
        }
        return null;
    }

    /** Another user's client sends a text to the server (private: to a user; group: to a group). */
    static void send(String from, String type, String targetId, String text) throws IOException {
        JSONObject m = new JSONObject();
        m.put("from", from);
        m.put("type", type);
        m.put("targetId", targetId);
        m.put("objectName", "RC:TxtMsg");
        m.put("content", "{\"content\":\"" + text + "\"}");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.PORT + "/im/messages").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(m.toJSONString().getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200) throw new IOException("not sent: " + c.getResponseCode());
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
