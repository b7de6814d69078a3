/*
 * Static helpers for drawing dashboard charts and tables. They cover dp and px conversion, picking
 * colors from a fixed palette, measuring text with a new TextPaint at a given size, shortening
 * text with an ellipsis, wrapping text into the lines that fit a cell, and mapping touch points to
 * rows and columns. The three wrapping helpers share one step: starting at an index, they lengthen
 * a substring until it is wider than the cell, then recurse from the break with a line counter.
 * The only shared state is the public colors array.
 */
package com.android.ayplatform.activity.dashboard.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;

import com.android.ayplatform.activity.dashboard.models.DashBoardChartDetailsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * DashBoardUtils
 */
public class DashBoardUtils {

    //表格布局的颜色

    public static String[] colors = new String[]{"#3bb9ef", "#dbc140", "#e96479",
            "#4dc6a2", "#ffa312", "#3392ea", "#54ba50", "#eb7058"};
    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. For example, 3dp at density 1.5 is
     * 4.5, which becomes 5.0 and then 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The inverse of dip2px, with the same rounding: 15px at density 1.5 gives 10.5, which becomes
     * 10.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The index wraps around the eight palette entries, so type 9 gives colors[1]. The type is
     * expected to be non-negative.
     */
    public static String getColor(int type) {
        return colors[type % colors.length];
    }

    //获取文本的长度
    public static float getTextWidth(String content, float fontSize) {
        TextPaint FontPaint = new TextPaint();
        FontPaint.setTextSize(fontSize);
        return FontPaint.measureText(content);
    }

    //获取文本的高度
    public static float getTextHeight(String content, float fontSize) {
        TextPaint FontPaint = new TextPaint();
        FontPaint.setTextSize(fontSize);
        Rect rect = new Rect();
        FontPaint.getTextBounds(content, 0, content.length(), rect);
        return rect.height();
    }

    //获取此高度下文本显示时基线应该在的高度
    public static float getTextBaseLineY(String content, float fontSize, float perHeight) {
        TextPaint FontPaint = new TextPaint();
        FontPaint.setTextSize(fontSize);
        Rect rect = new Rect();
        FontPaint.getTextBounds(content, 0, content.length(), rect);
        // Centers the ink box inside perHeight. rect.top is negative above the baseline, so
        // subtracting it moves down to the baseline. With perHeight 40, height 10 and top -8, this
        // gives 15 + 8 = 23.
        return ((perHeight - rect.height()) / 2 - rect.top);
    }

    //获取文本分行显示时,各文本基线应有的位置
    public static List<Float> getTextBaseLineYList(String content, float fontSize, float perHeight, int interval, int lineCount) {
        List<Float> list = new ArrayList<>();
        TextPaint FontPaint = new TextPaint();
        FontPaint.setTextSize(fontSize);
        Rect rect = new Rect();
        FontPaint.getTextBounds(content, 0, content.length(), rect);
        for (int i = 0; i < lineCount; i++) {
            // Stacks lineCount lines of the text's ink height, separated by interval, and centers
            // the whole block. With perHeight 100, height 10, interval 5, three lines and top -8,
            // the block is 40 high, the margin is 30, and the baselines are 38, 53 and 68.
            list.add(i * rect.height() + i * interval + (perHeight - rect.height() * lineCount - (lineCount - 1) * interval) / 2 - rect.top);
        }
        return list;
    }

    //检测字符串中是否含有中文
    public static boolean isContainsChinese(String content) {
        // Compares the char count with the byte count in the platform default charset. It returns
        // true whenever any character encodes to more than one byte.
        return content.length() != content.getBytes().length;
    }

    //获取此长度下,文本显示的长度最多能宽度为
    public static String getDisplayText(String content, float fontSize, float width) {
        if (width <= 0 || fontSize <= 0) {
            return "";
        }
        // Returns the whole text when it fits the width alone. subTextWithEtcEnd instead requires
        // the text plus the ellipsis width to be strictly less than the width.
        if (width >= getTextWidth(content, fontSize)) {
            return content;
        }
        int endIndex = 0;
        // endIndex ends as the last i whose prefix, starting from the empty prefix at i = 0,
        // stayed narrower than the width left after the ellipsis.
        for (int i = endIndex; i < content.length(); i++) {
            if (getTextWidth(content.substring(0, i), fontSize) >= width - getTextWidth("...", fontSize)) {
                break;
            }
            endIndex = i;
        }
        return content.substring(0, endIndex) + "...";
    }

    //超出末尾处显示省略号
    public static String subTextWithEtcEnd(String content, float fontSize, float width) {
        if (width <= 0 || fontSize <= 0) {
            return "";
        }
        float wordWidth = getTextWidth("...", fontSize);
        if (getTextWidth(content, fontSize) + wordWidth < width) {
            return content;
        }
        int endIndex = 0;
        for (int i = endIndex; i < content.length(); i++) {
            if (getTextWidth(content.substring(0, i), fontSize) >= width - getTextWidth("...", fontSize)) {
                break;
            }
            endIndex = i;
        }
        return content.substring(0, endIndex) + "...";
    }

    //根据手点击位置计算得到对应的行和列
    public static int[] getTouchRowAndColumn(int perWidth, int perHeight, float x, float y) {
        int[] result = new int[2];
        // Floor division maps the point to a cell. For example, x 250 with perWidth 100 gives
        // column 2.
        result[0] = (int) Math.floor(y / perHeight);//行
        result[1] = (int) Math.floor(x / perWidth);//列
        return result;
    }

