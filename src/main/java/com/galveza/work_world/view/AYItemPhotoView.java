/*
 * Compound list-row view. The constructor inflates one fixed layout into this LinearLayout and
 * keeps references to its children: label and value texts, two CornerImageView children, a
 * trailing ImageView, and top and bottom divider views. Callers style or hide these children
 * through the getters, or set the two texts directly. The view holds no other state.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.work_world.R;

public class AYItemPhotoView extends LinearLayout {
    private TextView labelView;
    private TextView valueView;
    private CornerImageView prePhotoView;
    private CornerImageView postPhotoView;
    private ImageView nextView;
    private View topLine;
    private View buttomLine;

    /**
     * Passes a null attribute set to the two-argument constructor, so code-created and
     * XML-inflated instances end up with the same children.
     */
    public AYItemPhotoView(Context context) {
        this(context, null);
    }

    public AYItemPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children to this view, which is why the
        // findViewById lookups below find them; every getter returns a reference cached here.
        inflate(getContext(), R.layout.work_world_item_home_private_photo, this);
        labelView = (TextView) findViewById(R.id.item_message_label);
        valueView = (TextView) findViewById(R.id.item_message_value);
        prePhotoView = (CornerImageView) findViewById(R.id.item_message_photo_pre);
        postPhotoView = (CornerImageView) findViewById(R.id.item_home_private_photo_post);
        nextView = (ImageView) findViewById(R.id.item_message_next);
        topLine = findViewById(R.id.item_message_top_line);
        buttomLine = findViewById(R.id.item_message_line);
    }

    private void init() {

    }

    /**
     * 得到最上面的分隔线
     * @return topLine
     */
    public View getTopLine() {
        return topLine;
    }

    /**
     * 得到最下面的分隔线
     * @return buttomLine
     */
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

    public CornerImageView getPrePhotoView() {
        return prePhotoView;
    }

    public CornerImageView getPostPhotoView() {
        return postPhotoView;
    }
}
