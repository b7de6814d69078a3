/*
 * Collects route path strings as public constants, each built by joining a private module prefix
 * with a screen name, so every path reads as /module/Name. Each constant is a static final String
 * made only from constant strings. The compiler therefore folds it into a compile-time constant
 * and inlines its value into any code that reads it, so changing a value means rebuilding every
 * module that uses it. The class holds no state and no methods, only these constants.
 */
package com.altano.appresource.config;

public class ArouterPath {

    /**
     * Each prefix starts with a slash and has no trailing slash, and each screen name added to it
     * also starts with a slash, so a joined path has exactly one separator between module and
     * name.
     */
    private static final String workWorldTag = "/work_world";
    private static final String anyuan_androidTag = "/anyuan_android";
    private static final String messagecenterTag = "/messagecenter";
    private static final String appcenterTag = "/appcenter";
    private static final String ayprivateTag = "/ayprivate";
    private static final String loginTag = "/login";
    private static final String videoPlayTag = "/videoplay";
    private static final String chatTag = "/chat";
    private static final String coreFlowTag = "/coreflow";

    private static final String photoEditTag = "/photoedit";
    private static final String orgTag = "/organizationstructure";
    private static final String bluetoothTag = "/bluetooth";
    private static final String chainTag = "/chain";
    private static final String wulianTag = "/iot";
    private static final String smartAiTag = "/smartai";
    private static final String tradeTag = "/trade";
    private static final String signTag = "/sign";


    //工作圈
    public static final String workWorldActivityPath = workWorldTag + "/WorkWorldActivity";
    /**
     * Work circle routes share the work_world prefix. For example, workWorldTag plus
     * "/MessageListActivity" gives "/work_world/MessageListActivity".
     */
    public static final String messageListActivityPath = workWorldTag + "/MessageListActivity";
    public static final String personalDynamicNewActivityPath = workWorldTag + "/PersonalDynamicNewActivity";
    public static final String workWorldPostDetailActivityPath = workWorldTag + "/WorkWorldPostDetailActivity";
    public static final String imageBrowserActivityPath = workWorldTag + "/ImageBrowserActivity";
    public static final String galleryPhotoActivityPath = workWorldTag + "/GalleryPhotoActivity";
    public static final String webBrowserActivityPath = workWorldTag + "/WebBrowserActivity";
    public static final String workworldTalkingActivityPath = workWorldTag + "/WorkworldTalkingActivity";

    /**
     * Routes under the anyuan_android prefix. The group includes a fragment path as well as
     * activity paths, so a path here may name either.
     */
    public static final String mainActivityPath = anyuan_androidTag + "/MainActivity";
    public static final String homePortalFragmentPath = anyuan_androidTag + "/HomePortalFragment";
    public static final String vertificationActivityPath = anyuan_androidTag + "/VertificationActivity";
    public static final String resetPasswordActivity = anyuan_androidTag + "/ResetPasswordActivity";
    public static final String appForcedUpgradeActivityPath = anyuan_androidTag + "/AppForcedUpgradeActivity";
    public static final String appMarketActivityPath = anyuan_androidTag + "/AppMarketActivity";
    public static final String photoPreviewActivityPath = anyuan_androidTag + "/PhotoPreviewActivity";

    /**
     * The text after the prefix is kept exactly as written, letter case included, so anything that
     * looks a route up must use the same spelling.
     */
    public static final String flowActivityPath = coreFlowTag + "/FLowActivity";
    public static final String flowDetailActivityPath = coreFlowTag + "/FlowDetailActivity";

    /**
     * Chat module routes, all joined with "/chat", such as "/chat/MapViewActivity".
     */
    public static final String chatAddressListActivityPath = chatTag + "/ChatAddressListActivity";
    public static final String choosePictureActivityPath = chatTag + "/ChoosePictureActivity";
    public static final String messageForwardActivityPath = chatTag + "/MessageForwardActivity";
    public static final String baiduLocationActivityPath = chatTag + "/BaiduLocationActivity";
    public static final String mapViewActivityPath = chatTag + "/MapViewActivity";
    public static final String chatSearchActivityPath = chatTag + "/ChatSearchActivity";
    public static final String qrcodeShowActivityPath = chatTag + "/QrcodeShowActivity";
    public static final String groupManagerActivityPath = chatTag + "/GroupManagerActivity";
    public static final String colleagueSearchActivityPath = chatTag + "/ColleagueSearchActivity";
    public static final String colleagueDetailActivityPath = chatTag + "/ColleagueDetailActivity";

