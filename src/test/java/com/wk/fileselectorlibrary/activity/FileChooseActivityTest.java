/*
 * Runs the file chooser under Robolectric over the emulated external storage, where the tests
 * create real folders and files. Each test opens the chooser with an intent carrying a
 * FileSelectorParam under "param". The folder is read off the main thread, so the tests poll with
 * short sleeps and main-looper idling for up to 30 s before asserting. The tests then check the
 * listed rows, the selection count, the returned paths and back navigation.
 */
package com.wk.fileselectorlibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wk.fileselectorlibrary.R;
import com.wk.fileselectorlibrary.model.FileSelectorParam;
import com.android.ayplatform.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen keeps the rows laid out. findViewByPosition gives null for a row that is not
 * laid out, and the taps and name() depend on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FileChooseActivityTest {

    /** The chooser lists the storage folder (folders first, files over the size limit left out); a chosen file is returned. */
    @Test
    public void choosesAFile() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // mkdirs returns false when the folder already exists, so either outcome is accepted.
        assertTrue(new File(root, "docs").mkdirs() || new File(root, "docs").isDirectory());
        // An empty file stays under the 1024-byte limit. big.bin, at 2048 bytes, is over it and
        // left out, so two rows are expected.
        new FileOutputStream(new File(root, "report.txt")).close();
        FileOutputStream big = new FileOutputStream(new File(root, "big.bin"));
        big.write(new byte[2048]);
        big.close();

        // the intent the app's file dialog gives, here with a 1 KB limit
        FileSelectorParam param = new FileSelectorParam.Builder().setMaxNum(9).setMaxFileSize(1024).build();
        Intent intent = new Intent().putExtra("param", param);
        FileChooseActivity activity = Robolectric.buildActivity(FileChooseActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.activity_file_choose_recycle);
        // the folder is read off the main thread: up to 30 s on a loaded machine
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && list.getAdapter().getItemCount() < 2; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // Folders come first, so docs sits at position 0 ahead of report.txt.
        assertEquals("docs", name(list, 0));
        assertEquals("report.txt", name(list, 1));

        User.tap(list.getLayoutManager().findViewByPosition(1));
        ShadowLooper.idleMainLooper();
        // 1 chosen of the maximum of 9 set with setMaxNum.
        assertEquals("已选择：1/9", ((TextView) activity.findViewById(R.id.activity_file_choose_selectTip)).getText().toString());

        User.tap(activity.findViewById(R.id.activity_file_choose_selectFinish));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries absolute paths in the "fileList" string list.
        assertEquals(Arrays.asList(new File(root, "report.txt").getAbsolutePath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("fileList"));
    }

    /** Back in a folder goes up to the storage folder; back there closes the chooser. */
    @Test
    public void backGoesUpAFolder() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "docs");
        assertTrue(docs.mkdirs() || docs.isDirectory());
        // No size limit is set here.
        Intent intent = new Intent().putExtra("param", new FileSelectorParam.Builder().setMaxNum(9).build());
        FileChooseActivity activity = Robolectric.buildActivity(FileChooseActivity.class, intent).setup().get();
        showsFolder(activity, root);
        // Row 0 is the docs folder, since folders are listed first.
        User.tap(((RecyclerView) activity.findViewById(R.id.activity_file_choose_recycle)).getLayoutManager().findViewByPosition(0));
        showsFolder(activity, docs);

        Thread.sleep(600); // a press within 500 ms (real time) of the last one is dropped
        activity.onBackPressed();
        showsFolder(activity, root);
        assertFalse(activity.isFinishing());
        Thread.sleep(600);
        activity.onBackPressed();
        // At the storage folder, back closes the chooser instead of going up.
        assertTrue(activity.isFinishing());
    }

    /**
     * Polls until the current-folder label shows dir's absolute path, then asserts it so a timeout
     * fails with both values.
     */
    private static void showsFolder(FileChooseActivity activity, File dir) throws InterruptedException {
        TextView shown = activity.findViewById(R.id.activity_file_choose_currentDir);
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !dir.getAbsolutePath().equals(shown.getText().toString()); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(dir.getAbsolutePath(), shown.getText().toString());
        // One more idle after the label matches, so work still posted for the new folder runs
        // before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    private static String name(RecyclerView list, int position) {
        // Runs pending layout first. A row that is not laid out would give null here and throw on
        // the next line.
        ShadowLooper.idleMainLooper();
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.item_file_choose_name)).getText().toString();
    }
}
