/*
 * Splits post text into pieces tagged as mention, emoji, link or plain text (-1), and can flatten
 * that list back into shareable text. getMatchList starts from one plain piece holding the whole
 * text and runs the patterns in a fixed order. Each pass splits only the pieces that are still
 * plain, so text claimed by an earlier pattern is never matched again by a later one.
 */
package com.galveza.work_world.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析帖子中的@、表情和链接
 * 
 */
public class RichTextUtil {
	// 匹配@的正则表达式
	public final static String ALT_REGEX = "@\\[(.+?)\\]\\(at:(.+?)\\)";
	// 匹配消息中心@的正则表达式 @[张三](at:用户ID)(type:user)
	public final static String ALT_REGEX_MESSAGECENTER = "@\\[(.+?)\\]\\(at:(.+?)\\)\\(type:(.+?)\\)";
	// 匹配表情符号的正则表达式
	public final static String FACE_REGEX = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
	// 匹配http或www的超链接的正则表达式
	public final static String LINK_REGEX = "(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.[a-zA-Z]{2,3}[^\u4e00-\u9fa5\\s]*";

	public static String getShareText(String text) {
		// Null or empty text is returned unchanged.
		if (!TextUtils.isEmpty(text)) {
			ArrayList<AltItem> tmpList = getMatchList(text);
			StringBuilder tmpStr = new StringBuilder();
			int len = tmpList.size();
			for (int i = 0; i < len; i++) {
				AltItem item = tmpList.get(i);
				if (item.type == NoLineClickSpan.ORGTYPE) {// 匹配@联系人和部门 @[张三](at:用户ID)(type:user)
					int strLen = tmpStr.length();
					// The name sits between the leading '@[' and the last ']', which covers both
					// mention forms. For '@[Ann](at:u1)' this gives '@Ann'. Because st always
					// starts with '@', the insert below always runs and turns it into '@ Ann'.
					int end = item.string.lastIndexOf("]");
					String st = "@" + item.string.substring(2, end);
					tmpStr.append(st);
					if (!TextUtils.isEmpty(st)) {
						tmpStr.insert(strLen + 1, " ");
					}
				} else if (item.type == NoLineClickSpan.EMOJI) {

				} else if (item.type == NoLineClickSpan.LINKTYPE) {// 匹配普通的Text字符串
					// Emoji pieces hit the empty branch above and are dropped; links and plain
					// text are copied as they are.
					tmpStr.append(item.string);
				} else if (item.type == -1) {

					tmpStr.append(item.string);

				}
			}
			return tmpStr.toString();
		}
		return text;
	}

	/**
	 * 匹配@、表情和链接
	 * 
	 * @param content
	 *            源字符串
	 */
	public static ArrayList<AltItem> getMatchList(String content) {
		ArrayList<AltItem> list = new ArrayList<AltItem>();
		AltItem item = new AltItem(content);
		// The message-center form runs before the shorter mention form, which would otherwise
		// match only its '@[name](at:id)' prefix and leave '(type:...)' as plain text.
		list.add(item);
		// 匹配消息中心@的正则表达式 @[张三](at:用户ID)(type:user)
		matchStr(
				list,
				Pattern.compile(ALT_REGEX_MESSAGECENTER),
				NoLineClickSpan.ORGTYPE);
		// 匹配@联系人和部门 @[A***d](at:apple)
		matchStr(list, Pattern.compile(ALT_REGEX), NoLineClickSpan.ORGTYPE);
		// 匹配Emoji表情 #[face/png/f_static_***.png]#
		matchStr(list, Pattern.compile(FACE_REGEX), NoLineClickSpan.EMOJI);
		// 匹配URL
		matchStr(list, Pattern.compile(LINK_REGEX, Pattern.CASE_INSENSITIVE), NoLineClickSpan.LINKTYPE);

		return list;
	}

	public static void matchStr(ArrayList<AltItem> list, Pattern patt, int type) {
		if (!list.isEmpty()) {
			// Walks backwards so that replacing one piece with several shifts only pieces already
			// visited.
			for (int position = list.size() - 1; position >= 0; position--) {
				AltItem item = list.get(position);
				// 只处理尚未匹配的原文本(type == -1)
				if (item.type == -1) {
					ArrayList<AltItem> tmpList = getMatchList(patt, item.string, type);
					// An empty result means no match, so the piece stays as it was.
					if (!tmpList.isEmpty()) {
						list.remove(position);
						list.addAll(position, tmpList);
					}
				}
			}
		}
	}

	private static ArrayList<AltItem> getMatchList(Pattern patt, String src, int type) {
		ArrayList<AltItem> tmpList = new ArrayList<AltItem>();
		// Index of the last character of the previous match, and 0 before any match.
		int endPostion = 0;
		Matcher matc = patt.matcher(src);

		while (matc.find()) {
			String subString = matc.group();
			int matcStart = matc.start();
			// Gap text before a match: a match at 0 has none, and the first later match takes text
			// from index 0. After that, a match takes text from just past the previous match, or
			// none when the two are adjacent.
			if (matcStart == 0) {
				tmpList.add(new AltItem(subString, type));
				endPostion = matc.end() - 1;
			} else if (endPostion == 0) {
				tmpList.add(new AltItem(src.substring(endPostion, matcStart)));
				tmpList.add(new AltItem(subString, type));
				endPostion = matc.end() - 1;
			} else if (matcStart == endPostion + 1) {
				tmpList.add(new AltItem(subString, type));
				endPostion = matc.end() - 1;
			} else if (matcStart > endPostion + 1) {
				tmpList.add(new AltItem(src.substring(endPostion + 1, matcStart)));
				tmpList.add(new AltItem(subString, type));
				endPostion = matc.end() - 1;
			}

		}
		if (!tmpList.isEmpty()) {
			// Adds any text after the last match. In 'hi @[A](at:x) yo' the match spans 3 to 12,
			// which gives 'hi ', the mention, then ' yo'.
			if (endPostion < src.length() - 1) {
				tmpList.add(new AltItem(src.substring(endPostion + 1, src.length())));
			}
		}

		return tmpList;
	}

	public static class AltItem {
		public String string;
		/**
		 * -1 marks plain text not yet claimed by any pattern, and matchStr splits only these
		 * pieces.
		 */
		public int type = -1;

		public AltItem(String spannableString, int type) {
			this.string = spannableString;
			this.type = type;
		}

		public AltItem(String spannableString) {

			this(spannableString, -1);

		}

	}
}
