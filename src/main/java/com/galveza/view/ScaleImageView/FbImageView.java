/*
 * Wraps SimpleDraweeView with setters that turn a web address, a file path or a resource id into a
 * URI for Fresco. An empty address or path passes null, which clears the image.
 * setImageURI(String, int, int) instead builds its own request with resize options and a
 * controller.
 */
package com.galveza.view.ScaleImageView;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco 图片控件：按网络地址、本地文件或资源 id 显示图片。
 */
public class FbImageView extends SimpleDraweeView {

    public FbImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public FbImageView(Context context) {
        super(context);
    }

    public FbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUriWithHttp(String url) {
        setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    public void setImageUriWithFile(String path) {
        setImageURI(TextUtils.isEmpty(path) ? null : Uri.parse("file://" + path));
    }

    public void setImageUriWithRes(int resId) {
        setImageURI(Uri.parse("res://" + getContext().getPackageName() + "/" + resId));
    }

    /**
     * 按 width x height 缩小解码后显示。
     */
    public void setImageURI(String uri, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setResizeOptions(new ResizeOptions(width, height)).build();
        // Passing the old controller lets Fresco reuse it instead of building a new one on every
        // call.
        setController(Fresco.newDraweeControllerBuilder().setOldController(getController())
                .setImageRequest(request).build());
    }

    public void displayRectImage(String uri) {
        setImageURI(Uri.parse(uri));
    }
}
