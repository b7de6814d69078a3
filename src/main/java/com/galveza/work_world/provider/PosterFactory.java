/*
 * Maps a provider's poster type code to a new view builder for that type. A code that matches none
 * of the four constants yields null, so callers must check the result.
 */
package com.galveza.work_world.provider;

public class PosterFactory {
	public static IPosterUI createPosterUI(IPostProvider provider){
		IPosterUI UI = null;
		if (provider.getPosterType().equals(IPostProvider.TEXT_POST)) {
			UI = new TextPosterUI();
		} else if (provider.getPosterType().equals(IPostProvider.IMAGE_POST)) {
			UI = new ImagePosterUI();
		} else if (provider.getPosterType().equals(IPostProvider.TEXT_IMAGE_POST)) {
			UI = new TextImagePosterUI();
		}else if (provider.getPosterType().equals(IPostProvider.URL_POST)) {
			UI = new URLPosterUI();
		}
		return UI;
	}
}
