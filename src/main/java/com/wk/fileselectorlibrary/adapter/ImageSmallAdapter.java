/*
 * Shows each chosen image path as a small picture in a RecyclerView. Taps go back through
 * ImageSelectorCallback as an ImageModel that carries only the path, and the chooser decides what
 * to do with it.
 */
package com.wk.fileselectorlibrary.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wk.fileselectorlibrary.R;
import com.wk.fileselectorlibrary.callback.ImageSelectorCallback;
import com.wk.fileselectorlibrary.model.ImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The strip of chosen images (their paths); tapping one unchooses it.
 */
public class ImageSmallAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts empty so getItemCount works before setData.
     */
    private List<String> data = new ArrayList<>();
    private ImageSelectorCallback imageSelectorCallback;

    public ImageSmallAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        // Keeps the caller's list itself, not a copy; each count and bind reads it as it is then.
        this.data = data;
    }

    public void setImageSelectorCallback(ImageSelectorCallback imageSelectorCallback) {
        this.imageSelectorCallback = imageSelectorCallback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_small, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final String filePath = data.get(position);
        SimpleDraweeView icon = holder.itemView.findViewById(R.id.item_image_small_icon);
        icon.setImageURI(Uri.fromFile(new File(filePath)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh model holding only the path, so the callback must match images by path;
                // name, folder and size stay unset.
                ImageModel imageModel = new ImageModel();
                imageModel.setFilePath(filePath);
                // The position is read at tap time, not when the row was bound. The callback must
                // be set before any tap.
                imageSelectorCallback.checkFile(imageModel, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
