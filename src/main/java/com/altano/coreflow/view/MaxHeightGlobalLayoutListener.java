package com.altano.coreflow.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a view (a dialog-like form) no taller than the height given: after each layout pass a taller view is cut to
 * that height.
 */
public class MaxHeightGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View view;
    private final int maxHeight;

    public MaxHeightGlobalLayoutListener(View view, int maxHeight) {
        this.view = view;
        this.maxHeight = maxHeight;
    }

    @Override
    public void onGlobalLayout() {
        if (view.getHeight() > maxHeight) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = maxHeight;
            view.setLayoutParams(params);
        }
    }
}
