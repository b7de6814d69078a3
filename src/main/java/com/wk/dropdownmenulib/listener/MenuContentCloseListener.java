package com.wk.dropdownmenulib.listener;

/**
 * Told when the menu content closes, so the open tab can show itself closed.
 */
public interface MenuContentCloseListener {
    void menuContentClose();
}
