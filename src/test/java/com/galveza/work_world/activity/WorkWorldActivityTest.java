/*
 * Robolectric tests of the work-world post list, all signed in as zhangsan against the backend
 * with its seeded posts. Each test builds the list, reads its private post list by reflection and
 * polls it with waitFor until the expected posts have loaded. It then drives a user action:
 * publishing with or without a picture, paging, praising, deleting, commenting, holding a comment,
 * opening a picture or a link, or receiving a praise from another client. Screens started for a
 * result are built from the started intent, and their results are handed back by hand. Assertions
 * check both the list in memory and the backend's stored copy.
 */
package com.galveza.work_world.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.activity.ayprivate.Account;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.view.ninegrid.NineGridlayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;
import stub.backend.BackendServer;

import static com.android.ayplatform.User.hold;
import static com.android.ayplatform.User.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkWorldActivityTest {

    @BeforeClass
    public static void server() {
        // Starts the backend once for the class, and this class never resets it.
        BackendServer.start();
    }

    @Before
    public void signedIn() throws InterruptedException {
        // Logs in before every test, so each list loads as zhangsan.
        Account.login("zhangsan");
        // Taps on "+" and on praise are ignored within 500 ms of the last such tap anywhere in the app
        // (FastClickUtil); the tests here run faster after each other than a user taps.
        Thread.sleep(600);
    }

    @Test
    public void publishedPostComesFirstInTheList() throws Exception {
        final WorkWorldActivity list = Robolectric.buildActivity(WorkWorldActivity.class).setup().get();
        final List<PostItem> posts = posts(list);
        // A first post with status "0" together with three posts is taken as the loaded list; the
        // same status later marks a new post as confirmed.
        waitFor(() -> posts.size() == 3 && "0".equals(posts.get(0).getStatus()));
        assertEquals("年终总结模板", posts.get(0).getContent());

        // The user taps the title bar's new-post button, writes a post and taps "发布".
        tap(list.getDoingView());
        // The write screen is started for a result, and that result is fed back to the list by
        // hand.
        Intent writeIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<WorkworldTalkingActivity> write =
                Robolectric.buildActivity(WorkworldTalkingActivity.class, writeIntent).setup();
        write.get().inputText.setText("周五聚餐");
        Thread.sleep(600); // writing takes the user longer than the double-tap guard's 500 ms after the "+" tap
        tap(write.get().findViewById(R.id.head_right_doing));
        // Tapping 发布 finishes the write screen at once, and the list sends the post only after it
        // receives the result.
        assertTrue(write.get().isFinishing());
        Intent result = shadowOf(write.get()).getResultIntent();

        shadowOf(list).receiveResult(writeIntent, Activity.RESULT_OK, result);
        // Waits until the server has given the new post a positive id and status "0".
        waitFor(() -> "0".equals(posts.get(0).getStatus()) && posts.get(0).getId() > 0);
        assertEquals("周五聚餐", posts.get(0).getContent());
        // The three seeded posts plus the new one make four, both in the list and on the server.
        assertEquals(4, posts.size());
        assertEquals(4, BackendServer.get().list("workworld", "posts").size());
    }

    @Test
    public void aPublishedPictureIsServedAtTheAddressTheListShowsItFrom() throws Exception {
        WorkWorldActivity list = Robolectric.buildActivity(WorkWorldActivity.class).setup().get();
        final List<PostItem> posts = posts(list);
        waitFor(() -> posts.size() == 3 && "0".equals(posts.get(0).getStatus()));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "team.jpg");
        byte[] bytes = new byte[3000];
        // Each byte is i*7 cut to a byte, a varied pattern, so a truncated or altered download
        // would not match.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
        Files.write(picture.toPath(), bytes);

        // The user writes a post with a picture from the album and publishes it.
        tap(list.getDoingView());
        Intent writeIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        WorkworldTalkingActivity write = Robolectric.buildActivity(WorkworldTalkingActivity.class, writeIntent).setup().get();
        tap(write.findViewById(R.id.activity_published_talking_pic));
        Intent album = shadowOf(write).getNextStartedActivityForResult().intent;
        // The album's answer is a string array list under "data" holding the file's path.
        shadowOf(write).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(picture.getPath()))));
        Thread.sleep(600); // choosing takes the user longer than the double-tap guard's 500 ms after the "+" tap
        tap(write.findViewById(R.id.head_right_doing));
        shadowOf(list).receiveResult(writeIntent, Activity.RESULT_OK, shadowOf(write).getResultIntent());

        // The thumbnail address starts with http only after the upload, so this waits for the
        // server's copy.
        waitFor(() -> posts.get(0).getId() > 0 && posts.get(0).getPics().get(0).getThumbnail().startsWith("http"));
        // Downloading from the address the list shows must return exactly the bytes that were
        // written.
        try (InputStream in = new URL(posts.get(0).getPics().get(0).getThumbnail()).openStream()) {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) got.write(b, 0, n);
            assertArrayEquals(bytes, got.toByteArray());
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Ten more posts of 李四's, older than the seed's three: the first page of ten leaves the oldest three.
        JSONArray stored = BackendServer.get().list("workworld", "posts");
        // Ten copies of the first stored post, each with its own id, content "日报 i" and time,
        // bring the total to 13.
        for (int i = 0; i < 10; i++) {
            JSONObject older = JSON.parseObject(stored.getJSONObject(0).toJSONString());
            older.put("id", 50 + i);
            older.put("content", "日报 " + i);
            older.put("originCreateTime", "2026-11-" + (10 + i) + " 09:00:00");
            stored.add(older);
        }
        WorkWorldActivity list = Robolectric.buildActivity(WorkWorldActivity.class).setup().get();
        final List<PostItem> posts = posts(list);
        // The first page holds 10 of the 13 posts.
        waitFor(() -> posts.size() == 10 && "0".equals(posts.get(0).getStatus()));

        // Position posts.size() is just past the last post, and the extra scroll reaches the end
        // that triggers the next page.
        list.mSwipeRecyclerView.getRecyclerView().scrollToPosition(posts.size());
        list.mSwipeRecyclerView.getRecyclerView().scrollBy(0, 10000);
        // 10 + 3 = 13; the last entry is the loop's first copy, "日报 0".
        waitFor(() -> posts.size() == 13);
        assertEquals("日报 0", posts.get(12).getContent());
    }

    @Test
    public void praisingAPostAddsTheUserAndTellsTheServer() throws Exception {
        WorkWorldActivity list = Robolectric.buildActivity(WorkWorldActivity.class).setup().get();
        final List<PostItem> posts = posts(list);
        waitFor(() -> posts.size() == 3 && "0".equals(posts.get(0).getStatus()));
        PostItem link = posts.get(0);
        assertEquals(0, link.getPraiseStatus());

        View row = list.mSwipeRecyclerView.getRecyclerView().getLayoutManager().findViewByPosition(0);
        // The tap goes to the praise icon's parent, which takes the tap for the whole praise area.
        tap((View) row.findViewById(R.id.post_praise_iv).getParent());

        // The praise shows in memory at once, before the server is asked.
        assertEquals(1, link.getPraiseStatus());
        assertEquals("张三", link.getPraise().get(0).getPraiseName());
        // The server keeps this post at index 2 of its list, and its praise array gains the user.
        waitFor(() -> BackendServer.get().list("workworld", "posts").getJSONObject(2)
                .getJSONArray("praise").size() == 1);
        ShadowLooper.idleMainLooper();
        // The row is looked up again after idling, because the redraw may have bound position 0 to
        // a different view.
        row = list.mSwipeRecyclerView.getRecyclerView().getLayoutManager().findViewByPosition(0);
        TextView count = (TextView) row.findViewById(R.id.post_praise_tv);
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void deletingTheUsersOwnPostAfterConfirmingRemovesIt() throws Exception {
        WorkWorldActivity list = Robolectric.buildActivity(WorkWorldActivity.class).setup().get();
        final List<PostItem> posts = posts(list);
        waitFor(() -> posts.size() == 3 && "0".equals(posts.get(0).getStatus()));
        ShadowLooper.idleMainLooper();

        // 张三's office photo, second in the list: the user scrolls to it; its delete button asks first; the user confirms.
        RecyclerView rows = list.mSwipeRecyclerView.getRecyclerView();
        // Scrolling by the second row's top brings it to the top of the list, so its delete button
        // is on screen.
        rows.scrollBy(0, rows.getLayoutManager().findViewByPosition(1).getTop());
        ShadowLooper.idleMainLooper();
        tap(rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.post_delete_ll));
        ShadowLooper.idleMainLooper();
        ViewGroup buttons = (ViewGroup) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.buttonLayout);
        // The dialog's buttons are searched for the last text view reading 确定, which is then
        // tapped.
        tap(last(buttons, "确定"));

        // 3 - 1 = 2, and the meeting notice moves up to index 1.
        waitFor(() -> posts.size() == 2);
        assertEquals("本周的项目例会改到周四下午三点。", posts.get(1).getContent());
        assertEquals(2, BackendServer.get().list("workworld", "posts").size());
    }

    @Test
    public void commentingOnAPostInTheListShowsTheComment() throws Exception {
        WorkWorldActivity list = Robolectric.buildActivity(WorkWorldActivity.class).setup().get();
        final List<PostItem> posts = posts(list);
        waitFor(() -> posts.size() == 3 && "0".equals(posts.get(0).getStatus()));
        ShadowLooper.idleMainLooper();

        // The first post's comment button opens the input box under the list.
        View row = list.mSwipeRecyclerView.getRecyclerView().getLayoutManager().findViewByPosition(0);
        tap(row.findViewById(R.id.post_comment_ll));
        ShadowLooper.idleMainLooper();
        // The input box must sit right under the list and end at its parent's bottom edge.
        assertEquals(list.mSwipeRecyclerView.getBottom(), list.inputBox.getTop());
        assertEquals(((View) list.inputBox.getParent()).getHeight(), list.inputBox.getBottom());
        list.inputBox.getInput().setText("已下载");
        tap(list.findViewById(R.id.input_box_view_send_sms));

        waitFor(() -> posts.get(0).getComment().size() == 1);
        assertEquals("已下载", posts.get(0).getComment().get(0).getContent());
        // The server's copy of the post, at index 2, must hold the same comment text.
        assertEquals("已下载", BackendServer.get().list("workworld", "posts").getJSONObject(2)
                .getJSONArray("comment").getJSONObject(0).getString("content"));
    }

    @Test
    public void holdingTheUsersCommentOffersOnlyToCopyIt() throws Exception {
        WorkWorldActivity list = Robolectric.buildActivity(WorkWorldActivity.class).setup().get();
        final List<PostItem> posts = posts(list);
        waitFor(() -> posts.size() == 3 && "0".equals(posts.get(0).getStatus()));
        ShadowLooper.idleMainLooper();

        // 张三's "收到" under 李四's meeting notice, third in the list: holding it offers to copy it, not to delete it.
        RecyclerView rows = list.mSwipeRecyclerView.getRecyclerView();
        rows.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        // The first child of the third post's comments view is 张三's comment.
        ViewGroup comments = (ViewGroup) rows.getLayoutManager().findViewByPosition(2).findViewById(R.id.item_workworld_post_comment);
        hold(comments.getChildAt(0));
        // A visible popup with no bottom-sheet dialog means the copy popup showed and no delete
        // sheet did.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    }

    @Test
    public void tappingAPictureOpensItInTheImageBrowser() throws Exception {
        WorkWorldActivity list = Robolectric.buildActivity(WorkWorldActivity.class).setup().get();
        final List<PostItem> posts = posts(list);
        waitFor(() -> posts.size() == 3 && "0".equals(posts.get(0).getStatus()));
        ShadowLooper.idleMainLooper();

        // The second post (张三's office photo) shows its one picture in a grid.
        View row = list.mSwipeRecyclerView.getRecyclerView().getLayoutManager().findViewByPosition(1);
        // Takes the first NineGridlayout under the row, searching depth-first.
        NineGridlayout grid = find(row, NineGridlayout.class);
        assertEquals(1, grid.getChildCount());
        tap(grid.getChildAt(0));

        Intent browse = shadowOf(list).getNextStartedActivity();
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, browse).setup().get();
        // "1/1" means the browser opened on the first of one picture.
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.image_browser_num)).getText().toString());
    }

    @Test
    public void aLinkPostOpensInTheBrowserWhichRepostsIt() throws Exception {
        WorkWorldActivity list = Robolectric.buildActivity(WorkWorldActivity.class).setup().get();
        final List<PostItem> posts = posts(list);
        waitFor(() -> posts.size() == 3 && "0".equals(posts.get(0).getStatus()));
        ShadowLooper.idleMainLooper();

        // The first post (李四's) carries a link; its card opens the page in the app's browser.
        View row = list.mSwipeRecyclerView.getRecyclerView().getLayoutManager().findViewByPosition(0);
        // The parent of the last text view showing the title is the link card that takes the tap.
        tap((View) last(row, "年终总结模板").getParent());
        Intent browse = shadowOf(list).getNextStartedActivityForResult().intent;
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, browse).setup().get();
        WebView page = (WebView) browser.findViewById(R.id.activity_weblink_browser);
        assertEquals("http://127.0.0.1:18080/files/template.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) { // the page is served
            assertTrue(new String(readAll(in), "UTF-8").contains("<h1>年终总结模板</h1>"));
        }

        // The page's title arrives; the user reposts the page from the browser's menu.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "年终总结模板");
        assertEquals("年终总结模板", browser.getTitleView().getText().toString());
        tap(browser.getDoingView());
        ShadowLooper.idleMainLooper();
        // 转载 in the share dialog opens the write screen for a result.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.link_share_dialog_zhuanzai));
        ShadowActivity.IntentForResult write = shadowOf(browser).getNextStartedActivityForResult();
        WorkworldTalkingActivity talk = Robolectric.buildActivity(WorkworldTalkingActivity.class, write.intent).setup().get();
        talk.inputText.setText("大家参考");
        tap(talk.findViewById(R.id.head_right_doing));
        shadowOf(browser).receiveResult(write.intent, Activity.RESULT_OK, shadowOf(talk).getResultIntent());
        // Receiving the write result makes the browser finish and pass the post on.
        assertTrue(browser.isFinishing());

        // The browser hands the post back to the list, which publishes it.
        shadowOf(list).receiveResult(browse, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        // The server gets the reposted link as its fourth post.
        waitFor(() -> BackendServer.get().list("workworld", "posts").size() == 4);
        waitFor(() -> "0".equals(posts.get(0).getStatus()));
        assertEquals("http://127.0.0.1:18080/files/template.html", posts.get(0).getLinkUrl());
        assertEquals("年终总结模板", posts.get(0).getLinkTitle());
    }

    /** With the list open, 王五 praises the user's post: the "N条新消息" bar shows and opens the messages. */
    @Test
    public void aPraiseOnTheUsersPostShowsTheNewMessagesBar() throws Exception {
        // Connects zhangsan's IM client first, so the backend's notice of the praise can reach the
        // open list.
        RongIM.connect("im-token-zhangsan", null);
        WorkWorldActivity list = Robolectric.buildActivity(WorkWorldActivity.class).setup().get();
        final List<PostItem> posts = posts(list);
        waitFor(() -> posts.size() == 3 && "0".equals(posts.get(0).getStatus()));
        assertEquals(View.GONE, list.newsView.getVisibility());

        // A separate HTTP client posts a praise as wangwu on post 2, as another user's app would.
        HttpURLConnection praise = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.PORT
                + "/api2/chat/coterie/praise/sendpraise").openConnection(); // 王五's client
        praise.setRequestMethod("POST");
        praise.setDoOutput(true);
        praise.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written before getResponseCode, which sends the request and waits for the
        // reply.
        praise.getOutputStream().write("postId=2&userId=wangwu".getBytes("UTF-8"));
        assertEquals(200, praise.getResponseCode());

        waitFor(() -> list.newsView.getVisibility() == View.VISIBLE);
        // One praise gives a count of "1" on the bar.
        assertEquals("1", list.newsView.getNewsNum().getText().toString());
        tap(list.newsView);
        assertEquals(MessageListActivity.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns no more bytes, and returns
     * everything read.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    /** The last text view under v showing the text (a link post's card comes after its text). */
    private static TextView last(View v, String text) {
        // Searches depth-first and overwrites each earlier match, so the last match in tree order
        // wins; returns null when nothing matches.
        TextView found = null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) found = (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = last(((ViewGroup) v).getChildAt(i), text);
                if (t != null) found = t;
            }
        }
        return found;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Checks the view itself first, then its children depth-first, returning the first match,
        // or null when none is found.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<PostItem> posts(WorkWorldActivity activity) throws Exception {
        Field f = WorkWorldActivity.class.getDeclaredField("postList");
        f.setAccessible(true);
        return (List<PostItem>) f.get(activity);
    }

    /** Lets the main looper and the backend answer until the condition holds (at most 30 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 30 s ahead, and the condition is checked before any idling, so one that
        // already holds returns at once. Each round lets 100 ms of main-looper time pass and
        // sleeps 20 ms so the backend's threads can answer. Exceptions thrown by the condition
        // propagate.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
