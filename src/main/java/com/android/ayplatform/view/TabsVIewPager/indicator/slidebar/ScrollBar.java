/*
 * Contract for the sliding block of a tab indicator: it supplies the view, where it sits relative
 * to the tabs, its size given the tab's size, and a hook for page scroll progress.
 */
package com.android.ayplatform.view.TabsVIewPager.indicator.slidebar;

import android.view.View;

/**
 * ViewIndicator 滚动块接口
 */
public interface ScrollBar {

    public enum Gravity {
        /**
         * 获取TabHeight的高度，显示在Tab上面
         */
        TOP,
        /**
         * 显示在Tab上面
         */
        TOP_FLOAT,
        /**
         * 获取TabHeight的高度，显示在Tab下面
         */
        BOTTOM,
        /**
         * 悬浮在Tab的下面，不占用布局
         */
        BOTTOM_FLOAT,
        /**
         * 居中显示，大小不变
         */
        CENTENT,
        /**
         * 居中显示,跟随内容的大小变化
         */
        CENTENT_BACKGROUND
    }

    public int getHeight(int tabHeight);

    public int getWidth(int tabWidth);

    public View getSlideView();

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public Gravity getGravity();

}
