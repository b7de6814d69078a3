/*
 * Exercises the picture flow under Robolectric: the rich text editor's picture button, the album
 * chooser, the preview, the image editor and the date watermark. Each step builds the started
 * activity from the intent its caller recorded, then feeds that activity's result back with
 * receiveResult. Each test writes its own PNG into the MediaStore album, so no two tests share a
 * picture. The @Before method mounts external storage and grants write permission, which
 * albumPicture needs to create the file. The helpers wrap each tap with a main looper pass and
 * search a view tree for a button by its text.
 */
package com.android.ayplatform.activity.picedit;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.Routes;
import com.android.ayplatform.activity.workflow.RichTextEdtActivity;
import com.wk.fileselectorlibrary.activity.ImageChooseActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.android.ayplatform.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures chosen from the album, previewed, edited and watermarked before a field takes them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    @Before
    public void storage() {
        Routes.rebind();
        // The album file is written to external storage, which must read as mounted before
        // albumPicture runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The rich text editor's picture button: the album lists the device's pictures, the one picked is previewed and used. */
    @Test
    public void richTextTakesAPictureFromTheAlbum() throws Exception {
        String picture = albumPicture("p1.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichTextEdtActivity.class);
        intent.putExtra("title", "审批意见").putExtra("table_id", "leave").putExtra("id", "opinion")
                .putExtra("content", "同意").putExtra("isEdit", true);
        RichTextEdtActivity editor = Robolectric.buildActivity(RichTextEdtActivity.class, intent).setup().get();
        // Lets the work posted during setup run, so the button list is bound before a holder is
        // looked up by position.
        ShadowLooper.idleMainLooper();
        RecyclerView buttons = editor.findViewById(R.id.id_recyclerview_horizontal);
        // Position 5 of the editor's horizontal button list is the picture button, so reordering
        // that list moves it.
        click(buttons.findViewHolderForAdapterPosition(5).itemView); // picture
        // The picture button opens a list dialog whose second item, index 1, is the album choice.
        AlertDialog from = (AlertDialog) ShadowDialog.getLatestDialog();
        User.tapItem(from.getListView(), 1); // 从相册选择
        // The editor only records the chooser intent, so the test builds ImageChooseActivity from
        // that intent itself.
        ShadowActivity.IntentForResult choose = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImageChooseActivity.class.getName(), choose.intent.getComponent().getClassName());

        ImageChooseActivity album = Robolectric.buildActivity(ImageChooseActivity.class, choose.intent).setup().get();
        RecyclerView grid = album.findViewById(com.wk.fileselectorlibrary.R.id.activity_image_choose_recycle);
        // the album is read off the main thread: up to 30 s on a loaded machine
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && grid.getAdapter().getItemCount() < 1; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One more pass binds the view holders for the items just counted, so position 0 has a
        // holder.
        ShadowLooper.idleMainLooper();
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        click(album.findViewById(com.wk.fileselectorlibrary.R.id.activity_image_choose_selectFinish));
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // Hands the chooser's result intent back to the editor as if the chooser had returned,
        // which makes the editor start the preview checked next.
        shadowOf(editor).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        ShadowActivity.IntentForResult preview = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        PhotoPreviewActivity photos = Robolectric.buildActivity(PhotoPreviewActivity.class, preview.intent).setup().get();
        // rich text takes pictures as they are: no editing, no watermark
        assertEquals(View.GONE, photos.findViewById(R.id.activity_photo_preview_edit).getVisibility());
        assertEquals("重选", ((TextView) photos.findViewById(R.id.activity_photo_preview_retake)).getText().toString());
        click(photos.findViewById(R.id.activity_photo_preview_use));
        // The returned path list holds the album file's own path, unchanged.
        assertEquals(Arrays.asList(picture), shadowOf(photos).getResultIntent().getStringArrayListExtra("path"));
    }

    /** An attachment's picture turned a quarter in the editor and saved: the preview shows and returns the saved copy. */
    @Test
    public void editedPictureIsSavedAndUsed() throws Exception {
        String picture = albumPicture("p2.png");
        PhotoPreviewActivity photos = preview(picture);
        // In an attachment's preview the edit button is in use, unlike the rich text case where it
        // is GONE.
        click(photos.findViewById(R.id.activity_photo_preview_edit));
        ShadowActivity.IntentForResult edit = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(EditImageActivity.class.getName(), edit.intent.getComponent().getClassName());

        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit.intent).setup().get();
        // The editor's buttons are found by their text, walking the whole window through the
        // button helper.
        click(button(editor.getWindow().getDecorView(), "旋转"));
        click(button(editor.getWindow().getDecorView(), "保存"));
        Intent result = shadowOf(editor).getResultIntent();
        String saved = result.getStringExtra("extra_output");
        assertTrue(result.getBooleanExtra("image_is_edit", false));
        // The editor writes its output into a ".edit" folder under the original file name.
        assertTrue(saved.endsWith(".edit/" + new File(picture).getName()));
        Bitmap turned = BitmapFactory.decodeFile(saved);
        // Turning the 400x200 picture a quarter swaps its sides, so the saved copy decodes as 200
        // wide and 400 high.
        assertEquals(200, turned.getWidth());
        assertEquals(400, turned.getHeight());

        // Passing the editor's result in makes the preview return the saved copy in place of the
        // original.
        shadowOf(photos).receiveResult(edit.intent, Activity.RESULT_OK, result);
        click(photos.findViewById(R.id.activity_photo_preview_use));
        assertEquals(Arrays.asList(saved), shadowOf(photos).getResultIntent().getStringArrayListExtra("path"));
    }

    /** With the date shown, "use" returns a copy of the picture with the date drawn on it. */
    @Test
    public void dateWatermarkIsDrawnOnACopy() throws Exception {
        String picture = albumPicture("p3.png");
        PhotoPreviewActivity photos = preview(picture);
        // Tapping the date layout turns the date on. Its text must read as a four digit year, then
        // month and day, then hours and minutes, each of those two digits.
        click(photos.findViewById(R.id.activity_photo_preview_dateLayout));
        assertTrue(((TextView) photos.findViewById(R.id.activity_photo_preview_dateTv)).getText().toString().matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d"));
        click(photos.findViewById(R.id.activity_photo_preview_use));
        // the copy is drawn off the main thread: up to 30 s on a loaded machine
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !photos.isFinishing(); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // the copy replaces the picture in the answer
        List<String> paths = shadowOf(photos).getResultIntent().getStringArrayListExtra("path");
        assertEquals(1, paths.size());
        assertTrue(paths.get(0).endsWith(".edit/" + new File(picture).getName()));
        Bitmap marked = BitmapFactory.decodeFile(paths.get(0));
        // Drawing the date keeps the picture's size, so the copy is still 400 wide.
        assertEquals(400, marked.getWidth());
    }

    /** The intent an attachment field gives for pictures chosen from the album. */
    private static PhotoPreviewActivity preview(String picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class);
        // The path list holds the one picture, wrapped in an ArrayList because
        // putStringArrayListExtra takes that type.
        intent.putStringArrayListExtra("path", new ArrayList<>(Arrays.asList(picture)));
        return Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
    }

    /** A 400x200 white picture in the device's album. */
    private static String albumPicture(String name) throws Exception {
        // Inserts a row into the MediaStore and reads its DATA column back to learn the file path
        // the store assigned. It then writes the PNG bytes to that path itself.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // RELATIVE_PATH files the entry under DCIM/Camera/ in the store.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
        Cursor stored = RuntimeEnvironment.getApplication().getContentResolver().query(RuntimeEnvironment.getApplication()
                .getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), null, null, null, null);
        stored.moveToFirst();
        String path = stored.getString(stored.getColumnIndex(MediaStore.Images.Media.DATA));
        stored.close();
        File file = new File(path);
        // The parent folder may not exist yet, and FileOutputStream cannot create it.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // Fills the picture with opaque white, since a freshly created bitmap is transparent.
        bitmap.eraseColor(0xFFFFFFFF);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    /** The view bindings take one click per main looper pass. */
    private static void click(View view) {
        User.tap(view);
        // Idles after the tap so the click's handler runs before the test goes on, and the next
        // click is taken in a later pass.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches the view tree depth first for the first Button whose text equals the given one, and
     * returns null when none matches.
     */
    private static Button button(View view, String text) {
        // Checks the view itself before its children, so a root that is itself a Button is matched
        // too.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
