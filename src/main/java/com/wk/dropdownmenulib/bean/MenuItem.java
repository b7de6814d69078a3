package com.wk.dropdownmenulib.bean;

/**
 * One tab of a DropDownMenu. Its type says how the tab acts: 0 a small tab that is only clicked,
 * 1 a tab that opens its content below the menu, 2 a wide tab that is only clicked.
 */
public class MenuItem {

    private int type;
    private String name;

    public MenuItem(int type) {
        this.type = type;
    }

    public MenuItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
