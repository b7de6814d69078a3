/*
 * Each test signs in, connects the IM client, opens a private chat with lisi through
 * RongIM.startPrivateChat and taps a plugin's label. The picker is then played by hand: the
 * conversation is paused and stopped, the picker is built from the captured request and driven to
 * its result, and the result is handed back between restart and resume, in the order of a real
 * covering activity. The sent message is checked as the server's last stored message, then on
 * screen, and a tap on it must open the matching viewer with the same data.
 */
package com.android.ayplatform.activity.chat;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.Routes;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.chat.core.MapViewActivity;
import com.galveza.component_chat.core.BaiduLocationActivity;
import com.galveza.work_world.activity.ImageBrowserActivity;
import com.galveza.work_world.entity.PictureEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;
import stub.backend.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The input plugins of a conversation (SealExtensionModule): each opens its picker and sends what was picked, which shows in the conversation at once. */
@RunWith(RobolectricTestRunner.class)
public class ChatPluginTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        BackendServer.reset();
        Routes.rebind();
        Account.login("zhangsan");
        // The chat opened by each test needs a connected IM client, so the connection is made in
        // setup.
        RongIM.connect("im-token-zhangsan", null);
    }

    /**
     * Starts the chat through the IM kit's own entry point and idles the looper so the start is
     * recorded. It then builds ChatDetailActivity from the captured intent and returns the
     * controller, so a test can pause, stop, restart and resume it around a picker.
     */
    private ActivityController<ChatDetailActivity> openChat() {
        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "lisi", "李四");
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ChatDetailActivity.class, open).setup();
    }

    /**
     * The newest stored message is the array's last element; with none stored, getJSONObject(-1)
     * throws instead of returning null.
     */
    private static JSONObject lastSent() {
        JSONArray messages = BackendServer.get().list("chat", "messages");
        return messages.getJSONObject(messages.size() - 1);
    }

    /** The location plugin opens the map picker at the device's place; sending it puts a location message in the chat, which opens the map. */
    @Test
    public void sendsTheCurrentLocationAndOpensItOnTheMap() {
        // Granted before the plugin is tapped, so the plugin already holds the permission when it
        // starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<ChatDetailActivity> controller = openChat();
        ChatDetailActivity chat = controller.get();
        View screen = chat.getWindow().getDecorView();
        User.tap(Chat.findText(screen, "位置"));
        controller.pause().stop(); // the picker covers the conversation
        // The plugin starts the picker for a result; the request is kept so its result can be
        // routed back with the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(BaiduLocationActivity.class.getName(), pick.intent.getComponent().getClassName());

        ActivityController<BaiduLocationActivity> picker = Robolectric.buildActivity(BaiduLocationActivity.class, pick.intent).setup();
        BaiduLocationActivity location = picker.get();
        View map = location.getWindow().getDecorView();
        Chat.layout();
        // The picker is expected to mark the device's place as the current position.
        assertNotNull(Chat.findText(map, "[当前位置]"));
        User.tap(Chat.findText(map, "发送"));
        // Sending finishes the picker with the picker's own RESULT_CODE rather than RESULT_OK, and
        // that same code is handed back below.
        assertEquals(BaiduLocationActivity.RESULT_CODE, shadowOf(location).getResultCode());
        picker.pause().stop().destroy();
        // Restart, then receiveResult, then resume is the order Android follows when a covering
        // activity returns, so the result is delivered before onResume.
        controller.restart();
        shadowOf(chat).receiveResult(pick.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        controller.resume();

        assertEquals("lisi", lastSent().getString("targetId"));
        JSONObject sent = JSONObject.parseObject(lastSent().getString("content"));
        // The coordinates sit in the content JSON and are compared within 1e-6.
        assertEquals(39.9087, sent.getDoubleValue("latitude"), 1e-6);
        assertEquals(116.3975, sent.getDoubleValue("longitude"), 1e-6);
        Chat.layout();
        // The bubble shows the picked place's address behind the location prefix.
        View shown = Chat.findText(screen, "[位置] 北京市东城区东长安街1号");
        assertNotNull(shown);

        // Clears earlier records, including the IM kit's start of the chat, so the next read is
        // the activity opened by this tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        User.tap(shown);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), opened.getComponent().getClassName());
        MapViewActivity mapView = Robolectric.buildActivity(MapViewActivity.class, opened).setup().get();
        // The map screen receives the latitude as an intent extra; 0 is only the fallback when the
        // extra is missing.
        assertEquals(39.9087, mapView.getIntent().getDoubleExtra("latitude", 0), 1e-6);
    }

    /** The picture plugin opens the picker over the device's pictures; the picked one is sent to the conversation, shows as a picture and opens large. */
    @Test
    public void sendsAPickedPictureThatShowsAndOpensLarge() throws Exception {
        // External storage must be mounted, and the write permission granted, for the picker to
        // read the device's pictures.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Inserts one picture row into the media store, then reads back the file path it assigned
        // in the DATA column.
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "p1.jpg");
        picture.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        picture.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
        Cursor stored = RuntimeEnvironment.getApplication().getContentResolver().query(RuntimeEnvironment.getApplication()
                .getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture), null, null, null, null);
        stored.moveToFirst();
        String path = stored.getString(stored.getColumnIndex(MediaStore.Images.Media.DATA));
        stored.close();
        // The media store row has no file behind it, so its directory is created and bytes are
        // written where the row points.
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), new byte[]{1, 2, 3}); // the picture's bytes, which the send uploads
        ActivityController<ChatDetailActivity> controller = openChat();
        ChatDetailActivity chat = controller.get();
        View screen = chat.getWindow().getDecorView();
        User.tap(Chat.findText(screen, "图片"));
        controller.pause().stop(); // the picker covers the conversation
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ChoosePictureActivity.class.getName(), pick.intent.getComponent().getClassName());

        ActivityController<ChoosePictureActivity> picker = Robolectric.buildActivity(ChoosePictureActivity.class, pick.intent).setup();
        View pictures = picker.get().getWindow().getDecorView();
        GridView grid = pictures.findViewById(com.android.ayplatform.R.id.id_gridView);
        // The grid fills asynchronously; a count of exactly 1 means the inserted picture alone is
        // listed.
        Account.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        Chat.layout();
        // Tapping the thumbnail selects it; the row is read from the grid's children, so it must
        // be laid out first.
        User.tap(grid.getChildAt(0).findViewById(com.android.ayplatform.R.id.id_item_image));
        Chat.layout(); // the count button shows with the first pick
        // The count button confirms the selection and finishes the picker with RESULT_OK.
        User.tap(pictures.findViewById(com.android.ayplatform.R.id.id_total_count));
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        picker.pause().stop().destroy();
        controller.restart();
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        controller.resume();

        assertEquals("lisi", lastSent().getString("targetId"));
        String served = "http://127.0.0.1:" + BackendServer.PORT + "/im/files/0"; // the uploaded picture, as the receiver loads it
        // The sent imageUri is the server's file URL, not the local path, which proves the picture
        // was uploaded before the message went out.
        assertEquals(served, JSONObject.parseObject(lastSent().getString("content")).getString("imageUri"));
        Chat.layout();
        ListView list = screen.findViewById(io.rong.imkit.R.id.rc_list);
        // The list's last child is the newest row; child 1 of that row is the view expected to
        // hold the message content.
        View shown = ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(1);
        assertEquals(120, shown.getHeight()); // the picture, not a line of text

        User.tap(shown);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), opened.getComponent().getClassName());
        // The large viewer gets the picture list under pic_path; its first entry must point at the
        // same served URL.
        ArrayList<PictureEntity> large = opened.getParcelableArrayListExtra("pic_path");
        assertEquals(served, large.get(0).getOriginal());
    }
}
