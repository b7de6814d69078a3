/*
 * Two shortcuts fix a scale type, FIT_XY or CENTER_INSIDE, and pass on to the four-argument
 * method. That method sets the scale type on the view's hierarchy and then hands the parsed
 * address to Fresco.
 */
package com.galveza.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用 Fresco 把配置里的图片地址显示到控件上；地址为空时保留控件原有的图。
 */
public class FrescoLoadUtil {

    public static void loadDecodedImage(SimpleDraweeView view, String url, Context context) {
        loadDecodedImage(view, url, context, ScalingUtils.ScaleType.FIT_XY);
    }

    public static void loadDecodedImage(SimpleDraweeView view, String url, Context context, ScalingUtils.ScaleType scaleType) {
        // A null view returns here too, and then the scale type is left as it was.
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        view.getHierarchy().setActualImageScaleType(scaleType);
        view.setImageURI(Uri.parse(url));
    }

    public static void loadDecodedImageWithCenterType(SimpleDraweeView view, String url, Context context) {
        loadDecodedImage(view, url, context, ScalingUtils.ScaleType.CENTER_INSIDE);
    }
}
