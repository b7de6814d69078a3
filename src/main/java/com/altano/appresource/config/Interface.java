/*
 * Groups fixed values for the workbench menu: a public, non-final array of eight R.drawable
 * background ids, plus two nested classes of string constants, one with menu path fragments and
 * one with menu-entry key names and a menu-detail path.
 */
package com.altano.appresource.config;

import com.altano.appresource.R;

/**
 * 接口
 */
public final class Interface {
    //菜单类型及样式
    public static int[] SQUARE_COLOR = {R.drawable.workbench_myapps_square_bg_4680ff
            , R.drawable.workbench_myapps_square_bg_f0b650
            , R.drawable.workbench_myapps_square_bg_ff534e
            , R.drawable.workbench_myapps_square_bg_bed73d
            , R.drawable.workbench_myapps_square_bg_04bfbf
            , R.drawable.workbench_myapps_square_bg_ff530d
            , R.drawable.workbench_myapps_square_bg_61bc46
            , R.drawable.workbench_myapps_square_bg_6dbcdb};

    public static final class Menu {

        /**
         * Both paths share "/app/!/" and differ only in the last segment.
         */
        public static final String MENUPARAMTERWORKFLOW1 = "/app/!/workflow";
        public static final String MENUINFO1 = "/app/!/information";

    }

    public static final class WorkBenchMenu {
        public static final String MENUID = "id";
        public static final String MENUUNDERTIER = "under_tier";
        public static final String MENUNAME = "name";
        public static final String MENUSHORTNAME = "short_name";
        public static final String MENUICONNAME = "icon_name";
        public static final String MENULINK = "link";
        public static final String MENUDATA = "data";
        /**
         * The same path as BaseInfo.WORKBENCH_MENUDETAIL_INFO without its "api2" prefix, ending in
         * "?menuId=" so the caller appends the menu id.
         */
        public static final String MENUDETAILURL = "/data/menu/getmenudetail?menuId=";
    }

}
