/*
 * Builds one row of a message list from the messagecenter_item_photo layout: the constructor
 * inflates it into this LinearLayout, looks up the label, value, leading icon, count badge, arrow
 * and top and bottom divider views, and presets the badge. Callers then fill the row through the
 * text and icon setters, or style it through the child views the getters return.
 */
package com.galveza.messagecenter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.base.utils.Utils;
import com.galveza.fontlib.IconTextView;
import com.galveza.messagecenter.R;

public class AYItemMessageView extends LinearLayout {

    private TextView labelView;
    private TextView valueView;
    private IconTextView prePhotoView;
    private CustomTitleView postPhotoView;
    private ImageView nextView;
    private View topLine;
    private View buttomLine;

    /**
     * Only this two-argument constructor exists, so the row is built with an AttributeSet, as
     * layout inflation supplies.
     */
    public AYItemMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.messagecenter_item_photo, this);

        labelView = (TextView) findViewById(R.id.item_message_label);

        valueView = (TextView) findViewById(R.id.item_message_value);

        prePhotoView = (IconTextView) findViewById(R.id.item_message_photo_pre);

        postPhotoView = (CustomTitleView) findViewById(R.id.item_message_news_num);

        nextView = (ImageView) findViewById(R.id.item_message_next);

        topLine = findViewById(R.id.item_message_top_line);
        buttomLine = findViewById(R.id.item_message_line);

        // The badge starts with a red background, a text size from Utils.intToDip(context, 12) and
        // no text, so it shows no count until a caller sets one through getPostPhotoView.
        postPhotoView.setBitmapFlag(false);
        postPhotoView.setBackgroudColor(Color.parseColor("#ff0000"));
        postPhotoView.setTitleTextSize(Utils.intToDip(context, 12));
        postPhotoView.setTitleText("");

    }


    public View getTopLine() {
        return topLine;
    }


    public View getButtomLine() {
        return buttomLine;
    }


    public ImageView getNextView() {
        return nextView;
    }

    public TextView getLabelView() {
        return labelView;
    }

    public TextView getValueView() {
        return valueView;
    }


    public void setLabelText(String text) {
        labelView.setText(text);
    }


    public void setValueText(String text) {
        valueView.setText(text);
    }


    public IconTextView getPrePhotoView() {
        return prePhotoView;
    }

    public CustomTitleView getPostPhotoView() {
        return postPhotoView;
    }

    /**
     * The icon is drawn as text in the IconTextView, so text is the glyph string and colorValue
     * its color; colorValue goes through Color.parseColor, so it must be a form such as "#4680ff"
     * or an IllegalArgumentException is thrown.
     */
    public void setIconRes(String text, String colorValue) {
        prePhotoView.setTextColor(Color.parseColor(colorValue));
        prePhotoView.setText(text);
    }
}
