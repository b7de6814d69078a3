/*
 * Splits text into typed segments (mentions, face tokens, links and plain text) and rebuilds a
 * share string from them. getMatchList starts from one plain item and applies four patterns in
 * order: message-center mentions, plain mentions, faces, then links. Each pass re-splits only
 * items that are still plain, so later patterns never search inside earlier matches. getShareText
 * walks the segments, turning mentions into "@ name", dropping faces and keeping links and plain
 * text.
 */
package com.altano.appresource.util.richtext;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextUtil {
    /**
     * Matches mentions written as @[name](at:id); 335 also requires a trailing (type:...) part and
     * runs first, so the longer form is taken whole.
     */
    public static final String ALT_REGEX ="@\\[(.+?)\\]\\(at:(.+?)\\)";
    public static final String ALT_REGEX_MESSAGECENTER ="@\\[(.+?)\\]\\(at:(.+?)\\)\\(type:(.+?)\\)";
    /**
     * Optional scheme or www, then text with no CJK characters or whitespace, a dot and a two- or
     * three-letter suffix.
     */
    public static final String LINK_REGEX ="(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.[a-zA-Z]{2,3}[^\u4e00-\u9fa5\\s]*";
    public static final String FACE_REGEX = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)"; // face/png/f_static_059.png 根据这种格式来取到表情文字
    public static String getShareText(String inputText) {
        // Null or empty input is returned as it is.
        if(TextUtils.isEmpty(inputText)){
            return inputText;
        }
        ArrayList<AltItem> altList = getMatchList(inputText);
        StringBuilder buffer = new StringBuilder();
        int size = altList.size();
        for (int i = 0; i < size; i++) {
            AltItem item = altList.get(i);
            if(item.type== AltItem.TYPE_ALB){
                // For "@[Tom](at:42)", start 2 skips "@[" and end is the last "]", giving "@Tom";
                // the insert after the "@" turns it into "@ Tom".
                int insertIndex = buffer.length();
                int start = 2;
                int end = item.string.lastIndexOf("]");
                String myAlt="@"+item.string.substring(start,end);
                buffer.append(myAlt);
                if (!TextUtils.isEmpty(myAlt)) {
                    buffer.insert(insertIndex+1," ");
                }
            }else if(item.type==AltItem.TYPE_FACE){
                // 表情不拼接到分享文字中
            }else if(item.type== AltItem.TYPE_LINK){
                buffer.append(item.string);
            }else if(item.type== AltItem.TYPE_BASE){
                buffer.append(item.string);
            }
        }
        return buffer.toString();
    }
    public static ArrayList<AltItem> getMatchList(String inputText) {
        ArrayList<AltItem> altList = new ArrayList<>();
        // The whole input begins as one plain item that the passes below split.
        altList.add(new AltItem(inputText));
        Pattern p1 = Pattern.compile(ALT_REGEX_MESSAGECENTER);//消息中心的@格式
        matchStr(altList, p1, AltItem.TYPE_ALB);
        Pattern p2 = Pattern.compile(ALT_REGEX);
        matchStr(altList,p2,AltItem.TYPE_ALB);
        Pattern p3 = Pattern.compile(FACE_REGEX);
        matchStr(altList,p3,AltItem.TYPE_FACE);
        Pattern p4 = Pattern.compile(LINK_REGEX, Pattern.CASE_INSENSITIVE);
        matchStr(altList,p4,AltItem.TYPE_LINK);
        return altList;
    }
    public static void matchStr(ArrayList<AltItem> altList, Pattern p, int type) {
        if (altList.isEmpty() ) {
            return;
        }
        // Walking backwards means replacing item i with several items never shifts the items still
        // to visit.
        for (int i = altList.size()-1;i>=0;i--) {
            AltItem item = altList.get(i);
            if(item.type!= AltItem.TYPE_BASE){
                continue;
            }
            ArrayList<AltItem> matchSubItems = getMatchList(p,item.string,type);
            if(!matchSubItems.isEmpty()){
                altList.remove(i);
                altList.addAll(i,matchSubItems);
            }
        }
    }

    // 获取匹配列表
    private static ArrayList<AltItem> getMatchList(Pattern p, String input, int type) {
        ArrayList<AltItem> matchList = new ArrayList<>();
        Matcher m = p.matcher(input);
        int start = 0;
        while (m.find()){
            String match = m.group();//匹配到的字符串
            int matchStart = m.start();
            int matchEnd  = m.end();
            // start is kept one below the end of the last consumed text, so start+1 is where the
            // next gap begins.
            if (matchStart == 0) {
                matchList.add(new AltItem(match, type));
                start = matchEnd;
            } else if(start == 0) {
                // For "ab@[T](at:1)cd" the match spans 2..12: "ab" is added, then the match, and
                // start becomes 12 and then 11.
                matchList.add(new AltItem(input.substring(start, matchStart)));
                matchList.add(new AltItem(match, type));
                start = matchEnd;
            } else if (matchStart == start + 1) {
                matchList.add(new AltItem(match, type));
                start = matchEnd;
            } else if (matchStart > start + 1) {
                matchList.add(new AltItem(input.substring(start + 1, matchStart)));
                matchList.add(new AltItem(match, type));
                start = matchEnd;
            } else {
                //不应该出现 matchStart <= start 的情况
                continue;
            }
            start--;
        }

        if (matchList.isEmpty()) {
        } else if (start < input.length() -1) {
            matchList.add(new AltItem(input.substring(start + 1, input.length())));
        }
        return matchList;
    }
    /**
     * Holds one segment's text and type; TYPE_BASE marks unmatched text, the only kind that
     * matchStr splits again.
     */
    public static class AltItem{
        public static final int TYPE_BASE = -1;
        public static final int TYPE_LINK = 0;
        public static final int TYPE_ALB = 2;
        public static final int TYPE_FACE = 5;
        public String string;
        public int type = TYPE_BASE;
        public AltItem(String string) {
            this(string, TYPE_BASE);
        }
        public AltItem(String string, int type) {
            this.string = string;
            this.type = type;
        }
    }
}
