/*
 * Holds the integer resource ids the app's code uses to name arrays, theme attributes, booleans,
 * colors, dimensions, drawables, view ids, integers and strings, with one nested class per kind.
 * Every field is a public static final int initialised with a literal, so javac copies each value
 * into any class that reads it; that is what lets these ids appear in annotation arguments and
 * switch case labels, and it also means a changed value reaches a caller only when that caller is
 * recompiled. There are no methods or shared state. A caller hands one of these numbers to an
 * Android Resources, Context or View method, which maps it to the real resource. Every value has
 * 0x7F as its top byte and a second byte that is different in each nested class, so ids of two
 * different kinds never coincide.
 */
package com.galveza.work_world;

import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

public final class R2 {

    /**
     * Array ids carry the type byte 0x03. The single entry works out as 2130903041 - 0x7F000000
     * (2130706432) = 196609 = 0x30001, so the id is 0x7F030001: type 0x03, entry 1. It is read
     * through Resources methods such as getIntArray or getStringArray, not used as a number
     * itself.
     */
    public static final class array {
        @ArrayRes
        public static final int rc_reconnect_interval = 2130903041;
    }

    /**
     * Attribute ids run from 0x7F040001 (2130968577) to 0x7F0401A7 (2130968999). An attr id names
     * an attribute, not a value. To get the value it must be resolved against a theme, style or
     * attribute set, for example through Theme.resolveAttribute or obtainStyledAttributes. Passing
     * one straight to getColor or getDrawable asks for a resource of the wrong kind.
     */
    public static final class attr {
        /**
         * The list is in character-code order, so this name, which starts with an upper-case
         * letter, comes before every lower-case name: 'D' is 68 and 'a' is 97. The first id works
         * out as 2130968577 - 2130706432 = 262145 = 0x40001, giving type 0x04, entry 1.
         */
        @AttrRes
        public static final int DrawableAndTextGravity = 2130968577;
        @AttrRes
        public static final int actionBarDivider = 2130968578;
        @AttrRes
        public static final int actionBarItemBackground = 2130968579;
        @AttrRes
        public static final int actionBarPopupTheme = 2130968580;
        @AttrRes
        public static final int actionBarSize = 2130968581;
        @AttrRes
        public static final int actionBarSplitStyle = 2130968582;
        @AttrRes
        public static final int actionBarStyle = 2130968583;
        @AttrRes
        public static final int actionBarTabBarStyle = 2130968584;
        @AttrRes
        public static final int actionBarTabStyle = 2130968585;
        @AttrRes
        public static final int actionBarTabTextStyle = 2130968586;
        @AttrRes
        public static final int actionBarTheme = 2130968587;
        @AttrRes
        public static final int actionBarWidgetTheme = 2130968588;
        @AttrRes
        public static final int actionButtonStyle = 2130968589;
        @AttrRes
        public static final int actionDropDownStyle = 2130968590;
        @AttrRes
        public static final int actionLayout = 2130968591;
        @AttrRes
        public static final int actionMenuTextAppearance = 2130968592;
        @AttrRes
        public static final int actionMenuTextColor = 2130968593;
        @AttrRes
        public static final int actionModeBackground = 2130968594;
        @AttrRes
        public static final int actionModeCloseButtonStyle = 2130968595;
        @AttrRes
        public static final int actionModeCloseDrawable = 2130968596;
        @AttrRes
        public static final int actionModeCopyDrawable = 2130968597;
        @AttrRes
        public static final int actionModeCutDrawable = 2130968598;
        @AttrRes
        public static final int actionModeFindDrawable = 2130968599;
        @AttrRes
        public static final int actionModePasteDrawable = 2130968600;
        @AttrRes
        public static final int actionModePopupWindowStyle = 2130968601;
        @AttrRes
        public static final int actionModeSelectAllDrawable = 2130968602;
        @AttrRes
        public static final int actionModeShareDrawable = 2130968603;
        @AttrRes
        public static final int actionModeSplitBackground = 2130968604;
        @AttrRes
        public static final int actionModeStyle = 2130968605;
        @AttrRes
        public static final int actionModeWebSearchDrawable = 2130968606;
        @AttrRes
        public static final int actionOverflowButtonStyle = 2130968607;
        @AttrRes
        public static final int actionOverflowMenuStyle = 2130968608;
        @AttrRes
        public static final int actionProviderClass = 2130968609;
        @AttrRes
        public static final int actionViewClass = 2130968610;
        @AttrRes
        public static final int activityChooserViewStyle = 2130968611;
        @AttrRes
        public static final int actualImageResource = 2130968612;
        @AttrRes
        public static final int actualImageScaleType = 2130968613;
        @AttrRes
        public static final int actualImageUri = 2130968614;
        @AttrRes
        public static final int alertDialogButtonGroupStyle = 2130968615;
        @AttrRes
        public static final int alertDialogCenterButtons = 2130968616;
        @AttrRes
        public static final int alertDialogStyle = 2130968617;
        @AttrRes
        public static final int alertDialogTheme = 2130968618;
        @AttrRes
        public static final int allowStacking = 2130968619;
        @AttrRes
        public static final int alpha = 2130968620;
        @AttrRes
        public static final int alphabeticModifiers = 2130968621;
        @AttrRes
        public static final int animDuration = 2130968622;
        @AttrRes
        public static final int arrowHeadLength = 2130968623;
        @AttrRes
        public static final int arrowShaftLength = 2130968624;
        @AttrRes
        public static final int autoCompleteTextViewStyle = 2130968625;
        @AttrRes
        public static final int autoSizeMaxTextSize = 2130968626;
        @AttrRes
        public static final int autoSizeMinTextSize = 2130968627;
        @AttrRes
        public static final int autoSizePresetSizes = 2130968628;
        @AttrRes
        public static final int autoSizeStepGranularity = 2130968629;
        @AttrRes
        public static final int autoSizeTextType = 2130968630;
        @AttrRes
        public static final int background = 2130968631;
        @AttrRes
        public static final int backgroundImage = 2130968632;
        @AttrRes
        public static final int backgroundSplit = 2130968633;
        @AttrRes
        public static final int backgroundStacked = 2130968634;
        @AttrRes
        public static final int backgroundTint = 2130968635;
        @AttrRes
        public static final int backgroundTintMode = 2130968636;
        @AttrRes
        public static final int barLength = 2130968637;
        @AttrRes
        public static final int behavior_autoHide = 2130968638;
        @AttrRes
        public static final int behavior_hideable = 2130968639;
        @AttrRes
        public static final int behavior_overlapTop = 2130968640;
        @AttrRes
        public static final int behavior_peekHeight = 2130968641;
        @AttrRes
        public static final int behavior_skipCollapsed = 2130968642;
        @AttrRes
        public static final int borderWidth = 2130968643;
        @AttrRes
        public static final int borderlessButtonStyle = 2130968644;
        @AttrRes
        public static final int bottomSheetDialogTheme = 2130968645;
        @AttrRes
        public static final int bottomSheetStyle = 2130968646;
        @AttrRes
        public static final int buttonBarButtonStyle = 2130968647;
        @AttrRes
        public static final int buttonBarNegativeButtonStyle = 2130968648;
        @AttrRes
        public static final int buttonBarNeutralButtonStyle = 2130968649;
        @AttrRes
        public static final int buttonBarPositiveButtonStyle = 2130968650;
        @AttrRes
        public static final int buttonBarStyle = 2130968651;
        @AttrRes
        public static final int buttonGravity = 2130968652;
        @AttrRes
        public static final int buttonIconDimen = 2130968653;
        @AttrRes
        public static final int buttonPanelSideLayout = 2130968654;
        @AttrRes
        public static final int buttonStyle = 2130968655;
        @AttrRes
        public static final int buttonStyleSmall = 2130968656;
        @AttrRes
        public static final int buttonTint = 2130968657;
        @AttrRes
        public static final int buttonTintMode = 2130968658;
        @AttrRes
        public static final int checkboxStyle = 2130968659;
        @AttrRes
        public static final int checkedTextViewStyle = 2130968660;
        @AttrRes
        public static final int civ_border_color = 2130968661;
        @AttrRes
        public static final int civ_border_overlay = 2130968662;
        @AttrRes
        public static final int civ_border_width = 2130968663;
        @AttrRes
        public static final int civ_fill_color = 2130968664;
        @AttrRes
        public static final int closeIcon = 2130968665;
        @AttrRes
        public static final int closeItemLayout = 2130968666;
        @AttrRes
        public static final int collapseContentDescription = 2130968667;
        @AttrRes
        public static final int collapseDrawable = 2130968668;
        @AttrRes
        public static final int collapseIcon = 2130968669;
        @AttrRes
        public static final int collapseText = 2130968670;
        @AttrRes
        public static final int collapsedText = 2130968671;
        @AttrRes
        public static final int collapsedTitleGravity = 2130968672;
        @AttrRes
        public static final int collapsedTitleTextAppearance = 2130968673;
        /**
         * This attribute id differs from any color id of a similar name in R2.color because the
         * type bytes differ (0x04 here, 0x06 there). A switch or equality test never confuses the
         * two.
         */
        @AttrRes
        public static final int color = 2130968674;
        /**
         * attr.colorAccent (2130968675, 0x7F040063) and color.colorAccent (2131099712, 0x7F060040)
         * share a name but not a value. The first is resolved through a theme; the second is a
         * color resource read with getColor. Using one in place of the other finds no such
         * resource or finds an unrelated one.
         */
        @AttrRes
        public static final int colorAccent = 2130968675;
        @AttrRes
        public static final int colorBackgroundFloating = 2130968676;
        @AttrRes
        public static final int colorButtonNormal = 2130968677;
        @AttrRes
        public static final int colorClickableText = 2130968678;
        @AttrRes
        public static final int colorControlActivated = 2130968679;
        @AttrRes
        public static final int colorControlHighlight = 2130968680;
        @AttrRes
        public static final int colorControlNormal = 2130968681;
        @AttrRes
        public static final int colorError = 2130968682;
        /**
         * attr.colorPrimary (0x7F04006B) and color.colorPrimary (2131099713, 0x7F060041) are
         * distinct ids for the same reason as colorAccent: different type bytes make the ints
         * unequal.
         */
        @AttrRes
        public static final int colorPrimary = 2130968683;
        /**
         * attr.colorPrimaryDark (2130968684) and color.colorPrimaryDark (2131099714) differ the
         * same way, so code must pick the class that matches how it reads the value.
         */
        @AttrRes
        public static final int colorPrimaryDark = 2130968684;
        @AttrRes
        public static final int colorSwitchThumbNormal = 2130968685;
        @AttrRes
        public static final int commitIcon = 2130968686;
        @AttrRes
        public static final int contentDescription = 2130968687;
        @AttrRes
        public static final int contentInsetEnd = 2130968688;
        @AttrRes
        public static final int contentInsetEndWithActions = 2130968689;
        @AttrRes
        public static final int contentInsetLeft = 2130968690;
        @AttrRes
        public static final int contentInsetRight = 2130968691;
        @AttrRes
        public static final int contentInsetStart = 2130968692;
        @AttrRes
        public static final int contentInsetStartWithNavigation = 2130968693;
        @AttrRes
        public static final int contentLineSpacingMultiplier = 2130968694;
        @AttrRes
        public static final int contentScrim = 2130968695;
        @AttrRes
        public static final int contentTextColor = 2130968696;
        @AttrRes
        public static final int contentTextSize = 2130968697;
        @AttrRes
        public static final int controlBackground = 2130968698;
        @AttrRes
        public static final int coordinatorLayoutStyle = 2130968699;
        @AttrRes
        public static final int counterEnabled = 2130968700;
        @AttrRes
        public static final int counterMaxLength = 2130968701;
        @AttrRes
        public static final int counterOverflowTextAppearance = 2130968702;
        @AttrRes
        public static final int counterTextAppearance = 2130968703;
        @AttrRes
        public static final int customNavigationLayout = 2130968704;
        @AttrRes
        public static final int customTitleText = 2130968705;
        @AttrRes
        public static final int customTitleTextColor = 2130968706;
        @AttrRes
        public static final int customTitleTextSize = 2130968707;
        @AttrRes
        public static final int defaultQueryHint = 2130968708;
        @AttrRes
        public static final int dialogPreferredPadding = 2130968709;
        @AttrRes
        public static final int dialogTheme = 2130968710;
        @AttrRes
        public static final int displayOptions = 2130968711;
        @AttrRes
        public static final int divider = 2130968712;
        @AttrRes
        public static final int dividerHorizontal = 2130968713;
        @AttrRes
        public static final int dividerPadding = 2130968714;
        @AttrRes
        public static final int dividerVertical = 2130968715;
        @AttrRes
        public static final int drawableSize = 2130968716;
        @AttrRes
        public static final int drawerArrowStyle = 2130968717;
        @AttrRes
        public static final int dropDownListViewStyle = 2130968718;
        @AttrRes
        public static final int dropdownListPreferredItemHeight = 2130968719;
        @AttrRes
        public static final int editTextBackground = 2130968720;
        @AttrRes
        public static final int editTextColor = 2130968721;
        @AttrRes
        public static final int editTextStyle = 2130968722;
        @AttrRes
        public static final int elevation = 2130968723;
        @AttrRes
        public static final int errorEnabled = 2130968724;
        @AttrRes
        public static final int errorTextAppearance = 2130968725;
        @AttrRes
        public static final int expandActivityOverflowButtonDrawable = 2130968726;
        @AttrRes
        public static final int expandCollapseTextColor = 2130968727;
        @AttrRes
        public static final int expandDrawable = 2130968728;
        @AttrRes
        public static final int expandText = 2130968729;
        @AttrRes
        public static final int expanded = 2130968730;
        @AttrRes
        public static final int expandedText = 2130968731;
        @AttrRes
        public static final int expandedTitleGravity = 2130968732;
        @AttrRes
        public static final int expandedTitleMargin = 2130968733;
        @AttrRes
        public static final int expandedTitleMarginBottom = 2130968734;
        @AttrRes
        public static final int expandedTitleMarginEnd = 2130968735;
        @AttrRes
        public static final int expandedTitleMarginStart = 2130968736;
        @AttrRes
        public static final int expandedTitleMarginTop = 2130968737;
        @AttrRes
        public static final int expandedTitleTextAppearance = 2130968738;
        @AttrRes
        public static final int fabCustomSize = 2130968739;
        @AttrRes
        public static final int fabSize = 2130968740;
        @AttrRes
        public static final int fadeDuration = 2130968741;
        @AttrRes
        public static final int failureImage = 2130968742;
        @AttrRes
        public static final int failureImageScaleType = 2130968743;
        @AttrRes
        public static final int fastScrollEnabled = 2130968744;
        @AttrRes
        public static final int fastScrollHorizontalThumbDrawable = 2130968745;
        @AttrRes
        public static final int fastScrollHorizontalTrackDrawable = 2130968746;
        @AttrRes
        public static final int fastScrollVerticalThumbDrawable = 2130968747;
        @AttrRes
        public static final int fastScrollVerticalTrackDrawable = 2130968748;
        @AttrRes
        public static final int font = 2130968749;
        @AttrRes
        public static final int fontFamily = 2130968750;
        @AttrRes
        public static final int fontProviderAuthority = 2130968751;
        @AttrRes
        public static final int fontProviderCerts = 2130968752;
        @AttrRes
        public static final int fontProviderFetchStrategy = 2130968753;
        @AttrRes
        public static final int fontProviderFetchTimeout = 2130968754;
        @AttrRes
        public static final int fontProviderPackage = 2130968755;
        @AttrRes
        public static final int fontProviderQuery = 2130968756;
        @AttrRes
        public static final int fontStyle = 2130968757;
        @AttrRes
        public static final int fontWeight = 2130968758;
        @AttrRes
        public static final int foregroundInsidePadding = 2130968759;
        @AttrRes
        public static final int gapBetweenBars = 2130968760;
        @AttrRes
        public static final int goIcon = 2130968761;
        @AttrRes
        public static final int headerLayout = 2130968762;
        @AttrRes
        public static final int height = 2130968763;
        @AttrRes
        public static final int hideOnContentScroll = 2130968764;
        @AttrRes
        public static final int hintAnimationEnabled = 2130968765;
        @AttrRes
        public static final int hintEnabled = 2130968766;
        @AttrRes
        public static final int hintTextAppearance = 2130968767;
        @AttrRes
        public static final int homeAsUpIndicator = 2130968768;
        @AttrRes
        public static final int homeLayout = 2130968769;
        /**
         * attr.icon (2130968770) and id.icon (2131493004) are unrelated ints despite the shared
         * name. One is an attribute key; the other is a view id for findViewById.
         */
        @AttrRes
        public static final int icon = 2130968770;
        @AttrRes
        public static final int iconTint = 2130968771;
        @AttrRes
        public static final int iconTintMode = 2130968772;
        @AttrRes
        public static final int iconifiedByDefault = 2130968773;
        @AttrRes
        public static final int imageButtonStyle = 2130968774;
        @AttrRes
        public static final int indeterminateProgressStyle = 2130968775;
        @AttrRes
        public static final int indicator = 2130968776;
        @AttrRes
        public static final int indicator_color = 2130968777;
        @AttrRes
        public static final int initialActivityCount = 2130968778;
        @AttrRes
        public static final int insetForeground = 2130968779;
        @AttrRes
        public static final int isLightTheme = 2130968780;
        @AttrRes
        public static final int itemBackground = 2130968781;
        @AttrRes
        public static final int itemIconTint = 2130968782;
        @AttrRes
        public static final int itemPadding = 2130968783;
        @AttrRes
        public static final int itemTextAppearance = 2130968784;
        @AttrRes
        public static final int itemTextColor = 2130968785;
        @AttrRes
        public static final int keylines = 2130968786;
        /**
         * attr.layout and the layout_* names that follow are plain attribute ids. Each is distinct
         * from the others and from any id in R2.id.
         */
        @AttrRes
        public static final int layout = 2130968787;
        @AttrRes
        public static final int layoutManager = 2130968788;
        @AttrRes
        public static final int layout_anchor = 2130968789;
        @AttrRes
        public static final int layout_anchorGravity = 2130968790;
        @AttrRes
        public static final int layout_behavior = 2130968791;
        @AttrRes
        public static final int layout_collapseMode = 2130968792;
        @AttrRes
        public static final int layout_collapseParallaxMultiplier = 2130968793;
        @AttrRes
        public static final int layout_dodgeInsetEdges = 2130968794;
        @AttrRes
        public static final int layout_insetEdge = 2130968795;
        @AttrRes
        public static final int layout_keyline = 2130968796;
        @AttrRes
        public static final int layout_scrollFlags = 2130968797;
        @AttrRes
        public static final int layout_scrollInterpolator = 2130968798;
        @AttrRes
        public static final int length = 2130968799;
        @AttrRes
        public static final int lines = 2130968800;
        @AttrRes
        public static final int listChoiceBackgroundIndicator = 2130968801;
        @AttrRes
        public static final int listDividerAlertDialog = 2130968802;
        @AttrRes
        public static final int listItemLayout = 2130968803;
        @AttrRes
        public static final int listLayout = 2130968804;
        @AttrRes
        public static final int listMenuViewStyle = 2130968805;
        @AttrRes
        public static final int listPopupWindowStyle = 2130968806;
        @AttrRes
        public static final int listPreferredItemHeight = 2130968807;
        @AttrRes
        public static final int listPreferredItemHeightLarge = 2130968808;
        @AttrRes
        public static final int listPreferredItemHeightSmall = 2130968809;
        @AttrRes
        public static final int listPreferredItemPaddingLeft = 2130968810;
        @AttrRes
        public static final int listPreferredItemPaddingRight = 2130968811;
        /**
         * attr.logo (2130968812) and drawable.logo (2131296410) have type bytes 0x04 and 0x09.
         * Only the drawable one can be passed to getDrawable directly.
         */
        @AttrRes
        public static final int logo = 2130968812;
        @AttrRes
        public static final int logoDescription = 2130968813;
        @AttrRes
        public static final int maxActionInlineWidth = 2130968814;
        @AttrRes
        public static final int maxButtonHeight = 2130968815;
        @AttrRes
        public static final int maxCollapsedLines = 2130968816;
        @AttrRes
        public static final int measureWithLargestChild = 2130968817;
        @AttrRes
        public static final int menu = 2130968818;
        @AttrRes
        public static final int mode = 2130968819;
        @AttrRes
        public static final int moreTextColor = 2130968820;
        @AttrRes
        public static final int multiChoiceItemLayout = 2130968821;
        @AttrRes
        public static final int navigationContentDescription = 2130968822;
        @AttrRes
        public static final int navigationIcon = 2130968823;
        @AttrRes
        public static final int navigationMode = 2130968824;
        @AttrRes
        public static final int numericModifiers = 2130968825;
        @AttrRes
        public static final int overlapAnchor = 2130968826;
        @AttrRes
        public static final int overlayImage = 2130968827;
        @AttrRes
        public static final int paddingBottomNoButtons = 2130968828;
        @AttrRes
        public static final int paddingEnd = 2130968829;
        @AttrRes
        public static final int paddingStart = 2130968830;
        @AttrRes
        public static final int paddingTopNoTitle = 2130968831;
        @AttrRes
        public static final int panelBackground = 2130968832;
        @AttrRes
        public static final int panelMenuListTheme = 2130968833;
        @AttrRes
        public static final int panelMenuListWidth = 2130968834;
        @AttrRes
        public static final int passwordToggleContentDescription = 2130968835;
        @AttrRes
        public static final int passwordToggleDrawable = 2130968836;
        @AttrRes
        public static final int passwordToggleEnabled = 2130968837;
        @AttrRes
        public static final int passwordToggleTint = 2130968838;
        @AttrRes
        public static final int passwordToggleTintMode = 2130968839;
        @AttrRes
        public static final int pickerview_dividerColor = 2130968840;
        @AttrRes
        public static final int pickerview_gravity = 2130968841;
        @AttrRes
        public static final int pickerview_lineSpacingMultiplier = 2130968842;
        @AttrRes
        public static final int pickerview_textColorCenter = 2130968843;
        @AttrRes
        public static final int pickerview_textColorOut = 2130968844;
        @AttrRes
        public static final int pickerview_textSize = 2130968845;
        @AttrRes
        public static final int placeholderImage = 2130968846;
        @AttrRes
        public static final int placeholderImageScaleType = 2130968847;
        @AttrRes
        public static final int popupMenuStyle = 2130968848;
        @AttrRes
        public static final int popupTheme = 2130968849;
        @AttrRes
        public static final int popupWindowStyle = 2130968850;
        @AttrRes
        public static final int preserveIconSpacing = 2130968851;
        @AttrRes
        public static final int pressedStateOverlayImage = 2130968852;
        @AttrRes
        public static final int pressedTranslationZ = 2130968853;
        @AttrRes
        public static final int progressBarAutoRotateInterval = 2130968854;
        @AttrRes
        public static final int progressBarImage = 2130968855;
        @AttrRes
        public static final int progressBarImageScaleType = 2130968856;
        @AttrRes
        public static final int progressBarPadding = 2130968857;
        @AttrRes
        public static final int progressBarStyle = 2130968858;
        @AttrRes
        public static final int queryBackground = 2130968859;
        @AttrRes
        public static final int queryHint = 2130968860;
        @AttrRes
        public static final int radioButtonStyle = 2130968861;
        @AttrRes
        public static final int ratingBarStyle = 2130968862;
        @AttrRes
        public static final int ratingBarStyleIndicator = 2130968863;
        @AttrRes
        public static final int ratingBarStyleSmall = 2130968864;
        @AttrRes
        public static final int retryImage = 2130968865;
        @AttrRes
        public static final int retryImageScaleType = 2130968866;
        @AttrRes
        public static final int reverseLayout = 2130968867;
        @AttrRes
        public static final int rippleColor = 2130968868;
        @AttrRes
        public static final int roundAsCircle = 2130968869;
        @AttrRes
        public static final int roundBottomEnd = 2130968870;
        @AttrRes
        public static final int roundBottomLeft = 2130968871;
        @AttrRes
        public static final int roundBottomRight = 2130968872;
        @AttrRes
        public static final int roundBottomStart = 2130968873;
        @AttrRes
        public static final int roundTopEnd = 2130968874;
        @AttrRes
        public static final int roundTopLeft = 2130968875;
        @AttrRes
        public static final int roundTopRight = 2130968876;
        @AttrRes
        public static final int roundTopStart = 2130968877;
        @AttrRes
        public static final int roundWithOverlayColor = 2130968878;
        @AttrRes
        public static final int round_radius = 2130968879;
        @AttrRes
        public static final int roundedCornerRadius = 2130968880;
        @AttrRes
        public static final int roundingBorderColor = 2130968881;
        @AttrRes
        public static final int roundingBorderPadding = 2130968882;
        @AttrRes
        public static final int roundingBorderWidth = 2130968883;
        @AttrRes
        public static final int scrimAnimationDuration = 2130968884;
        @AttrRes
        public static final int scrimVisibleHeightTrigger = 2130968885;
        @AttrRes
        public static final int searchHintIcon = 2130968886;
        @AttrRes
        public static final int searchIcon = 2130968887;
        @AttrRes
        public static final int searchViewStyle = 2130968888;
        @AttrRes
        public static final int seekBarStyle = 2130968889;
        @AttrRes
        public static final int selectableItemBackground = 2130968890;
        @AttrRes
        public static final int selectableItemBackgroundBorderless = 2130968891;
        @AttrRes
        public static final int shape_mode = 2130968892;
        @AttrRes
        public static final int showAsAction = 2130968893;
        @AttrRes
        public static final int showDividers = 2130968894;
        /**
         * attr.showText is an attribute id. It is not interchangeable with any view id, even where
         * a view id has a similar name.
         */
        @AttrRes
        public static final int showText = 2130968895;
        /**
         * attr.showTitle (2130968896) and id.showTitle (2131493189) share a name but not a value,
         * so one cannot stand in for the other.
         */
        @AttrRes
        public static final int showTitle = 2130968896;
        @AttrRes
        public static final int showTrimExpandedText = 2130968897;
        @AttrRes
        public static final int singleChoiceItemLayout = 2130968898;
        @AttrRes
        public static final int spanCount = 2130968899;
        @AttrRes
        public static final int spinBars = 2130968900;
        @AttrRes
        public static final int spinnerDropDownItemStyle = 2130968901;
        @AttrRes
        public static final int spinnerStyle = 2130968902;
        @AttrRes
        public static final int splitTrack = 2130968903;
        @AttrRes
        public static final int srcCompat = 2130968904;
        @AttrRes
        public static final int stackFromEnd = 2130968905;
        @AttrRes
        public static final int state_above_anchor = 2130968906;
        @AttrRes
        public static final int state_collapsed = 2130968907;
        @AttrRes
        public static final int state_collapsible = 2130968908;
        @AttrRes
        public static final int statusBarBackground = 2130968909;
        @AttrRes
        public static final int statusBarScrim = 2130968910;
        @AttrRes
        public static final int stroke_color = 2130968911;
        @AttrRes
        public static final int stroke_width = 2130968912;
        @AttrRes
        public static final int subMenuArrow = 2130968913;
        @AttrRes
        public static final int submitBackground = 2130968914;
        @AttrRes
        public static final int subtitle = 2130968915;
        @AttrRes
        public static final int subtitleTextAppearance = 2130968916;
        @AttrRes
        public static final int subtitleTextColor = 2130968917;
        @AttrRes
        public static final int subtitleTextStyle = 2130968918;
        @AttrRes
        public static final int suggestionRowLayout = 2130968919;
        @AttrRes
        public static final int switchMinWidth = 2130968920;
        @AttrRes
        public static final int switchPadding = 2130968921;
        @AttrRes
        public static final int switchStyle = 2130968922;
        @AttrRes
        public static final int switchTextAppearance = 2130968923;
        @AttrRes
        public static final int tabBackground = 2130968924;
        @AttrRes
        public static final int tabContentStart = 2130968925;
        @AttrRes
        public static final int tabGravity = 2130968926;
        @AttrRes
        public static final int tabIndicatorColor = 2130968927;
        @AttrRes
        public static final int tabIndicatorHeight = 2130968928;
        @AttrRes
        public static final int tabMaxWidth = 2130968929;
        @AttrRes
        public static final int tabMinWidth = 2130968930;
        /**
         * attr.tabMode (2130968931) and id.tabMode (2131493202) are different ints. A switch over
         * view ids must use the id one.
         */
        @AttrRes
        public static final int tabMode = 2130968931;
        @AttrRes
        public static final int tabPadding = 2130968932;
        @AttrRes
        public static final int tabPaddingBottom = 2130968933;
        @AttrRes
        public static final int tabPaddingEnd = 2130968934;
        @AttrRes
        public static final int tabPaddingStart = 2130968935;
        @AttrRes
        public static final int tabPaddingTop = 2130968936;
        @AttrRes
        public static final int tabSelectedTextColor = 2130968937;
        @AttrRes
        public static final int tabTextAppearance = 2130968938;
        @AttrRes
        public static final int tabTextColor = 2130968939;
        @AttrRes
        public static final int textAllCaps = 2130968940;
        @AttrRes
        public static final int textAppearanceLargePopupMenu = 2130968941;
        @AttrRes
        public static final int textAppearanceListItem = 2130968942;
        @AttrRes
        public static final int textAppearanceListItemSecondary = 2130968943;
        @AttrRes
        public static final int textAppearanceListItemSmall = 2130968944;
        @AttrRes
        public static final int textAppearancePopupMenuHeader = 2130968945;
        @AttrRes
        public static final int textAppearanceSearchResultSubtitle = 2130968946;
        @AttrRes
        public static final int textAppearanceSearchResultTitle = 2130968947;
        @AttrRes
        public static final int textAppearanceSmallPopupMenu = 2130968948;
        @AttrRes
        public static final int textColorAlertDialogListItem = 2130968949;
        @AttrRes
        public static final int textColorError = 2130968950;
        @AttrRes
        public static final int textColorSearchUrl = 2130968951;
        /**
         * The theme attribute id is 2130968952, that is 0x7F040178 (entry 376 of type 0x04).
         */
        @AttrRes
        public static final int theme = 2130968952;
        @AttrRes
        public static final int thickness = 2130968953;
        @AttrRes
        public static final int thumbTextPadding = 2130968954;
        @AttrRes
        public static final int thumbTint = 2130968955;
        @AttrRes
        public static final int thumbTintMode = 2130968956;
        @AttrRes
        public static final int tickMark = 2130968957;
        @AttrRes
        public static final int tickMarkTint = 2130968958;
        @AttrRes
        public static final int tickMarkTintMode = 2130968959;
        @AttrRes
        public static final int tint = 2130968960;
        @AttrRes
        public static final int tintMode = 2130968961;
        /**
         * attr.title (2130968962) and id.title (2131493212) are distinct. Comparing View.getId()
         * against the attr one never matches a view that carries the id one.
         */
        @AttrRes
        public static final int title = 2130968962;
        @AttrRes
        public static final int titleEnabled = 2130968963;
        @AttrRes
        public static final int titleMargin = 2130968964;
        @AttrRes
        public static final int titleMarginBottom = 2130968965;
        @AttrRes
        public static final int titleMarginEnd = 2130968966;
        @AttrRes
        public static final int titleMarginStart = 2130968967;
        @AttrRes
        public static final int titleMarginTop = 2130968968;
        @AttrRes
        public static final int titleMargins = 2130968969;
        @AttrRes
        public static final int titleTextAppearance = 2130968970;
        @AttrRes
        public static final int titleTextColor = 2130968971;
        @AttrRes
        public static final int titleTextStyle = 2130968972;
        @AttrRes
        public static final int toolbarId = 2130968973;
        @AttrRes
        public static final int toolbarNavigationButtonStyle = 2130968974;
        @AttrRes
        public static final int toolbarStyle = 2130968975;
        @AttrRes
        public static final int tooltipForegroundColor = 2130968976;
        @AttrRes
        public static final int tooltipFrameBackground = 2130968977;
        @AttrRes
        public static final int tooltipText = 2130968978;
        @AttrRes
        public static final int track = 2130968979;
        @AttrRes
        public static final int trackTint = 2130968980;
        @AttrRes
        public static final int trackTintMode = 2130968981;
        @AttrRes
        public static final int trimLength = 2130968982;
        @AttrRes
        public static final int trimLines = 2130968983;
        /**
         * attr.trimMode is a single attribute id. The names trimModeLength and trimModeLine are in
         * R2.id and carry type byte 0x0C, not 0x04.
         */
        @AttrRes
        public static final int trimMode = 2130968984;
        @AttrRes
        public static final int trimMoreText = 2130968985;
        @AttrRes
        public static final int useCompatPadding = 2130968986;
        @AttrRes
        public static final int viewAspectRatio = 2130968987;
        @AttrRes
        public static final int viewInflaterClass = 2130968988;
        @AttrRes
        public static final int voiceIcon = 2130968989;
        @AttrRes
        public static final int windowActionBar = 2130968990;
        @AttrRes
        public static final int windowActionBarOverlay = 2130968991;
        @AttrRes
        public static final int windowActionModeOverlay = 2130968992;
        @AttrRes
        public static final int windowFixedHeightMajor = 2130968993;
        @AttrRes
        public static final int windowFixedHeightMinor = 2130968994;
        @AttrRes
        public static final int windowFixedWidthMajor = 2130968995;
        @AttrRes
        public static final int windowFixedWidthMinor = 2130968996;
        @AttrRes
        public static final int windowMinWidthMajor = 2130968997;
        @AttrRes
        public static final int windowMinWidthMinor = 2130968998;
        /**
         * Last attribute id: 2130968999 - 2130706432 = 262567 = 0x401A7, so 0x7F0401A7, entry 423
         * of type 0x04.
         */
        @AttrRes
        public static final int windowNoTitle = 2130968999;
    }

