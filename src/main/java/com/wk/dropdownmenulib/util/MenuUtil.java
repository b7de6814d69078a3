/*
 * Links a menu bar and its content panel both ways: expansions reach the panel, and panel closes
 * reach the menu.
 */
package com.wk.dropdownmenulib.util;

import com.wk.dropdownmenulib.view.DropDownMenu;
import com.wk.dropdownmenulib.view.DropMenuContent;

public class MenuUtil {
    public static void bind(DropDownMenu menu, DropMenuContent menuContent) {
        menu.setMenuExpandListener(menuContent);
        menuContent.setMenuContentCloseListener(menu);
    }
}
