/*
 * Shows local images as square Fresco thumbnails in a grid, each with a check mark, and reports
 * taps to an ImageSelectorCallback. setColnum works out the cell size from the display width. It
 * must be called before holders are created, because each holder fixes its row size and decode
 * size at construction. Check state is asked from the callback at bind time, so the owner notifies
 * the cell after toggling it.
 */
package com.wk.fileselectorlibrary.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galveza.utils.DensityUtil;
import com.wk.fileselectorlibrary.R;
import com.wk.fileselectorlibrary.R2;
import com.wk.fileselectorlibrary.callback.ImageSelectorCallback;
import com.wk.fileselectorlibrary.model.ImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Starts empty so that getItemCount is 0 until setData is called.
     */
    private List<ImageModel> data = new ArrayList<>();

    private ImageSelectorCallback imageSelectorCallback;

    private LayoutInflater mLayoutInflater;
    /**
     * Zero until setColnum runs.
     */
    private int itemDimensionSize;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public List<ImageModel> getData() {
        return data;
    }

    public void setData(List<ImageModel> data) {
        this.data = data;
    }

    public void setImageSelectorCallback(ImageSelectorCallback imageSelectorCallback) {
        this.imageSelectorCallback = imageSelectorCallback;
    }

    // square cell size: screen width minus the gaps between and around the columns
    public void setColnum(int colnum) {
        // Integer division drops the remainder; for example, a width of 1080, a gap of 8 and 4
        // columns give (1080 - 8*5) / 4 = 260.
        itemDimensionSize = (DensityUtil.getDisplayWidth(context) - context.getResources().getDimensionPixelOffset(R.dimen.col_width) * (colnum+1)) / colnum;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created once from the parent's context and reused for every later holder.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }

        // The size is fixed at creation, so a later setColnum does not resize existing holders.
        return new ImageAdapter.Holder(mLayoutInflater.inflate(R.layout.item_image_choose, parent,false), itemDimensionSize);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final ImageModel imageModel = data.get(position);
        Holder hold = (Holder) holder;
        // The image is reloaded on every bind, so a recycled holder shows its new file.
        hold.loadImg(imageModel.getFilePath());

        // Needs the callback to be set before the first bind.
        hold.fileCheck.setImageResource(imageSelectorCallback.isCheck(imageModel) ? R.drawable.file_selected : R.drawable.file_unselected);

        hold.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageSelectorCallback.checkFile(imageModel, position);
            }
        });
        // The check icon does the same as the whole cell, so a tap on either one toggles the
        // image.
        hold.fileCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageSelectorCallback.checkFile(imageModel, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_image_choose_icon)
        public SimpleDraweeView fileIcon;

        @BindView(R2.id.item_image_choose_check)
        public ImageView fileCheck;

        /**
         * Used both for the row's layout params and for the decode size.
         */
        private int itemDimensionSize;

        public Holder(View itemView, int itemDimensionSize) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            this.itemDimensionSize = itemDimensionSize;
            // The params come from inflating with the parent; setting both sides to the cell size
            // before the view is attached makes the cell square.
            ViewGroup.LayoutParams vlp = itemView.getLayoutParams();
            vlp.width = itemDimensionSize;
            vlp.height = itemDimensionSize;



        }

        void loadImg(String filePath) {
            // The path is treated as a local file.
            Uri uri = Uri.fromFile(new File(filePath));

            ImageRequestBuilder imageRequestBuilder =
                    ImageRequestBuilder.newBuilderWithSource(uri);
            // Turns the picture upright according to its orientation metadata.
            imageRequestBuilder.setRotationOptions(RotationOptions.autoRotate());
            imageRequestBuilder.setProgressiveRenderingEnabled(false);
            // Decodes at about the cell size to limit memory, instead of at full resolution.
            imageRequestBuilder.setResizeOptions(new ResizeOptions(itemDimensionSize,itemDimensionSize));
            imageRequestBuilder.setLocalThumbnailPreviewsEnabled(true);

            ImageRequest imageRequest = imageRequestBuilder.build();
            PipelineDraweeControllerBuilder draweeControllerBuilder =
                    Fresco.newDraweeControllerBuilder();
            // Passing the old controller lets the builder reuse it when the holder is rebound.
            draweeControllerBuilder.setOldController(fileIcon.getController());
            draweeControllerBuilder.setImageRequest(imageRequest);
            draweeControllerBuilder.setTapToRetryEnabled(true);
            draweeControllerBuilder.setAutoPlayAnimations(true);
            DraweeController draweeController = draweeControllerBuilder.build();
            fileIcon.setController(draweeController);
        }
    }
}
