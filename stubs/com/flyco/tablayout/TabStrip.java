/*
 * Stand-in for FlycoTabLayout (not served here): the row of tab titles the three tab layouts share; the
 * current tab is shown selected (bold, accent colour).
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

class TabStrip extends LinearLayout {
    private int currentTab;
    private OnTabSelectListener listener;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    void setTitles(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setMinHeight(tab.getLineHeight() + 40); // room around the text, which a short bar (a 32dp segment) leaves out
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showCurrent();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        showCurrent();
        onTabChanged(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Called when the current tab changes. */
    void onTabChanged(int position) {
    }

    /**
     * The colours and bold face are fixed here, and the AttributeSet is passed on to LinearLayout
     * only, so the tl_ text and indicator attributes that FlycoTabLayout reads from XML have no
     * effect.
     */
    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == currentTab);
            tab.setTypeface(null, i == currentTab ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(i == currentTab ? 0xFF4680FF : 0xFF666666);
        }
    }
}
