/*
 * Crops a photo whose path arrives in the "photoUrl" extra and returns the crop as a new JPEG
 * file. onCreate passes the path through BitmapUtils.rotateBitmap and loads the returned path into
 * the crop view at the requested "W" by "H" size, 300 each by default. doing writes the cropped
 * bitmap beside the original and finishes with the new file's path.
 */
package com.galveza.component_ayprivate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.appresource.BaseActivity;
import com.altano.base.utils.BitmapUtils;
import com.android.ayplatform.view.crop.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class ClipImageActivity extends BaseActivity {


    @BindView(R2.id.activity_ayprivate_clopimage_clip)
    CropImageView cropView;
    String url;
    String temp;
    /**
     * Crop size passed to the crop view; overwritten from the intent in onCreate.
     */
    private int W = 300, H = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ayprivate_clipimage, "图片裁剪");
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("photoUrl");
        temp = url;
        W = getIntent().getIntExtra("W", 300);
        H = getIntent().getIntExtra("H", 300);
        // The crop view gets the path returned by rotateBitmap, while url keeps the original path,
        // which later chooses the output directory.
        temp = BitmapUtils.rotateBitmap(url,ClipImageActivity.this);
        cropView.setDrawable(
                BitmapDrawable.createFromPath(temp), W, H);
    }

    @Override
    public void doing() {
        // Returns without doing anything if the view binding has been cleared.
        if (cropView == null) {
            return;
        }
        Bitmap b = cropView.getCropImage();
        try {
            // The output goes into the original photo's directory and is named by the current time
            // in milliseconds plus ".jpg". Each crop therefore gets a new file and the original is
            // left untouched.
            url = new File(url).getParent() + File.separator
                    + Calendar.getInstance().getTimeInMillis() + ".jpg";
            FileOutputStream fos = new FileOutputStream(url);
            try {
                b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // The stream closes even when compression throws; the exception then reaches the
                // outer catch, which reports RESULT_CANCELED.
                fos.close();
            }
            b.recycle();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Returns the launching intent, so the caller gets its own extras back plus "bitmap", once
        // the write succeeded.
        Intent intent = getIntent();
        intent.putExtra("bitmap", url);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Tells the base activity that this screen has a doing action.
     */
    @Override
    public boolean hasShowDoingView() {
        return true;
    }
}
