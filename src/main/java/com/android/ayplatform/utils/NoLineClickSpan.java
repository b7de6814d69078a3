/*
 * A clickable text span drawn without an underline: grey when type is 1 and blue for any other
 * type. A click passes the span's text, id and type to the listener set through setLineClick, and
 * does nothing when no listener is set.
 */
package com.android.ayplatform.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineClickSpan extends ClickableSpan {
    private String text;
    //type:0 文本链接 1.聊天对象链接
    private int type;
    private String id;
    /**
     * Type constants; drawing only tells 1 (CHATLISTTYPE) apart from all other values.
     */
    public static final int LINKTYPE=0;
    public static final int CHATLISTTYPE=1;
    public static final int ORGTYPE=2;
    public static final int EMOJI=5;
    public NoLineClickSpan(String text,String id,int type) {
        super();
        this.text = text;
        this.type = type;
        this.id=id;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if(type==1){
            ds.setColor(Color.parseColor("#808080"));
        }else{
            ds.setColor(Color.parseColor("#4680ff"));
        }
        ds.setUnderlineText(false);
    }
    private NoLineClickInterface lineClick;
    @Override
    public void onClick(View widget) {
        if(lineClick!=null)
            lineClick.nolineClick(text,id,type);
    }
    public void setLineClick(NoLineClickInterface lineClick) {
        this.lineClick = lineClick;
    }
    public interface  NoLineClickInterface{
        void nolineClick(String text,String id,int type);
    }

}
