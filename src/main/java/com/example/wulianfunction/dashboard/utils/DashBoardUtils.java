/*
 * Static helpers for the dashboard charts: dp/px conversion, a cyclic color palette, text
 * measuring, ellipsis cutting, touch-to-cell lookup, and splitting cell text into lines. Each
 * measuring call builds a new TextPaint with only the text size set, so results use the default
 * typeface. The list overload of getDisplayText, canDisplayAllText and
 * getNeedHeigtForDisplayAllText share one line-splitting walk: find the longest substring from
 * start that fits perWidth, then recurse from its end. The only shared state is the public colors
 * array.
 */
package com.example.wulianfunction.dashboard.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;

import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;

import java.util.ArrayList;
import java.util.List;

public class DashBoardUtils {

    /**
     * Palette read modulo its length by getColor; the pie chart copies all of it as slice colors.
     */
    public static  String[] colors = {"#3bb9ef","#dbc140","#e96479", "#4dc6a2","#ffa312",
                                    "#3392ea","#54ba50","#eb7058"};

    public DashBoardUtils() {
    }

    /**
     * 根据手机分辨率从dp的单位转成为px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values; e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5, truncated to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     *根据手机的分辨率从px(像素)的单位转为dp
     */
    public static int px2dip(Context context,float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding; e.g. 28px at density 2.75 gives 10.18 + 0.5,
        // truncated to 10 dp.
        return (int) (pxValue/scale+0.5f);
    }

    /**
     * 按序号循环获取颜色
     * @param type
     * @return
     */
    public static String getColor(int type){

        // Index 9 yields colors[1]; a negative type leaves a negative remainder and throws
        // ArrayIndexOutOfBoundsException.
        return colors[type%colors.length];
    }


    /**
     * 计算文本框宽度
     * @param text
     * @param textSize
     * @return
     */
    public static float getTextWidth(String text,float textSize) {

        TextPaint FontPaint =new TextPaint();
        FontPaint.setTextSize(textSize);
        return FontPaint.measureText(text);
    }

    /**
     * 计算文本框高度
     * @param text
     * @param textSize
     * @return
     */
    public static float getTextHeight(String text,float textSize) {

        TextPaint FontPaint =new TextPaint();
        FontPaint.setTextSize(textSize);
        Rect rect= new Rect();
        // Height comes from the tight glyph bounds of this exact text, so text with descenders
        // measures taller than text without.
        FontPaint.getTextBounds(text, 0, text.length(), rect);

        return (float)rect.height();
    }


    /**
     * 计算文本框居中于矩形中时，文本框的baseline的Y轴坐标值
     * @param text
     * @param textSize
     * @param perHeight
     * @return
     */
    public static float getTextBaseLineY(String text,float textSize,float perHeight) {

        TextPaint FontPaint =new TextPaint();
        FontPaint.setTextSize(textSize);
        Rect rect= new Rect();
        FontPaint.getTextBounds(text, 0, text.length(), rect);

        // rect.top is negative (above the baseline), so subtracting it moves from the top of the
        // centered box down to the baseline; e.g. perHeight 40 with bounds top -14, bottom 4
        // (height 18) gives (40-18)/2 + 14 = 25.
        return ((perHeight-rect.height())/2) - rect.top;
    }


    /**
     * 获得多个文本框居中于矩形中时，每个文本框的baseline的Y轴坐标值
     * @param text
     * @param textSize
     * @param perHeight
     * @return
     */
    public static List<Float> getTextBaseLineYList(String text,float textSize,float perHeight,int interval, int lineCount) {

        List<Float> list = new ArrayList<>();
        TextPaint FontPaint =new TextPaint();
        FontPaint.setTextSize(textSize);
        Rect rect= new Rect();
        FontPaint.getTextBounds(text, 0, text.length(), rect);

        for(int i=0;i<lineCount;i++) {

            // Centers a block of lineCount lines and lineCount-1 gaps, then steps down i lines and
            // i gaps; e.g. perHeight 100, height 20, interval 10, two lines: start (100-40-10)/2 =
            // 25, so edges at 25 and 55.
            float bottom = (perHeight-rect.height()*lineCount-(lineCount-1)*interval)/2 + rect.height()*i + interval*i;

            // Adding the ascent (-rect.top) to the line's top edge gives the baseline that is
            // stored.
            float top = bottom-rect.top;
            list.add(top);
        }

        return list;
    }

