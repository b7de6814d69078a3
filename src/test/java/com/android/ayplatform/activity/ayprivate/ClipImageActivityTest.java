/*
 * Checks the crop screen with a real image file: it writes an 800×600 red JPEG to a temporary
 * folder, opens the screen with its path and a requested 200×200 size, taps the action, and reads
 * the result intent.
 */
package com.android.ayplatform.activity.ayprivate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.android.ayplatform.R;
import com.android.ayplatform.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClipImageActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The account info opens it with the picked photo; the crop is saved beside it at the asked size. */
    @Test
    public void savesTheCropAtTheAskedSize() throws Exception {
        File photo = folder.newFile("photo.jpg");
        // A solid colour keeps the decoded image content predictable; only its size matters here.
        Bitmap source = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // JPEG at quality 100 gives the screen a real file that BitmapFactory can decode.
            source.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // W and H are the requested crop size, so 200 × 200 is what the saved image must come back
        // at.
        Intent intent = new Intent().putExtra("photoUrl", photo.getPath()).putExtra("W", 200).putExtra("H", 200);
        ClipImageActivity activity = Robolectric.buildActivity(ClipImageActivity.class, intent).setup().get();
        // The result is read right after the tap with no wait, so the crop and its result are set
        // synchronously.
        User.tap(activity.findViewById(R.id.base_head_doing));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String crop = shadowOf(activity).getResultIntent().getStringExtra("bitmap");
        // The crop is written to a new path and does not overwrite the picked photo.
        assertNotEquals(photo.getPath(), crop);
        assertTrue(new File(crop).exists());
        // Decoding the file checks its real width rather than the requested extra.
        assertEquals(200, BitmapFactory.decodeFile(crop).getWidth());
    }
}
