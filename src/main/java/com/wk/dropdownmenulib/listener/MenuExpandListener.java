package com.wk.dropdownmenulib.listener;

/**
 * Told when the menu tab at position opens (expand true) or closes.
 */
public interface MenuExpandListener {
    void menuExpand(int position, boolean expand);
}
