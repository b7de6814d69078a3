/*
 * Text view that draws icon glyphs from a font in the app assets. setIconText maps an icon key to
 * a string resource holding the glyph. Each constructor loads and applies the typeface before any
 * text is set.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class OldIconTextView extends AppCompatTextView {

    public OldIconTextView(Context context) {
        super(context);
        configIconTTF(context);
    }

    public OldIconTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configIconTTF(context);
    }

    public OldIconTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configIconTTF(context);
    }

    private void configIconTTF(Context context){
        // The font file is read from assets each time a view is constructed.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesomewebfont.ttf");
        setTypeface(font);
    }

    public void setIconText(String key){
        setText(getIconText(key));
    }

    private String getIconText(String key){
        String ressId = "fa_globe";
        // Example: the key "arrow-up" becomes the resource name fa_arrow_up. A null key, an empty
        // key or the literal text "null" falls back to fa_globe, and so does any name with no
        // matching string resource.
        if (key != null && !"".equals(key) && !"null".equals(key)){
            ressId = "fa_"+key.replace("-","_");
        }
        int icon_res = getContext().getResources().getIdentifier(ressId,"string",getContext().getPackageName());
        if (icon_res == 0){
            icon_res = getContext().getResources().getIdentifier("fa_globe","string",getContext().getPackageName());
        }
        // If fa_globe is also missing, the id stays 0 and getString throws
        // Resources.NotFoundException.
        return getContext().getResources().getString(icon_res);
    }

}
