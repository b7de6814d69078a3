/*
 * Not an Android adapter: callers ask getCount and getView for each position. Each getView call
 * makes a new FbImageView that loads that picture's thumbnail, center-cropped, with a fallback
 * image on failure.
 */
package com.galveza.work_world.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.PostItem;

/**
 * 动态的九宫格图片: 每张图一个缩略图
 */
public class WorkworldGridImageAdapter {
    private Context context;
    private PostItem postItem;

    public WorkworldGridImageAdapter(Context context, PostItem postItem) {
        this.context = context;
        this.postItem = postItem;
    }

    public int getCount() {
        // getPics queries the local database if the post's picture list is still null.
        return postItem.getPics().size();
    }

    public View getView(int position) {
        FbImageView img = new FbImageView(context);
        img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        img.getHierarchy().setFailureImage(R.drawable.album_no_picture, ScalingUtils.ScaleType.CENTER_CROP);
        String thumbnail = postItem.getPics().get(position).getThumbnail();
        img.setImageURI(thumbnail != null && thumbnail.startsWith("/") ? "file://" + thumbnail : thumbnail);
        return img;
    }
}
