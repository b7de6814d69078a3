/*
 * ViewPager whose touch interception catches IllegalArgumentException from the superclass and
 * answers false instead of crashing.
 */
package com.galveza.work_world.view.imageViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的 ViewPager: 图片缩放手势中 ViewPager 的拦截可能抛出的越界异常在这里忽略
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false means this event is not intercepted, so the child view keeps
            // receiving it, for example during a multi-touch zoom.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
