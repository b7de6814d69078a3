/*
 * Builds a URL post as a vertical stack: the text block from TextPosterUI on top, then a
 * horizontal link bar with a fixed logo image on the left and the link title on the right. A tap
 * anywhere on the bar sends the post's link URL to the provider's callback through urlPosterClick,
 * with an empty id and type 0. The helper methods add their views straight into the bar passed in,
 * so the order of their calls sets the left-to-right order.
 */
package com.galveza.work_world.provider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.utils.DensityUtil;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.entity.core.IProvider;
import com.galveza.work_world.view.WorkworldBasicInfoView;

/**
 * 构造url贴子
 *
 */
public class URLPosterUI implements IPosterUI {
	@Override
	public <T extends View> T buildUI(final Activity context, View preView, final IProvider provider) {
		LinearLayout rootView = new LinearLayout(context);
		rootView.setVisibility(View.VISIBLE);
		rootView.setOrientation(LinearLayout.VERTICAL);
		View textView = new TextPosterUI().buildUI(context, preView, provider);
		rootView.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout linkLayout = new LinearLayout(context);
		linkLayout.setOrientation(LinearLayout.HORIZONTAL);
		// buildLinkView fills and returns the same linkLayout created just above.
		rootView.addView(buildLinkView(context, linkLayout, provider), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return (T) rootView;
	}

	/**
	 * 构造链接信息视图
	 * 
	 * @param c
	 * @return
	 */
	private View buildLinkView(Context c, LinearLayout linkLayout, final IProvider provider) {
		linkLayout.setBackgroundColor(Color.parseColor("#f6f7f8"));
		// The image is added before the text, so it sits on the left. The returned views are not
		// needed because each helper has already attached its view.
		getLinkImageView(c, linkLayout);
		getLinkTextView(c, (PostItem) provider, linkLayout);
		linkLayout.setGravity(Gravity.CENTER_VERTICAL);
		linkLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WorkworldBasicInfoView.WorkworldBasicInfoInterface call = provider.getCall(WorkworldBasicInfoView.WorkworldBasicInfoInterface.class);
				if (call != null) {
					// Type 0 equals NoLineClickSpan.LINKTYPE.
					call.urlPosterClick(((PostItem) provider).getLinkUrl(), "", 0);
				}
			}
		});

		return linkLayout;
	}

	/**
	 * 获取链接缩略图view对象
	 * 
	 * @param rootView
	 * @return
	 */
	private ImageView getLinkImageView(Context c, LinearLayout rootView) {
		ImageView img = new ImageView(c);
		img.setImageResource(R.drawable.logo);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Square logo: 34 passed through DensityUtil.dip2px sets both width and height, overriding
		// the WRAP_CONTENT given to the constructor.
		int distance = DensityUtil.dip2px(c, 34);
		imgParams.width = distance;
		imgParams.height = distance;
		imgParams.rightMargin = DensityUtil.dip2px(c, 12);
		imgParams.leftMargin = DensityUtil.dip2px(c, 12);
		imgParams.topMargin = DensityUtil.dip2px(c, 8);
		imgParams.bottomMargin = DensityUtil.dip2px(c, 8);
		rootView.addView(img, imgParams);
		return img;
	}

	/**
	 * 获取链接文字textview对象
	 * 
	 * @param rootView
	 * @return
	 */
	private TextView getLinkTextView(Context c, PostItem postItem, LinearLayout rootView) {
		TextView tv = new TextView(c);
		tv.setText(postItem.getLinkTitle());
		tv.setTextColor(Color.parseColor("#666666"));
		// A title longer than two lines is cut with a trailing ellipsis.
		tv.setMaxLines(2);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setGravity(Gravity.LEFT);
		// The one-argument setTextSize uses scaled pixels, so 12 follows the user's font scale.
		tv.setTextSize(12);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.rightMargin = DensityUtil.dip2px(c, 8);
		textParams.topMargin = DensityUtil.dip2px(c, 8);
		textParams.bottomMargin = DensityUtil.dip2px(c, 8);
		rootView.addView(tv, textParams);
		return tv;
	}
}
