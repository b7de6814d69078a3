/*
 * One Robolectric test opens the camera list against a stub backend server and waits for its rows.
 * Tapping a camera that has a stream address starts the video player with the address and camera
 * code as extras. Tapping one without an address starts nothing and only shows a toast. The player
 * is built from the captured intent to check the details it shows.
 */
package com.example.wulianfunction;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.example.wulianfunction.rtspShiPin.JianKongVideoActivity;
import com.android.ayplatform.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class WuLianJianKongActivityTest {

    /**
     * Started once before the class's tests run.
     */
    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /** The camera list loads; a camera with a stream opens the player, one without says so. */
    @Test
    public void listsCamerasAndOpensAStream() throws Exception {
        // The screen title is taken from the linkName extra.
        WuLianJianKongActivity activity = Robolectric.buildActivity(WuLianJianKongActivity.class,
                new Intent().putExtra("linkName", "视频监控")).setup().get();
        assertEquals("视频监控", ((TextView) activity.findViewById(R.id.wulian_jiankong_title)).getText().toString());
        RecyclerView list = ((AYSwipeRecyclerView) activity.findViewById(R.id.wulian_jiankong_refreshRecyclerView)).getRecyclerView();
        // the stand-in's answer may take long on a loaded machine: up to 30 s
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && list.getAdapter().getItemCount() < 3; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The tall screen from the class qualifiers keeps the first rows attached, so
        // findViewByPosition can return them.
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("大门摄像头", ((TextView) first.findViewById(R.id.item_wulian_jiankong_name)).getText().toString());

        User.tap(first);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JianKongVideoActivity.class.getName(), next.getComponent().getClassName());
        // The path and camera code come from the server's record for the first camera.
        assertEquals("rtsp://127.0.0.1:8554/c001", next.getStringExtra("path"));
        assertEquals("cam-001", next.getStringExtra("camera_code"));
        // the player (plain video view) shows the camera's details
        JianKongVideoActivity player = Robolectric.buildActivity(JianKongVideoActivity.class, next).setup().get();
        assertEquals("示例企业\ncam-001\n2026-12-10 08:00:00",
                ((TextView) player.findViewById(R.id.jiankong_video_info)).getText().toString());

        User.tap(list.getLayoutManager().findViewByPosition(1));
        // The earlier call already consumed the player's intent, so null here means the second tap
        // started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("没有配置播放地址", ShadowToast.getTextOfLatestToast());
    }
}
