/*
 * Splits message text into an ordered list of segments, each either plain text or a span of one
 * type (mention, face code or link), and rebuilds shareable text from that list.
 * getMatchList(String) starts from a single plain segment and runs matchStr once per pattern. Each
 * pass splits only segments that are still plain, so text taken by an earlier pattern is never
 * matched again. getShareText turns mentions into readable names, drops faces and keeps everything
 * else.
 */
package com.android.ayplatform.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextUtil {
    public static final String  ALT_REGEX = "@\\[(.+?)\\]\\(at:(.+?)\\)";//正则表达式匹配@AltType:AltContent

    /**
     * This pattern is tried before ALT_REGEX, because the shorter pattern would match only the
     * leading @[…](at:…) and leave the (type:…) tail as plain text.
     */
    public static final String  ALT_REGEX_MESSAGECENTER= "@\\[(.+?)\\]\\(at:(.+?)\\)\\(type:(.+?)\\)";//正则表达式匹配@AltType:AltContent
    public static final String  LINK_REGEX = "(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.[a-zA-Z]{2,3}[^\u4e00-\u9fa5\\s]*";//正则表达式匹配超链接

    /**
     * This pattern runs before LINK_REGEX, because a face code such as
     * #[face/png/f_static_001.png]# contains ".png", which the link pattern would otherwise take.
     */
    public static final String    FACE_REGEX= "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";//正则表达式匹配表情

    /**
     * Null or empty text comes back unchanged; otherwise the segments are joined in order.
     */
    public static String getShareText(String text){
        if(!TextUtils.isEmpty(text)){
            ArrayList<AltItem>  altItems=getMatchList(text);
            StringBuilder   sb=new StringBuilder();
            for (int i = 0, len = altItems.size(); i < len; i++) {
                AltItem item = altItems.get(i);
                if (item.type == NoLineClickSpan.ORGTYPE) {
                    int    posi=sb.length();
                    String tmp = item.string;
                    int endIndex= tmp.lastIndexOf("]");
                    // This keeps what lies between the leading "@[" and the last "]":
                    // "@[abc](at:5)" gives "@abc", and the insert below turns it into "@ abc".
                    tmp = "@" + tmp.substring(2, endIndex);
                    sb.append(tmp);
                    if(!TextUtils.isEmpty(tmp))
                    sb.insert(posi+1, " ");
                } else if (item.type == NoLineClickSpan.EMOJI) {
                    // 表情不计入分享文本
                } else if(item.type==NoLineClickSpan.LINKTYPE){
                    sb.append(item.string);
                }else if(item.type==AltItem.STRING_TYPE){
                    sb.append(item.string);
                }
            }
            text=sb.toString();
        }
        return text;
    }

    /**
     * 匹配规则
     *
     * @param content
     * @return
     */
    public static ArrayList<AltItem> getMatchList(String content) {
     ArrayList<AltItem>  mstrList=new ArrayList<>();
        mstrList.add(new AltItem(content));
        Pattern altPat = Pattern.compile(RichTextUtil.ALT_REGEX_MESSAGECENTER);
        matchStr(mstrList, altPat, NoLineClickSpan.ORGTYPE);
        altPat = Pattern.compile(RichTextUtil.ALT_REGEX);
        matchStr(mstrList, altPat, NoLineClickSpan.ORGTYPE);
        altPat = Pattern.compile(RichTextUtil.FACE_REGEX);
        matchStr(mstrList, altPat, NoLineClickSpan.EMOJI);
        altPat = Pattern.compile(RichTextUtil.LINK_REGEX,Pattern.CASE_INSENSITIVE);
        matchStr(mstrList, altPat, NoLineClickSpan.LINKTYPE);
        return mstrList;
    }

    public static void matchStr(ArrayList<AltItem> altItems, Pattern patt, int type) {
        if(!altItems.isEmpty()) {
            // The loop walks from the end so that replacing item i with several items shifts only
            // entries it has already visited.
            for (int i = altItems.size() - 1; i >= 0; i--) {
                AltItem altItem = altItems.get(i);
                if (altItem.type == AltItem.STRING_TYPE) {
                    ArrayList<AltItem> tempList = getMatchList(patt, altItem.string, type);
                    if (!tempList.isEmpty()) {
                        altItems.remove(i);
                        altItems.addAll(i, tempList);
                    }
                }
            }
        }
    }

    /**
     * tempIndex holds the index of the last character of the previous match (0 before any match),
     * so the plain text between two matches is substring(tempIndex + 1, start). For example,
     * ALT_REGEX on "ab@[x](at:1)cd" finds a match spanning 2..11, which adds "ab", then the match,
     * then after the loop "cd" from index 12. With no match the list stays empty, and the caller
     * keeps the segment whole.
     */
    private static ArrayList<AltItem> getMatchList(Pattern patt, String str, int type) {
        ArrayList<AltItem> tempList = new ArrayList<>();
        int tempIndex = 0;
        Matcher matc = patt.matcher(str);
        while (matc.find()) {
            String tempStr = matc.group();
            int start = matc.start();
            if (start == 0) { //当前匹配字符串从当前段字符串第一个字符开始,
                tempList.add(new AltItem(tempStr, type));
                tempIndex = matc.end() - 1;
            } else if (tempIndex == 0) {//匹配的字符串并不是第一个，前面还未包含一个非匹配的字符串
                tempList.add(new AltItem(str.substring(tempIndex, start)));
                tempList.add(new AltItem(tempStr, type));
                tempIndex = matc.end() - 1;
            } else if (start == tempIndex + 1) {
                tempList.add(new AltItem(tempStr, type));
                tempIndex = matc.end() - 1;
            } else if (start > tempIndex + 1) {
                tempList.add(new AltItem(str.substring(tempIndex + 1, start)));
                tempList.add(new AltItem(tempStr, type));
                tempIndex = matc.end() - 1;
            }
        }
        if (!tempList.isEmpty() && tempIndex < str.length() - 1) {
            tempList.add(new AltItem(str.substring(tempIndex + 1, str.length())));
        }
        return tempList;
    }


    public static class AltItem {
        public static final int STRING_TYPE = -1;

        public String string;//当前段的字符串

        public int type = STRING_TYPE;


        public AltItem(String string) {
            this(string, STRING_TYPE);
        }

        public AltItem(String string, int type) {
            this.string = string;
            this.type = type;
        }
    }
}
