/*
 * Renders icon glyphs from the asset font iconfont.ttf. Every constructor loads the font, and
 * setIconText turns a string resource name into the glyph text that is shown.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class IconTextView extends AppCompatTextView {
    public IconTextView(Context context) {
        super(context);
        configIconTTF(context);
    }

    public IconTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configIconTTF(context);
    }

    public IconTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configIconTTF(context);
    }

    private void configIconTTF(Context context) {
        // A new Typeface is created from the asset on every construction.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        setTypeface(font);
    }

    public void setIconText(String iconKey) {
        setText(getIconText(getContext(), iconKey));
    }

    public String getIconText(Context context, String iconKey) {
        int imgId = context.getResources().getIdentifier(iconKey, "string", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, so any unknown key shows the icon_consign
        // string instead.
        if (imgId == 0) {
            imgId = context.getResources().getIdentifier("icon_consign", "string", context.getPackageName());
        }
        return context.getResources().getString(imgId);

    }
}
