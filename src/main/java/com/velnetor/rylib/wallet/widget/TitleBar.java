/*
 * Inflates the title bar layout into itself and keeps its back icon and title text so that callers
 * can set the title and attach their own handling to the back icon.
 */
package com.velnetor.rylib.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.rylib.R;

/**
 * 钱包界面标题栏：返回键 iv_back 和标题
 */
public class TitleBar extends RelativeLayout {
    private final ImageView ivBack;
    private final TextView tvTitle;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this as the root, the layout's views are added as children, so the findViewById
        // calls below can find them; the layout must contain iv_back and tv_title.
        LayoutInflater.from(context).inflate(R.layout.w_title_bar, this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
