/*
 * Decodes the given picture into a Bitmap and builds a simple view with the picture, a rotate
 * button and a save button. Each rotate replaces the bitmap with a copy turned 90° and counts
 * quarter turns modulo 4. Save writes a JPEG only when the net turn is not zero, then returns the
 * output path and the edited flag with RESULT_OK.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The picture editor: shows the picture of "file_path", turns it a quarter at each "旋转", and "保存" writes the
 * result to "extra_output" and answers with that path and whether the picture was changed ("image_is_edit").
 */
public class EditImageActivity extends Activity {
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String IMAGE_IS_EDIT = "image_is_edit";

    private Bitmap bitmap;
    /**
     * Net quarter turns, 0 to 3; 0 means the picture looks as loaded.
     */
    private int quarters;
    private ImageView image;

    /**
     * The caller reads EXTRA_OUTPUT and IMAGE_IS_EDIT in onActivityResult under the same
     * requestCode.
     */
    public static void start(Activity context, String editImagePath, String outputPath, int requestCode) {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(FILE_PATH, editImagePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the file can't be decoded; rotate then does nothing and save reports no edit.
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(FILE_PATH));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        image = new ImageView(this);
        image.setImageBitmap(bitmap);
        // Height 0 with weight 1 lets the picture take the space left over by the two buttons.
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button rotate = new Button(this);
        rotate.setText("旋转");
        rotate.setOnClickListener(v -> rotate());
        root.addView(rotate);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> save());
        root.addView(save);
        setContentView(root);
    }

    private void rotate() {
        if (bitmap == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // Each turn rotates the current bitmap again, so turns add up.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Four taps give (3 + 1) % 4 = 0, so a full turn counts as unedited and nothing is
        // written.
        quarters = (quarters + 1) % 4;
        image.setImageBitmap(bitmap);
    }

    private void save() {
        String output = getIntent().getStringExtra(EXTRA_OUTPUT);
        // The original file is never written; when edited is false the caller keeps using its own
        // picture.
        boolean edited = quarters != 0 && bitmap != null;
        if (edited) {
            File file = new File(output);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 90; the output is always JPEG, whatever the source format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed write is reported as unedited, so the caller does not read a partial
                // output file.
                edited = false;
            }
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_OUTPUT, output);
        result.putExtra(IMAGE_IS_EDIT, edited);
        setResult(RESULT_OK, result);
        finish();
    }
}
