/*
 * Title bar inflated from w_title_bar. The title is set once from the tag's android:text
 * attribute, and the back icon is exposed for the screen to wire.
 */
package com.velnetor.rylib.rp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.rylib.R;

/**
 * 红包界面标题栏：返回键 iv_back 和标题（布局属性 android:text）
 */
public class ActionBarView extends RelativeLayout {
    private final ImageView ivBack;

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_title_bar, this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        // The raw attribute string is used as written; it is null when there are no attrs or no
        // text attribute.
        title.setText(attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
    }

    public ImageView getIvBack() {
        return ivBack;
    }
}
