/*
 * Shows an image from the app's assets full-screen in a zoomable view, with the path taken from
 * the `imgPath` extra. `initData` reads the image size with a bounds-only decode. After the first
 * layout, a listener scales the image to fit the view's width and loads it. Tapping the image or
 * the background closes the screen with a fade, and the header is hidden.
 */
package com.android.ayplatform.activity.chat;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.core.IMBaseActivity;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galveza.utils.ToastUtil;

import java.io.InputStream;

public class PromptActivity extends IMBaseActivity {


    private String imgPath;

    private int viewWidth;
    private int viewHeight;
    private int imgWidth;
    private int imgHeight;


    @BindView(R.id.activity_prompt_imageView)
    SubsamplingScaleImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt);
        ButterKnife.bind(this);
        imgPath = getIntent().getStringExtra("imgPath");
        // With no path, the screen closes straight away and shows a toast.
        if (TextUtils.isEmpty(imgPath)) {
            Back();
            ToastUtil.getInstance().showShortToast("无图片");
        } else {
            initView();
            initData();
        }


    }

    private void initView() {
        View v = findViewById(android.R.id.content);
        // Clears the content and body backgrounds so that only the image draws.
        v.setBackground(null);
        getBodyParent().setBackground(null);
        getBodyParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Back();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Back();
            }
        });

        // Registered before `initData` runs, but layout happens after `onCreate` returns, so the
        // image size is known by the time this fires.
        ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the image loads only once; later layouts don't reload
                // it.
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewWidth = imageView.getWidth();
                viewHeight = imageView.getHeight();
                if (imgWidth > 0) {
                    // Example: a 1080px-wide view and a 720px-wide image give a scale of 1.5. If
                    // the size couldn't be read, a fixed 2.5 is used.
                    float scale = (float) viewWidth / imgWidth;
                    imageView.setImage(ImageSource.asset(imgPath),
                            new ImageViewState(scale, new PointF(0, 0), 0));
                } else {
                    imageView.setImage(ImageSource.asset(imgPath),
                            new ImageViewState(2.5f, new PointF(0, 0), 0));
                }


            }
        });
        // Uses the custom minimum scale type, so zoom is bounded by the 1.0 minimum and 10.0
        // maximum set below.
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);

        imageView.setMinScale(1.0f);
        imageView.setMaxScale(10.0f);


    }


    /**
     * 获取图片的宽高
     */
    private void initData() {
        // `inJustDecodeBounds` reads only the size, not the pixels. Any exception is swallowed; a
        // failed open leaves `imgWidth` at 0 and a failed decode gives -1, and either way the
        // layout listener uses its fixed scale.
        try (InputStream inputStream = getAssets().open(imgPath)) {
            BitmapFactory.Options tmpOptions = new BitmapFactory.Options();
            tmpOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, tmpOptions);
            imgWidth = tmpOptions.outWidth;
            imgHeight = tmpOptions.outHeight;

        } catch (Exception e) {


        }

    }

    @Override
    public void Back() {
        finishWithNoAnim();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }


}
