/*
 * A fixed list item view with no data binding: every constructor only inflates its own layout into
 * this LinearLayout.
 */
package com.android.ayplatform.smartai.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.ayplatform.smartai.R;

public class ItemMoreView extends LinearLayout {

    public ItemMoreView(Context context) {
        super(context);
        init(context);
    }

    public ItemMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as root adds the layout's views as children, so nothing else needs
     * setting up.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.multi_message_item_more, this);

    }

}
