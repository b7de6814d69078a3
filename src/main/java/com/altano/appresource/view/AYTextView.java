/*
 * Turns marked-up message text into styled text: @-mentions become clickable names, face tokens
 * become 20dp images loaded from assets, and links become clickable. getSpannableString builds
 * from RichTextUtil's token list, while getSpannableStringMsg rewrites the raw string with regular
 * expressions. Both share a static drawable cache and route every click through NoLineClickSpanImp
 * to the listener in avi.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.ayplatform.utils.NoLineClickSpan;
import com.altano.appresource.util.richtext.RichTextUtil;
import com.galveza.work_world.utils.VerticalImageSpan;
import com.altano.base.utils.Utils;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AYTextView extends TextView {

	/**
	 * Shared by every instance and keyed by asset path; soft references let the runtime reclaim
	 * images, after which a lookup yields null and the asset is loaded again.
	 */
	private static Map<String, SoftReference<Drawable>> drawables = new HashMap<String, SoftReference<Drawable>>();

	public interface AYTextViewInterface {
		public void ayUrlClick(String title,String at,int type);
	}

	public static Map<String, SoftReference<Drawable>> getDrawables() {
		return drawables;
	}

	/**
	 * Receives clicks from all spans this view builds; while it is null, clicks are ignored.
	 */
	private AYTextViewInterface avi;

	public AYTextViewInterface getAvi() {
		return avi;
	}

	public void setAvi(AYTextViewInterface avi) {
		this.avi = avi;
	}

	public AYTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AYTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AYTextView(Context context) {
		this(context, null);
	}

	public void setmText(String text) {
		this.setText(getSpannableString(text));
	}

	/**
	 * Empty or null text gives an empty builder; otherwise each token is appended in order, and a
	 * span is attached over the range it just added.
	 */
	public SpannableStringBuilder getSpannableString(String text) {
		if(TextUtils.isEmpty(text))
		return new SpannableStringBuilder("");
		List<RichTextUtil.AltItem> list = RichTextUtil.getMatchList(text);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			RichTextUtil.AltItem item = list.get(i);
			switch (item.type) {
			// @人
			case RichTextUtil.AltItem.TYPE_ALB:
				int start = builder.length();
				int last = item.string.lastIndexOf("]");
				// Drops the leading two characters and everything from the last ']':
				// "@[Ann](at:7)(type:member)" gives "@Ann".
				String temp = "@" + item.string.substring(2, last);
				builder.append(temp);
				int begin = item.string.lastIndexOf("(type:");
				if(begin>=0){
					// For that example the type is "member" and the uid "7"; only the member type
					// gets a click handler, so other types show as a span that does nothing.
					String type = item.string.substring(begin+"(type:".length(), item.string.length()-1);
					begin = item.string.lastIndexOf("(at:");
					String uid = item.string.substring(begin+"(at:".length(),item.string.lastIndexOf(")(type"));
					NoLineClickSpan clickSpan = new NoLineClickSpan(
							temp, uid, 2);

					if("member".equals(type)){
						clickSpan.setLineClick(new NoLineClickSpanImp() );
					}
					builder.setSpan(clickSpan, start,
							builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else{
					begin = item.string.lastIndexOf("(at:");

					// Without a type suffix the uid runs up to the last ')', so "@[Ann](at:7)"
					// gives "7" and the name is always clickable.
					String uid = item.string.substring(begin+"(at:".length(),item.string.lastIndexOf(")"));
					NoLineClickSpan clickSpan = new NoLineClickSpan(
							temp, uid, 2);
					clickSpan.setLineClick(new NoLineClickSpanImp() );
					builder.setSpan(clickSpan, start,
							builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}


				break;
			// 表情
			case RichTextUtil.AltItem.TYPE_FACE:
				Drawable drawable = null;
				start = builder.length();
				builder.append(item.string);
				try {
					// Stripping "#[" and "]#" leaves the asset path, for example
					// "face/png/f_static_012.png".
					String key = item.string.substring(
							"#[".length(),
							item.string.length()- "]#".length());
					if (drawables.containsKey(key) && drawables.get(key) != null) {
						drawable = drawables.get(key).get();
					}
					if (drawable == null) {
						// A cache miss or a reclaimed reference loads the asset; the stream is
						// closed in finally even when decoding throws.
						InputStream in = getContext().getAssets().open(key);
						try {
							drawable = Drawable.createFromStream(in, key);
						} finally {
							in.close();
						}
						drawables.put(key, new SoftReference<Drawable>(drawable));
					}
					drawable.setBounds(0,
							0, Utils.intToDip(this.getContext(), 20), Utils.intToDip(this.getContext(),
									20));
					builder.setSpan(new VerticalImageSpan(drawable), start,
							builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (Exception e) {
					continue;
				}
				break;
				// Links carry their own text, an empty uid and type 0.
				case RichTextUtil.AltItem.TYPE_LINK:
					start = builder.length();
					builder.append(item.string);
					NoLineClickSpan noLineClickSpan = new NoLineClickSpan(
							item.string, "", 0);
					noLineClickSpan.setLineClick(new NoLineClickSpanImp());
					builder.setSpan(noLineClickSpan, start,
							builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
			case RichTextUtil.AltItem.TYPE_BASE:
				builder.append(item.string);
				break;
			default:
				break;
			}
		}
		return builder;
	}

	public SpannableStringBuilder getSpannableStringMsg(String text) {
		Pattern p = Pattern
				.compile("@\\[(.+?)\\]\\(at:(.+?)\\)\\(type:(.+?)\\)");
		Matcher m = p.matcher(text);
		
		List<String[]> uList = new ArrayList<String[]>();// 记录 @人 的坐标
		int shift = 0;
		// The matcher keeps scanning the original string although text is reassigned, so shift
		// maps its offsets into the rewritten one. In "hi @[Ann](at:7)(type:member)", the
		// 25-character match at 3 becomes "@Ann", and shift grows by 21.
		while (m.find()) {// 找到 @人
			String result = m.group();
			String[] list = result.split("]");
			result = list[0].replace("[", "");//@[昵称修改为@昵称
			int nameStart = m.start() - shift;
			text = text.substring(0, nameStart) + result + text.substring(nameStart + m.group().length());// 只显示昵称
			shift += m.group().length() - result.length();
			int nameEnd = nameStart + result.length();
			// Each entry holds the start, end and uid as strings, parsed back below.
			String[] uRang = new String[] { nameStart + "", nameEnd + "", m.group(2)};
			uList.add(uRang);
		}
		
		SpannableStringBuilder sSB = new SpannableStringBuilder(text);// 获得text后面需要对其进行改变了

		for (int i = 0; i < uList.size(); i++) {// 把@×××设置为clickspan，点击后回调
			NoLineClickSpan noLineClickSpan = new NoLineClickSpan(text.substring(Integer.parseInt(uList.get(i)[0]), Integer.parseInt(uList.get(i)[1])), uList.get(i)[2], 2);
			noLineClickSpan.setLineClick(new NoLineClickSpanImp());
			sSB.setSpan(noLineClickSpan, Integer.parseInt(uList.get(i)[0]),
					Integer.parseInt(uList.get(i)[1]),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// 匹配表情
		Pattern pattern = Pattern
				.compile("(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)");
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			String key = matcher.group().substring("#[".length(),matcher.group().length()-"]#".length());
			try {
				Drawable drawable = null;
				if (drawables.containsKey(key) && drawables.get(key) != null) {
					drawable = drawables.get(key).get();
				}
				if (drawable == null) {
					InputStream in = getContext().getAssets().open(key);
					try {
						drawable = Drawable.createFromStream(in, key);
					} finally {
						in.close();
					}
					drawables.put(key, new SoftReference<Drawable>(drawable));
				}
				drawable.setBounds(
						0,
						0,
						Utils.intToDip(this.getContext(), 20),
						Utils.intToDip(this.getContext(),
								20));
				sSB.setSpan(new VerticalImageSpan(drawable), matcher.start(),
						matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			} catch (Exception e) {
				continue;
			}

		}
		
		//正则表达式 匹配URL
		String regex_t = "(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.[a-zA-Z]{2,3}[^\u4e00-\u9fa5\\s]*";
		
		Pattern pattern_t = Pattern.compile(regex_t, Pattern.CASE_INSENSITIVE);// 匹配的模式
		Matcher matcher_t = pattern_t.matcher(text);
		while (matcher_t.find()) {
			int start = matcher_t.start();
			int end = matcher_t.end();
			// Face tokens contain ".png", so ranges already under an image span are skipped.
			if (sSB.getSpans(start, end, VerticalImageSpan.class).length > 0) {
				continue;
			}
			String url = matcher_t.group();
			NoLineClickSpan noLineClickSpan = new NoLineClickSpan(url, "", 0);
			noLineClickSpan.setLineClick(new NoLineClickSpanImp());
			sSB.setSpan(noLineClickSpan, start,
					end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return sSB;
	}

	/**
	 * Detaches the callback of each drawable still alive and empties the cache for every instance;
	 * later faces are loaded again.
	 */
	public void recyleBitmap(){
		if(drawables!=null){
			for (String key : drawables.keySet()) {
				if(drawables.get(key)!=null && drawables.get(key).get()!=null){
					drawables.get(key).get().setCallback(null);
				}
			}
			drawables.clear();
		}
	}
	/**
	 * Reads avi at click time, so a listener set after the text was built still gets the clicks.
	 */
	class NoLineClickSpanImp implements NoLineClickSpan.NoLineClickInterface {

		@Override
		public void nolineClick(String text, String uid,int type) {
			if (avi != null) {
				avi.ayUrlClick(text, uid,type);
			}
		}

	}

}
