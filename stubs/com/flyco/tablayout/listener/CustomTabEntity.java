/*
 * Stand-in for FlycoTabLayout (not served here): a tab's title and its selected/unselected icons.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
