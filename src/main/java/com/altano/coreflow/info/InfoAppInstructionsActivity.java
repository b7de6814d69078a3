/*
 * Shows an app's instruction page from an InfoAppInstructionBean passed in the intent: the first
 * image, loaded through Fresco, and the description text. If there is no bean, or both its image
 * list and description are empty, only the empty-state image is shown. While the image loads, a
 * controller listener resizes the view to the image's size scaled by screen density. On failure it
 * shrinks the view to a 100 dp square with a placeholder. The view binding is released in
 * onDestroy.
 */
package com.altano.coreflow.info;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.altano.appresource.BaseActivity;
import com.altano.base.utils.DensityUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.info.model.InfoAppInstructionBean;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Description: 应用说明界面
 */

public class InfoAppInstructionsActivity extends BaseActivity {

    @BindView(R.id.info_app_instruction_image)
    PhotoDraweeView appInstructionImage;

    @BindView(R.id.info_app_instruction_desc)
    TextView appInstructionDesc;

    @BindView(R.id.info_app_instruction_empty)
    ImageView appInstructionEmpty;

    private InfoAppInstructionBean infoAppInstructionBean;

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info_app_instructions, "应用说明");
        unbinder = ButterKnife.bind(this);
        // A missing extra yields null, which sends control to the empty-state branch below.
        infoAppInstructionBean = (InfoAppInstructionBean) getIntent().getSerializableExtra("app_instruction");
        // getImage and getDescription are called without null checks, so a bean must supply both,
        // even if they are empty.
        if (infoAppInstructionBean != null && (!infoAppInstructionBean.getImage().isEmpty() || !infoAppInstructionBean.getDescription().isEmpty())) {
            if (infoAppInstructionBean.getImage().isEmpty()) {
                appInstructionImage.setVisibility(View.GONE);
            } else {
                // Only the first image is shown; any further entries in the list are ignored.
                InfoAppInstructionBean.AppInstructionImageBean imageBean = infoAppInstructionBean.getImage().get(0);
                BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        if (imageInfo == null) {
                            return;
                        }
                        updatePhotoView(imageInfo);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                        super.onIntermediateImageSet(id, imageInfo);
                        if (imageInfo == null) {
                            return;
                        }
                        updatePhotoView(imageInfo);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // On failure the view is fixed at 100 dp by 100 dp and shows the
                        // placeholder drawable; the cast requires the view's parent to be a
                        // RelativeLayout.
                        super.onFailure(id, throwable);
                        int width = DensityUtil.dip2px(InfoAppInstructionsActivity.this, 100);
                        int height = DensityUtil.dip2px(InfoAppInstructionsActivity.this, 100);

                        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) appInstructionImage.getLayoutParams();

                        layoutParams.width=width;
                        layoutParams.height=height;

                        appInstructionImage.setLayoutParams(layoutParams);

                        appInstructionImage.getHierarchy().setPlaceholderImage(R.drawable.app_instruction_placeholder);
                    }
                };
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(imageBean.getSrc())).setControllerListener(controllerListener).build();
                appInstructionImage.setController(controller);
            }

            if (!infoAppInstructionBean.getDescription().isEmpty()) {
                appInstructionDesc.setText(infoAppInstructionBean.getDescription());
            } else {
                // With an image but no description, only the text view is hidden.
                appInstructionDesc.setVisibility(View.GONE);
            }
        } else {
            appInstructionEmpty.setVisibility(View.VISIBLE);
            appInstructionImage.setVisibility(View.GONE);
            appInstructionDesc.setVisibility(View.GONE);
        }
    }

    /**
     * The image's pixel size is treated as dp and scaled by display density, so a 300 by 200 image
     * on a density-2 screen gets width 600. Height is left to wrap content, and the aspect ratio,
     * here 600 / 400 = 1.5, decides it.
     */
    private void updatePhotoView(ImageInfo imageInfo) {
        int width = imageInfo.getWidth();
        int height = imageInfo.getHeight();

        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());

        appInstructionImage.getLayoutParams().width = width;
        appInstructionImage.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        appInstructionImage.setAspectRatio((width * 1f) / height);
    }

    @Override
    protected void onDestroy() {
        // Unbinds only when a binding exists; the Unbinder throws if unbind runs twice.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
