/*
 * Lets a horizontally swiped pager work inside a pull-to-refresh layout. The down event records
 * the start point and clears the horizontal flag. On each move, once horizontal travel exceeds
 * both the touch slop and the vertical travel, the flag is set and interception is refused for the
 * rest of the gesture. All other cases go to the normal SwipeRefreshLayout logic.
 */
package com.altano.coreflow.info.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 由于viewPage和SwipeRefreshLayout滑动冲突，故覆写SwipeRefreshLayout的onInterceptTouchEvent方法
 */
public class SwipeRefreshLayoutForViewPage extends SwipeRefreshLayout {

    /**
     * Touch-down coordinates that each move is measured against.
     */
    private float startY;
    private float startX;
    /**
     * True once the current gesture has been judged horizontal; cleared on down, up and cancel.
     */
    private boolean mIsVpDragger;
    /**
     * System touch slop in pixels, scaled for screen density and read once in each constructor.
     */
    private final int mTouchSlop;


    public SwipeRefreshLayoutForViewPage(@NonNull Context context) {
        super(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public SwipeRefreshLayoutForViewPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * 重写onInterceptTouchEvent方法，使SwipeRefreshLayout支持与ViewPage一起使用
     *
     * @param ev MotionEvent
     * @return boolean 事件是否被拦截
     */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 如果viewPage正在处理事件中则不进行任何操作
                if (mIsVpDragger) {
                    return false;
                }
                // Example with a slop of 8: moving 20 px sideways and 5 px down gives distanceX
                // 20, above both 8 and 5, so the pager takes the gesture. Moving 6 px sideways
                // stays under the slop, and the refresh layout decides.
                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // 如果x轴位移大于mTouchSlop且大于y轴位移，则分发给ViewPage处理
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
        }
        // Down, up and cancel also reach here after updating state, so the refresh layout keeps
        // its own tracking of the gesture.
        return super.onInterceptTouchEvent(ev);
    }
}
