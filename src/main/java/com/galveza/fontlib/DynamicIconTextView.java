/*
 * Shows an icon-font glyph whose font file is picked from the prefix of the icon name.
 * configIconTTF reads the part before the first hyphen into mIconFontName and loads that prefix
 * plus iconfont.ttf from assets. setIconText then uses mIconFontName to choose how to look up the
 * glyph. Every public setter calls configIconTTF before setIconText, because the second reads the
 * field the first sets. Any name that cannot be resolved falls back to the qy earth icon.
 */
package com.galveza.fontlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * @description 动态设置字体和颜色、背景色
 */

public class DynamicIconTextView extends AppCompatTextView {
    private Context mContext;
    /**
     * Shared by configIconTTF and setIconText; empty means the unprefixed iconfont.ttf.
     */
    private String mIconFontName = "";

    public DynamicIconTextView(Context context) {
        super(context);
        mContext = context;
        // Default size in sp until a setter that takes a size overrides it.
        setTextSize(38);
    }

    public DynamicIconTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setTextSize(38);
    }

    public DynamicIconTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setTextSize(38);
    }

    public void setIconWithColor(String icon, String color) {
        configIconTTF(icon);
        setIconText(icon);
        // An empty or null color gives white; any other string goes to Color.parseColor, which
        // throws on a value it cannot parse.
        setTextColor(TextUtils.isEmpty(color) ? Color.parseColor("#ffffff")
                                              : Color.parseColor(color));
    }

    public void setIconWithColor(String icon, float size, int color) {
        configIconTTF(icon);
        setTextSize(size);
        setIconText(icon);
        // 0 counts as unset and gives white, so a fully transparent color cannot be chosen here.
        if (color != 0) {
            setTextColor(color);
        } else {
            setTextColor(Color.parseColor("#ffffff"));
        }
    }

    public void setIconWithColor(String icon, float size, String color) {
        configIconTTF(icon);
        setTextSize(size);
        setIconText(icon);
        setTextColor(TextUtils.isEmpty(color) ? Color.parseColor("#ffffff")
                                              : Color.parseColor(color));
    }

    public void setIconWithBackgroundColor(String icon, String backgroundColor) {
        configIconTTF(icon);
        setIconText(icon);
        setTextColor(Color.parseColor("#ffffff"));
        // The text is always white here; an empty background string uses the fixed default color.
        setBackgroundColor(TextUtils.isEmpty(backgroundColor) ? Color.parseColor("#4680ff")
                                                              : Color.parseColor(backgroundColor));
    }

    public void setIconWithBackgroundColor(String icon, float size, String backgroundColor) {
        configIconTTF(icon);
        setTextSize(size);
        setIconText(icon);
        setTextColor(Color.parseColor("#ffffff"));
        setBackgroundColor(TextUtils.isEmpty(backgroundColor) ? Color.parseColor("#4680ff")
                                                              : Color.parseColor(backgroundColor));
    }

    public void setIcon(String icon) {
        configIconTTF(icon);
        setIconText(icon);
        setTextColor(Color.parseColor("#ffffff"));
    }

    public void setIcon(String icon, float size) {
        configIconTTF(icon);
        setTextSize(size);
        setIconText(icon);
        setTextColor(Color.parseColor("#ffffff"));
    }

    // 配置字体，
    private void configIconTTF(String icon) {
        // For example, qy-earth sets mIconFontName to qy and loads qyiconfont.ttf, while home,
        // with no hyphen, loads iconfont.ttf. A failed load is only logged, and the earlier
        // typeface stays.
        getIconFontName(icon);
        try {
            setTypeface(Typeface.createFromAsset(mContext.getAssets(), mIconFontName + "iconfont.ttf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIconFontName(String icon) {
        String name = "";
        if (!TextUtils.isEmpty(icon)) {
            String[] strArray = icon.split("-");
            // A single part means there is no prefix; a-b-c still yields a, since only the first
            // part is kept.
            if (strArray.length > 1) {
                name = strArray[0];
            }
        }
        mIconFontName = name;
    }

    private void setIconText(String icon) {
        // replace drops every qy- in the name, so qy-home is looked up as home.
        if (mIconFontName.equals("qy") && !TextUtils.isEmpty(icon)) {
            setText(FontIconUtil.setFontStrategy(FontIconUtil.AyStrategy)
                                .getIcon(icon.replace("qy-", "")));
        } else if (mIconFontName.equals("tab") && !TextUtils.isEmpty(icon)) {
            setText(FontIconUtil.setFontStrategy(FontIconUtil.TabFontStrategy)
                                .getIcon(icon.replace("tab-", "")));
        } else if (mIconFontName.equals("") && !TextUtils.isEmpty(icon)) {
            // Unprefixed names use the shared FontIconUtil instance; an empty result switches to
            // the qy font and its earth glyph.
            String placeIcon = FontIconUtil.getInstance().getIcon(icon);
            if (TextUtils.isEmpty(placeIcon)) {
                configIconTTF("qy-earth");
                setText(
                        FontIconUtil.setFontStrategy(FontIconUtil.AyStrategy)
                                    .getIcon("qy-earth".replace("qy-", "")));
            } else {
                setText(placeIcon);
            }
        } else {
            // Reached for an empty or null icon, or for a prefix other than qy, tab or none;
            // reloading the qy font also leaves mIconFontName set to qy.
            configIconTTF("qy-earth");
            setText(FontIconUtil.setFontStrategy(FontIconUtil.AyStrategy)
                                .getIcon("qy-earth"
                                             .replace("qy-", "")));
        }
    }
}