    /**
     * Boolean ids run from 0x7F050001 (2131034113) to 0x7F050007 (2131034119). They are read with
     * Resources.getBoolean. The int itself is an id, never a true or false value.
     */
    public static final class bool {
        @BoolRes
        public static final int abc_action_bar_embed_tabs = 2131034113;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 2131034114;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 2131034115;
        @BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside = 2131034116;
        @BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034117;
        /**
         * Values carrying the rc_ prefix sit in the same 0x7F05 range as the others. Every id in
         * this class shares type byte 0x05.
         */
        @BoolRes
        public static final int rc_extension_history = 2131034118;
        @BoolRes
        public static final int rc_typing_status = 2131034119;
    }

    /**
     * Color ids run from 0x7F060001 (2131099649) to 0x7F06010C (2131099916). Each int is a
     * resource reference, not a packed ARGB color. It must go through Resources.getColor or
     * ContextCompat.getColor before a view's setColor-style method takes it; passed directly, the
     * id's bits would be read as a color.
     */
    public static final class color {
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 2131099650;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 2131099651;
        @ColorRes
        public static final int abc_btn_colored_text_material = 2131099652;
        @ColorRes
        public static final int abc_color_highlight_material = 2131099653;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 2131099654;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 2131099655;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 2131099656;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 2131099657;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 2131099658;
        @ColorRes
        public static final int abc_primary_text_material_dark = 2131099659;
        @ColorRes
        public static final int abc_primary_text_material_light = 2131099660;
        @ColorRes
        public static final int abc_search_url_text = 2131099661;
        @ColorRes
        public static final int abc_search_url_text_normal = 2131099662;
        @ColorRes
        public static final int abc_search_url_text_pressed = 2131099663;
        @ColorRes
        public static final int abc_search_url_text_selected = 2131099664;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 2131099665;
        @ColorRes
        public static final int abc_secondary_text_material_light = 2131099666;
        @ColorRes
        public static final int abc_tint_btn_checkable = 2131099667;
        @ColorRes
        public static final int abc_tint_default = 2131099668;
        @ColorRes
        public static final int abc_tint_edittext = 2131099669;
        @ColorRes
        public static final int abc_tint_seek_thumb = 2131099670;
        @ColorRes
        public static final int abc_tint_spinner = 2131099671;
        @ColorRes
        public static final int abc_tint_switch_thumb = 2131099672;
        @ColorRes
        public static final int abc_tint_switch_track = 2131099673;
        @ColorRes
        public static final int accent = 2131099674;
        @ColorRes
        public static final int accent_material_dark = 2131099675;
        @ColorRes
        public static final int accent_material_light = 2131099676;
        @ColorRes
        public static final int activity_bg = 2131099677;
        @ColorRes
        public static final int activity_dialog_bg = 2131099678;
        @ColorRes
        public static final int activity_form_bg = 2131099679;
        @ColorRes
        public static final int aliceblue = 2131099680;
        @ColorRes
        public static final int antiquewhite = 2131099681;
        @ColorRes
        public static final int aqua = 2131099682;
        @ColorRes
        public static final int aquamarine = 2131099683;
        @ColorRes
        public static final int azure = 2131099684;
        @ColorRes
        public static final int background_floating_material_dark = 2131099685;
        @ColorRes
        public static final int background_floating_material_light = 2131099686;
        @ColorRes
        public static final int background_material_dark = 2131099687;
        @ColorRes
        public static final int background_material_light = 2131099688;
        @ColorRes
        public static final int beige = 2131099689;
        @ColorRes
        public static final int bisque = 2131099690;
        @ColorRes
        public static final int black = 2131099691;
        @ColorRes
        public static final int blanchedalmond = 2131099692;
        @ColorRes
        public static final int blue = 2131099693;
        @ColorRes
        public static final int blueviolet = 2131099694;
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 2131099695;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 2131099696;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 2131099697;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 2131099698;
        @ColorRes
        public static final int bright_foreground_material_dark = 2131099699;
        @ColorRes
        public static final int bright_foreground_material_light = 2131099700;
        @ColorRes
        public static final int brown = 2131099701;
        @ColorRes
        public static final int burlywood = 2131099702;
        @ColorRes
        public static final int button_material_dark = 2131099703;
        @ColorRes
        public static final int button_material_light = 2131099704;
        @ColorRes
        public static final int cadetblue = 2131099705;
        @ColorRes
        public static final int category_tab_text = 2131099706;
        @ColorRes
        public static final int chartreuse = 2131099707;
        @ColorRes
        public static final int chocolate = 2131099708;
        /**
         * Names such as color333, color444 and color888 are used as they stand. Only the id is
         * here, so nothing in this class fixes what color each one resolves to.
         */
        @ColorRes
        public static final int color333 = 2131099709;
        @ColorRes
        public static final int color444 = 2131099710;
        @ColorRes
        public static final int color888 = 2131099711;
        /**
         * color.colorAccent (2131099712) is the color resource, read with getColor. The theme
         * attribute of the same name in R2.attr is a different int (2130968675).
         */
        @ColorRes
        public static final int colorAccent = 2131099712;
        @ColorRes
        public static final int colorPrimary = 2131099713;
        @ColorRes
        public static final int colorPrimaryDark = 2131099714;
        @ColorRes
        public static final int color_666 = 2131099715;
        @ColorRes
        public static final int color_eee = 2131099716;
        @ColorRes
        public static final int colorccc = 2131099717;
        @ColorRes
        public static final int colorff8400 = 2131099718;
        @ColorRes
        public static final int coral = 2131099719;
        @ColorRes
        public static final int cornflowerblue = 2131099720;
        @ColorRes
        public static final int cornsilk = 2131099721;
        @ColorRes
        public static final int crimson = 2131099722;
        @ColorRes
        public static final int cyan = 2131099723;
        @ColorRes
        public static final int dark_bg = 2131099724;
        @ColorRes
        public static final int darkblue = 2131099725;
        @ColorRes
        public static final int darkcyan = 2131099726;
        @ColorRes
        public static final int darkgoldenrod = 2131099727;
        @ColorRes
        public static final int darkgray = 2131099728;
        @ColorRes
        public static final int darkgreen = 2131099729;
        @ColorRes
        public static final int darkgrey = 2131099730;
        @ColorRes
        public static final int darkkhaki = 2131099731;
        @ColorRes
        public static final int darkmagenta = 2131099732;
        @ColorRes
        public static final int darkolivegreen = 2131099733;
        @ColorRes
        public static final int darkorange = 2131099734;
        @ColorRes
        public static final int darkorchid = 2131099735;
        @ColorRes
        public static final int darkred = 2131099736;
        @ColorRes
        public static final int darksalmon = 2131099737;
        @ColorRes
        public static final int darkseagreen = 2131099738;
        @ColorRes
        public static final int darkslateblue = 2131099739;
        @ColorRes
        public static final int darkslategray = 2131099740;
        @ColorRes
        public static final int darkslategrey = 2131099741;
        @ColorRes
        public static final int darkturquoise = 2131099742;
        @ColorRes
        public static final int darkviolet = 2131099743;
        @ColorRes
        public static final int deeppink = 2131099744;
        @ColorRes
        public static final int deepskyblue = 2131099745;
        @ColorRes
        public static final int design_bottom_navigation_shadow_color = 2131099746;
        @ColorRes
        public static final int design_error = 2131099747;
        @ColorRes
        public static final int design_fab_shadow_end_color = 2131099748;
        @ColorRes
        public static final int design_fab_shadow_mid_color = 2131099749;
        @ColorRes
        public static final int design_fab_shadow_start_color = 2131099750;
        @ColorRes
        public static final int design_fab_stroke_end_inner_color = 2131099751;
        @ColorRes
        public static final int design_fab_stroke_end_outer_color = 2131099752;
        @ColorRes
        public static final int design_fab_stroke_top_inner_color = 2131099753;
        @ColorRes
        public static final int design_fab_stroke_top_outer_color = 2131099754;
        @ColorRes
        public static final int design_snackbar_background_color = 2131099755;
        @ColorRes
        public static final int design_tint_password_toggle = 2131099756;
        @ColorRes
        public static final int dim_foreground_disabled_material_dark = 2131099757;
        @ColorRes
        public static final int dim_foreground_disabled_material_light = 2131099758;
        @ColorRes
        public static final int dim_foreground_material_dark = 2131099759;
        @ColorRes
        public static final int dim_foreground_material_light = 2131099760;
        @ColorRes
        public static final int dimgray = 2131099761;
        @ColorRes
        public static final int dimgrey = 2131099762;
        @ColorRes
        public static final int dodgerblue = 2131099763;
        @ColorRes
        public static final int error_color_material = 2131099764;
        @ColorRes
        public static final int firebrick = 2131099765;
        @ColorRes
        public static final int floralwhite = 2131099766;
        @ColorRes
        public static final int foreground_material_dark = 2131099767;
        @ColorRes
        public static final int foreground_material_light = 2131099768;
        @ColorRes
        public static final int forestgreen = 2131099769;
        @ColorRes
        public static final int form_line = 2131099770;
        @ColorRes
        public static final int form_line_light = 2131099771;
        @ColorRes
        public static final int form_node_status_selected = 2131099772;
        @ColorRes
        public static final int form_node_status_wait = 2131099773;
        @ColorRes
        public static final int fuchsia = 2131099774;
        @ColorRes
        public static final int gainsboro = 2131099775;
        @ColorRes
        public static final int ghostwhite = 2131099776;
        @ColorRes
        public static final int gold = 2131099777;
        @ColorRes
        public static final int goldenrod = 2131099778;
        @ColorRes
        public static final int gray = 2131099779;
        @ColorRes
        public static final int green = 2131099780;
        @ColorRes
        public static final int greenyellow = 2131099781;
        @ColorRes
        public static final int grey = 2131099782;
        @ColorRes
        public static final int head_bg = 2131099783;
        @ColorRes
        public static final int highlighted_text_material_dark = 2131099784;
        @ColorRes
        public static final int highlighted_text_material_light = 2131099785;
        @ColorRes
        public static final int honeydew = 2131099786;
        @ColorRes
        public static final int hotpink = 2131099787;
        @ColorRes
        public static final int indianred = 2131099788;
        @ColorRes
        public static final int indigo = 2131099789;
        @ColorRes
        public static final int ivory = 2131099790;
        @ColorRes
        public static final int khaki = 2131099791;
        @ColorRes
        public static final int lavender = 2131099792;
        @ColorRes
        public static final int lavenderblush = 2131099793;
        @ColorRes
        public static final int lawngreen = 2131099794;
        @ColorRes
        public static final int lemonchiffon = 2131099795;
        @ColorRes
        public static final int lightblue = 2131099796;
        @ColorRes
        public static final int lightcoral = 2131099797;
        @ColorRes
        public static final int lightcyan = 2131099798;
        @ColorRes
        public static final int lightgoldenrodyellow = 2131099799;
        @ColorRes
        public static final int lightgray = 2131099800;
        @ColorRes
        public static final int lightgreen = 2131099801;
        @ColorRes
        public static final int lightgrey = 2131099802;
        @ColorRes
        public static final int lightpink = 2131099803;
        @ColorRes
        public static final int lightsalmon = 2131099804;
        @ColorRes
        public static final int lightseagreen = 2131099805;
        @ColorRes
        public static final int lightskyblue = 2131099806;
        @ColorRes
        public static final int lightslategray = 2131099807;
        @ColorRes
        public static final int lightslategrey = 2131099808;
        @ColorRes
        public static final int lightsteelblue = 2131099809;
        @ColorRes
        public static final int lightyellow = 2131099810;
        @ColorRes
        public static final int lime = 2131099811;
        @ColorRes
        public static final int limegreen = 2131099812;
        @ColorRes
        public static final int linen = 2131099813;
        @ColorRes
        public static final int magenta = 2131099814;
        @ColorRes
        public static final int maroon = 2131099815;
        @ColorRes
        public static final int material_blue_grey_800 = 2131099816;
        @ColorRes
        public static final int material_blue_grey_900 = 2131099817;
        @ColorRes
        public static final int material_blue_grey_950 = 2131099818;
        @ColorRes
        public static final int material_deep_teal_200 = 2131099819;
        @ColorRes
        public static final int material_deep_teal_500 = 2131099820;
        @ColorRes
        public static final int material_grey_100 = 2131099821;
        @ColorRes
        public static final int material_grey_300 = 2131099822;
        @ColorRes
        public static final int material_grey_50 = 2131099823;
        @ColorRes
        public static final int material_grey_600 = 2131099824;
        @ColorRes
        public static final int material_grey_800 = 2131099825;
        @ColorRes
        public static final int material_grey_850 = 2131099826;
        @ColorRes
        public static final int material_grey_900 = 2131099827;
        @ColorRes
        public static final int materialcolorpicker__grey = 2131099828;
        @ColorRes
        public static final int mediumaquamarine = 2131099829;
        @ColorRes
        public static final int mediumblue = 2131099830;
        @ColorRes
        public static final int mediumorchid = 2131099831;
        @ColorRes
        public static final int mediumpurple = 2131099832;
        @ColorRes
        public static final int mediumseagreen = 2131099833;
        @ColorRes
        public static final int mediumslateblue = 2131099834;
        @ColorRes
        public static final int mediumspringgreen = 2131099835;
        @ColorRes
        public static final int mediumturquoise = 2131099836;
        @ColorRes
        public static final int mediumvioletred = 2131099837;
        @ColorRes
        public static final int midnightblue = 2131099838;
        @ColorRes
        public static final int mintcream = 2131099839;
        @ColorRes
        public static final int mistyrose = 2131099840;
        @ColorRes
        public static final int moccasin = 2131099841;
        @ColorRes
        public static final int navajowhite = 2131099842;
        @ColorRes
        public static final int navy = 2131099843;
        @ColorRes
        public static final int notification_action_color_filter = 2131099844;
        @ColorRes
        public static final int notification_icon_bg_color = 2131099845;
        @ColorRes
        public static final int notification_material_background_media_default_color = 2131099846;
        @ColorRes
        public static final int oldlace = 2131099847;
        @ColorRes
        public static final int olive = 2131099848;
        @ColorRes
        public static final int olivedrab = 2131099849;
        @ColorRes
        public static final int orange = 2131099850;
        @ColorRes
        public static final int orangered = 2131099851;
        @ColorRes
        public static final int orchid = 2131099852;
        @ColorRes
        public static final int palegoldenrod = 2131099853;
        @ColorRes
        public static final int palegreen = 2131099854;
        @ColorRes
        public static final int paleturquoise = 2131099855;
        @ColorRes
        public static final int palevioletred = 2131099856;
        @ColorRes
        public static final int papayawhip = 2131099857;
        @ColorRes
        public static final int peachpuff = 2131099858;
        @ColorRes
        public static final int peru = 2131099859;
        @ColorRes
        public static final int pink = 2131099860;
        @ColorRes
        public static final int plum = 2131099861;
        @ColorRes
        public static final int powderblue = 2131099862;
        @ColorRes
        public static final int primary_dark_material_dark = 2131099863;
        @ColorRes
        public static final int primary_dark_material_light = 2131099864;
        @ColorRes
        public static final int primary_material_dark = 2131099865;
        @ColorRes
        public static final int primary_material_light = 2131099866;
        @ColorRes
        public static final int primary_text_default_material_dark = 2131099867;
        @ColorRes
        public static final int primary_text_default_material_light = 2131099868;
        @ColorRes
        public static final int primary_text_disabled_material_dark = 2131099869;
        @ColorRes
        public static final int primary_text_disabled_material_light = 2131099870;
        @ColorRes
        public static final int purple = 2131099871;
        @ColorRes
        public static final int red = 2131099872;
        @ColorRes
        public static final int red_dark = 2131099873;
        @ColorRes
        public static final int ripple_material_dark = 2131099874;
        @ColorRes
        public static final int ripple_material_light = 2131099875;
        @ColorRes
        public static final int rosybrown = 2131099876;
        @ColorRes
        public static final int royalblue = 2131099877;
        @ColorRes
        public static final int saddlebrown = 2131099878;
        @ColorRes
        public static final int salmon = 2131099879;
        @ColorRes
        public static final int sandybrown = 2131099880;
        @ColorRes
        public static final int seagreen = 2131099881;
        @ColorRes
        public static final int seashell = 2131099882;
        @ColorRes
        public static final int secondary_text_default_material_dark = 2131099883;
        @ColorRes
        public static final int secondary_text_default_material_light = 2131099884;
        @ColorRes
        public static final int secondary_text_disabled_material_dark = 2131099885;
        @ColorRes
        public static final int secondary_text_disabled_material_light = 2131099886;
        @ColorRes
        public static final int sienna = 2131099887;
        @ColorRes
        public static final int silver = 2131099888;
        @ColorRes
        public static final int skyblue = 2131099889;
        @ColorRes
        public static final int slateblue = 2131099890;
        @ColorRes
        public static final int slategray = 2131099891;
        @ColorRes
        public static final int slategrey = 2131099892;
        @ColorRes
        public static final int snow = 2131099893;
        @ColorRes
        public static final int springgreen = 2131099894;
        @ColorRes
        public static final int steelblue = 2131099895;
        @ColorRes
        public static final int switch_thumb_disabled_material_dark = 2131099896;
        @ColorRes
        public static final int switch_thumb_disabled_material_light = 2131099897;
        @ColorRes
        public static final int switch_thumb_material_dark = 2131099898;
        @ColorRes
        public static final int switch_thumb_material_light = 2131099899;
        @ColorRes
        public static final int switch_thumb_normal_material_dark = 2131099900;
        @ColorRes
        public static final int switch_thumb_normal_material_light = 2131099901;
        @ColorRes
        public static final int tan = 2131099902;
        @ColorRes
        public static final int teal = 2131099903;
        @ColorRes
        public static final int textrich_arrow_color = 2131099904;
        @ColorRes
        public static final int thistle = 2131099905;
        @ColorRes
        public static final int tomato = 2131099906;
        @ColorRes
        public static final int tooltip_background_dark = 2131099907;
        @ColorRes
        public static final int tooltip_background_light = 2131099908;
        /**
         * color.transparent is an id like the others (2131099909 = 0x7F060105). It is not the ARGB
         * value 0. Treating the id as a color would paint with the id's own bits.
         */
        @ColorRes
        public static final int transparent = 2131099909;
        @ColorRes
        public static final int tree_item_bg = 2131099910;
        @ColorRes
        public static final int turquoise = 2131099911;
        @ColorRes
        public static final int violet = 2131099912;
        @ColorRes
        public static final int wheat = 2131099913;
        @ColorRes
        public static final int white = 2131099914;
        @ColorRes
        public static final int whitesmoke = 2131099915;
        /**
         * Last color id: 2131099916 - 2130706432 = 393484 = 0x6010C, so 0x7F06010C, type 0x06,
         * entry 268.
         */
        @ColorRes
        public static final int yellow = 2131099916;
    }

