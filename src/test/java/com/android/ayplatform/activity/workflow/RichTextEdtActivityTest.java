/*
 * These Robolectric tests drive RichTextEdtActivity through its toolbar buttons, dialogs and
 * result intents, then check the HTML it returns or the file it hands out. The upload test starts
 * the stub backend and signs in. It feeds a generated PNG through faked album and preview results,
 * then follows the inserted image's src back to the server to compare bytes. The camera test plays
 * the camera by writing to the output URI it is given. The bold test formats the prefilled text
 * and reads the markup from the result of the finishing activity.
 */
package com.android.ayplatform.activity.workflow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.view.bottomsheet.fileimage.FileImgDialog;
import com.lu.richtexteditorlib.base.RichEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RichTextEdtActivityTest {

    /**
     * 插入图片 → 从相册选择 → the picture chosen and previewed is uploaded (api/datacenter/attach/richtext): the text
     * gets the picture at the address it is served from, which gives back the picture's bytes.
     */
    @Test
    public void insertedPictureIsUploadedAndServedFromItsAddress() throws Exception {
        BackendServer.start();
        // The server is started before it is reset, so the reset acts on a running server and this
        // upload does not see data left by earlier tests.
        BackendServer.reset();
        FlowTestViews.signIn("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichTextEdtActivity.class);
        intent.putExtra("title", "行程安排");
        intent.putExtra("table_id", "trip_apply");
        intent.putExtra("id", "plan");
        // This initial text must survive the insertion: the assertion below expects the returned
        // HTML to begin with it.
        intent.putExtra("content", "第一天");
        intent.putExtra("isEdit", true);
        RichTextEdtActivity activity = Robolectric.buildActivity(RichTextEdtActivity.class, intent).setup().get();
        // The layout pass is needed because findViewHolderForAdapterPosition returns null for
        // items a RecyclerView has not laid out yet.
        FlowTestViews.layout(activity);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "map.png");
        // A tiny 4x3 bitmap is enough. The PNG file's bytes become the reference that the served
        // picture must match exactly. PNG is lossless, so the quality argument has no effect.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        RecyclerView buttons = activity.findViewById(R.id.id_recyclerview_horizontal);
        User.tap(buttons.findViewHolderForAdapterPosition(5).itemView); // insert a picture
        // Pending main-thread work is run so the chooser dialog is showing before it is fetched as
        // the latest dialog.
        FlowTestViews.idle(2);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        User.tapItem(choose.getListView(), 1); // 从相册选择
        // The album pick is answered under the key "fileList". Only after that result is delivered
        // does the activity start the preview, so the two results must be given in this order.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("fileList", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("path", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        RichEditor editor = FlowTestViews.find(activity.getWindow().getDecorView(), RichEditor.class).get(0);
        // Insertion of the picture is not immediate, so the test polls the editor until an img tag
        // appears before finishing.
        FlowTestViews.waitFor(activity, () -> editor.getHtml().contains("<img"));
        User.tap(activity.findViewById(R.id.head_right_doing));

        String html = shadowOf(activity).getResultIntent().getStringExtra("content");
        Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(html);
        assertTrue(html, html.startsWith("第一天") && src.find());
        assertTrue(src.group(1), src.group(1).contains("api/datacenter/attach/richtext/"));
        // Opening the src URL fetches from the stub server. Equal bytes prove the upload stored
        // the file unchanged.
        try (InputStream in = new URL(src.group(1)).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop stops when read returns -1 at end of stream. The buffer is never empty, so a 0
        // return cannot occur. A 5000-byte stream might arrive as 4096 then 904 bytes.
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    /** 插入图片 → 拍照: the camera gets the photo's file as a FileProvider URI (a file: URI may not leave the app) and writes it there. */
    @Test
    public void takenPhotoIsWrittenThroughTheFileProvider() throws Exception {
        // Only the title and edit flag are passed, because taking a photo needs no backend record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichTextEdtActivity.class);
        intent.putExtra("title", "行程安排");
        intent.putExtra("isEdit", true);
        RichTextEdtActivity activity = Robolectric.buildActivity(RichTextEdtActivity.class, intent).setup().get();
        FlowTestViews.layout(activity);
        RecyclerView buttons = activity.findViewById(R.id.id_recyclerview_horizontal);
        User.tap(buttons.findViewHolderForAdapterPosition(5).itemView); // insert a picture
        FlowTestViews.idle(2);
        User.tapItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0); // 拍照
        // EXTRA_OUTPUT is where a camera app would store its photo. Writing to it through the
        // content resolver resolves the FileProvider authority, as a real camera would.
        Uri output = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{1, 2, 3}); // the camera's photo
        }
        // Reading the bytes back from the camera image path shows the shared URI maps onto that
        // file.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(FileImgDialog.getCameraImgPath()).toPath()));
    }

    /** The rich text field's editor as the text field opens it: make the text bold, finish, the field gets the markup. */
    @Test
    public void boldTextComesBackAsMarkup() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichTextEdtActivity.class);
        intent.putExtra("title", "审批意见");
        intent.putExtra("table_id", "leave");
        intent.putExtra("id", "opinion");
        intent.putExtra("content", "同意");
        intent.putExtra("isEdit", true);
        RichTextEdtActivity activity = Robolectric.buildActivity(RichTextEdtActivity.class, intent).setup().get();
        FlowTestViews.layout(activity);

        RecyclerView buttons = activity.findViewById(R.id.id_recyclerview_horizontal);
        // The expected result wraps the whole prefilled text in b tags, so bold here applies to
        // all of "同意".
        User.tap(buttons.findViewHolderForAdapterPosition(2).itemView); // bold
        User.tap(activity.findViewById(R.id.head_right_doing));

        ShadowActivity shadow = shadowOf(activity);
        // Tapping the head's right button finishes the activity with RESULT_OK and puts the
        // editor's HTML under "content".
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("<b>同意</b>", shadow.getResultIntent().getStringExtra("content"));
    }
}
