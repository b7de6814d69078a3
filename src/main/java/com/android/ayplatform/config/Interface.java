/*
 * Holds constants for the app screens: menu route paths, the key names of workbench menu entries,
 * and the drawable ids used to colour app squares. WorkBenchMenu.MENUDETAILURL repeats
 * BaseInfo.WORKBENCH_MENUDETAIL_INFO's path without its api2 prefix and ends in "?menuId=", so an
 * id is appended directly. SQUARE_COLOR is a public non-final array of eight entries, so its
 * contents can change at runtime and indexes must stay within 0 to 7.
 */
package com.android.ayplatform.config;

import com.android.ayplatform.R;

public final class Interface {

    public final static class Menu {
        public final static String MENUINFO1 = "/app/!/information";
        public final static String MENUPARAMTERWORKFLOW1 = "/app/!/workflow";
    }

    //应用界面新增数据 工作流
    public final static class WorkBenchMenu {
        /**
         * 菜单主要数据都包含在此
         */
        public final static String MENUDATA = "data";
        /**
         * 菜单显示图标
         */
        public final static String MENUICONNAME = "icon_name";
        /**
         * 具体菜单的唯一标示，超链接显示信息用
         */
        public final static String MENUID = "id";
        /**
         * 菜单名称
         */
        public final static String MENUNAME = "name";
        /**
         * 菜单短名称
         */
        public final static String MENUSHORTNAME = "short_name";
        /**
         * 菜单链接
         */
        public final static String MENULINK = "link";
        /**
         * 菜单详情超链接
         */
        public final static String MENUDETAILURL = "/data/menu/getmenudetail" + "?menuId=";
        /**
         * 定义菜单层级关系用
         */
        public final static String MENUUNDERTIER = "under_tier";
    }

    /**
     * 应用积木颜色
     */
    public static int[] SQUARE_COLOR = {R.drawable.app_square_orange, R.drawable.app_square_pink, R.drawable.app_square_red, R.drawable.app_square_green
            , R.drawable.app_square_yellow, R.drawable.app_square_purple, R.drawable.app_square_shit, R.drawable.app_square_lawn};

}
