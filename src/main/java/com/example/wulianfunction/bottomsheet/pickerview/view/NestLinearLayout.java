/*
 * A LinearLayout that declares the support library's nested-scrolling parent and child interfaces
 * but adds no code of its own. Its four constructors only pass through to LinearLayout.
 */
package com.example.wulianfunction.bottomsheet.pickerview.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The interface methods are met by the ones LinearLayout inherits from View and ViewGroup.
 */
public class NestLinearLayout extends LinearLayout implements NestedScrollingParent,NestedScrollingChild {

    public NestLinearLayout(Context context) {
        super(context);
    }

    public NestLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NestLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