    /**
     * Dimension ids run from 0x7F080001 (2131230721) to 0x7F0800A4 (2131230884). They must be
     * resolved with getDimension, getDimensionPixelSize or getDimensionPixelOffset, which apply
     * the device's density. The int is never itself a pixel or dp count.
     */
    public static final class dimen {
        @DimenRes
        public static final int abc_action_bar_content_inset_material = 2131230721;
        @DimenRes
        public static final int abc_action_bar_content_inset_with_nav = 2131230722;
        @DimenRes
        public static final int abc_action_bar_default_height_material = 2131230723;
        @DimenRes
        public static final int abc_action_bar_default_padding_end_material = 2131230724;
        @DimenRes
        public static final int abc_action_bar_default_padding_start_material = 2131230725;
        @DimenRes
        public static final int abc_action_bar_elevation_material = 2131230726;
        @DimenRes
        public static final int abc_action_bar_icon_vertical_padding_material = 2131230727;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_end_material = 2131230728;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_start_material = 2131230729;
        @DimenRes
        public static final int abc_action_bar_progress_bar_size = 2131230730;
        @DimenRes
        public static final int abc_action_bar_stacked_max_height = 2131230731;
        @DimenRes
        public static final int abc_action_bar_stacked_tab_max_width = 2131230732;
        @DimenRes
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131230733;
        @DimenRes
        public static final int abc_action_bar_subtitle_top_margin_material = 2131230734;
        @DimenRes
        public static final int abc_action_button_min_height_material = 2131230735;
        @DimenRes
        public static final int abc_action_button_min_width_material = 2131230736;
        @DimenRes
        public static final int abc_action_button_min_width_overflow_material = 2131230737;
        @DimenRes
        public static final int abc_alert_dialog_button_bar_height = 2131230738;
        @DimenRes
        public static final int abc_alert_dialog_button_dimen = 2131230739;
        @DimenRes
        public static final int abc_button_inset_horizontal_material = 2131230740;
        @DimenRes
        public static final int abc_button_inset_vertical_material = 2131230741;
        @DimenRes
        public static final int abc_button_padding_horizontal_material = 2131230742;
        @DimenRes
        public static final int abc_button_padding_vertical_material = 2131230743;
        @DimenRes
        public static final int abc_cascading_menus_min_smallest_width = 2131230744;
        @DimenRes
        public static final int abc_config_prefDialogWidth = 2131230745;
        @DimenRes
        public static final int abc_control_corner_material = 2131230746;
        @DimenRes
        public static final int abc_control_inset_material = 2131230747;
        @DimenRes
        public static final int abc_control_padding_material = 2131230748;
        @DimenRes
        public static final int abc_dialog_fixed_height_major = 2131230749;
        @DimenRes
        public static final int abc_dialog_fixed_height_minor = 2131230750;
        @DimenRes
        public static final int abc_dialog_fixed_width_major = 2131230751;
        @DimenRes
        public static final int abc_dialog_fixed_width_minor = 2131230752;
        @DimenRes
        public static final int abc_dialog_list_padding_bottom_no_buttons = 2131230753;
        @DimenRes
        public static final int abc_dialog_list_padding_top_no_title = 2131230754;
        @DimenRes
        public static final int abc_dialog_min_width_major = 2131230755;
        @DimenRes
        public static final int abc_dialog_min_width_minor = 2131230756;
        @DimenRes
        public static final int abc_dialog_padding_material = 2131230757;
        @DimenRes
        public static final int abc_dialog_padding_top_material = 2131230758;
        @DimenRes
        public static final int abc_dialog_title_divider_material = 2131230759;
        @DimenRes
        public static final int abc_disabled_alpha_material_dark = 2131230760;
        @DimenRes
        public static final int abc_disabled_alpha_material_light = 2131230761;
        @DimenRes
        public static final int abc_dropdownitem_icon_width = 2131230762;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_left = 2131230763;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_right = 2131230764;
        @DimenRes
        public static final int abc_edit_text_inset_bottom_material = 2131230765;
        @DimenRes
        public static final int abc_edit_text_inset_horizontal_material = 2131230766;
        @DimenRes
        public static final int abc_edit_text_inset_top_material = 2131230767;
        @DimenRes
        public static final int abc_floating_window_z = 2131230768;
        @DimenRes
        public static final int abc_list_item_padding_horizontal_material = 2131230769;
        @DimenRes
        public static final int abc_panel_menu_list_width = 2131230770;
        @DimenRes
        public static final int abc_progress_bar_height_material = 2131230771;
        @DimenRes
        public static final int abc_search_view_preferred_height = 2131230772;
        @DimenRes
        public static final int abc_search_view_preferred_width = 2131230773;
        @DimenRes
        public static final int abc_seekbar_track_background_height_material = 2131230774;
        @DimenRes
        public static final int abc_seekbar_track_progress_height_material = 2131230775;
        @DimenRes
        public static final int abc_select_dialog_padding_start_material = 2131230776;
        @DimenRes
        public static final int abc_switch_padding = 2131230777;
        @DimenRes
        public static final int abc_text_size_body_1_material = 2131230778;
        @DimenRes
        public static final int abc_text_size_body_2_material = 2131230779;
        @DimenRes
        public static final int abc_text_size_button_material = 2131230780;
        @DimenRes
        public static final int abc_text_size_caption_material = 2131230781;
        @DimenRes
        public static final int abc_text_size_display_1_material = 2131230782;
        @DimenRes
        public static final int abc_text_size_display_2_material = 2131230783;
        @DimenRes
        public static final int abc_text_size_display_3_material = 2131230784;
        @DimenRes
        public static final int abc_text_size_display_4_material = 2131230785;
        @DimenRes
        public static final int abc_text_size_headline_material = 2131230786;
        @DimenRes
        public static final int abc_text_size_large_material = 2131230787;
        @DimenRes
        public static final int abc_text_size_medium_material = 2131230788;
        @DimenRes
        public static final int abc_text_size_menu_header_material = 2131230789;
        @DimenRes
        public static final int abc_text_size_menu_material = 2131230790;
        @DimenRes
        public static final int abc_text_size_small_material = 2131230791;
        @DimenRes
        public static final int abc_text_size_subhead_material = 2131230792;
        @DimenRes
        public static final int abc_text_size_subtitle_material_toolbar = 2131230793;
        @DimenRes
        public static final int abc_text_size_title_material = 2131230794;
        @DimenRes
        public static final int abc_text_size_title_material_toolbar = 2131230795;
        @DimenRes
        public static final int compat_button_inset_horizontal_material = 2131230796;
        @DimenRes
        public static final int compat_button_inset_vertical_material = 2131230797;
        @DimenRes
        public static final int compat_button_padding_horizontal_material = 2131230798;
        @DimenRes
        public static final int compat_button_padding_vertical_material = 2131230799;
        @DimenRes
        public static final int compat_control_corner_material = 2131230800;
        @DimenRes
        public static final int design_appbar_elevation = 2131230801;
        @DimenRes
        public static final int design_bottom_navigation_active_item_max_width = 2131230802;
        @DimenRes
        public static final int design_bottom_navigation_active_text_size = 2131230803;
        @DimenRes
        public static final int design_bottom_navigation_elevation = 2131230804;
        @DimenRes
        public static final int design_bottom_navigation_height = 2131230805;
        @DimenRes
        public static final int design_bottom_navigation_item_max_width = 2131230806;
        @DimenRes
        public static final int design_bottom_navigation_item_min_width = 2131230807;
        @DimenRes
        public static final int design_bottom_navigation_margin = 2131230808;
        @DimenRes
        public static final int design_bottom_navigation_shadow_height = 2131230809;
        @DimenRes
        public static final int design_bottom_navigation_text_size = 2131230810;
        @DimenRes
        public static final int design_bottom_sheet_modal_elevation = 2131230811;
        @DimenRes
        public static final int design_bottom_sheet_peek_height_min = 2131230812;
        @DimenRes
        public static final int design_fab_border_width = 2131230813;
        @DimenRes
        public static final int design_fab_elevation = 2131230814;
        @DimenRes
        public static final int design_fab_image_size = 2131230815;
        @DimenRes
        public static final int design_fab_size_mini = 2131230816;
        @DimenRes
        public static final int design_fab_size_normal = 2131230817;
        @DimenRes
        public static final int design_fab_translation_z_pressed = 2131230818;
        @DimenRes
        public static final int design_navigation_elevation = 2131230819;
        @DimenRes
        public static final int design_navigation_icon_padding = 2131230820;
        @DimenRes
        public static final int design_navigation_icon_size = 2131230821;
        @DimenRes
        public static final int design_navigation_max_width = 2131230822;
        @DimenRes
        public static final int design_navigation_padding_bottom = 2131230823;
        @DimenRes
        public static final int design_navigation_separator_vertical_padding = 2131230824;
        @DimenRes
        public static final int design_snackbar_action_inline_max_width = 2131230825;
        @DimenRes
        public static final int design_snackbar_background_corner_radius = 2131230826;
        @DimenRes
        public static final int design_snackbar_elevation = 2131230827;
        @DimenRes
        public static final int design_snackbar_extra_spacing_horizontal = 2131230828;
        @DimenRes
        public static final int design_snackbar_max_width = 2131230829;
        @DimenRes
        public static final int design_snackbar_min_width = 2131230830;
        @DimenRes
        public static final int design_snackbar_padding_horizontal = 2131230831;
        @DimenRes
        public static final int design_snackbar_padding_vertical = 2131230832;
        @DimenRes
        public static final int design_snackbar_padding_vertical_2lines = 2131230833;
        @DimenRes
        public static final int design_snackbar_text_size = 2131230834;
        @DimenRes
        public static final int design_tab_max_width = 2131230835;
        @DimenRes
        public static final int design_tab_scrollable_min_width = 2131230836;
        @DimenRes
        public static final int design_tab_text_size = 2131230837;
        @DimenRes
        public static final int design_tab_text_size_2line = 2131230838;
        @DimenRes
        public static final int disabled_alpha_material_dark = 2131230839;
        @DimenRes
        public static final int disabled_alpha_material_light = 2131230840;
        /**
         * The dp-named ids resolve to dimension resources like the rest. The number in a name is
         * not the id's value, which here is 2131230841 (0x7F080079).
         */
        @DimenRes
        public static final int dp1 = 2131230841;
        @DimenRes
        public static final int dp10 = 2131230842;
        @DimenRes
        public static final int dp15 = 2131230843;
        @DimenRes
        public static final int dp16 = 2131230844;
        @DimenRes
        public static final int dp20 = 2131230845;
        @DimenRes
        public static final int dp25 = 2131230846;
        @DimenRes
        public static final int dp30 = 2131230847;
        /**
         * dp5 comes after dp30 because names are compared character by character: "dp3" sorts
         * before "dp5", so dp30 is placed ahead of dp5 even though 30 is larger.
         */
        @DimenRes
        public static final int dp5 = 2131230848;
        @DimenRes
        public static final int fastscroll_default_thickness = 2131230849;
        @DimenRes
        public static final int fastscroll_margin = 2131230850;
        @DimenRes
        public static final int fastscroll_minimum_range = 2131230851;
        @DimenRes
        public static final int highlight_alpha_material_colored = 2131230852;
        @DimenRes
        public static final int highlight_alpha_material_dark = 2131230853;
        @DimenRes
        public static final int highlight_alpha_material_light = 2131230854;
        @DimenRes
        public static final int hint_alpha_material_dark = 2131230855;
        @DimenRes
        public static final int hint_alpha_material_light = 2131230856;
        @DimenRes
        public static final int hint_pressed_alpha_material_dark = 2131230857;
        @DimenRes
        public static final int hint_pressed_alpha_material_light = 2131230858;
        @DimenRes
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230859;
        @DimenRes
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131230860;
        @DimenRes
        public static final int item_touch_helper_swipe_escape_velocity = 2131230861;
        @DimenRes
        public static final int notification_action_icon_size = 2131230862;
        @DimenRes
        public static final int notification_action_text_size = 2131230863;
        @DimenRes
        public static final int notification_big_circle_margin = 2131230864;
        @DimenRes
        public static final int notification_content_margin_start = 2131230865;
        @DimenRes
        public static final int notification_large_icon_height = 2131230866;
        @DimenRes
        public static final int notification_large_icon_width = 2131230867;
        @DimenRes
        public static final int notification_main_column_padding_top = 2131230868;
        @DimenRes
        public static final int notification_media_narrow_margin = 2131230869;
        @DimenRes
        public static final int notification_right_icon_size = 2131230870;
        @DimenRes
        public static final int notification_right_side_padding_top = 2131230871;
        @DimenRes
        public static final int notification_small_icon_background_padding = 2131230872;
        @DimenRes
        public static final int notification_small_icon_size_as_large = 2131230873;
        @DimenRes
        public static final int notification_subtext_size = 2131230874;
        @DimenRes
        public static final int notification_top_pad = 2131230875;
        @DimenRes
        public static final int notification_top_pad_large_text = 2131230876;
        @DimenRes
        public static final int tooltip_corner_radius = 2131230877;
        @DimenRes
        public static final int tooltip_horizontal_padding = 2131230878;
        @DimenRes
        public static final int tooltip_margin = 2131230879;
        @DimenRes
        public static final int tooltip_precise_anchor_extra_offset = 2131230880;
        @DimenRes
        public static final int tooltip_precise_anchor_threshold = 2131230881;
        @DimenRes
        public static final int tooltip_vertical_padding = 2131230882;
        @DimenRes
        public static final int tooltip_y_offset_non_touch = 2131230883;
        /**
         * Last dimension id: 2131230884 - 2130706432 = 524452 = 0x800A4, so 0x7F0800A4, entry 164
         * of type 0x08.
         */
        @DimenRes
        public static final int tooltip_y_offset_touch = 2131230884;
    }

