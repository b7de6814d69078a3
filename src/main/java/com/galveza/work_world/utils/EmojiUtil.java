/*
 * Turns face markers in text into inline images. getSpannableStringMsg scans with
 * RichTextUtil.FACE_REGEX and strips the "#[" and "]#" wrapper to get an assets path. It then
 * takes the image from the caller's soft-reference cache or loads it through getEmoji, and
 * attaches a VerticalImageSpan over the marker. The summary variant delegates unchanged.
 */
package com.galveza.work_world.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情: 文字中的 "#[face/png/f_static_001.png]#" 显示为 assets 中对应的图片
 */
public class EmojiUtil {

    /**
     * 读取表情图片, png 为 assets 中的路径(如 "face/png/f_static_001.png"), 大小为 20dp
     */
    public static Drawable getEmoji(Context context, String png) throws IOException {
        // The stream is closed in finally even when decoding or sizing throws.
        InputStream in = context.getAssets().open(png);
        try {
            Drawable d = Drawable.createFromStream(in, png);
            // Converts 20dp to pixels, rounded: at density 3.0 this gives (int) 60.5 = 60, a 60x60
            // square.
            int size = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
            d.setBounds(0, 0, size, size);
            return d;
        } finally {
            in.close();
        }
    }

    /**
     * 把文字中的表情标记换成表情图片; drawables 为图片缓存, 可为 null
     */
    public static SpannableStringBuilder getSpannableStringMsg(Context context, String content,
                                                               Map<String, SoftReference<Drawable>> drawables) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        Matcher m = Pattern.compile(RichTextUtil.FACE_REGEX).matcher(content);
        while (m.find()) {
            // Cuts two characters from each end of the match, so "#[a/b.png]#" becomes the assets
            // path "a/b.png".
            String png = m.group().substring("#[".length(), m.group().length() - "]#".length());
            try {
                // A cache entry whose referent the garbage collector has cleared counts as a miss,
                // so the image is reloaded and cached again.
                Drawable d = drawables != null && drawables.get(png) != null ? drawables.get(png).get() : null;
                if (d == null) {
                    d = getEmoji(context, png);
                    if (drawables != null) {
                        drawables.put(png, new SoftReference<>(d));
                    }
                }
                // The span covers the whole marker, so the image is drawn in place of the marker
                // text. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
                sb.setSpan(new VerticalImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IOException e) {
                // 没有这个表情图片时保留原文字
            }
        }
        // Returns a builder over the full original text, with spans only where an image loaded.
        return sb;
    }

    /**
     * 会话列表摘要里的表情: 同 getSpannableStringMsg
     */
    public static SpannableStringBuilder getSpannableStringContentSummary(Context context, String content,
                                                                          Map<String, SoftReference<Drawable>> drawables) {
        return getSpannableStringMsg(context, content, drawables);
    }
}
