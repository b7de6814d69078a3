/*
 * Callback for a tapped menu item that does not expand any content.
 */
package com.wk.dropdownmenulib.listener;

import com.wk.dropdownmenulib.bean.MenuItem;

/**
 * 菜单点击监听
 *
 */

public interface MenuClickListener {
    void menuClick(MenuItem menuItem);
}
