/*
 * Displays an app's instructions, passed as a serialized InfoAppInstructionBean under the intent
 * extra "app_instruction": the first image in its list and its description text. When the bean is
 * absent, or both its image list and description are empty, only the empty-state image is shown.
 * The picture loads through a Fresco controller whose listener resizes the PhotoDraweeView to the
 * decoded size on intermediate and final results. On failure, the listener instead fixes the view
 * at 100 dp square with a placeholder. The ButterKnife unbinder obtained in onCreate is released
 * in onDestroy.
 */
package com.android.ayplatform.activity.info;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.models.InfoAppInstructionBean;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.galveza.utils.DensityUtil;

import me.relex.photodraweeview.PhotoDraweeView;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info_app_instructions, "应用说明");
        unbinder = ButterKnife.bind(this);

        infoAppInstructionBean = (InfoAppInstructionBean) getIntent().getSerializableExtra("app_instruction");
        // The test calls isEmpty on getImage and getDescription, so both must be non-null whenever
        // a bean is present; content is shown if at least one of them is non-empty.
        if (infoAppInstructionBean != null
                && (!infoAppInstructionBean.getImage().isEmpty() || !infoAppInstructionBean.getDescription().isEmpty())) {

            if (infoAppInstructionBean.getImage().isEmpty()) {
                appInstructionImage.setVisibility(View.GONE);
            } else {
                // Only the first image in the list is loaded.
                InfoAppInstructionBean.AppInstructionImageBean appInstructionImageBean = infoAppInstructionBean.getImage().get(0);

                ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        // A null ImageInfo is skipped, so the view keeps whatever size it already
                        // has.
                        if (imageInfo != null) {
                            updatePhotoView(imageInfo);
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        // Intermediate results let a progressively decoded image size the view
                        // before the final image arrives.
                        super.onIntermediateImageSet(id, imageInfo);
                        if (imageInfo != null) {
                            updatePhotoView(imageInfo);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // 图片加载失败 设置固定宽高和占位图
                        int widthReal = DensityUtil.dip2px(InfoAppInstructionsActivity.this, 100);
                        int heightReal = DensityUtil.dip2px(InfoAppInstructionsActivity.this, 100);
                        // The cast requires RelativeLayout.LayoutParams on this view; any other
                        // params type throws ClassCastException.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) appInstructionImage.getLayoutParams();
                        layoutParams.width = widthReal;
                        layoutParams.height = heightReal;
                        appInstructionImage.setLayoutParams(layoutParams);
                        appInstructionImage.getHierarchy().setPlaceholderImage(R.drawable.app_instruction_placeholder);

                    }
                };
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(appInstructionImageBean.getSrc()))
                        .setControllerListener(controllerListener)
                        .build();
                appInstructionImage.setController(controller);
            }

            if (infoAppInstructionBean.getDescription().isEmpty()) {
                appInstructionDesc.setVisibility(View.GONE);
            } else {
                appInstructionDesc.setText(infoAppInstructionBean.getDescription());
            }
        } else {
            appInstructionEmpty.setVisibility(View.VISIBLE);
            appInstructionImage.setVisibility(View.GONE);
            appInstructionDesc.setVisibility(View.GONE);
        }
    }

    private void updatePhotoView(ImageInfo imageInfo) {
        // Image pixel sizes are treated as dp values. Example: a 300×150 image at density 2 gives
        // 600×300 px and an aspect ratio of 2.0.
        int widthReal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageInfo.getWidth(), getResources().getDisplayMetrics());
        int heightReal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageInfo.getHeight(), getResources().getDisplayMetrics());
        appInstructionImage.getLayoutParams().width = widthReal;
        // Height is set to wrap content so the aspect ratio set next decides the actual height.
        appInstructionImage.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        appInstructionImage.setAspectRatio((float) widthReal / (float) heightReal);
    }

    @Override
    protected void onDestroy() {
        // The unbinder is null only if onCreate stopped before binding.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }
}