    /**
     * Drawable ids run from 0x7F090001 (2131296257) to 0x7F0900D5 (2131296469). They are passed to
     * methods such as setImageResource, setBackgroundResource or ContextCompat.getDrawable, which
     * load the drawable from this id.
     */
    public static final class drawable {
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 2131296257;
        @DrawableRes
        public static final int abc_action_bar_item_background_material = 2131296258;
        @DrawableRes
        public static final int abc_btn_borderless_material = 2131296259;
        @DrawableRes
        public static final int abc_btn_check_material = 2131296260;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_000 = 2131296261;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_015 = 2131296262;
        @DrawableRes
        public static final int abc_btn_colored_material = 2131296263;
        @DrawableRes
        public static final int abc_btn_default_mtrl_shape = 2131296264;
        @DrawableRes
        public static final int abc_btn_radio_material = 2131296265;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131296266;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131296267;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131296268;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131296269;
        @DrawableRes
        public static final int abc_cab_background_internal_bg = 2131296270;
        @DrawableRes
        public static final int abc_cab_background_top_material = 2131296271;
        @DrawableRes
        public static final int abc_cab_background_top_mtrl_alpha = 2131296272;
        @DrawableRes
        public static final int abc_control_background_material = 2131296273;
        @DrawableRes
        public static final int abc_dialog_material_background = 2131296274;
        @DrawableRes
        public static final int abc_edit_text_material = 2131296275;
        @DrawableRes
        public static final int abc_ic_ab_back_material = 2131296276;
        @DrawableRes
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131296277;
        @DrawableRes
        public static final int abc_ic_clear_material = 2131296278;
        @DrawableRes
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131296279;
        @DrawableRes
        public static final int abc_ic_go_search_api_material = 2131296280;
        @DrawableRes
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131296281;
        @DrawableRes
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131296282;
        @DrawableRes
        public static final int abc_ic_menu_overflow_material = 2131296283;
        @DrawableRes
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131296284;
        @DrawableRes
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131296285;
        @DrawableRes
        public static final int abc_ic_menu_share_mtrl_alpha = 2131296286;
        @DrawableRes
        public static final int abc_ic_search_api_material = 2131296287;
        @DrawableRes
        public static final int abc_ic_star_black_16dp = 2131296288;
        @DrawableRes
        public static final int abc_ic_star_black_36dp = 2131296289;
        @DrawableRes
        public static final int abc_ic_star_black_48dp = 2131296290;
        @DrawableRes
        public static final int abc_ic_star_half_black_16dp = 2131296291;
        @DrawableRes
        public static final int abc_ic_star_half_black_36dp = 2131296292;
        @DrawableRes
        public static final int abc_ic_star_half_black_48dp = 2131296293;
        @DrawableRes
        public static final int abc_ic_voice_search_api_material = 2131296294;
        @DrawableRes
        public static final int abc_item_background_holo_dark = 2131296295;
        @DrawableRes
        public static final int abc_item_background_holo_light = 2131296296;
        @DrawableRes
        public static final int abc_list_divider_mtrl_alpha = 2131296297;
        @DrawableRes
        public static final int abc_list_focused_holo = 2131296298;
        @DrawableRes
        public static final int abc_list_longpressed_holo = 2131296299;
        @DrawableRes
        public static final int abc_list_pressed_holo_dark = 2131296300;
        @DrawableRes
        public static final int abc_list_pressed_holo_light = 2131296301;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_dark = 2131296302;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_light = 2131296303;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_dark = 2131296304;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_light = 2131296305;
        @DrawableRes
        public static final int abc_list_selector_holo_dark = 2131296306;
        @DrawableRes
        public static final int abc_list_selector_holo_light = 2131296307;
        @DrawableRes
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131296308;
        @DrawableRes
        public static final int abc_popup_background_mtrl_mult = 2131296309;
        @DrawableRes
        public static final int abc_ratingbar_indicator_material = 2131296310;
        @DrawableRes
        public static final int abc_ratingbar_material = 2131296311;
        @DrawableRes
        public static final int abc_ratingbar_small_material = 2131296312;
        @DrawableRes
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131296313;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131296314;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131296315;
        @DrawableRes
        public static final int abc_scrubber_primary_mtrl_alpha = 2131296316;
        @DrawableRes
        public static final int abc_scrubber_track_mtrl_alpha = 2131296317;
        @DrawableRes
        public static final int abc_seekbar_thumb_material = 2131296318;
        @DrawableRes
        public static final int abc_seekbar_tick_mark_material = 2131296319;
        @DrawableRes
        public static final int abc_seekbar_track_material = 2131296320;
        @DrawableRes
        public static final int abc_spinner_mtrl_am_alpha = 2131296321;
        @DrawableRes
        public static final int abc_spinner_textfield_background_material = 2131296322;
        @DrawableRes
        public static final int abc_switch_thumb_material = 2131296323;
        @DrawableRes
        public static final int abc_switch_track_mtrl_alpha = 2131296324;
        @DrawableRes
        public static final int abc_tab_indicator_material = 2131296325;
        @DrawableRes
        public static final int abc_tab_indicator_mtrl_alpha = 2131296326;
        @DrawableRes
        public static final int abc_text_cursor_material = 2131296327;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_dark = 2131296328;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_light = 2131296329;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131296330;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_light = 2131296331;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_dark = 2131296332;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_light = 2131296333;
        @DrawableRes
        public static final int abc_textfield_activated_mtrl_alpha = 2131296334;
        @DrawableRes
        public static final int abc_textfield_default_mtrl_alpha = 2131296335;
        @DrawableRes
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131296336;
        @DrawableRes
        public static final int abc_textfield_search_default_mtrl_alpha = 2131296337;
        @DrawableRes
        public static final int abc_textfield_search_material = 2131296338;
        @DrawableRes
        public static final int abc_vector_test = 2131296339;
        @DrawableRes
        public static final int account_sex_m = 2131296340;
        @DrawableRes
        public static final int account_sex_w = 2131296341;
        @DrawableRes
        public static final int album_no_picture = 2131296342;
        @DrawableRes
        public static final int albums_selected_60 = 2131296343;
        @DrawableRes
        public static final int albums_unselected = 2131296344;
        @DrawableRes
        public static final int albums_unselected_60 = 2131296345;
        @DrawableRes
        public static final int alertdialog_corner_black = 2131296346;
        @DrawableRes
        public static final int alt_icon_selected = 2131296347;
        @DrawableRes
        public static final int alt_icon_unselected = 2131296348;
        @DrawableRes
        public static final int app_icon = 2131296349;
        @DrawableRes
        public static final int at_icon_bg = 2131296350;
        @DrawableRes
        public static final int avd_hide_password = 2131296351;
        @DrawableRes
        public static final int avd_show_password = 2131296352;
        @DrawableRes
        public static final int btn_white_selector = 2131296353;
        @DrawableRes
        public static final int button_shape = 2131296354;
        @DrawableRes
        public static final int button_shape_normal = 2131296355;
        @DrawableRes
        public static final int buttonkeydownstyle = 2131296356;
        @DrawableRes
        public static final int camera_icon_selector = 2131296357;
        @DrawableRes
        public static final int cameral_icon_selected = 2131296358;
        @DrawableRes
        public static final int cameral_icon_unselected = 2131296359;
        @DrawableRes
        public static final int card_layout_bg = 2131296360;
        @DrawableRes
        public static final int chat_emo_normal = 2131296361;
        @DrawableRes
        public static final int chat_emo_on = 2131296362;
        @DrawableRes
        public static final int clip_background = 2131296363;
        @DrawableRes
        public static final int content_scrim_normal = 2131296364;
        @DrawableRes
        public static final int content_scrim_transparent = 2131296365;
        @DrawableRes
        public static final int design_bottom_navigation_item_background = 2131296366;
        @DrawableRes
        public static final int design_fab_background = 2131296367;
        @DrawableRes
        public static final int design_ic_visibility = 2131296368;
        @DrawableRes
        public static final int design_ic_visibility_off = 2131296369;
        @DrawableRes
        public static final int design_password_eye = 2131296370;
        @DrawableRes
        public static final int design_snackbar_background = 2131296371;
        @DrawableRes
        public static final int dian = 2131296372;
        @DrawableRes
        public static final int dots = 2131296373;
        @DrawableRes
        public static final int face_icon_selector = 2131296374;
        @DrawableRes
        public static final int fanhui = 2131296375;
        @DrawableRes
        public static final int finish_btn = 2131296376;
        @DrawableRes
        public static final int float_footer_bg = 2131296377;
        @DrawableRes
        public static final int footerloading = 2131296378;
        @DrawableRes
        public static final int gallery_checkbox_selected = 2131296379;
        @DrawableRes
        public static final int gantanhao = 2131296380;
        @DrawableRes
        public static final int gengduo = 2131296381;
        @DrawableRes
        public static final int green_right = 2131296382;
        @DrawableRes
        public static final int ic_circle_close_normal = 2131296383;
        @DrawableRes
        public static final int ic_circle_gps_highlighted = 2131296384;
        @DrawableRes
        public static final int ic_circle_gps_normal = 2131296385;
        @DrawableRes
        public static final int ic_circle_new_normal = 2131296386;
        @DrawableRes
        public static final int ic_circle_share_normal = 2131296387;
        @DrawableRes
        public static final int ic_error_outline = 2131296388;
        @DrawableRes
        public static final int ic_female = 2131296389;
        @DrawableRes
        public static final int ic_image_load = 2131296390;
        @DrawableRes
        public static final int ic_male = 2131296391;
        @DrawableRes
        public static final int ic_timepoint = 2131296392;
        @DrawableRes
        public static final int ic_toast_base = 2131296393;
        @DrawableRes
        public static final int ic_toast_down = 2131296394;
        @DrawableRes
        public static final int ic_toast_error = 2131296395;
        @DrawableRes
        public static final int ic_toast_success = 2131296396;
        @DrawableRes
        public static final int ic_toast_warn = 2131296397;
        @DrawableRes
        public static final int icon_addpic_unfocused = 2131296398;
        @DrawableRes
        public static final int item_bg_selector = 2131296399;
        @DrawableRes
        public static final int item_post = 2131296400;
        @DrawableRes
        public static final int item_pre = 2131296401;
        @DrawableRes
        public static final int item_share_bg_selector = 2131296402;
        @DrawableRes
        public static final int jiantouyou = 2131296403;
        @DrawableRes
        public static final int knowledge = 2131296404;
        @DrawableRes
        public static final int kongjian = 2131296405;
        @DrawableRes
        public static final int kongjian1 = 2131296406;
        @DrawableRes
        public static final int link_copy = 2131296407;
        @DrawableRes
        public static final int link_refresh = 2131296408;
        @DrawableRes
        public static final int link_zhuanzai = 2131296409;
        /**
         * drawable.logo (2131296410, 0x7F09009A) is the drawable itself. attr.logo in R2.attr is a
         * theme attribute with a different value.
         */
        @DrawableRes
        public static final int logo = 2131296410;
        @DrawableRes
        public static final int logo_small = 2131296411;
        @DrawableRes
        public static final int navigation_empty_icon = 2131296412;
        @DrawableRes
        public static final int notification_action_background = 2131296413;
        @DrawableRes
        public static final int notification_bg = 2131296414;
        @DrawableRes
        public static final int notification_bg_low = 2131296415;
        @DrawableRes
        public static final int notification_bg_low_normal = 2131296416;
        @DrawableRes
        public static final int notification_bg_low_pressed = 2131296417;
        @DrawableRes
        public static final int notification_bg_normal = 2131296418;
        @DrawableRes
        public static final int notification_bg_normal_pressed = 2131296419;
        @DrawableRes
        public static final int notification_icon_background = 2131296420;
        @DrawableRes
        public static final int notification_template_icon_bg = 2131296421;
        @DrawableRes
        public static final int notification_template_icon_low_bg = 2131296422;
        @DrawableRes
        public static final int notification_tile_bg = 2131296423;
        @DrawableRes
        public static final int notify_panel_notification_icon_bg = 2131296424;
        @DrawableRes
        public static final int online_dotsselect = 2131296425;
        @DrawableRes
        public static final int online_dotsunselect = 2131296426;
        @DrawableRes
        public static final int open_browser = 2131296427;
        @DrawableRes
        public static final int organization_nodata = 2131296428;
        @DrawableRes
        public static final int personal_dynamic = 2131296429;
        @DrawableRes
        public static final int personal_dynamic_toolbar_bg = 2131296430;
        @DrawableRes
        public static final int pic_icon_selected = 2131296431;
        @DrawableRes
        public static final int pic_icon_selector = 2131296432;
        @DrawableRes
        public static final int pic_icon_unselected = 2131296433;
        @DrawableRes
        public static final int post_cancel_praise = 2131296434;
        @DrawableRes
        public static final int post_comment = 2131296435;
        @DrawableRes
        public static final int post_comment_yes = 2131296436;
        @DrawableRes
        public static final int post_delete = 2131296437;
        @DrawableRes
        public static final int praise_no = 2131296438;
        @DrawableRes
        public static final int praise_yes = 2131296439;
        @DrawableRes
        public static final int progress = 2131296440;
        @DrawableRes
        public static final int qjsq = 2131296441;
        @DrawableRes
        public static final int qq = 2131296442;
        @DrawableRes
        public static final int qq1 = 2131296443;
        @DrawableRes
        public static final int recycle_footer_error = 2131296444;
        @DrawableRes
        public static final int recycle_footer_loading_progress = 2131296445;
        @DrawableRes
        public static final int share_qq = 2131296446;
        @DrawableRes
        public static final int share_qq_zone = 2131296447;
        @DrawableRes
        public static final int share_weibo = 2131296448;
        @DrawableRes
        public static final int share_weixin = 2131296449;
        @DrawableRes
        public static final int share_weixin_circle = 2131296450;
        @DrawableRes
        public static final int sinaweibo = 2131296451;
        @DrawableRes
        public static final int sinaweibo1 = 2131296452;
        @DrawableRes
        public static final int tm2 = 2131296453;
        @DrawableRes
        public static final int toast_bg = 2131296454;
        @DrawableRes
        public static final int tooltip_frame_dark = 2131296455;
        @DrawableRes
        public static final int tooltip_frame_light = 2131296456;
        @DrawableRes
        public static final int touming = 2131296457;
        @DrawableRes
        public static final int trm_popup_bg = 2131296458;
        @DrawableRes
        public static final int trm_popup_bottom_pressed = 2131296459;
        @DrawableRes
        public static final int trm_popup_middle_pressed = 2131296460;
        @DrawableRes
        public static final int trm_popup_top_pressed = 2131296461;
        @DrawableRes
        public static final int url_progress_fullscreen = 2131296462;
        @DrawableRes
        public static final int user_photo = 2131296463;
        @DrawableRes
        public static final int work_world_alertdialog_corner = 2131296464;
        @DrawableRes
        public static final int work_world_alertdialog_corner_black = 2131296465;
        @DrawableRes
        public static final int work_world_alertdialog_edittext_shape = 2131296466;
        @DrawableRes
        public static final int work_world_dialog_top_view_bg = 2131296467;
        @DrawableRes
        public static final int workworld = 2131296468;
        /**
         * Last drawable id: 2131296469 - 2130706432 = 590037 = 0x900D5, so 0x7F0900D5, type 0x09,
         * entry 213.
         */
        @DrawableRes
        public static final int workworld_location_info_bg = 2131296469;
    }