    /**
     * Both message center routes resolve under "/messagecenter".
     */
    public static final String msgCenterActivityPath = messagecenterTag + "/MsgCenterActivity";
    public static final String msgCenterAltDetailActivityPath = messagecenterTag + "/MessageCenterAltDetailActivity";

    /**
     * Account and settings routes under the ayprivate prefix. tradePurseActivityPath sits here
     * rather than under the trade prefix, so it resolves to "/ayprivate/TradePurseActivity".
     */
    public static final String ayPrivacyActivityPath = ayprivateTag + "/AyPrivacyActivity";
    public static final String switchEntActivityPath = ayprivateTag + "/SwitchEntActivity";
    public static final String modifyPasswordActivityPath = ayprivateTag + "/ModifyPasswordActivity";
    public static final String tradePurseActivityPath = ayprivateTag + "/TradePurseActivity";
    public static final String aboutGalveZaVersionUpdateActivityPath = ayprivateTag + "/AboutGalveZaVersionUpdateActivity";
    public static final String aboutQYSystemUpdatePromptActivityPath = ayprivateTag + "/AboutQYSystemUpdatePromptActivity";

    /**
     * The appcenter prefix carries this single route, "/appcenter/AppCenterMyAppDetailActivity".
     */
    public static final String appCenterMyAppDetailActivityPath = appcenterTag + "/AppCenterMyAppDetailActivity";

    /**
     * The login prefix also holds just one route, "/login/LoginActivity".
     */
    public static final String loginActivityPath = loginTag + "/LoginActivity";

    /**
     * These reuse the coreflow prefix from the flow routes above, so they belong to the same first
     * path segment as flowActivityPath even though they are listed apart.
     */
    public static final String infoActivityPath = coreFlowTag + "/InfoActivity";
    public static final String infoDetailActivityPath = coreFlowTag + "/InfoDetailActivity";
    public static final String riskActivityPath = coreFlowTag + "/RiskActivity";
    public static final String infoChartsActivityPath = coreFlowTag + "/InfoChartsActivity";

    /**
     * The organization prefix is the full word, giving paths such as
     * "/organizationstructure/QuickSelectMemberActivity".
     */
    public static final String organizationStructureActivityPath = orgTag + "/OrganizationStructureActivity";
    public static final String quickSelectMemberActivityPath = orgTag + "/QuickSelectMemberActivity";


    //wulian
    public static final String wuLianDashboardActivityPath = wulianTag + "/WuLianDashboardActivity";
    /**
     * Internet-of-things routes use the iot prefix, so deviceStatusActivityPath, for example,
     * becomes "/iot/DeviceStatusActivity".
     */
    public static final String wuLianJianKongActivityPath = wulianTag + "/WuLianJianKongActivity";
    public static final String wuLianJianCeActivityPath = wulianTag + "/WuLianJianCeActivity";
    public static final String wuLianWorkBenchFirstFragmentPath = wulianTag + "/WuLianWorkBenchFirstFragment";
    public static final String WuLianAlarmSendDetailActivityPath = wulianTag + "/WuLianAlarmSendDetailActivity";
    /**
     * Last route of the iot group. The single-route groups after it, for chain, smartai, sign,
     * trade and videoplay, follow the same prefix-plus-name pattern.
     */
    public static final String deviceStatusActivityPath = wulianTag + "/DeviceStatusActivity";


    //	chain
    public static final String chainMainActivityPath = chainTag + "/ChainMainActivity";

    //smartAI
    public static final String smartAiTagSmartAiActivityPath = smartAiTag + "/SmartAiActivity";


    //签字
    public static final String aYCameraSignActivityPath = signTag + "/AYCameraSignActivity";

    //tradeHomeActivity
    public static final String tradeHomeActivityPath = tradeTag + "/TradeHomeActivity";

    //AliyunPlayerSkinActivity
    public static final String videoPlayActivityPath = videoPlayTag + "/AliyunPlayerSkinActivity";
}
