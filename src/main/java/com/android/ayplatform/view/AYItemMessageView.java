/*
 * A list-row view that inflates item_message_photo into itself. It exposes the label, value,
 * leading icon, trailing count badge, arrow and top and bottom divider lines through getters, so
 * callers can change them directly. The constructor gives the badge a red background, a text size
 * from Utils.intToDip(12) and an empty title. setIconRes colours and sets the leading
 * IconTextView's text.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.view.CustomTitleView;
import com.android.ayplatform.R;
import com.android.ayplatform.utils.Utils;

public class AYItemMessageView extends LinearLayout {
    private TextView labelView;
    private TextView valueView;
    private IconTextView prePhotoView;
    private CustomTitleView postPhotoView;
    private ImageView nextView;
    private View topLine;
    private View buttomLine;

    public AYItemMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is why the findViewById calls below find them.
        View.inflate(getContext(), R.layout.item_message_photo, this);
        labelView = (TextView) findViewById(R.id.item_message_label);
        valueView = (TextView) findViewById(R.id.item_message_value);
        prePhotoView = (IconTextView) findViewById(R.id.item_message_photo_pre);
        postPhotoView = (CustomTitleView) findViewById(R.id.item_message_news_num);
        nextView = (ImageView) findViewById(R.id.item_message_next);
        topLine = findViewById(R.id.item_message_top_line);
        buttomLine = findViewById(R.id.item_message_line);

        postPhotoView.setBitmapFlag(false);
        postPhotoView.setBackgroudColor(Color.parseColor("#ff0000"));
        postPhotoView.setTitleTextSize(Utils.intToDip(context, 12));
        // The badge starts with an empty title, so it shows no count until a caller sets one
        // through getPostPhotoView().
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

    public void setLabelText(String str) {
        labelView.setText(str);
    }

    public void setValueText(String str) {
        valueView.setText(str);
    }

    public IconTextView getPrePhotoView() {
        return prePhotoView;
    }

    public CustomTitleView getPostPhotoView() {
        return postPhotoView;
    }

    public void setIconRes(String iconRes, String colorRes) {
        // colorRes goes through Color.parseColor, so it must be a colour string such as "#333333",
        // not a resource id. An unparseable string throws IllegalArgumentException. iconRes is
        // shown as the view's text.
        prePhotoView.setTextColor(Color.parseColor(colorRes));
        prePhotoView.setText(iconRes);
    }

}
