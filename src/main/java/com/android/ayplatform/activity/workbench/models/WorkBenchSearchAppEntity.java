/*
 * A search hit for an app. It has the same id, name, short_name, icon_name, link and under_tier
 * fields as WorkBenchMenuDetailEntity but no child list, only the optional TopMenu.
 */
package com.android.ayplatform.activity.workbench.models;

/**
 * An app (menu) found by the workbench search; topMenu is the menu it belongs to, if any.
 */
public class WorkBenchSearchAppEntity {
    private String id;
    private String name;
    private String short_name;
    private String icon_name;
    private String link;
    /**
     * An int, so a missing value reads as 0.
     */
    private int under_tier;
    /**
     * Null when no top menu was set, so callers check it before reading its id or name.
     */
    private TopMenu topMenu;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getUnder_tier() {
        return under_tier;
    }

    public void setUnder_tier(int under_tier) {
        this.under_tier = under_tier;
    }

    public TopMenu getTopMenu() {
        return topMenu;
    }

    public void setTopMenu(TopMenu topMenu) {
        this.topMenu = topMenu;
    }

    /**
     * TopMenu keeps only an id and a name of that menu, both Strings.
     */
    public static class TopMenu {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
