/*
 * Container that inflates the view_search layout into itself when built from XML, and has no
 * behaviour of its own.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.ayplatform.R;

public class SearchView extends LinearLayout {
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(getContext(), R.layout.view_search, this);
    }
}