    /**
     * View IDs, type byte 0x0C. There are 397 values, from 0x7F0C0001 (2131492865) to 0x7F0C018D
     * (2131493261); five names of the talking screen's annotations share the value of the id that
     * its binding looks up. These are the values for findViewById and setId, and for comparing
     * against View.getId.
     */
    public static final class id {
        /**
         * Every id here has 0x7F as its top byte (2131492865 >>> 24 = 127), so any of them is
         * accepted as the key of View.setTag(int, Object), which rejects keys whose top byte is
         * below 2.
         */
        @IdRes
        public static final int action0 = 2131492865;
        @IdRes
        public static final int action_bar = 2131492866;
        @IdRes
        public static final int action_bar_activity_content = 2131492867;
        @IdRes
        public static final int action_bar_container = 2131492868;
        @IdRes
        public static final int action_bar_root = 2131492869;
        @IdRes
        public static final int action_bar_spinner = 2131492870;
        @IdRes
        public static final int action_bar_subtitle = 2131492871;
        @IdRes
        public static final int action_bar_title = 2131492872;
        @IdRes
        public static final int action_container = 2131492873;
        @IdRes
        public static final int action_context_bar = 2131492874;
        @IdRes
        public static final int action_divider = 2131492875;
        @IdRes
        public static final int action_image = 2131492876;
        @IdRes
        public static final int action_menu_divider = 2131492877;
        @IdRes
        public static final int action_menu_presenter = 2131492878;
        @IdRes
        public static final int action_mode_bar = 2131492879;
        @IdRes
        public static final int action_mode_bar_stub = 2131492880;
        @IdRes
        public static final int action_mode_close_button = 2131492881;
        @IdRes
        public static final int action_text = 2131492882;
        @IdRes
        public static final int actions = 2131492883;
        @IdRes
        public static final int activity_chooser_view_content = 2131492884;
        @IdRes
        public static final int activity_dynamic_login = 2131492885;
        @IdRes
        public static final int activity_dynamic_login_id = 2131492886;
        @IdRes
        public static final int activity_dynamic_login_img = 2131492887;
        @IdRes
        public static final int activity_dynamic_login_listview = 2131492888;
        @IdRes
        public static final int activity_dynamic_login_name = 2131492889;
        @IdRes
        public static final int activity_dynamic_login_sex_sign = 2131492890;
        @IdRes
        public static final int activity_dynamic_title_background = 2131492891;
        @IdRes
        public static final int activity_home_indicator = 2131492892;
        @IdRes
        public static final int activity_message_list_xlv = 2131492893;
        @IdRes
        public static final int activity_postdetail_inputbox = 2131492894;
        @IdRes
        public static final int activity_postdetail_inputface = 2131492895;
        /**
         * These talking-screen ids follow each other in order: 2131492896, 97, 98, 99 and
         * 2131492900. The names just below that repeat earlier values are placed before
         * activity_published_talking_face, so this stretch is not in name order.
         */
        @IdRes
        public static final int activity_published_talking_alt = 2131492896;
        @IdRes
        public static final int activity_published_talking_bottom = 2131492897;
        @IdRes
        public static final int activity_published_talking_cameral = 2131492898;
        /**
         * The value 2131492899 also belongs to activity_published_talking_link_contain.
         * findViewById with either name returns the same view, and View.getId() compares equal to
         * both.
         */
        @IdRes
        public static final int activity_published_talking_contain = 2131492899;
        /**
         * The edit-text id of this screen is 2131492900 (0x7F0C0024). The value is not shared with
         * any other name in this class.
         */
        @IdRes
        public static final int activity_published_talking_et = 2131492900;
        /**
         * Same value as activity_published_talking_ifv (2131492903). Because the ints are equal,
         * both names cannot be case labels in one switch statement; javac rejects duplicate case
         * constants.
         */
        @IdRes
        public static final int activity_published_talking_face_view = 2131492903;
        /**
         * Equal to activity_published_talking_gridview (2131492902). A lookup or id comparison by
         * either name reaches the same view, and the two cannot both be case labels in one switch.
         */
        @IdRes
        public static final int activity_published_talking_gv = 2131492902;
        /**
         * Equal to activity_published_talking_contain (2131492899). Changing one of the two values
         * alone would make the names refer to different views.
         */
        @IdRes
        public static final int activity_published_talking_link_contain = 2131492899;
        /**
         * Equal to activity_published_talking_talking_length_tv (2131492911). Both names resolve
         * to one view, so code holding either reference sees the same text.
         */
        @IdRes
        public static final int activity_published_talking_tv_input_length = 2131492911;
        /**
         * Equal to activity_published_talking_location_iv (2131492907). The spelling differs from
         * the neighbouring names, but the value, not the name, decides which view is found.
         */
        @IdRes
        public static final int activity_publishdt1talking_location_iv = 2131492907;
        /**
         * With this entry the values resume their run: 2131492901 follows 2131492900 from
         * activity_published_talking_et.
         */
        @IdRes
        public static final int activity_published_talking_face = 2131492901;
        /**
         * Shares 2131492902 with activity_published_talking_gv above. Either name finds the same
         * view.
         */
        @IdRes
        public static final int activity_published_talking_gridview = 2131492902;
        /**
         * Shares 2131492903 with activity_published_talking_face_view above.
         */
        @IdRes
        public static final int activity_published_talking_ifv = 2131492903;
        @IdRes
        public static final int activity_published_talking_link_img = 2131492904;
        @IdRes
        public static final int activity_published_talking_link_title = 2131492905;
        @IdRes
        public static final int activity_published_talking_ll = 2131492906;
        /**
         * Shares 2131492907 with activity_publishdt1talking_location_iv above.
         */
        @IdRes
        public static final int activity_published_talking_location_iv = 2131492907;
        @IdRes
        public static final int activity_published_talking_location_rl = 2131492908;
        @IdRes
        public static final int activity_published_talking_location_tv = 2131492909;
        @IdRes
        public static final int activity_published_talking_pic = 2131492910;
        /**
         * Shares 2131492911 with activity_published_talking_tv_input_length above.
         */
        @IdRes
        public static final int activity_published_talking_talking_length_tv = 2131492911;
        @IdRes
        public static final int activity_web_browser_progressbar = 2131492912;
        @IdRes
        public static final int activity_web_browser_webview = 2131492913;
        @IdRes
        public static final int activity_workworld_comment_input_ll = 2131492914;
        @IdRes
        public static final int activity_workworld_container = 2131492915;
        @IdRes
        public static final int activity_workworld_failed_resend = 2131492916;
        @IdRes
        public static final int activity_workworld_layout = 2131492917;
        @IdRes
        public static final int activity_workworld_listview = 2131492918;
        @IdRes
        public static final int activity_workworld_news_notfify = 2131492919;
        @IdRes
        public static final int activity_workworld_xlv = 2131492920;
        @IdRes
        public static final int add = 2131492921;
        @IdRes
        public static final int alertTitle = 2131492922;
        /**
         * Names such as always, never and ifRoom are ordinary view ids here, with type byte 0x0C.
         * They are separate from any attribute of a similar name in R2.attr.
         */
        @IdRes
        public static final int always = 2131492923;
        @IdRes
        public static final int app_bar_layout = 2131492924;
        @IdRes
        public static final int async = 2131492925;
        @IdRes
        public static final int auto = 2131492926;
        @IdRes
        public static final int back = 2131492927;
        @IdRes
        public static final int beginning = 2131492928;
        @IdRes
        public static final int blocking = 2131492929;
        @IdRes
        public static final int bottom = 2131492930;
        @IdRes
        public static final int bottom_loading_bar = 2131492931;
        @IdRes
        public static final int bottom_loading_complete = 2131492932;
        @IdRes
        public static final int bottom_loading_error = 2131492933;
        @IdRes
        public static final int buttonLayout = 2131492934;
        @IdRes
        public static final int buttonPanel = 2131492935;
        @IdRes
        public static final int cancel_action = 2131492936;
        @IdRes
        public static final int center = 2131492937;
        @IdRes
        public static final int centerCrop = 2131492938;
        @IdRes
        public static final int centerInside = 2131492939;
        @IdRes
        public static final int chart_face_gv = 2131492940;
        @IdRes
        public static final int checkbox = 2131492941;
        @IdRes
        public static final int chronometer = 2131492942;
        @IdRes
        public static final int circle = 2131492943;
        @IdRes
        public static final int collapseActionView = 2131492944;
        @IdRes
        public static final int collapsingToolbarLayout = 2131492945;
        @IdRes
        public static final int container = 2131492946;
        @IdRes
        public static final int contentPanel = 2131492947;
        @IdRes
        public static final int coordinator = 2131492948;
        @IdRes
        public static final int copy = 2131492949;
        @IdRes
        public static final int custom = 2131492950;
        @IdRes
        public static final int customPanel = 2131492951;
        @IdRes
        public static final int custom_dialog_cancel = 2131492952;
        @IdRes
        public static final int custom_dialog_delete = 2131492953;
        @IdRes
        public static final int decor_content_parent = 2131492954;
        @IdRes
        public static final int default_activity_button = 2131492955;
        @IdRes
        public static final int delete_photoView = 2131492956;
        @IdRes
        public static final int design_bottom_sheet = 2131492957;
        @IdRes
        public static final int design_menu_item_action_area = 2131492958;
        @IdRes
        public static final int design_menu_item_action_area_stub = 2131492959;
        @IdRes
        public static final int design_menu_item_text = 2131492960;
        @IdRes
        public static final int design_navigation_view = 2131492961;
        @IdRes
        public static final int dialog_share_gv = 2131492962;
        @IdRes
        public static final int dialog_workworld_comment_inputbox = 2131492963;
        @IdRes
        public static final int dialog_workworld_comment_inputface = 2131492964;
        @IdRes
        public static final int disableHome = 2131492965;
        @IdRes
        public static final int doing = 2131492966;
        @IdRes
        public static final int edit_query = 2131492967;
        @IdRes
        public static final int empty_image = 2131492968;
        @IdRes
        public static final int empty_layout = 2131492969;
        @IdRes
        public static final int empty_text = 2131492970;
        @IdRes
        public static final int end = 2131492971;
        @IdRes
        public static final int end_padder = 2131492972;
        @IdRes
        public static final int end_text = 2131492973;
        @IdRes
        public static final int end_view_stub = 2131492974;
        @IdRes
        public static final int error_text = 2131492975;
        @IdRes
        public static final int et_msg = 2131492976;
        @IdRes
        public static final int expand_activities_button = 2131492977;
        @IdRes
        public static final int expand_collapse = 2131492978;
        @IdRes
        public static final int expandable_text = 2131492979;
        @IdRes
        public static final int expanded_menu = 2131492980;
        @IdRes
        public static final int face_dot = 2131492981;
        @IdRes
        public static final int face_dots_container = 2131492982;
        @IdRes
        public static final int face_img = 2131492983;
        @IdRes
        public static final int face_text = 2131492984;
        @IdRes
        public static final int face_viewpager = 2131492985;
        @IdRes
        public static final int fill = 2131492986;
        @IdRes
        public static final int fitBottomStart = 2131492987;
        @IdRes
        public static final int fitCenter = 2131492988;
        @IdRes
        public static final int fitEnd = 2131492989;
        @IdRes
        public static final int fitStart = 2131492990;
        @IdRes
        public static final int fitXY = 2131492991;
        @IdRes
        public static final int fixed = 2131492992;
        @IdRes
        public static final int focusCrop = 2131492993;
        @IdRes
        public static final int forever = 2131492994;
        @IdRes
        public static final int fragment_home_found_title = 2131492995;
        @IdRes
        public static final int fragment_home_found_workworld = 2131492996;
        @IdRes
        public static final int framgent_image_thumbail = 2131492997;
        @IdRes
        public static final int ghost_view = 2131492998;
        @IdRes
        public static final int head_left = 2131492999;
        @IdRes
        public static final int head_right = 2131493000;
        @IdRes
        public static final int head_right_doing = 2131493001;
        @IdRes
        public static final int home = 2131493002;
        @IdRes
        public static final int homeAsUp = 2131493003;
        /**
         * id.icon (2131493004) is a view id for findViewById or setId. attr.icon is a different
         * int.
         */
        @IdRes
        public static final int icon = 2131493004;
        @IdRes
        public static final int icon_group = 2131493005;
        @IdRes
        public static final int id_tv_loadingmsg = 2131493006;
        @IdRes
        public static final int ifRoom = 2131493007;
        @IdRes
        public static final int image = 2131493008;
        @IdRes
        public static final int image_browser_num = 2131493009;
        @IdRes
        public static final int info = 2131493010;
        @IdRes
        public static final int input_box_view_image_face = 2131493011;
        @IdRes
        public static final int input_box_view_input_sms = 2131493012;
        @IdRes
        public static final int input_box_view_send_sms = 2131493013;
        @IdRes
        public static final int italic = 2131493014;
        @IdRes
        public static final int item_home_private_photo_post = 2131493015;
        @IdRes
        public static final int item_message_label = 2131493016;
        @IdRes
        public static final int item_message_line = 2131493017;
        @IdRes
        public static final int item_message_list_comment = 2131493018;
        @IdRes
        public static final int item_message_list_container = 2131493019;
        @IdRes
        public static final int item_message_list_img = 2131493020;
        @IdRes
        public static final int item_message_list_time = 2131493021;
        @IdRes
        public static final int item_message_list_username = 2131493022;
        @IdRes
        public static final int item_message_news_num = 2131493023;
        @IdRes
        public static final int item_message_next = 2131493024;
        @IdRes
        public static final int item_message_photo_pre = 2131493025;
        @IdRes
        public static final int item_message_top_line = 2131493026;
        @IdRes
        public static final int item_message_value = 2131493027;
        @IdRes
        public static final int item_personal_dynamic_basicinfo = 2131493028;
        @IdRes
        public static final int item_personal_dynamic_comment = 2131493029;
        @IdRes
        public static final int item_personal_dynamic_comment_num = 2131493030;
        @IdRes
        public static final int item_personal_dynamic_container = 2131493031;
        @IdRes
        public static final int item_personal_dynamic_day = 2131493032;
        @IdRes
        public static final int item_personal_dynamic_delete = 2131493033;
        @IdRes
        public static final int item_personal_dynamic_month = 2131493034;
        @IdRes
        public static final int item_personal_dynamic_new_day_tv = 2131493035;
        @IdRes
        public static final int item_personal_dynamic_new_month_tv = 2131493036;
        @IdRes
        public static final int item_personal_dynamic_new_year_tv = 2131493037;
        @IdRes
        public static final int item_personal_dynamic_post_time_line_layout = 2131493038;
        @IdRes
        public static final int item_personal_dynamic_post_time_line_line_layout = 2131493039;
        @IdRes
        public static final int item_personal_dynamic_post_time_line_view = 2131493040;
        @IdRes
        public static final int item_personal_dynamic_post_time_point_layout = 2131493041;
        @IdRes
        public static final int item_personal_dynamic_post_time_point_line_line_layout = 2131493042;
        @IdRes
        public static final int item_personal_dynamic_post_time_point_line_view = 2131493043;
        @IdRes
        public static final int item_personal_dynamic_praise = 2131493044;
        @IdRes
        public static final int item_personal_dynamic_praise_num = 2131493045;
        @IdRes
        public static final int item_personal_new_timeline_layout = 2131493046;
        @IdRes
        public static final int item_personal_new_timepoint_layout = 2131493047;
        @IdRes
        public static final int item_post_image_count_tv = 2131493048;
        @IdRes
        public static final int item_post_image_layout = 2131493049;
        @IdRes
        public static final int item_post_image_left_bottom_iv = 2131493050;
        @IdRes
        public static final int item_post_image_left_layout = 2131493051;
        @IdRes
        public static final int item_post_image_left_top_iv = 2131493052;
        @IdRes
        public static final int item_post_image_right_bottom_iv = 2131493053;
        @IdRes
        public static final int item_post_image_right_layout = 2131493054;
        @IdRes
        public static final int item_post_image_right_top_iv = 2131493055;
        @IdRes
        public static final int item_post_image_with_text_content_tv = 2131493056;
        @IdRes
        public static final int item_post_image_with_text_layout = 2131493057;
        @IdRes
        public static final int item_post_image_with_text_left_bottom_iv = 2131493058;
        @IdRes
        public static final int item_post_image_with_text_left_layout = 2131493059;
        @IdRes
        public static final int item_post_image_with_text_left_top_iv = 2131493060;
        @IdRes
        public static final int item_post_image_with_text_right_bottom_iv = 2131493061;
        @IdRes
        public static final int item_post_image_with_text_right_layout = 2131493062;
        @IdRes
        public static final int item_post_image_with_text_right_top_iv = 2131493063;
        @IdRes
        public static final int item_post_text_layout = 2131493064;
        @IdRes
        public static final int item_post_text_tv = 2131493065;
        @IdRes
        public static final int item_post_url_content_tv = 2131493066;
        @IdRes
        public static final int item_post_url_layout = 2131493067;
        @IdRes
        public static final int item_post_url_title_tv = 2131493068;
        @IdRes
        public static final int item_postdetail_comment_iv = 2131493069;
        @IdRes
        public static final int item_postdetail_contain = 2131493070;
        @IdRes
        public static final int item_postdetail_content = 2131493071;
        @IdRes
        public static final int item_postdetail_divider = 2131493072;
        @IdRes
        public static final int item_postdetail_img = 2131493073;
        @IdRes
        public static final int item_postdetail_time = 2131493074;
        @IdRes
        public static final int item_postdetail_username = 2131493075;
        @IdRes
        public static final int item_published_talking_picture_img = 2131493076;
        @IdRes
        public static final int item_share_img = 2131493077;
        @IdRes
        public static final int item_share_name = 2131493078;
        /**
         * Held as a view id like any other entry. Because its top byte is 0x7F, it is also valid
         * as a View.setTag(int, Object) key.
         */
        @IdRes
        public static final int item_touch_helper_previous_elevation = 2131493079;
        @IdRes
        public static final int item_workworld_contain = 2131493080;
        @IdRes
        public static final int item_workworld_grid_image_img = 2131493081;
        @IdRes
        public static final int item_workworld_post_basicinfo = 2131493082;
        @IdRes
        public static final int item_workworld_post_basicinfo_createdtime = 2131493083;
        @IdRes
        public static final int item_workworld_post_basicinfo_infoLayout = 2131493084;
        @IdRes
        public static final int item_workworld_post_basicinfo_layout = 2131493085;
        @IdRes
        public static final int item_workworld_post_basicinfo_status = 2131493086;
        @IdRes
        public static final int item_workworld_post_basicinfo_user_name = 2131493087;
        @IdRes
        public static final int item_workworld_post_basicinfo_user_photo = 2131493088;
        @IdRes
        public static final int item_workworld_post_comment = 2131493089;
        @IdRes
        public static final int item_workworld_post_comment_layout = 2131493090;
        @IdRes
        public static final int item_workworld_post_more_comment = 2131493091;
        @IdRes
        public static final int item_workworld_post_pc = 2131493092;
        @IdRes
        public static final int item_workworld_post_talking_location_iv = 2131493093;
        @IdRes
        public static final int item_workworld_post_talking_location_rl = 2131493094;
        @IdRes
        public static final int item_workworld_post_talking_location_tv = 2131493095;
        @IdRes
        public static final int iv_image = 2131493096;
        @IdRes
        public static final int largeLabel = 2131493097;
        @IdRes
        public static final int left = 2131493098;
        @IdRes
        public static final int line1 = 2131493099;
        @IdRes
        public static final int line3 = 2131493100;
        @IdRes
        public static final int link_share_dialog_cancel = 2131493101;
        @IdRes
        public static final int link_share_dialog_linkcopy = 2131493102;
        @IdRes
        public static final int link_share_dialog_openbrowser = 2131493103;
        @IdRes
        public static final int link_share_dialog_refresh = 2131493104;
        @IdRes
        public static final int link_share_dialog_zhuanzai = 2131493105;
        @IdRes
        public static final int listMode = 2131493106;
        @IdRes
        public static final int list_item = 2131493107;
        @IdRes
        public static final int loadingImageView = 2131493108;
        @IdRes
        public static final int loading_progress = 2131493109;
        @IdRes
        public static final int loading_text = 2131493110;
        @IdRes
        public static final int loading_view = 2131493111;
        @IdRes
        public static final int loading_view_stub = 2131493112;
        @IdRes
        public static final int masked = 2131493113;
        @IdRes
        public static final int media_actions = 2131493114;
        @IdRes
        public static final int message = 2131493115;
        @IdRes
        public static final int middle = 2131493116;
        @IdRes
        public static final int mini = 2131493117;
        @IdRes
        public static final int modeLength = 2131493118;
        @IdRes
        public static final int modeLine = 2131493119;
        @IdRes
        public static final int multiply = 2131493120;
        @IdRes
        public static final int navigation_header_container = 2131493121;
        @IdRes
        public static final int network_error_view_stub = 2131493122;
        @IdRes
        public static final int never = 2131493123;
        @IdRes
        public static final int none = 2131493124;
        @IdRes
        public static final int normal = 2131493125;
        @IdRes
        public static final int normal_text = 2131493126;
        @IdRes
        public static final int normal_view_stub = 2131493127;
        @IdRes
        public static final int notification_background = 2131493128;
        @IdRes
        public static final int notification_main_column = 2131493129;
        @IdRes
        public static final int notification_main_column_container = 2131493130;
        @IdRes
        public static final int parallax = 2131493131;
        @IdRes
        public static final int parentPanel = 2131493132;
        @IdRes
        public static final int parent_matrix = 2131493133;
        @IdRes
        public static final int personal_dynamic_new_rcv = 2131493134;
        @IdRes
        public static final int personal_dynamic_user_avatar = 2131493135;
        @IdRes
        public static final int personal_dynamic_user_name = 2131493136;
        @IdRes
        public static final int personal_dynamic_user_qianming = 2131493137;
        @IdRes
        public static final int personal_dynamic_user_sex = 2131493138;
        @IdRes
        public static final int pin = 2131493139;
        @IdRes
        public static final int post_comment_iv = 2131493140;
        @IdRes
        public static final int post_comment_ll = 2131493141;
        @IdRes
        public static final int post_comment_tv = 2131493142;
        @IdRes
        public static final int post_delete = 2131493143;
        @IdRes
        public static final int post_delete_iv = 2131493144;
        @IdRes
        public static final int post_delete_ll = 2131493145;
        @IdRes
        public static final int post_delete_tv = 2131493146;
        @IdRes
        public static final int post_praise_detail_tv = 2131493147;
        @IdRes
        public static final int post_praise_iv = 2131493148;
        @IdRes
        public static final int post_praise_ll = 2131493149;
        @IdRes
        public static final int post_praise_tv = 2131493150;
        @IdRes
        public static final int post_schonized_kongjian = 2131493151;
        @IdRes
        public static final int post_schonized_qq = 2131493152;
        @IdRes
        public static final int post_schonized_sinaweibo = 2131493153;
        @IdRes
        public static final int praise_detail_layout = 2131493154;
        @IdRes
        public static final int progress_circular = 2131493155;
        @IdRes
        public static final int progress_horizontal = 2131493156;
        @IdRes
        public static final int progressbar = 2131493157;
        @IdRes
        public static final int radio = 2131493158;
        @IdRes
        public static final int recycle_list = 2131493159;
        @IdRes
        public static final int right = 2131493160;
        @IdRes
        public static final int right_icon = 2131493161;
        @IdRes
        public static final int right_side = 2131493162;
        @IdRes
        public static final int root_layout_body = 2131493163;
        @IdRes
        public static final int root_layout_foot = 2131493164;
        @IdRes
        public static final int root_layout_head = 2131493165;
        @IdRes
        public static final int round_rect = 2131493166;
        @IdRes
        public static final int save_image_matrix = 2131493167;
        @IdRes
        public static final int save_non_transition_alpha = 2131493168;
        @IdRes
        public static final int save_scale_type = 2131493169;
        @IdRes
        public static final int screen = 2131493170;
        @IdRes
        public static final int scrollIndicatorDown = 2131493171;
        @IdRes
        public static final int scrollIndicatorUp = 2131493172;
        @IdRes
        public static final int scrollView = 2131493173;
        @IdRes
        public static final int scrollable = 2131493174;
        @IdRes
        public static final int search_badge = 2131493175;
        @IdRes
        public static final int search_bar = 2131493176;
        @IdRes
        public static final int search_button = 2131493177;
        @IdRes
        public static final int search_close_btn = 2131493178;
        @IdRes
        public static final int search_edit_frame = 2131493179;
        @IdRes
        public static final int search_go_btn = 2131493180;
        @IdRes
        public static final int search_mag_icon = 2131493181;
        @IdRes
        public static final int search_plate = 2131493182;
        @IdRes
        public static final int search_src_text = 2131493183;
        @IdRes
        public static final int search_voice_btn = 2131493184;
        @IdRes
        public static final int select_dialog_listview = 2131493185;
        @IdRes
        public static final int shortcut = 2131493186;
        @IdRes
        public static final int showCustom = 2131493187;
        @IdRes
        public static final int showHome = 2131493188;
        /**
         * id.showTitle (2131493189) and attr.showTitle (2130968896) are distinct ints. A
         * View.getId() check must use this one.
         */
        @IdRes
        public static final int showTitle = 2131493189;
        @IdRes
        public static final int smallLabel = 2131493190;
        @IdRes
        public static final int snackbar_action = 2131493191;
        @IdRes
        public static final int snackbar_text = 2131493192;
        @IdRes
        public static final int spacer = 2131493193;
        @IdRes
        public static final int split_action_bar = 2131493194;
        @IdRes
        public static final int src_atop = 2131493195;
        @IdRes
        public static final int src_in = 2131493196;
        @IdRes
        public static final int src_over = 2131493197;
        @IdRes
        public static final int start = 2131493198;
        @IdRes
        public static final int status_bar_latest_event_content = 2131493199;
        @IdRes
        public static final int submenuarrow = 2131493200;
        @IdRes
        public static final int submit_area = 2131493201;
        /**
         * id.tabMode (2131493202) is unrelated to attr.tabMode (2130968931) apart from the name.
         */
        @IdRes
        public static final int tabMode = 2131493202;
        @IdRes
        public static final int tag_transition_group = 2131493203;
        @IdRes
        public static final int text = 2131493204;
        @IdRes
        public static final int text2 = 2131493205;
        @IdRes
        public static final int textSpacerNoButtons = 2131493206;
        @IdRes
        public static final int textSpacerNoTitle = 2131493207;
        @IdRes
        public static final int text_input_password_toggle = 2131493208;
        @IdRes
        public static final int textinput_counter = 2131493209;
        @IdRes
        public static final int textinput_error = 2131493210;
        @IdRes
        public static final int time = 2131493211;
        /**
         * id.title (2131493212) is the view id. attr.title in R2.attr has a different value and
         * never equals a view's getId().
         */
        @IdRes
        public static final int title = 2131493212;
        @IdRes
        public static final int titleDividerNoCustom = 2131493213;
        @IdRes
        public static final int title_template = 2131493214;
        @IdRes
        public static final int toast_icon = 2131493215;
        @IdRes
        public static final int toast_text = 2131493216;
        @IdRes
        public static final int toast_text_top = 2131493217;
        @IdRes
        public static final int toolbar = 2131493218;
        @IdRes
        public static final int top = 2131493219;
        @IdRes
        public static final int topPanel = 2131493220;
        @IdRes
        public static final int touch_outside = 2131493221;
        @IdRes
        public static final int transition_current_scene = 2131493222;
        @IdRes
        public static final int transition_layout_save = 2131493223;
        @IdRes
        public static final int transition_position = 2131493224;
        @IdRes
        public static final int transition_scene_layoutid_cache = 2131493225;
        @IdRes
        public static final int transition_transform = 2131493226;
        /**
         * trimModeLength and trimModeLine are view ids, 2131493227 and 2131493228. attr.trimMode
         * is the attribute id with type byte 0x04.
         */
        @IdRes
        public static final int trimModeLength = 2131493227;
        @IdRes
        public static final int trimModeLine = 2131493228;
        @IdRes
        public static final int trm_menu_item_icon = 2131493229;
        @IdRes
        public static final int trm_menu_item_text = 2131493230;
        @IdRes
        public static final int trm_recyclerview = 2131493231;
        @IdRes
        public static final int tv = 2131493232;
        @IdRes
        public static final int tv_text = 2131493233;
        @IdRes
        public static final int tv_tip = 2131493234;
        @IdRes
        public static final int uniform = 2131493235;
        @IdRes
        public static final int up = 2131493236;
        @IdRes
        public static final int useLogo = 2131493237;
        @IdRes
        public static final int user_avatar = 2131493238;
        @IdRes
        public static final int user_avatar_grid = 2131493239;
        @IdRes
        public static final int view_offset_helper = 2131493240;
        @IdRes
        public static final int view_pager = 2131493241;
        @IdRes
        public static final int visible = 2131493242;
        @IdRes
        public static final int withText = 2131493243;
        @IdRes
        public static final int workworld_ctv = 2131493244;
        @IdRes
        public static final int workworld_frame = 2131493245;
        @IdRes
        public static final int workworld_news_failed_layout = 2131493246;
        @IdRes
        public static final int workworld_news_failed_resend = 2131493247;
        @IdRes
        public static final int workworld_news_query = 2131493248;
        @IdRes
        public static final int workworld_post_pc = 2131493249;
        @IdRes
        public static final int workworld_postdetail_basicinfo = 2131493250;
        @IdRes
        public static final int workworld_postdetail_basicinfo_location_iv = 2131493251;
        @IdRes
        public static final int workworld_postdetail_basicinfo_location_rl = 2131493252;
        @IdRes
        public static final int workworld_postdetail_basicinfo_location_tv = 2131493253;
        @IdRes
        public static final int workworld_postdetail_divider = 2131493254;
        @IdRes
        public static final int workworld_postdetail_pc = 2131493255;
        @IdRes
        public static final int workworld_progress = 2131493256;
        @IdRes
        public static final int workworld_publish_checkbox_photo = 2131493257;
        @IdRes
        public static final int workworld_publish_delete_photo_gallery = 2131493258;
        @IdRes
        public static final int workworld_publish_delete_photo_progresstv = 2131493259;
        @IdRes
        public static final int workworld_publish_delete_photo_sendtv = 2131493260;
        /**
         * Last id: 2131493261 - 2130706432 = 786829 = 0xC018D, matching the upper end given in the
         * class comment.
         */
        @IdRes
        public static final int wrap_content = 2131493261;
    }

