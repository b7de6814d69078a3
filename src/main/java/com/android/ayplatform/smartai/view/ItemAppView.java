/*
 * A list item view that shows an app's icon and name. Each constructor inflates the same layout
 * and caches its two child views. setApp then binds an AiAppItem: it uses the item's own icon
 * color, or picks one from a fixed palette by position when the item has none.
 */
package com.android.ayplatform.smartai.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.smartai.R;
import com.android.ayplatform.smartai.data.AiAppItem;
import com.galveza.fontlib.DynamicIconTextView;

public class ItemAppView extends LinearLayout {
    private DynamicIconTextView app_icon_view;
    private TextView app_name_view;

    /**
     * Palette of six hex colors, indexed by position % 6 in setApp.
     */
    private String[] colors = new String[]{
            "#6b74dd",
            "#e95751",
            "#fb7a4e",
            "#0cd599",
            "#cfb102",
            "#ff8008"
    };


    public ItemAppView(Context context) {
        super(context);
        init(context);
    }

    public ItemAppView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemAppView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so both view fields are set before setApp runs; inflating
     * with this as root adds the layout's views as children.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.multi_message_item_app, this);

        app_icon_view = (DynamicIconTextView) findViewById(R.id.app_icon_view);
        app_name_view = (TextView) findViewById(R.id.app_name_view);
    }


    public void setApp(final AiAppItem appItem, int position){
        // A null item leaves the view showing whatever it was last bound to.
        if(appItem == null) return;

        // An empty or null item color falls back to the palette, e.g. position 7 gives 7 % 6 = 1,
        // the second entry; position must be non-negative, since Java's % keeps the sign.
        String iconColor = !TextUtils.isEmpty(appItem.getIconColor()) ? appItem.getIconColor() : colors[position % 6];
        app_icon_view.setIconWithBackgroundColor(appItem.getAppIcon(), 26, iconColor);
        app_name_view.setText(appItem.getAppName());

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
