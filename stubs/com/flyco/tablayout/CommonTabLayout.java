/*
 * Stand-in for FlycoTabLayout (not served here): tabs given as CustomTabEntity titles.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabStrip {

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only each entry's title is read here; its selected and unselected icons are never used,
     * whereas FlycoTabLayout shows them with the titles.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        String[] titles = new String[tabEntitys.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabEntitys.get(i).getTabTitle();
        }
        setTitles(titles);
    }
}
