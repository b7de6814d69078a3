/*
 * Abstract FragmentStatePagerAdapter base that only passes on the FragmentManager; subclasses
 * supply the pages and their count.
 */
package com.android.ayplatform.view.TabsVIewPager.indicator;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class FragmentListPageAdapter extends FragmentStatePagerAdapter{

    public FragmentListPageAdapter(FragmentManager paramsFragmentManager) {
        super(paramsFragmentManager);
    }
}
