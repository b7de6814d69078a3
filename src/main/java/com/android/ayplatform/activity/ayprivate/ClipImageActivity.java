/*
 * Crops a photo, whose path comes in the "photoUrl" extra, to a W×H frame that defaults to
 * 300×300. The view displays a copy with its angle corrected, while url keeps the original path.
 * doing() writes the crop as a JPEG in the original's directory and returns that path in the
 * "bitmap" extra with RESULT_OK, or returns RESULT_CANCELED if writing fails.
 */
package com.android.ayplatform.activity.ayprivate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.utils.BitmapUtils;
import com.android.ayplatform.view.crop.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class ClipImageActivity extends BaseActivity{


    @BindView(R.id.activity_ayprivate_clopimage_clip)
    CropImageView cropView;

    private int W = 300;
    private int H = 300;
    String url,temp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ayprivate_clipimage,"图片裁剪");
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("photoUrl");
        temp = url;
        W = getIntent().getIntExtra("W",300);
        H = getIntent().getIntExtra("H",300);
        //处理图片角度
        temp = BitmapUtils.rotateBitmap(url,this);
        // The view shows the rotated file, but url still points at the original, whose parent
        // directory doing() reuses.
        cropView.setDrawable(BitmapDrawable.createFromPath(temp),W,H);
    }




    @Override
    public boolean hasShowDoingView() {
        return true;
    }

    @Override
    public void doing() {
        // When cropView is null, nothing is written and the activity stays open.
        if (cropView!=null){
            Bitmap bitmap = cropView.getCropImage();
            try {
                File mFile = new File(url);
                // The new name is the current time in milliseconds, so /x/y/a.jpg becomes
                // /x/y/<millis>.jpg. url is overwritten before the write.
                url = mFile.getParent() + File.separator + Calendar.getInstance().getTimeInMillis()+".jpg";
                FileOutputStream fos = new FileOutputStream(url);
                // The finally block closes the stream even when compress or flush throws. Quality
                // 100 is the highest JPEG setting.
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                bitmap.recycle();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            // Reusing the incoming intent sends the caller's extras back too. "bitmap" holds the
            // file path, not image data.
            Intent intent = getIntent();
            intent.putExtra("bitmap",url);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
