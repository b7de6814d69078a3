/*
 * A text view that applies the iconfont.ttf asset as its typeface in each constructor, so any text
 * set later is drawn with that font.
 */
package com.galveza.fontlib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
        configIconTTF(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configIconTTF(context);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configIconTTF(context);
    }

    // 配置字体
    private void configIconTTF(Context context) {
        // The font is loaded for each view, and an exception from createFromAsset is not caught,
        // so it propagates out of the constructor.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        setTypeface(iconfont);
    }
}
