/*
 * Settings-style row that inflates item_text_set_view into itself and exposes a title, a value
 * text and an arrow indicator. All four constructors run init, so the three child references are
 * looked up once and are ready for the setters.
 */
package com.galveza.component_ayprivate.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.component_ayprivate.R;

public class ItemTextSetView extends LinearLayout {

    private TextView title;
    private TextView value;
    private View arrow;

    public ItemTextSetView(Context context) {
        super(context);
        init();
    }

    public ItemTextSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemTextSetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ItemTextSetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.item_text_set_view, this);

        title = findViewById(R.id.title);
        value = findViewById(R.id.value);
        arrow = findViewById(R.id.arrow);
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public TextView getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value.setText(value);
    }

    public void setArrow(boolean arrow) {
        // INVISIBLE instead of GONE: a hidden arrow still takes its layout space, so the title and
        // value do not shift when the arrow is toggled.
        this.arrow.setVisibility(arrow ? VISIBLE : INVISIBLE);
    }
}
