package com.wk.dropdownmenulib.adapter;

import android.support.annotation.NonNull;
import android.view.View;

import com.wk.dropdownmenulib.bean.MenuItem;

/**
 * Makes the tab views of a DropDownMenu and updates them when a tab opens, closes or gets a new
 * choice.
 */
public interface DropMenuAdapter {

    View createView(int position, @NonNull MenuItem menuItem);

    void switchMenu(int position, View menuView, MenuItem item, boolean expand, boolean isClickPosition);

    void selectMenu(int position, View menuView, MenuItem item);
}
