/*
 * Shows one picture from its "pic" argument in a zoomable view and can save it. loadPhoto chooses
 * what to load: only the thumbnail when there is no original, the thumbnail and then the original
 * for a web original, and just the original as a file URI for a local one. orPath, set by
 * loadPhoto, is shared with the long-press handler, which offers a save sheet only for web
 * originals. The save path uses orPath to fetch the decoded image through Fresco, writes it as PNG
 * and registers it with the media store. Tapping the image closes the hosting activity with a
 * custom transition.
 */
package com.galveza.work_world.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galveza.utils.FileUtil;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.CoreFragment;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.PictureEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import me.relex.photodraweeview.OnViewTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class ImageBrowserFragment extends CoreFragment {

    private PhotoDraweeView showImage;
    private ContentLoadingProgressBar progressBar;
    private PictureEntity pic;
    /**
     * Starts empty, so a long press before loadPhoto runs offers nothing.
     */
    private String orPath = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_image_browser);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.progressbar);
        showImage = (PhotoDraweeView) findViewById(R.id.framgent_image_thumbail);
        showImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (orPath.startsWith("http")) {
                    createDialog();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        showImage.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                closeToFinish();
            }
        });
        // Read after the views are found, because loadPhoto needs showImage.
        pic = getArguments().getParcelable("pic");
        loadPhoto();
    }

    private void loadPhoto() {
        orPath = pic.getOriginal();
        if (TextUtils.isEmpty(orPath)) {
            // With no original, the thumbnail is the final image and the progress bar is never
            // shown.
            showImage.setImageURI(pic.getThumbnail());
        } else {
            if (orPath.trim().startsWith("http") || orPath.trim().startsWith("https")) {
                // Web originals show the thumbnail at once. loadOriginPic then replaces it with a
                // new controller for the original.
                showImage.setImageURI(pic.getThumbnail());
            } else if (!orPath.contains("file:///")) {
                orPath = "file:///" + orPath;
            }
            loadOriginPic();
        }
    }

    private void loadOriginPic() {
        // Hidden again once a final image with info arrives or the load fails.
        progressBar.setVisibility(View.VISIBLE);
        Uri uri = Uri.parse(orPath);
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(uri);
        // Reuses the view's existing controller, such as the thumbnail's, instead of allocating a
        // new one.
        controller.setOldController(showImage.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo != null && showImage != null) {
                    progressBar.setVisibility(View.GONE);
                    // The zoom bounds are set to the original's decoded width and height.
                    showImage.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                progressBar.setVisibility(View.GONE);
            }
        });
        showImage.setController(controller.build());
    }

    private void closeToFinish() {
        getBaseActivity().finish();
        // Called right after finish so that the given animations apply to leaving this activity.
        getBaseActivity().overridePendingTransition(R.anim.alpha_in, R.anim.out_alpha_scale);
    }

    private void createDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(getBaseActivity());
        View dialogview = View.inflate(getBaseActivity(), R.layout.custom_dialog, null);
        // The sheet's delete entry is relabelled and recoloured to act as the save action.
        TextView save = (TextView) dialogview.findViewById(R.id.custom_dialog_delete);
        save.setText("保存图片");
        // ARGB value with a fully opaque alpha byte.
        save.setTextColor(0xff4680ff);
        TextView cancel = (TextView) dialogview.findViewById(R.id.custom_dialog_cancel);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImageFromDataSource(dialog);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogview);
        dialog.show();
    }

    //保存
    private void saveImageFromDataSource(final BottomSheetDialog dialog) {
        // orPath here is always a web URL, since the dialog opens only when it starts with "http".
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(orPath))
                .setProgressiveRenderingEnabled(true)
                .build();

        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, getActivity());
        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result. The
        // bitmap is valid only during onNewResultImpl, which is why it is written out inside the
        // callback.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                dialog.dismiss();
                if (bitmap != null) {
                    Boolean savesucess = saveBitmap(bitmap);
                    if (savesucess) {
                        ToastUtil.getInstance().showShortToast("图片已保存到相册");
                    } else {
                        ToastUtil.getInstance().showShortToast("保存失败");
                    }
                } else {
                    ToastUtil.getInstance().showShortToast("保存失败");
                }

            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                dialog.dismiss();
                ToastUtil.getInstance().showShortToast("保存失败");
            }
        }, CallerThreadExecutor.getInstance());
    }


    public Boolean saveBitmap(Bitmap bitmap) {
        // mkdir creates only the last directory level, so the app path itself must already exist.
        File appDir = new File(FileUtil.getAppPath(getActivity()), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds plus ".png", so saves made in different
        // milliseconds get distinct files.
        String fileName = System.currentTimeMillis() + ".png";
        File f = new File(appDir, fileName);
        try {
            // A createNewFile failure is only logged. Opening the stream below decides whether
            // saving fails.
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // insertImage adds the file to the shared image collection, and the broadcast asks the
            // media scanner to index the saved file as well.
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), f.getAbsolutePath(), fileName, null);
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getAbsolutePath())));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