    /**
     * Integer ids run from 0x7F0D0001 (2131558401) to 0x7F0D000D (2131558413). The configured
     * number is read with Resources.getInteger. The constant is only its id.
     */
    public static final class integer {
        @IntegerRes
        public static final int abc_config_activityDefaultDur = 2131558401;
        @IntegerRes
        public static final int abc_config_activityShortDur = 2131558402;
        @IntegerRes
        public static final int app_bar_elevation_anim_duration = 2131558403;
        @IntegerRes
        public static final int bottom_sheet_slide_duration = 2131558404;
        @IntegerRes
        public static final int cancel_button_image_alpha = 2131558405;
        @IntegerRes
        public static final int config_tooltipAnimTime = 2131558406;
        @IntegerRes
        public static final int design_snackbar_text_max_lines = 2131558407;
        @IntegerRes
        public static final int hide_password_duration = 2131558408;
        /**
         * The rc_ integer ids use the same 0x7F0D range as the rest. rc_audio_encoding_bit_rate is
         * 2131558409 - 2130706432 = 852 + 0xD0000 offset, that is 0x7F0D0009, entry 9.
         */
        @IntegerRes
        public static final int rc_audio_encoding_bit_rate = 2131558409;
        @IntegerRes
        public static final int rc_image_quality = 2131558410;
        @IntegerRes
        public static final int rc_image_size = 2131558411;
        @IntegerRes
        public static final int show_password_duration = 2131558412;
        /**
         * Last integer id: 2131558413 - 2130706432 = 851981 = 0xD000D, so 0x7F0D000D, entry 13.
         */
        @IntegerRes
        public static final int status_bar_notification_info_maxnum = 2131558413;
    }