    //获取分隔线的y值集合
    public static List<Integer> getCellBottomLineLists(List<Integer> list, DashBoardChartDetailsEntity entity, int rowHeight) {
        if (entity != null) {
            int lastLineY = 0;
            // Adds up each sort key's row count times rowHeight and appends each running total to
            // the caller's list. Sizes 2 and 3 with rowHeight 50 append 100 and 250. Every sort
            // key must be present in formMap.
            for (int i = 0; i < entity.getSort().size(); i++) {
                int size = entity.getFormMap().get(entity.getSort().get(i)).size();
                lastLineY += size * rowHeight;
                list.add(lastLineY);
            }
        }
        return list;
    }
    public static int getTouchRow(List<Float> cellRowYList,float eventY){
        // Returns the first row whose bottom y is at least eventY. With [100, 250], eventY 120
        // gives 1. A point below every line also gives 0.
        for(int i=0;i<cellRowYList.size();i++){
            if(cellRowYList.get(i)>=eventY){
                return i;
            }
        }
       return 0;
    }
    //获取文字需要绘制的行数
    public static List<String> getDisplayText(List<String> wordsList, String content, float fontSize, int perWidth, float perHeight, float wordHeight, float perWordSpace, int startIndex) {
        // Lines are appended to the caller's list, which is also returned. Text narrower than
        // perWidth becomes a single line.
        if (getTextWidth(content, fontSize) < perWidth) {
            wordsList.add(content);
            return wordsList;
        }
        int endIndex = 0;
        // The loop runs up to length inclusive so the whole remainder can be taken. endIndex ends
        // as the longest end whose substring still fits perWidth.
        for (int i = startIndex; i < content.length() + 1; i++) {
            float width = getTextWidth(content.substring(startIndex, i), fontSize);
            if (width > perWidth) {
                break;
            }
            endIndex = i;
        }
        // When not even one character fits, the rest of the text becomes a single final line.
        if (startIndex == endIndex) {//如果开始和下一次开始的索引相同,避免无限递归
            wordsList.add(content.substring(startIndex));
            return wordsList;
        }
        wordsList.add(content.substring(startIndex, endIndex));
        if (endIndex == content.length()) {
            return wordsList;
        }
        // With n lines so far, one more line fits if n + 1 line heights and n gaps stay within
        // perHeight. With wordHeight 12, spacing 4 and perHeight 40, n = 2 gives 36 + 8 = 44, so
        // wrapping stops.
        if ((wordsList.size() + 1) * wordHeight + wordsList.size() * perWordSpace <= perHeight) {
            wordsList = getDisplayText(wordsList, content, fontSize, perWidth, perHeight, wordHeight, perWordSpace, endIndex);
        } else {
            // The last line that fits is replaced by an ellipsized copy, which signals that the
            // text was cut.
            String string = wordsList.get(wordsList.size() - 1);
            wordsList.remove(wordsList.size() - 1);
            string = subTextWithEtcEnd(string, fontSize, perWidth);
            wordsList.add(string);
        }
        return wordsList;
    }
    //判断文本能否在给定高度内全部显示
    public static boolean canDisplayAllText(boolean result, String content, float fontSize, int perWidth, float perHeight, float wordHeight, float perWordSpace, int startIndex, int rowCount) {
        // Incremented first, so rowCount includes the line now being measured in the height test
        // below.
        rowCount++;
        if (getTextWidth(content, fontSize) <= perWidth) {
            result = true;
        } else {
            int endIndex = 0;
            for (int i = startIndex; i < content.length() + 1; i++) {
                float width = getTextWidth(content.substring(startIndex, i), fontSize);
                if (width > perWidth) {
                    break;
                }
                endIndex = i;
            }
            // The text counts as fully shown when the remainder fits on this line or when no
            // character fits.
            if (startIndex == endIndex || endIndex == content.length()) {//如果开始和下一次开始的索引相同,避免无限递归
                result = true;
            } else {
                if ((rowCount + 1) * wordHeight + rowCount * perWordSpace <= perHeight) {
                    result = canDisplayAllText(result, content, fontSize, perWidth, perHeight, wordHeight, perWordSpace, endIndex, rowCount);
                } else {//绘制不全
                    result = false;
                }
            }
        }
        return result;
    }

    //获取完整显示文本所需的高度
    public static float getNeedHeigtForDisplayAllText(float requireHeight, String content, float fontSize, int perWidth, int perHeight, float wordHeight, float perWordSpace, int startIndex, int rowCount) {
        // Grows requireHeight by wordHeight and perWordSpace for each further line that does not fit in it yet.
        rowCount++;
        if (getTextWidth(content, fontSize) <= perWidth) {
            // The fit test is on the whole string, not on the substring from startIndex, so only
            // the first call can take this branch. A later call would mean the first call already
            // found the text too wide.
            requireHeight = perHeight;
        } else {
            int endIndex = 0;
            for (int i = startIndex; i < content.length() + 1; i++) {
                float width = getTextWidth(content.substring(startIndex, i), fontSize);
                if (width > perWidth) {
                    break;
                }
                endIndex = i;
            }
            //如果开始和下一次开始的索引相同,避免无限递归
            if (startIndex != endIndex && endIndex != content.length()) {
                // Compares against the height gathered so far rather than perHeight, so each line
                // that spills over adds exactly one line height plus one spacing.
                if ((rowCount + 1) * wordHeight + rowCount * perWordSpace > requireHeight) {//绘制不全
                    requireHeight += wordHeight + perWordSpace;
                }
                requireHeight = getNeedHeigtForDisplayAllText(requireHeight, content, fontSize, perWidth, perHeight, wordHeight, perWordSpace, endIndex, rowCount);
            }
        }
        return requireHeight;
    }
}
