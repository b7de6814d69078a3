package com.altano.coreflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A prompt shown in place of content (nothing loaded, load failed): an image above a text. When it
 * responds to clicks, tapping it lets the screen retry.
 */
public class PromptView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public PromptView(Context context) {
        this(context, null);
    }

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        addView(imageView);
        addView(textView);
    }

    /** The image resource, 0 for none. */
    public PromptView setImageViewRes(int resId) {
        if (resId == 0) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setImageResource(resId);
            imageView.setVisibility(VISIBLE);
        }
        return this;
    }

    public PromptView setText(String text) {
        textView.setText(text);
        return this;
    }

    public PromptView setResponseClick(boolean responseClick) {
        setClickable(responseClick);
        return this;
    }
}
