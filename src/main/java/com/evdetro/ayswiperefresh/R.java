package com.evdetro.ayswiperefresh;

public final class R {
    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] CoordinatorLayout = {R.attr.keylines, R.attr.statusBarBackground};
        public static final int[] CoordinatorLayout_Layout = {android.R.attr.layout_gravity, R.attr.layout_behavior, R.attr.layout_anchor, R.attr.layout_keyline, R.attr.layout_anchorGravity, R.attr.layout_insetEdge, R.attr.layout_dodgeInsetEdges};
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderPackage, R.attr.fontProviderQuery, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, R.attr.fontStyle, R.attr.font, R.attr.fontWeight};
        public static final int[] RecyclerView = {android.R.attr.orientation, android.R.attr.descendantFocusability, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd, R.attr.fastScrollEnabled, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable};
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131361915;
        public static final int TextAppearance_Compat_Notification_Info = 2131361916;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131362112;
        public static final int TextAppearance_Compat_Notification_Time = 2131361919;
        public static final int TextAppearance_Compat_Notification_Title = 2131361921;
        public static final int Widget_Compat_NotificationActionContainer = 2131361923;
        public static final int Widget_Compat_NotificationActionText = 2131361924;
        public static final int Widget_Support_CoordinatorLayout = 2131362237;
    }

    public static final class string {
        public static final int app_name = 2131230807;
        public static final int status_bar_notification_info_overflow = 2131230738;
    }

    public static final class layout {
        public static final int float_footer_view = 2130903314;
        public static final int notification_action = 2130903588;
        public static final int notification_action_tombstone = 2130903589;
        public static final int notification_template_custom_big = 2130903596;
        public static final int notification_template_icon_group = 2130903597;
        public static final int notification_template_part_chronometer = 2130903601;
        public static final int notification_template_part_time = 2130903602;
        public static final int recycle_empty_ay = 2130903721;
        public static final int recycle_empty_layout = 2130903722;
        public static final int sample_common_list_footer = 2130903727;
        public static final int sample_common_list_footer_end = 2130903728;
        public static final int sample_common_list_footer_loading = 2130903729;
        public static final int sample_common_list_footer_network_error = 2130903730;
        public static final int sample_common_list_footer_normal = 2130903731;
        public static final int swipe_recycle_view = 2130903740;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131492882;
    }

    public static final class id {
        public static final int action_container = 2131691293;
        public static final int action_divider = 2131691300;
        public static final int action_image = 2131691294;
        public static final int action_text = 2131691295;
        public static final int actions = 2131691308;
        public static final int async = 2131689666;
        public static final int blocking = 2131689667;
        public static final int bottom = 2131689640;
        public static final int bottom_loading_bar = 2131690596;
        public static final int bottom_loading_complete = 2131690598;
        public static final int bottom_loading_error = 2131690600;
        public static final int chronometer = 2131691305;
        public static final int empty_image = 2131691561;
        public static final int empty_layout = 2131691562;
        public static final int empty_text = 2131691563;
        public static final int end = 2131689644;
        public static final int end_text = 2131690599;
        public static final int end_view_stub = 2131691574;
        public static final int error_text = 2131690601;
        public static final int forever = 2131689668;
        public static final int icon = 2131689892;
        public static final int icon_group = 2131691309;
        public static final int info = 2131691280;
        public static final int italic = 2131689669;
        public static final int item_touch_helper_previous_elevation = 2131689482;
        public static final int left = 2131689646;
        public static final int line1 = 2131689483;
        public static final int line3 = 2131689484;
        public static final int loading_progress = 2131691576;
        public static final int loading_text = 2131690597;
        public static final int loading_view = 2131690595;
        public static final int loading_view_stub = 2131691573;
        public static final int network_error_view_stub = 2131691575;
        public static final int none = 2131689572;
        public static final int normal = 2131689610;
        public static final int normal_text = 2131691577;
        public static final int normal_view_stub = 2131691572;
        public static final int notification_background = 2131691306;
        public static final int notification_main_column = 2131691302;
        public static final int notification_main_column_container = 2131691301;
        public static final int recycle_list = 2131690545;
        public static final int right = 2131689647;
        public static final int right_icon = 2131691307;
        public static final int right_side = 2131691303;
        public static final int start = 2131689648;
        public static final int tag_transition_group = 2131689550;
        public static final int text = 2131689551;
        public static final int text2 = 2131689552;
        public static final int time = 2131691304;
        public static final int title = 2131689555;
        public static final int top = 2131689649;
    }

    public static final class drawable {
        public static final int float_footer_bg = 2130837876;
        public static final int footerloading = 2130837888;
        public static final int ic_error_outline = 2130837938;
        public static final int notification_action_background = 2130838092;
        public static final int notification_bg = 2130838093;
        public static final int notification_bg_low = 2130838094;
        public static final int notification_bg_low_normal = 2130838095;
        public static final int notification_bg_low_pressed = 2130838096;
        public static final int notification_bg_normal = 2130838097;
        public static final int notification_bg_normal_pressed = 2130838098;
        public static final int notification_icon_background = 2130838099;
        public static final int notification_template_icon_bg = 2130838865;
        public static final int notification_template_icon_low_bg = 2130838866;
        public static final int notification_tile_bg = 2130838100;
        public static final int notify_panel_notification_icon_bg = 2130838101;
        public static final int organization_nodata = 2130838111;
        public static final int recycle_footer_error = 2130838464;
        public static final int recycle_footer_loading_progress = 2130838465;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131296359;
        public static final int compat_button_inset_vertical_material = 2131296360;
        public static final int compat_button_padding_horizontal_material = 2131296361;
        public static final int compat_button_padding_vertical_material = 2131296362;
        public static final int compat_control_corner_material = 2131296363;
        public static final int fastscroll_default_thickness = 2131296410;
        public static final int fastscroll_margin = 2131296411;
        public static final int fastscroll_minimum_range = 2131296412;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296436;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296437;
        public static final int item_touch_helper_swipe_escape_velocity = 2131296438;
        public static final int notification_action_icon_size = 2131296451;
        public static final int notification_action_text_size = 2131296452;
        public static final int notification_big_circle_margin = 2131296453;
        public static final int notification_content_margin_start = 2131296284;
        public static final int notification_large_icon_height = 2131296454;
        public static final int notification_large_icon_width = 2131296455;
        public static final int notification_main_column_padding_top = 2131296285;
        public static final int notification_media_narrow_margin = 2131296286;
        public static final int notification_right_icon_size = 2131296456;
        public static final int notification_right_side_padding_top = 2131296282;
        public static final int notification_small_icon_background_padding = 2131296457;
        public static final int notification_small_icon_size_as_large = 2131296458;
        public static final int notification_subtext_size = 2131296459;
        public static final int notification_top_pad = 2131296460;
        public static final int notification_top_pad_large_text = 2131296461;
    }

    public static final class color {
        public static final int activity_bg = 2131558409;
        public static final int category_tab_text = 2131558448;
        public static final int colorAccent = 2131558455;
        public static final int colorPrimary = 2131558456;
        public static final int colorPrimaryDark = 2131558457;
        public static final int notification_action_color_filter = 2131558400;
        public static final int notification_icon_bg_color = 2131558673;
        public static final int ripple_material_light = 2131558779;
        public static final int secondary_text_default_material_light = 2131558789;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131427328;
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130771970;
        public static final int fastScrollEnabled = 2130772426;
        public static final int fastScrollHorizontalThumbDrawable = 2130772429;
        public static final int fastScrollHorizontalTrackDrawable = 2130772430;
        public static final int fastScrollVerticalThumbDrawable = 2130772427;
        public static final int fastScrollVerticalTrackDrawable = 2130772428;
        public static final int font = 2130772337;
        public static final int fontProviderAuthority = 2130772330;
        public static final int fontProviderCerts = 2130772333;
        public static final int fontProviderFetchStrategy = 2130772334;
        public static final int fontProviderFetchTimeout = 2130772335;
        public static final int fontProviderPackage = 2130772331;
        public static final int fontProviderQuery = 2130772332;
        public static final int fontStyle = 2130772336;
        public static final int fontWeight = 2130772338;
        public static final int keylines = 2130772274;
        public static final int layoutManager = 2130772422;
        public static final int layout_anchor = 2130772277;
        public static final int layout_anchorGravity = 2130772279;
        public static final int layout_behavior = 2130772276;
        public static final int layout_dodgeInsetEdges = 2130772281;
        public static final int layout_insetEdge = 2130772280;
        public static final int layout_keyline = 2130772278;
        public static final int reverseLayout = 2130772424;
        public static final int spanCount = 2130772423;
        public static final int stackFromEnd = 2130772425;
        public static final int statusBarBackground = 2130772275;
    }
}
