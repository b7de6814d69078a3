package com.android.ayplatform.activity.dashboard.utils;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Divider line between the rows of the dashboard category list.
 */
public class DashboardRecyclerVIewDecoration extends DividerItemDecoration {

    public DashboardRecyclerVIewDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
