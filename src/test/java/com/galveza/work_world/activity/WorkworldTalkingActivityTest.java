/*
 * Robolectric tests for the post writing screen, covering blank text, deleting a whole mention,
 * dropping a picture through the gallery screen and publishing text shared from another app. Child
 * screens are not started for real. Each test takes the intent the writing screen started and
 * either answers it with receiveResult or builds the next activity from it. It then checks the
 * text, the picture grid, the result intent or the server's post list.
 */
package com.galveza.work_world.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.android.ayplatform.activity.SysShareActivity;
import com.android.ayplatform.activity.ayprivate.Account;
import com.galveza.entity.User;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.galveza.work_world.entity.PostItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stub.backend.BackendServer;

import static com.android.ayplatform.User.tap;
import static com.android.ayplatform.User.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkworldTalkingActivityTest {

    @Before
    public void signedIn() throws InterruptedException {
        User user = new User();
        user.setUserId("zhangsan");
        // Signs in by caching a user with only its id set, without a server login; the last test
        // also logs in through Account.
        Cache.put("CacheKey_USER", user);
        Thread.sleep(600); // the publish tap is ignored within 500 ms of the last guarded tap (FastClickUtil)
    }

    @Test
    public void aPostOfOnlySpacesAndLineBreaksIsNotSent() {
        WorkworldTalkingActivity write = Robolectric.buildActivity(WorkworldTalkingActivity.class).setup().get();
        // Two spaces, a line break and a space: the text is not empty, but it is blank once
        // whitespace is ignored.
        write.inputText.setText("  \n ");
        tap(write.findViewById(R.id.head_right_doing));
        // Lets the toast posted by the tap show before it is read.
        ShadowLooper.idleMainLooper();

        // The screen stays open, so nothing was published.
        assertFalse(write.isFinishing());
        assertEquals("发送内容不能为空!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMentionIsDeletedWholeAfterTextTypedBeforeIt() {
        WorkworldTalkingActivity write = Robolectric.buildActivity(WorkworldTalkingActivity.class).setup().get();
        // Typing "@" opens the colleague picker; 李四 is picked.
        write.inputText.append("@");
        // Appending "@" alone started the picker for a result; its intent is kept so the reply can
        // be matched to it.
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        OrgColleaguesEntity lisi = new OrgColleaguesEntity();
        lisi.setId("lisi");
        lisi.setName(Collections.singletonList("李四"));
        // The picker's reply carries the chosen colleagues as a Parcelable list under "whiteList".
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("whiteList", new ArrayList<>(Collections.singletonList(lisi))));
        // The mention is written as "@", the name and a trailing space, four characters here.
        assertEquals("@李四 ", write.inputText.getText().toString());

        // Text typed before the mention, then the delete key just after it removes the mention whole.
        write.inputText.getText().insert(0, "你好");
        // After two characters go in front, the mention fills positions 2 to 4 and the space sits
        // at 5, so the cursor at 5 is just after the mention.
        write.inputText.setSelection(5);
        write.inputText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // One delete key removes positions 2 to 4 at once, leaving the two typed characters and
        // the space, so the mention's bounds moved with the insert.
        assertEquals("你好 ", write.inputText.getText().toString());
    }

    @Test
    public void aPictureUntickedInTheGalleryLeavesThePost() {
        WorkworldTalkingActivity write = Robolectric.buildActivity(WorkworldTalkingActivity.class).setup().get();
        // The picture button opens the album, which gives back the two pictures the user chose.
        tap(write.findViewById(R.id.activity_published_talking_pic));
        Intent album = shadowOf(write).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"));
        shadowOf(write).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
        assertEquals(3, write.gridview.getAdapter().getCount()); // two pictures and the add cell

        // Tapping the first picture opens it in the gallery; the user unticks it and confirms.
        ShadowLooper.idleMainLooper();
        // Tapping a picture rather than the add cell opens the gallery for a result.
        tapItem(write.gridview, 0);
        Intent open = shadowOf(write).getNextStartedActivityForResult().intent;
        // The gallery is built from a parcelled copy of the intent, so unticking there cannot
        // touch the writing screen's list and only the result carries the change.
        GalleryPhotoActivity gallery = Robolectric.buildActivity(GalleryPhotoActivity.class, delivered(open)).setup().get();
        // The counter shows the tapped first picture as 1 of 2.
        assertEquals("1/2", ((TextView) gallery.findViewById(R.id.workworld_publish_delete_photo_progresstv)).getText().toString());
        tap(gallery.findViewById(R.id.workworld_publish_checkbox_photo));
        tap(gallery.findViewById(R.id.workworld_publish_delete_photo_sendtv));
        // The gallery's result intent is handed back to the writing screen as if the gallery had
        // finished.
        shadowOf(write).receiveResult(open, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        // One picture is left, plus the add cell.
        assertEquals(2, write.gridview.getAdapter().getCount());
        ShadowLooper.idleMainLooper();

        tap(write.findViewById(R.id.head_right_doing));
        // Publishing leaves the new post in the result intent; only the second chosen path
        // remains.
        PostItem post = shadowOf(write).getResultIntent().getParcelableExtra("postitem");
        assertEquals(1, post.getPics().size());
        assertEquals("/sdcard/DCIM/b.jpg", post.getPics().get(0).getOriginal());
    }

    @Test
    public void textSharedFromAnotherAppIsPostedToTheWorkWorld() throws Exception {
        // Also logs in through Account, for the share screen.
        Account.login("zhangsan");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "下周一全员培训");
        SysShareActivity share = Robolectric.buildActivity(SysShareActivity.class, send).setup().get();
        final TextView desc = (TextView) share.findViewById(com.android.ayplatform.R.id.shareDesc);
        // The share screen fills its description asynchronously, so the test polls for it before
        // tapping.
        WorkWorldActivityTest.waitFor(() -> "下周一全员培训".equals(desc.getText().toString()));
        tap(share.findViewById(com.android.ayplatform.R.id.shareToWorkWorld));

        // The writing screen opens with the text; publishing sends it to the server itself.
        WorkworldTalkingActivity write = Robolectric.buildActivity(WorkworldTalkingActivity.class,
                shadowOf(share).getNextStartedActivity()).setup().get();
        // The writing screen is built from the intent the share screen started, and it shows the
        // shared text.
        assertEquals("下周一全员培训", write.inputText.getText().toString());
        // Publish is enabled without any typing.
        assertTrue(write.findViewById(R.id.head_right_doing).isEnabled());
        tap(write.findViewById(R.id.head_right_doing));
        // Publishing calls the server before the screen closes, so the test waits for finishing.
        WorkWorldActivityTest.waitFor(write::isFinishing);
        JSONArray posts = BackendServer.get().list("workworld", "posts");
        // The server now holds four posts, and the new one is last at index 3 under the signed-in
        // user's id.
        assertEquals(4, posts.size());
        JSONObject post = posts.getJSONObject(3);
        assertEquals("下周一全员培训", post.getString("content"));
        assertEquals("zhangsan", post.getString("userid"));
    }

    /** The intent as the started screen gets it on a device: parcelled, so its lists are its own copies. */
    private static Intent delivered(Intent sent) {
        // Writing the intent to a Parcel and reading it back gives a separate object with its own
        // extras.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds to the start, since reading would otherwise continue from where writing stopped.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }
}
