/*
 * Post-type contract: a provider reports one of four string codes (text, image, text plus image,
 * URL), which PosterFactory compares with equals to pick the view builder.
 */
package com.galveza.work_world.provider;

import com.galveza.work_world.entity.core.IProvider;

public interface IPostProvider extends IProvider {
	
	/** 文本贴 */
	public static final String TEXT_POST = "0";
	
	/** 图片贴 */
	public static final String IMAGE_POST = "1";
	
	/** 图文贴 */
	public static final String TEXT_IMAGE_POST = "2";
	
	/** URL贴 */
	public static final String URL_POST = "3";

	/**
	 * 获取贴子类型
	 * 
	 * @return 返回贴子类型
	 */
	public String getPosterType();

}