    /**
     * String ids run from 0x7F150001 (2132082689) to 0x7F150038 (2132082744). They are read with
     * getString or getText, or passed to APIs such as TextView.setText(int) that take a string
     * resource id. Passing one to String.valueOf would give the digits of the id, not the text.
     */
    public static final class string {
        @StringRes
        public static final int abc_action_bar_home_description = 2132082689;
        @StringRes
        public static final int abc_action_bar_home_description_format = 2132082690;
        @StringRes
        public static final int abc_action_bar_home_subtitle_description_format = 2132082691;
        @StringRes
        public static final int abc_action_bar_up_description = 2132082692;
        @StringRes
        public static final int abc_action_menu_overflow_description = 2132082693;
        @StringRes
        public static final int abc_action_mode_done = 2132082694;
        @StringRes
        public static final int abc_activity_chooser_view_see_all = 2132082695;
        @StringRes
        public static final int abc_activitychooserview_choose_application = 2132082696;
        @StringRes
        public static final int abc_capital_off = 2132082697;
        @StringRes
        public static final int abc_capital_on = 2132082698;
        @StringRes
        public static final int abc_font_family_body_1_material = 2132082699;
        @StringRes
        public static final int abc_font_family_body_2_material = 2132082700;
        @StringRes
        public static final int abc_font_family_button_material = 2132082701;
        @StringRes
        public static final int abc_font_family_caption_material = 2132082702;
        @StringRes
        public static final int abc_font_family_display_1_material = 2132082703;
        @StringRes
        public static final int abc_font_family_display_2_material = 2132082704;
        @StringRes
        public static final int abc_font_family_display_3_material = 2132082705;
        @StringRes
        public static final int abc_font_family_display_4_material = 2132082706;
        @StringRes
        public static final int abc_font_family_headline_material = 2132082707;
        @StringRes
        public static final int abc_font_family_menu_material = 2132082708;
        @StringRes
        public static final int abc_font_family_subhead_material = 2132082709;
        @StringRes
        public static final int abc_font_family_title_material = 2132082710;
        @StringRes
        public static final int abc_search_hint = 2132082711;
        @StringRes
        public static final int abc_searchview_description_clear = 2132082712;
        @StringRes
        public static final int abc_searchview_description_query = 2132082713;
        @StringRes
        public static final int abc_searchview_description_search = 2132082714;
        @StringRes
        public static final int abc_searchview_description_submit = 2132082715;
        @StringRes
        public static final int abc_searchview_description_voice = 2132082716;
        @StringRes
        public static final int abc_shareactionprovider_share_with = 2132082717;
        @StringRes
        public static final int abc_shareactionprovider_share_with_application = 2132082718;
        @StringRes
        public static final int abc_toolbar_collapse_description = 2132082719;
        /**
         * app_name is 2132082720 - 2130706432 = 1376288 = 0x150020, so 0x7F150020, entry 32 of
         * type 0x15.
         */
        @StringRes
        public static final int app_name = 2132082720;
        @StringRes
        public static final int appbar_scrolling_view_behavior = 2132082721;
        @StringRes
        public static final int bottom_sheet_behavior = 2132082722;
        @StringRes
        public static final int character_counter_pattern = 2132082723;
        @StringRes
        public static final int expand_string = 2132082724;
        @StringRes
        public static final int icon_right_arrow = 2132082725;
        @StringRes
        public static final int password_toggle_content_description = 2132082726;
        @StringRes
        public static final int path_password_eye = 2132082727;
        @StringRes
        public static final int path_password_eye_mask_strike_through = 2132082728;
        @StringRes
        public static final int path_password_eye_mask_visible = 2132082729;
        @StringRes
        public static final int path_password_strike_through = 2132082730;
        /**
         * The rc_ string ids share type byte 0x15 with the rest. Like the others, each must be
         * resolved before use as text.
         */
        @StringRes
        public static final int rc_heartbeat_timer = 2132082731;
        @StringRes
        public static final int rc_init_failed = 2132082732;
        @StringRes
        public static final int rc_location_sharing_ended = 2132082733;
        @StringRes
        public static final int rc_media_message_default_save_path = 2132082734;
        @StringRes
        public static final int rc_notification_channel_name = 2132082735;
        @StringRes
        public static final int rc_notification_new_msg = 2132082736;
        @StringRes
        public static final int rc_notification_new_plural_msg = 2132082737;
        @StringRes
        public static final int rc_notification_ticker_text = 2132082738;
        @StringRes
        public static final int rc_quit_custom_service = 2132082739;
        @StringRes
        public static final int search_menu_title = 2132082740;
        @StringRes
        public static final int share_cancel = 2132082741;
        @StringRes
        public static final int share_fail = 2132082742;
        @StringRes
        public static final int share_success = 2132082743;
        /**
         * Last string id: 2132082744 - 2130706432 = 1376312 = 0x150038, so 0x7F150038, entry 56.
         */
        @StringRes
        public static final int status_bar_notification_info_overflow = 2132082744;
    }
}
