/*
 * Stand-in for FlycoTabLayout (not served here): segment tabs that show one of their fragments in a
 * container (the others stay added but hidden).
 */
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import java.util.ArrayList;

public class SegmentTabLayout extends TabStrip {
    private String[] titles;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This takes a FragmentManager, where FlycoTabLayout's setTabData takes a FragmentActivity and
     * gets the manager from it.
     */
    public void setTabData(String[] titles, FragmentManager fm, int containerViewId, ArrayList<Fragment> fragments) {
        this.titles = titles;
        this.fragmentManager = fm;
        this.fragments = fragments;
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerViewId, fragment);
        }
        transaction.commitAllowingStateLoss();
        setTitles(titles);
        setCurrentTab(getCurrentTab());
    }

    public void notifyDataSetChanged() {
        setTitles(titles);
    }

    @Override
    void onTabChanged(int position) {
        if (fragmentManager == null) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) transaction.show(fragments.get(i));
            else transaction.hide(fragments.get(i));
        }
        transaction.commitAllowingStateLoss();
    }
}
