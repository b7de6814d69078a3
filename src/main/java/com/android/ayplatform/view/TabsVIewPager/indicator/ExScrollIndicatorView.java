/*
 * Tab indicator whose touch handling can be switched off. While setCanScroll(false) is in effect,
 * both touch methods return true without delegating, so every touch is intercepted from the
 * children and consumed without scrolling.
 */
package com.android.ayplatform.view.TabsVIewPager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ExScrollIndicatorView extends ScrollIndicatorView {

    private boolean isCanScroll=true;

    public ExScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        isCanScroll = canScroll;
    }

    public boolean getIsCanScroll(){
        return this.isCanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !isCanScroll?true:super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isCanScroll?true:super.onInterceptTouchEvent(ev);
    }
}
