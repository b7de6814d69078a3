/*
 * Renders chat text with clickable mentions and links and inline emoji images. getSpannableString
 * builds the text from the item list that RichTextUtil.getMatchList returns. getSpannableStringMsg
 * parses raw content itself in three passes: mentions first, which rewrites the content, then
 * emoji, then links. Clicks on the NoLineClickSpans created here go through NoLineClickSpanImp to
 * the callback set with setAvi; with no callback, a click does nothing. Emoji drawables are cached
 * in one static map of soft references shared by all instances, and recyleBitmap empties it.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.ayplatform.utils.NoLineClickSpan;
import com.android.ayplatform.utils.RichTextUtil;
import com.android.ayplatform.utils.Utils;
import com.galveza.work_world.utils.VerticalImageSpan;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AYTextView extends TextView {

    /**
     * numType is 2 for mention spans and 0 for link spans, as created in this class. id is empty
     * for links.
     */
    public interface AYTextViewInterface {
        void ayUrlClick(String number, String id, int numType);
    }

    /**
     * As an inner class, it reads avi at click time, so a callback set after the text still
     * receives clicks.
     */
    class NoLineClickSpanImp implements NoLineClickSpan.NoLineClickInterface {

        @Override
        public void nolineClick(String number, String id, int numType) {
            if (avi != null) {
                avi.ayUrlClick(number, id, numType);
            }
        }
    }

    private AYTextViewInterface avi;
    /**
     * Keys are asset paths. A soft reference may be cleared under memory pressure, and the
     * drawable is then reloaded from assets on the next lookup.
     */
    private static Map<String, SoftReference<Drawable>> drawables = new HashMap<>();

    public static Map<String, SoftReference<Drawable>> getDrawables() {
        return drawables;
    }

    public AYTextViewInterface getAvi() {
        return avi;
    }

    public void setAvi(AYTextViewInterface avi) {
        this.avi = avi;
    }

    public AYTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public AYTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AYTextView(Context context) {
        this(context, null);
    }

    public void setmText(String text) {
        setText(getSpannableString(text));
    }

    public SpannableStringBuilder getSpannableString(String content) {
        SpannableStringBuilder sb;
        // Both null and empty content give an empty builder.
        if (TextUtils.isEmpty(content)) {
            sb = new SpannableStringBuilder("");
        } else {
            ArrayList<RichTextUtil.AltItem> altItems;
            altItems = RichTextUtil.getMatchList(content);

            sb = new SpannableStringBuilder();
            for (int i = 0, altItemSize = altItems.size(); i < altItemSize; i++) {
                RichTextUtil.AltItem item = altItems.get(i);
                // 2: @提及, 5: 表情, 0: 链接, -1: 普通文字
                if (item.type == 2) {
                    // For example, "@[Ann](at:42)" has its last "]" at 5, and substring(2, 5)
                    // gives "Ann", shown as "@Ann". The span covers from the old builder length to
                    // the new one.
                    int strLength = sb.length();
                    int index = item.string.lastIndexOf("]");
                    String tmpStr = "@" + item.string.substring(2, index);
                    sb.append(tmpStr);

                    index = item.string.lastIndexOf("(type:");

                    // Without "(type:", the id runs from after "(at:" to the last ")". In the
                    // example that is "42", and the mention is always made clickable.
                    if (index < 0) {
                        index = item.string.lastIndexOf("(at:");
                        String id = item.string.substring(index + "(at:".length(), item.string.lastIndexOf(")"));
                        NoLineClickSpan urlClick = new NoLineClickSpan(tmpStr, id, 2);
                        urlClick.setLineClick(new NoLineClickSpanImp());
                        sb.setSpan(urlClick, strLength, sb.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        continue;

                    }

                    // The type runs from after "(type:" to the string's last character, and the id
                    // runs up to ")(type". For "@[Ann](at:42)(type:member)" these give "member"
                    // and "42". Only "member" gets a click listener here.
                    String type = item.string.substring(index + "(type:".length(),
                            item.string.length() - 1);
                    index = item.string.lastIndexOf("(at:");
                    String id = item.string.substring(index + "(at:".length(), item.string.lastIndexOf(")(type"));
                    NoLineClickSpan urlClick = new NoLineClickSpan(tmpStr, id, 2);
                    if ("member".equals(type)) {
                        urlClick.setLineClick(new NoLineClickSpanImp());
                    }
                    sb.setSpan(urlClick, strLength, sb.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (item.type == 5) {
                    int strLength = sb.length();
                    // The raw "#[...]#" text is appended before the try. If the image fails to
                    // load, that text stays visible as plain characters.
                    sb.append(item.string);
                    try {
                        // The asset path sits between "#[" and "]#", for example
                        // "face/png/f_static_001.png" in "#[face/png/f_static_001.png]#".
                        String png = item.string.substring("#[".length(), item.string.length() - "]#".length());
                        Drawable da = null;
                        // A cleared soft reference yields null here, which sends the lookup on to
                        // reload the image from assets.
                        if (drawables.containsKey(png) && drawables.get(png) != null) {
                            da = drawables.get(png).get();
                        }
                        if (da == null) {
                            InputStream in = getContext().getAssets().open(png);
                            try {
                                da = Drawable.createFromStream(in, png);
                            } finally {
                                // The stream is closed in finally, so it is released even when
                                // decoding throws.
                                in.close();
                            }
                            drawables.put(png, new SoftReference<>(da));
                        }

                        // Bounds are set on the cached drawable object, so every span that shares
                        // it is drawn at the same size.
                        da.setBounds(0, 0, Utils.intToDip(getContext(), 20), Utils.intToDip
                                (getContext(), 20));
                        VerticalImageSpan imageSpan = new VerticalImageSpan(da);
                        sb.setSpan(imageSpan, strLength, sb.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        // Any failure, such as a missing asset or a null drawable at setBounds,
                        // skips only this image span.
                        continue;
                    }
                } else if (item.type == 0) {
                    // Links get an empty id and numType 0 and always receive a click listener.
                    int strLength = sb.length();
                    sb.append(item.string);
                    NoLineClickSpan urlClick = new NoLineClickSpan(item.string, "", 0);
                    urlClick.setLineClick(new NoLineClickSpanImp());
                    sb.setSpan(urlClick, strLength, sb.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (item.type == -1) {
                    // Item types other than 2, 5, 0 and -1 append nothing, so their text is
                    // dropped.
                    sb.append(item.string);
                }
            }
        }
        return sb;
    }

    /**
     * 讨论组多人会话消息的解析
     */
    public SpannableStringBuilder getSpannableStringMsg(String content) {
        // Only mentions with a "(type:...)" part match. Others stay as raw text and are then
        // scanned by the emoji and link passes.
        Pattern patt = Pattern
                .compile("@\\[(.+?)\\]\\(at:(.+?)\\)\\(type:(.+?)\\)");
        Matcher matc = patt.matcher(content);
        List<String[]> ints = new ArrayList<>();
        int shift = 0;
        // The matcher scans the original string while content is rewritten, so shift holds how
        // many characters earlier matches removed. For example, in "hi @[Ann](at:42)(type:member)
        // and @[Bo](at:7)(type:member)" the first 26-character match becomes "@Ann" at 3, giving
        // shift 22. The second match, at original index 34, then starts at 12.
        while (matc.find()) {
            String subString = matc.group();
            // split("]")[0] keeps "@[Ann", and removing "[" leaves the displayed "@Ann". group(2)
            // becomes the clicked id.
            String newString = subString.split("]")[0].replace("[", "");
            // Offsets come from this match's place in the updated content.
            int altstart = matc.start() - shift;
            content = content.substring(0, altstart) + newString + content.substring(altstart + subString.length());
            shift += subString.length() - newString.length();
            int altend = altstart + newString.length();
            String[] alts = {altstart + "", altend + "", matc.group(2)};
            ints.add(alts);
        }
        // The builder is made only after every rewrite, because the stored offsets refer to the
        // final content.
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        for (int i = 0; i < ints.size(); i++) {
            NoLineClickSpan urlClick = new NoLineClickSpan(content.substring(
                    Integer.parseInt(ints.get(i)[0]), Integer.parseInt(ints.get(i)[1])), ints.get(i)[2], 2);
            urlClick.setLineClick(new NoLineClickSpanImp());
            sb.setSpan(urlClick, Integer.parseInt(ints.get(i)[0]), Integer.parseInt(ints.get(i)[1]),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        Pattern p;
        Matcher m;
        // This pass runs on the rewritten content, so m.start() and m.end() line up with positions
        // in sb. Only paths of the form face/png/f_static_ followed by three digits and ".png"
        // match.
        p = Pattern.compile("(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)");
        m = p.matcher(content);

        while (m.find()) {
            String tempText = m.group();
            String png = tempText.substring("#[".length(), tempText.length() - "]#".length());
            Drawable da = null;
            try {
                if (drawables.containsKey(png) && drawables.get(png) != null) {
                    da = drawables.get(png).get();
                }
                if (da == null) {
                    InputStream in = getContext().getAssets().open(png);
                    try {
                        da = Drawable.createFromStream(in, png);
                    } finally {
                        in.close();
                    }
                    drawables.put(png, new SoftReference<>(da));
                }
                da.setBounds(0, 0, Utils.intToDip(getContext(), 20), Utils.intToDip(getContext(),
                        20));
                VerticalImageSpan imageSpan = new VerticalImageSpan(da);
                sb.setSpan(imageSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                continue;
            }
        }

        Pattern pattern = Pattern.compile(
                "(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.[a-zA-Z]{2,3}[^\u4e00-\u9fa5\\s]*",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            int end = matcher.end();
            int start = matcher.start();
            // getSpans returns spans that overlap start..end. An emoji such as
            // "#[face/png/f_static_001.png]#", which contains ".png" and would otherwise match, is
            // therefore not made into a link.
            if (sb.getSpans(start, end, VerticalImageSpan.class).length > 0) {
                continue;
            }
            String subText = matcher.group();
            NoLineClickSpan urlClick = new NoLineClickSpan(subText, "", 0);
            urlClick.setLineClick(new NoLineClickSpanImp());
            sb.setSpan(urlClick, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * The cache is static, so clearing it affects every AYTextView. Live drawables have their
     * callback detached first. Spans already set keep their own drawable references, and later
     * parses reload images from assets.
     */
    public void recyleBitmap() {
        if (drawables != null) {
            Set<String> set = drawables.keySet();
            for (String key : set) {
                if (drawables.get(key) != null && drawables.get(key).get() != null) {
                    drawables.get(key).get().setCallback(null);
                }
            }
            drawables.clear();
        }
    }
}
