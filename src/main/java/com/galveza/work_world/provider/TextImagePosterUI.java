/*
 * Stacks a post's text block above its picture grid in a vertical LinearLayout, reusing the text
 * and image builders with the same provider.
 */
package com.galveza.work_world.provider;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galveza.work_world.entity.core.IProvider;

/**
 * 构造文字+图片贴子
 *
 */
public class TextImagePosterUI implements IPosterUI {

	@Override
	public <T extends View> T buildUI(Activity context, View preView, final IProvider provider) {
		LinearLayout rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);

		// The text block is always added, even when the content is empty.
		View textView = new TextPosterUI().buildUI(context, preView, provider);
		rootView.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		View imageView = new ImagePosterUI().buildUI(context, preView, provider);
		// ImagePosterUI returns null when there are no pictures, and the post then shows only the
		// text block.
		if (imageView != null) {
			rootView.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		return (T) rootView;
	}
}
