/*
 * A list-row view that inflates item_home_private_photo into itself. It hands out its label,
 * value, two CornerImageView slots, an IconTextView arrow and the top and bottom divider lines.
 * Callers load images and show or hide lines through these getters, because the class itself sets
 * nothing beyond the label and value text. Most view ids match those used by the other item rows,
 * except the trailing photo's id.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;

public class AYItemPhotoView extends LinearLayout {
    private TextView labelView;
    private TextView valueView;
    private CornerImageView prePhotoView;
    private CornerImageView postPhotoView;
    private IconTextView nextView;
    private View topLine;
    private View buttomLine;

    public AYItemPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root makes the layout's views children of this row, so the
        // lookups below search this row's own views.
        View.inflate(getContext(), R.layout.item_home_private_photo, this);
        labelView = (TextView) findViewById(R.id.item_message_label);
        valueView = (TextView) findViewById(R.id.item_message_value);
        prePhotoView = (CornerImageView) findViewById(R.id.item_message_photo_pre);
        postPhotoView = (CornerImageView) findViewById(R.id.item_home_private_photo_post);
        nextView = (IconTextView) findViewById(R.id.item_message_next);
        topLine = findViewById(R.id.item_message_top_line);
        buttomLine = findViewById(R.id.item_message_line);
    }

    public View getTopLine() {
        return topLine;
    }

    public View getButtomLine() {
        return buttomLine;
    }

    public IconTextView getNextView() {
        return nextView;
    }


    public TextView getLabelView() {
        return labelView;
    }

    public TextView getValueView() {
        return valueView;
    }

    public void setLabelText(String str) {
        labelView.setText(str);
    }

    public void setValueText(String str) {
        valueView.setText(str);
    }

    /**
     * The getters return the live child views, so any change made through them is visible on
     * screen at once.
     */
    public CornerImageView getPrePhotoView() {
        return prePhotoView;
    }

    public CornerImageView getPostPhotoView() {
        return postPhotoView;
    }

}
