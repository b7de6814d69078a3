package com.galveza.work_world.provider;

import android.app.Activity;
import android.view.View;

import com.galveza.work_world.entity.core.IProvider;

/**
 * ImagePosterUI returns null when a post has no pictures, so callers check the result before
 * adding it.
 */
public interface IPosterUI {
	/**
	 * 构造帖子视图
	 * @param context
	 * @param preView
	 * @param data 帖子数据
	 * @return
	 */
	public <T extends View> T buildUI(Activity context, View preView, IProvider data);
}