    /**
     *判断字符串是否包含汉字
     */
    public static boolean isContainsChinese(String str) {

        // Compares char count with the byte count in the default charset (UTF-8 on Android), so
        // any non-ASCII character, not only Chinese, returns true.
        if(str.length()!=str.getBytes().length){

            return true;
        }

        return false;
    }



    /**
     * 获取TextView中能够显示的字符串
     * param displayWidth  传入参数时去除EdgeSpacew
     */
    public static String getDisplayText(String text, float textSize, float displayWidth) {

        if(displayWidth<=0 || textSize<=0){

            return "";
        }

        if(displayWidth>=DashBoardUtils.getTextWidth(text,textSize)) {

            return text;
        }else {

            int cutPosition=0;
            for(int j=cutPosition;j<text.length();j++){

                // cutPosition keeps the last j whose prefix stays under displayWidth minus the
                // ellipsis width; e.g. 10px chars, ellipsis 30, width 55: limit 25, j=3 (30px)
                // breaks, result "ab...". If no j breaks, the last character is still dropped.
                if(DashBoardUtils.getTextWidth(text.substring(0,j),textSize)>=displayWidth-DashBoardUtils.getTextWidth("...",textSize)){

                    break;
                }
                cutPosition=j;
            }

            return text.substring(0, cutPosition)+"...";
        }
    }


    /**
     * 截取一个字符串,使其宽度,达到不需要截取,就能显示一模一样的字符串
     */
    public static String subTextWithEtcEnd(String text, float textSize, float displayWidth) {

        if(displayWidth<=0 || textSize<=0){

            return "";
        }

        // Unlike getDisplayText, text is kept whole only if it plus an ellipsis fits; e.g. text
        // 50, ellipsis 30, width 60 gives 80 ≥ 60, so it is cut even though it would fit.
        if(DashBoardUtils.getTextWidth("...",textSize)+DashBoardUtils.getTextWidth(text,textSize)<displayWidth) {

            return text;
        }else {

            int cutPosition=0;
            for(int j=cutPosition;j<text.length();j++){

                if(DashBoardUtils.getTextWidth(text.substring(0,j),textSize)>=displayWidth-DashBoardUtils.getTextWidth("...",textSize)){

                    break;
                }
                cutPosition=j;
            }

            return text.substring(0, cutPosition)+"...";
        }
    }


    /**
     * 获取触摸事件所在第几行,第几列的数组
     */
    public static int[] getTouchRowAndColumn(int perWidth,int perHeight,float touchX,float touchY) {

        // Floor division gives zero-based cells; e.g. touch (130, 45) with 60x40 cells gives row
        // 1, column 2.
        int row=(int)Math.floor(touchY / (float) perHeight);
        int column = (int)Math.floor(touchX / (float) perWidth);

        int[] rowAndColumn = new int[2];
        rowAndColumn[0] = row;
        rowAndColumn[1] = column;

        return rowAndColumn;
    }

    /**
     * 获取每一行的底部线位置列表
     * @param yList
     * @return
     */
    public static List<Integer> getCellBottomLineLists(List<Integer> yList, DashBoardChartDetailsEntity entity,int perHeight){

        int LineY = 0;
        if(entity!=null){

            for(int i=0;i<entity.getSort().size();i++){

                // Adds the running bottom of each group in sort order, a group being its form-map
                // size times perHeight; e.g. sizes 2 and 3 at 40 give 80 and 200. Appends to the
                // caller's list; a null entity leaves it unchanged.
                LineY += entity.getFormMap().get(entity.getSort().get(i)).size()*perHeight;
                yList.add(LineY);
            }
        }

        return yList;
    }

    /**
     * 获取touch事件所在row在列表中的位置
     * @param yList
     * @return
     */
    public static int getTouchRow(List<Float> yList,float touchY){

        int row = 0;
        for(int i=0;i<yList.size();i++){

            // Picks the first bottom at or below the touch; a touch past every bottom, or an empty
            // list, falls back to row 0.
            if(yList.get(i)>=touchY){

                row = i;
                break;
            }
        }

        return row;
    }


