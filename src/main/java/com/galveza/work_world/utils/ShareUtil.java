/*
 * Wraps the Umeng ShareAction for five platforms: QQ, QZONE, WEIXIN, WEIXIN_CIRCLE and SINA. Each
 * public method picks, per platform, which of URL, title, description and image to send, then
 * calls share. share skips empty strings and a null image before sending. Platforms outside these
 * five share nothing.
 */
package com.galveza.work_world.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.galveza.work_world.R;
import com.galveza.work_world.config.BaseInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtil {

	public static void shareText(Activity ctx, SHARE_MEDIA platform, String text, UMShareListener umShareListener) {
		switch (platform) {
		case QQ:
			// QQ分享文字时配置默认的图片
			UMImage qqImage = new UMImage(ctx, R.drawable.logo_small);
			// QQ gets BaseInfo.URI as its target URL and the text as the description, with the
			// small logo as image. The other four send only the text.
			share(ctx, platform, BaseInfo.URI, text, null, qqImage, umShareListener);
			break;
		case QZONE:
			share(ctx, platform, null, null, text, null, umShareListener);
			break;
		case WEIXIN:
			share(ctx, platform, null, null, text, null, umShareListener);
			break;
		case WEIXIN_CIRCLE:
			share(ctx, platform, null, null, text, null, umShareListener);
			break;
		case SINA:
			share(ctx, platform, null, null, text, null, umShareListener);
			break;
		}
	}

	public static void shareImage(Activity ctx, SHARE_MEDIA platform, String localImageUrl, UMShareListener umShareListener) {
		switch (platform) {
		case SINA:
			UMImage sinaImage = new UMImage(ctx, BitmapFactory.decodeFile(localImageUrl));
			share(ctx, platform, null, null, null, sinaImage, umShareListener);
			break;
		case QQ:
			// QQ 的图片本地地址需加file://
		case QZONE:
			UMImage qqImage = new UMImage(ctx, "file://" + localImageUrl);
			share(ctx, platform, null, null, null, qqImage, umShareListener);
			break;
		case WEIXIN:
		case WEIXIN_CIRCLE:
			UMImage wxImage = new UMImage(ctx, BitmapFactory.decodeFile(localImageUrl));
			share(ctx, platform, null, null, null, wxImage, umShareListener);
			break;
		}
	}

	public static void shareTextImage(Activity ctx, SHARE_MEDIA platform, String text, String localImageUrl, UMShareListener umShareListener) {
		switch (platform) {
		case SINA:
			UMImage sinaImage = new UMImage(ctx, BitmapFactory.decodeFile(localImageUrl));
			// Only Sina sends the text with the image; the other four send the image alone.
			share(ctx, platform, null, null, text, sinaImage, umShareListener);
			break;
		case QQ:
			// QQ 的图片本地地址需加file://
		case QZONE:
			UMImage qqImage = new UMImage(ctx, "file://" + localImageUrl);
			share(ctx, platform, null, null, null, qqImage, umShareListener);
			break;
		case WEIXIN:
		case WEIXIN_CIRCLE:
			UMImage wxImage = new UMImage(ctx, BitmapFactory.decodeFile(localImageUrl));
			share(ctx, platform, null, null, null, wxImage, umShareListener);
			break;
		default:
			break;
		}
	}

	public static void shareUrl(Activity ctx, SHARE_MEDIA platform, String url, String title, UMShareListener umShareListener) {
		// The title is used again as the description, with the app logo as the icon.
		shareUrl(ctx, platform, url, title, title, R.drawable.logo, umShareListener);
	}

	public static void shareUrl(Activity ctx, SHARE_MEDIA platform, String url, String title, String desc, int iconId, UMShareListener umShareListener) {
		// 以网页形式分享
		UMImage image = new UMImage(ctx, iconId);
		switch (platform) {
		case QQ:
			share(ctx, platform, url, title, desc, image, umShareListener);
			break;
		case QZONE:
			share(ctx, platform, url, title, desc, image, umShareListener);
			break;
		case WEIXIN:
		case WEIXIN_CIRCLE:
			share(ctx, platform, url, title, desc, image, umShareListener);
			break;
		case SINA:
			// Sina gets no title, and the title is passed as its text instead.
			share(ctx, platform, url, null, title, image, umShareListener);
			break;
		default:
			break;
		}
	}

	public static void share(Activity ctx, SHARE_MEDIA platform, String url, String title, String desc, UMImage image, UMShareListener umShareListener) {
		ShareAction shareAction = new ShareAction(ctx);
		shareAction.setPlatform(platform).setCallback(umShareListener);
		// Null or empty strings are skipped, so each platform branch can pass null for the parts
		// it leaves out.
		if (!TextUtils.isEmpty(url)) {
			shareAction.withTargetUrl(url);
		}

		if (image != null) {
			shareAction.withMedia(image);
		}

		if (!TextUtils.isEmpty(title)) {
			shareAction.withTitle(title);
		}

		if (!TextUtils.isEmpty(desc)) {
			shareAction.withText(desc);
		}

		shareAction.share();
	}
}
