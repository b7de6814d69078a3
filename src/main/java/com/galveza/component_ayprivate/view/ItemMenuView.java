/*
 * Custom row view that inflates item_menu_view into itself and drives three child views: a text
 * label, an icon glyph view and a notice image. Every constructor runs init, so the child
 * references are set before any setter can use them. setNameAndIconRes fills the label and the
 * icon in one call, and setNoticeShow toggles the notice.
 */
package com.galveza.component_ayprivate.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.component_ayprivate.R;
import com.galveza.fontlib.IconTextView;

/**
 * 新首页我的item
 */

public class ItemMenuView extends LinearLayout {

    private TextView labelView;
    private IconTextView logoView;
    private ImageView noticeView;
    /**
     * Kept alongside the displayed text so getName and getIconRes return what was last set without
     * reading it back from the child views.
     */
    private String name;
    private String iconRes;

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
        View.inflate(getContext(), R.layout.item_menu_view, this);

        labelView = findViewById(R.id.item_message_label);
        logoView = findViewById(R.id.item_home_private_logo);
        noticeView = findViewById(R.id.item_message_news_num);
    }


    public void setNameAndIconRes(String name, String iconRes, String iconColor) {

        setName(name);
        setIconRes(iconRes, iconColor);
    }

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

    public void setIconRes(String iconRes, String iconColor) {
        this.iconRes = iconRes;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // iconColor must be a form such as "#FF8800". The color is applied before the glyph text.
        logoView.setTextColor(Color.parseColor(iconColor));
        logoView.setText(iconRes);
    }

    public void setNoticeShow(boolean show) {

        // GONE rather than INVISIBLE, so a hidden notice gives up its space in the row.
        noticeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }


}
