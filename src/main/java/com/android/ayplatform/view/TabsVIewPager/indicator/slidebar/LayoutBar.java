/*
 * Scroll bar for the tab indicator, backed by an inflated layout and shown at the chosen gravity,
 * BOTTOM by default. Its size comes from the layout root's own dimensions, falling back to the
 * tab's size when those are not fixed.
 */
package com.android.ayplatform.view.TabsVIewPager.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LayoutBar implements ScrollBar {

    protected Context context;
    protected int layoutId;
    protected View view;
    private ViewGroup.LayoutParams layoutParams;
    protected int height;
    protected int width;
    protected Gravity gravity;

    public LayoutBar(Context context, int layoutId) {
        this(context, layoutId, Gravity.BOTTOM);
    }

    public LayoutBar(Context context, int layoutId, Gravity gravity) {
        this.context = context;
        this.layoutId = layoutId;
        // A throwaway LinearLayout parent with attachToRoot false turns the root's layout_width
        // and layout_height into LayoutParams without attaching the view.
        this.view = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
        this.layoutParams = view.getLayoutParams();
        this.height = this.view.getLayoutParams().height;
        this.width = this.view.getLayoutParams().width;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        // Zero, MATCH_PARENT (-1) and WRAP_CONTENT (-2) all land here, so the bar takes the tab
        // height and stores it in its params.
        if (this.height <= 0) {
            this.layoutParams.height = tabHeight;
            return tabHeight;
        }
        return this.height;
    }

    @Override
    public int getWidth(int tabWidth) {
        if (this.width <= 0) {
            this.layoutParams.width = tabWidth;
            return tabWidth;
        }
        return this.width;
    }

    @Override
    public View getSlideView() {
        return this.view;
    }

    @Override
    public Gravity getGravity() {
        return this.gravity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
