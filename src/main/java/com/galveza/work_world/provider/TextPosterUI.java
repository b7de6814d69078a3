/*
 * Inflates the text layout of a post and fills its ExpandableTextView with the post content. It
 * routes two events back through the provider's registered callback: a tap on a link inside the
 * text goes to urlPosterClick, and any expand or collapse change opens the post detail.
 */
package com.galveza.work_world.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galveza.work_world.R;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.entity.core.IProvider;
import com.galveza.work_world.view.ExpandableTextView;
import com.galveza.work_world.view.WorkworldBasicInfoView;

/**
 * 构造文字贴子
 *
 */
public class TextPosterUI implements IPosterUI {
	/**
	 * Overwritten by each buildUI call, so it refers only to the most recently built view.
	 */
	private ExpandableTextView expandableTextView;

	@Override
	public <T extends View> T buildUI(final Activity context, View preView, final IProvider provider) {
		View view = View.inflate(context, R.layout.work_world_item_text_poster_ui, null);
		// Requires a PostItem; other providers fail this cast.
		PostItem item = (PostItem) provider;
		expandableTextView = (ExpandableTextView) view.findViewById(R.id.tv);
		// Null or empty content is shown as an empty string.
		expandableTextView.setText(TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
		expandableTextView.setOnAyTextViewInterface(new ExpandableTextView.AYTextViewInterface() {

			@Override
			public void ayUrlClick(String url, String id, int type) {
				if (provider != null && provider.getCall(WorkworldBasicInfoView.WorkworldBasicInfoInterface.class) != null) {
					provider.getCall(WorkworldBasicInfoView.WorkworldBasicInfoInterface.class).urlPosterClick(url, id, type);
				}
			}
		});
		expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {

			@Override
			public void onExpandStateChanged(TextView textView, boolean isExpanded) {
				// Fires on both expanding and collapsing, because the isExpanded flag is not
				// checked.
				if (provider != null && provider.getCall(WorkworldBasicInfoView.WorkworldBasicInfoInterface.class) != null) {
					provider.getCall(WorkworldBasicInfoView.WorkworldBasicInfoInterface.class).showPosterDetail((PostItem) provider);
				}
			}
		});
		if (item.getAction() == 1) {
			expandableTextView.setExpanable(false);// 隐藏展开收起按钮
		}
		return (T) view;
	}

}
