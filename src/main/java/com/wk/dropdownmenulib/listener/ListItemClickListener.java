package com.wk.dropdownmenulib.listener;

/**
 * Told which row of a menu list was tapped, and its data.
 */
public interface ListItemClickListener<T> {
    void itemClick(int position, T data);
}
