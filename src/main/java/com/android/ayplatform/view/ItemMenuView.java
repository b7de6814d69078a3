/*
 * A menu item view that inflates a layout with a label, an icon-font glyph and a notice image. The
 * setters store the name and the icon text and push them to those views. Every constructor runs
 * init, so the views exist before any setter is called.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;

public class ItemMenuView extends LinearLayout {
    public ItemMenuView(Context context) {
        super(context);
        init();
    }

    public ItemMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ItemMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.item_menu_view, this);

        labelView = (TextView) findViewById(R.id.item_message_label);
        logoView = (IconTextView) findViewById(R.id.item_home_private_logo);
        noticeView = (ImageView) findViewById(R.id.item_message_news_num);

    }

    private TextView labelView;
    private IconTextView logoView;
    private ImageView noticeView;
    private String name;
    private String iconRes;

    public TextView getLabelView() {
        return labelView;
    }

    public IconTextView getLogoView() {
        return logoView;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        labelView.setText(name);
    }

    public String getIconRes() {
        return iconRes;
    }

    /**
     * The string is shown as given, not resolved through IconTextView.setIconText, so it must
     * already be the glyph text. Color.parseColor throws IllegalArgumentException for a color it
     * cannot parse.
     */
    public void setIconRes(String iconRes, String color) {
        this.iconRes = iconRes;
        logoView.setTextColor(Color.parseColor(color));
        logoView.setText(iconRes);
    }

    public void setNoticeShow(boolean isShow) {
        // GONE also frees the space the badge takes.
        noticeView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Sets the name first, then the icon and its color.
     */
    public void setNameAndIconRes(String name, String iconRes, String color) {
        setName(name);
        setIconRes(iconRes, color);
    }
}
