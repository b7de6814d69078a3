/*
 * Builds the picture-grid part of a post. It is a NineGridlayout fed by the post's pictures, and a
 * tap on a cell sends the tapped index to the provider's registered callback. It returns null when
 * the post has no pictures.
 */
package com.galveza.work_world.provider;

import android.app.Activity;
import android.view.View;

import com.galveza.work_world.adapter.WorkworldGridImageAdapter;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.entity.core.IProvider;
import com.galveza.work_world.view.WorkworldBasicInfoView;
import com.galveza.work_world.view.ninegrid.NineGridlayout;

/**
 * 构造图片
 *
 */
public class ImagePosterUI implements IPosterUI {

	@Override
	public <T extends View> T buildUI(final Activity context, View preView, final IProvider provider) {
		// The provider must be a PostItem; any other implementation fails this cast with
		// ClassCastException.
		PostItem postItem = (PostItem) provider;
		NineGridlayout view = new NineGridlayout(context);
		if (postItem.getPics().size() != 0) {
			WorkworldGridImageAdapter adapter = new WorkworldGridImageAdapter(context, postItem);
			view.setAdapter(adapter);
			view.setOnItemClickListerner(new NineGridlayout.OnItemClickListerner() {

				@Override
				public void onItemClick(View v, int index) {
					// The callback is fetched on each tap, and when getCall yields null the tap
					// does nothing.
					WorkworldBasicInfoView.WorkworldBasicInfoInterface call = provider.getCall(WorkworldBasicInfoView.WorkworldBasicInfoInterface.class);
					if (call != null) {
						call.picPosterClick((PostItem) provider, index);
					}
				}
			});
		} else {
			// With no pictures the caller gets null, which TextImagePosterUI checks before adding
			// the grid.
			view = null;
		}
		if (view == null) {
			view = null;
		}
		return (T) view;
	}

}