    /**
     * 递归获取单元格中能够展示出来的字符串
     * @param textList
     * @param text
     * @return
     */
    public static List<String> getDisplayText(List<String> textList,String text,float textSize,int perWidth,float perHeight,float textHeight,float interval,int start) {

        int end=0;

        if(DashBoardUtils.getTextWidth(text,textSize)<perWidth) {

            textList.add(text);
            return  textList;
        }

        // Upper bound includes text.length() so the final substring can be tested; the empty
        // substring at j=start always fits, so end is at least start.
        for(int j=start;j<text.length()+1;j++){

            float a = DashBoardUtils.getTextWidth(text.substring(start,j),textSize);
            if(a>perWidth){

                break;
            }
            end=j;
        }

        // Not even one character fits perWidth, so the rest of the text is added whole as the last
        // line.
        if(start==end) {

            textList.add(text.substring(start));
            return  textList;
        }

        textList.add(text.substring(start, end));
        if (end == text.length()) {
            return textList;
        }

        // With k lines kept, another needs (k+1)·textHeight + k·interval ≤ perHeight; e.g.
        // textHeight 14, interval 4, perHeight 50: at k=2, 50 fits; at k=3, 68 does not.
        if((float)(textList.size()+1)*textHeight+ (float)(textList.size())*interval <= perHeight) {

            textList=getDisplayText(textList,text,textSize,perWidth, perHeight,textHeight,interval,end);
        }else {

            // No room for another line, so the last kept line is shortened with an ellipsis in
            // place.
            String lastText = textList.get(textList.size()-1);
            textList.remove(textList.size()-1);
            lastText = DashBoardUtils.subTextWithEtcEnd(lastText,textSize,perWidth);
            textList.add(lastText);
        }

        return textList;
    }


    /**
     * 判断总高度是否可以能够展示出来单元格中所有文字
     * @return
     */
    public static boolean canDisplayAllText(boolean canDisplayAll,String text,float textSize,int perWidth,float perHeight,float textHeight,float interval,int start,int rowIndex) {

        int end=0;

        // Called with rowIndex 0, this counts lines placed including the current one, and the room
        // test below asks whether one more fits, as in getDisplayText.
        rowIndex=rowIndex+1;

        if(DashBoardUtils.getTextWidth(text,textSize) <= (float)perWidth){

            return true;
        }

        for(int j=start;j<text.length()+1;j++){

            if(DashBoardUtils.getTextWidth(text.substring(start,j),textSize)>perWidth){

                break;
            }
            end=j;
        }

        if(start==end) {

            return true;
        }

        // Reaching the end of the text, or a character too wide to split, counts as displayable.
        if(end==text.length()) {

            return true;
        }

        if((float)(rowIndex+1)*textHeight+ (float)(rowIndex)*interval <= perHeight) {

            // false from any deeper level propagates up unchanged.
            canDisplayAll=canDisplayAllText(canDisplayAll,text,textSize,perWidth, perHeight,textHeight,interval,end,rowIndex);
        }else {

            return false;
        }

        return canDisplayAll;
    }


    /**
     * 获取最后单元格确保能够展示出所有文字时所需要的最低高度
     * @param needHeigt
     * @param text
     * @param textSize
     * @param perWidth
     * @param perHeight
     * @param textHeight
     * @param interval
     * @param start
     * @param rowIndex
     * @return
     */
    public static float getNeedHeigtForDisplayAllText(float needHeigt,String text,float textSize,int perWidth,int perHeight,float textHeight,float interval,int start,int rowIndex) {

        int end=0;

        rowIndex=rowIndex+1;

        if(DashBoardUtils.getTextWidth(text,textSize) <= (float)perWidth){

            // Single-line text needs only perHeight, whatever needHeigt was passed in.
            return perHeight;
        }

        for(int j=start;j<text.length()+1;j++){

            if(DashBoardUtils.getTextWidth(text.substring(start,j),textSize)>perWidth){

                break;
            }
            end=j;
        }

        if(start==end) {

            return needHeigt;
        }

        if(end==text.length()) {

            return needHeigt;
        }

        // Each pass advances one line and adds textHeight plus the interval when the room test
        // fails, until the text ends.
        if((float)(rowIndex+1)*textHeight+ (float)(rowIndex)*interval > needHeigt) {

            // E.g. textHeight 14, interval 4, needHeigt 40: at rowIndex 2 the test 3·14 + 2·4 = 50
            // > 40 raises it to 58; at rowIndex 3, 68 > 58 raises it to 76.
            needHeigt=needHeigt+textHeight+interval;
        }
        // Recurses whether or not the height grew, so needHeigt only increases; perHeight is used
        // only by the single-line case.
        needHeigt = getNeedHeigtForDisplayAllText(needHeigt,text,textSize,perWidth,perHeight,textHeight,interval,end,rowIndex);

        return needHeigt;
    }


}
