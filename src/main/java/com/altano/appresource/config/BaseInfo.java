/*
 * Holds the request paths the app sends to its servers as static strings, in two groups. Most are
 * final constants built at class load by joining the prefix API or API2 to a fixed path, giving
 * relative paths such as "api2/user/login" with no leading slash. A few are spelled out in full,
 * with other prefixes or a leading slash, so each caller must join a path to its base in the way
 * that string expects. The second group is null until init runs; init then builds those fields
 * from the url passed in. All state is static and shared by every caller, so init must run before
 * any field in that group is read.
 */
package com.altano.appresource.config;

import com.altano.base.cache.Cache;

public class BaseInfo {

    /**
     * Set only by init, from its admin argument with null turned into ""; it is read only to build
     * REQ_TOKEN.
     */
    private static String IS_ADMIN;
    /**
     * Public and not final, so any code can overwrite it. init sets it to its url argument, or to
     * "" when that argument is null, and every address init builds starts with it.
     */
    public static String URL;
    /**
     * Read once, when the class is first initialized, by casting whatever Cache.get returns for
     * "app_url" to String; a non-String value there makes class initialization fail with
     * ExceptionInInitializerError. Nothing in this class writes it again, and init does not touch
     * it, so it does not follow later changes in the cache.
     */
    public static String URI = (String) Cache.get("app_url");

    /**
     * Both prefixes are compile-time constants, so each final field below that joins a prefix with
     * a literal is also a constant, and the compiler copies its value into calling classes;
     * changing a prefix means rebuilding those classes too.
     */
    public static final String API = "api";
    public static final String API2 = "api2";
    /**
     * Not final, so it is not a compile-time constant and is assigned in textual order at class
     * load. It must stay above the fields that read it, or they would be built from null, for
     * example "nullupload/0/". Those fields reach it through the class name, so the code would
     * still compile if it were moved below them.
     */
    private static String ATTACH_BASE = API + "/datacenter/attach/";

    /**
     * Gives "api/datacenter/attach/upload/0/"; because of the trailing slash, whatever a caller
     * appends becomes the last path segment.
     */
    public static String REQ_ATTACH_UPLOAD = BaseInfo.ATTACH_BASE + "upload/0/";
    public static String REQ_SIGNIN_ATTACH_UPLOAD = BaseInfo.ATTACH_BASE + "0/yonghuqiandao/fujian";
    /**
     * Gives "api/datacenter/attach/0/", again open for an appended segment; DELETE_FLOW_ATTACH
     * further down is the same path without the trailing slash.
     */
    public static String REQ_ATTACH_DOWN = BaseInfo.ATTACH_BASE + "0/";
    /**
     * Same path as RICH_TEXT_ATTACH_UPLOAD two lines below, except that one starts with "/";
     * choose the one that matches how the caller joins it to its base.
     */
    public static final String REQ_UPLOAD_RICH_IMG = API + "/datacenter/attach/richtext";

    public static final String LOGOUT = API2 + "/user/loginout";//注销
    public static final String RICH_TEXT_ATTACH_UPLOAD = "/" + API + "/datacenter/attach/richtext";


    /****************************1. 登陆模块begin****************************/
    public static final String REQ_LOGIN = API2 + "/user/login";//登录
    public static final String REQ_GET_SMS = API2 + "/verifycode/sms/send/userlogin";//获取手机验证码
    public static final String REQ_CHECK_SMS = API2 + "/verifycode/sms/userlogin";//检查验证码

    //重置和修改密码
    public static final String REQ_MODIFY_PASSWORD = API + "/user/password";
    public static final String REQ_PSW_RESET_SEND_CODE = API2 + "/user/userpwd/sendcode";//重置密码，发送验证码
    public static final String REQ_PSW_RESET_CHECK_CODE = API2 + "/user/userpwd/checkcode";//重置密码，验证验证码
    public static final String REQ_PSW_RESET_SET = API2 + "/user/userpwd/retrievepwd";//重置密码，设置密码

    public static final String VERIFY_PHONE_EMAIL_IS_BINDED = API2 + "/user/unique";//验证邮箱,手机号是否被绑定过
    public static final String BIND_PHONE = API2 + "/verifycode/sms/phonebind";//绑定手机号
    public static final String BIND_PHONE_GET_SMS_CODE = API2 + "/verifycode/sms/send/phonebind";//绑定手机号，获取验证码
    public static final String BIND_EMAIL_GET_CODE = API2 + "/verifycode/email/send/emailbind";//绑定邮箱,发送验证码
    public static final String BIND_EMAIL = API2 + "/verifycode/email/emailbind";//绑定邮箱


    // 信任登录
    public static final String REQ_USER_TRUST_OPEN = API + "/user/trust/open";//信任登录开启
    public static final String REQ_USER_TRUST = API + "/user/trust";//信任登录
    public static final String REQ_USER_TRUST_CLOSE = API + "/user/trust/close";//信任登录关闭
    public static final String REQ_USER_TRUST_STATUS = API + "/user/trust/status";//信任登录状态

    public static final String REQ_USER_DATA = API2 + "/user/data";//获取用户信息
    public static final String REQ_GET_FULL_USERINFO = API2 + "/user/data/full";//获取完整用户信息
    public static final String REQ_USER_UPLOAD_PHOTO = API + "/user/avatar";//个人设置上传头像
    public static final String GET_IDENTIFIER = API2 + "/datacenter/identifier";

    /**
     * Null until init runs; unlike the constants around it, it holds an address that starts with
     * URL.
     */
    public static String REQ_USER_LOAD_PHOTO;
    public static final String UPDATE_USER_VALUE = API + "/user/info";
    /**
     * Same "/user/info" path as UPDATE_USER_VALUE above, but under API2 instead of API, so the two
     * strings differ.
     */
    public static final String FIELD_DEFAULT_VALUE = API2 + "/user/info";

    public static final String REQ_APK_VERSION = API + "/apk/GetApk";//获取apk版本

    /**
     * These five are public and not final, so they are not copied into callers and any code may
     * reassign them at run time. DEVICE_CIRCLE_DATA and MODULAR_LIST_DATA end in "type=" and
     * "panel=", so the caller appends the value, e.g. "api/device/statuspanel/dashboard?type=" +
     * value.
     */
    public static String POINT_DATA = API + "/device";
    public static String DEVICE_CIRCLE_DATA = API + "/device/statuspanel/dashboard?type=";
    public static String MODULAR_LIST_DATA = API + "/device/statuspanel/GetDisposeList?panel=";
    public static String DEVICE_STATUS_LIST_DATA = API + "/device/statuspanel/getpanellist";
    public static String DEVICE_STATUS_COUNT = API + "/device/statuspanel/MobileGetStatus";


    //新客户登录
    public static final String REQ_CUSTOM_QRCODE_GET_CODE = API2 + "/user/scanlogin/changestatus";//获取实时更新二维码的信息
    public static final String REQ_CUSTOM_QRCODE_SUBMIT_CODE = API2 + "/user/scanlogin";//提交验证 进入消息聊天
    public static final String REQ_CUSTOM_CHECK = API2 + "/user/customer/checkCustomer";//第一次接触的客户信息
    public static final String REQ_CUSTOM_SEND_MSG = API2 + "/chat/message";//发送消息

    //组织通讯录
    public static String REQ_ORG_ALL_DPT_AND_JOB;//获取所有部门和有权限的结点

    public static String REQ_ORG_ALL_COLLEAGUES_FROM_DPT_OR_JOB;//获取我的某个部门或岗位下的所有同事

    public static String REQ_ORG_STRUCTURE_COLLEAGUES_FROM_SEARCH;//组织架构搜索

    public static String REQ_DEPARTMENT_NAME;//根据部门ID获取部门名称

    public static String REQ_ORG_ALL_DPT;//获取所有部门

    public static String REQ_ORG_ALL_USER;//获取所有用户

    public static String REQ_COLLEAGUE_SEARCH_DATA;//同事搜索

    public static String REQ_ORG_TREE_BY_NODE;//根据查询条件遍历树

    public static String REQ_ORG_MEMBER_BY_NODE;//根据node获取人员

    public static String REQ_SEARCH_MEMBER_BY_NODE;//根据节点搜索人员

    public static final String REQ_ORG_ALL_DPT_AND_JOB_BY_FILTER = API + "/organization/mobileGetOrgNodesByRoles";//按角色获取组织节点
    /**
     * Ends in "?", so the caller's query parameters follow it directly, as in
     * "api2/contacts/appcontacts?" + "a=1".
     */
    public static final String APP_CONTACTS = API2 + "/contacts/appcontacts?";//通讯录


    public static final String NEW_ORG_LIST = API + "/organization/OrgOnAddress";//新建群组获取部门人员等信息
    public static final String NEW_CONTACT_SEARCH = API + "/organization/searchForUserAndTree";//新建群组搜索通讯录

    public static final String AT_MEMBER_LIST = API2 + "/groupusers/allalphabet";//获取at列表
    public static final String AT_MEMBER_LIST_BY_GROUP_ID = API2 + "/groupusers/initials";//根据群id获取at列表
    public static final String SEARCH_AT_MEMBER = API2 + "/groupusers/searchuser";//搜索at人
    public static final String SCAN_IN_GROUP = API2 + "/groupusers/scan";//通过扫描二维码加入群
    public static final String CHECK_IS_GROUP_MEMBER = API2 + "/groupusers/check";//检查是否为群成员
    /**
     * This field, UPDATE_PRIVATE_GROUP and REQ_CHAT_GROUP all hold the same string,
     * "api2/groupinfo/group", so only the field name tells the operations apart.
     */
    public static final String CREATE_PRIVATE_GROUP = API2 + "/groupinfo/group";//创建群
    public static final String UPDATE_PRIVATE_GROUP = API2 + "/groupinfo/group";//修改群
    public static final String REQ_CHAT_GROUP = API2 + "/groupinfo/group";
    public static final String GET_PRIVATE_GROUP_LIST = API2 + "/groupinfo/privategroup";//群列表
    public static final String GET_PRIVATE_GROUP_DETAIL = API2 + "/groupinfo/privategroupinfo";//群详情
    /**
     * Same string as ADD_USER_TO_PRIVATE_GROUP near the end of the class: "api2/groupusers/users".
     */
    public static final String DEL_USER_BY_PRIVATE_GROUP = API2 + "/groupusers/users";//从群组移除用户
    public static final String REQ_CREATE_GROUP_BY_ORG = API2 + "/groupinfo/groupbyorg";//按组织创建群
    public static final String REQ_CREATE_GROUP_SEARCH_USER = API2 + "/groupusers/appsearchuser";//创建群时搜索用户
    public static final String REQ_UPDATE_PLACARD = API2 + "/chat/appupdateplacard";//更新群公告
    public static final String REQ_GET_USER_INFO = API2 + "/chatuser/infobyuserid";//根据Id拿用户信息
    public static final String REQ_IM_GET_TOKEN = API2 + "/chat/token";//im获取token
    public static final String REQ_USE_COUNT = API + "/app/usecount";//使用次数
    public static final String REQ_CHECK_SLAVE = API2 + "/workflow/datacenter_validate";//子表添加
    public static final String REQ_WORKFLOW_HISTORY = API2 + "/workflow/instance_history_new";// 工单详情操作历史
    public static final String REQ_INSTANCE_SEND_COPY = API2 + "/workflow/instance_send_copy";// 工作流抄送
    /**
     * Written out as a literal with a leading slash and not final, so it does not follow a change
     * to API2; its trailing slash leaves room for an appended segment.
     */
    public static String REQ_WORKFLOW_EXPORT_EXCEL = "/api2/workflow/instance_export/"; // 导出excel
    public static final String REQ_NEW_FLOW_INSTANCE = API2 + "/data/workflow/newflowinstance";// 新建子表
    public static final String REQ_MODIFY_SLAVE = API2 + "/data/workflow/editslave";// 编辑修改子表
    public static final String REQ_SUBMIT_SLAVE = API2 + "/data/workflow/submitslave";// 提交子表
    public static final String REQ_SUBMIT_MASTER = API2 + "/data/workflow/submitmaster";// 主表新建(保存时使用	)
    public static final String REQ_SUBMIT_NODE = API2 + "/data/workflow/submitnode";// 流转合并（提交时使用）
    /**
     * REQ_SLAVE_AUTO_IMPORT and REQ_SLAVE_AUTO_COMMIT hold the same string,
     * "api2/data/autoimport"; the batch path adds "/batch" to it.
     */
    public static final String REQ_SLAVE_AUTO_IMPORT = API2 + "/data/autoimport";// 自动导入
    public static final String REQ_SLAVE_AUTO_COMMIT = API2 + "/data/autoimport";// 自动导入提交
    public static final String REQ_SLAVE_BATCH_GENERATION = API2 + "/data/autoimport/batch";// 批量生成
    public static final String REQ_EXPORT_WORD = API2 + "/data/workflow/getfilenames";// 导出word
    public static final String REQ_DELETE_SLAVE = API2 + "/data/workflow/deleteslave";// 删除子表
    public static final String REQ_GET_SLAVE_FIELD = API2 + "/data/workflow/getslavefields";// 获取子表字段
    public static final String REQ_GET_FOR_WORKFLOW_SUBAPP = API2 + "/data/workflow/getinstance/subapp";// 获取工作流子应用
    /**
     * Spelled out as "api/form/..." rather than built from API, so it keeps its value if API
     * changes.
     */
    public static final String REQ_WORKFLOW_GET_NODE_DETAIL_LIST = "api/form/workflow/getnodedetaillist";// 获取节点详情

    public static final String REQ_GET_SLAVE_ITEM_LIST = API2 + "/data/workflow/getnodeslavelist";// 获取详情中的从表区域
    /**
     * Uses a "napi/" prefix, which no constant here supplies; GET_ASSOCIATE_APP_DATA,
     * VERIFY_DATETIME_LOCK, GET_GOODS_LIST and GET_WF_FILTER_DATA do the same.
     */
    public static final String REQ_GET_SLAVE_FIELD_VALUE = "napi/form/workflow/slave/access";// 从表权限
    /**
     * A literal starting with "/api2/" that is not final and ends in "/", so the caller appends
     * the last segment, just as with REQ_WORKFLOW_EXPORT_EXCEL.
     */
    public static String REQ_DATAFLOW_EXPORT_WORD = "/api2/widget/information/exporttoword/information/";    // 导出word
    public static final String BIND_ASSOCIATE_APP_DATA = API2 + "/app/link";//获取相同绑定数据
    public static final String GET_ASSOCIATE_APP_DATA = "napi/form/app/link";//获取关联应用数据
    public static final String RENAME_INFO_LABEL = API2 + "/uiengine/label/custom";
    public static final String DELETE_INFO_LABEL = API2 + "/uiengine/label";
    public static final String SET_DEFAULT_CUSTOM_FILTER = API2 + "/uiengine/label/user";
    public static final String SAVE_DEFAULT_VIEW = API2 + "/uiengine/view/savedefaultview";
    public static final String GET_BOARD_DEPLOY = API2 + "/uiengine/view/boardapp";
    public static final String GET_CALENDAR_DEPLOY = API2 + "/uiengine/view/calendarapp";
    public static final String GET_CARD_CONFIGURE = API2 + "/uiengine/config/appcard";
    public static final String SAVE_CARD_CONFIGURE = API2 + "/uiengine/config/saveappcard";
    public static final String SET_DEFAULT_CARD_CONFIGURE = API2 + "/uiengine/config/appcarddefault";
    public static final String REQ_WORKFLOW_FIELD_DETAIL_LIST = API2 + "/data/workflow/getfielddetaillist";//获取表单详情
    /**
     * Already carries the query "?type=config", so any further parameters must be joined with "&",
     * not "?".
     */
    public static final String REQ_HOME_TAB_DATA = API2 + "/portal/navigation?type=config";//门户列表
    public static final String WORKFLOW_OPERATE = API2 + "/workflow/instance_oprate";//流程回退
    public static final String REQ_RESOURCES_CONFIGURATION = API2 + "/app/config";//资源配置
    public static final String REQ_BATCH_SUBMIT = API2 + "/workflow/instance_node_batch";//批量流转
    public static final String GET_CALL_USER = API2 + "/user/contacts/GetCallUsers";//首次呼叫接线员
    public static final String REQ_SET_BOARD = API2 + "/uiengine/view/isuse";

    public static final String REQ_GET_USER_INFO_BY_IMID = API2 + "/chatuser/infobyimid";//根据imid获取用户信息数据
    public static final String REQ_CONVERSATION_CREATE = API2 + "/chat/conversation/createConversation";//创建会话
    public static final String REQ_CONVERSATION_ADD = API2 + "/chat/conversation/addConversationMember";//拉人进群
    public static final String REQ_CONVERSATION_EDIT = API2 + "/chat/conversation/editConversation";//修改群（群名，群员头像等）
    public static final String REQ_CONVERSATION_LIST = API2 + "/conversation/conversation";//群聊列表
    /**
     * REQ_CONVERSATION_LIST and REQ_CONVERSATION_DELETE are the same string,
     * "api2/conversation/conversation".
     */
    public static final String REQ_CONVERSATION_DELETE = API2 + "/conversation/conversation";//删除会话


    /****** 信息流*****/
    public static final String REQ_INFO_BLOCK = "api/form/form/group";//信息流表单
    public static final String REQ_SUBMIT_INFO_DATA = API + "/information/data";//信息流表单提交数据
    public static final String REQ_INFO_DATA_ACCESS = API2 + "/dataflow/access";
    public static final String REQ_INFO_SLAVE_ACCESS = API2 + "/uiengine/table/access";
    public static final String REQ_GET_INFO_SLAVE_DATA = API + "/information/data/slave";//信息流从表数据
    public static final String REQ_GET_DATA_FROM_FIELD = API + "/information/data/identifier";
    public static final String REQ_GET_DATA_FROM_RECORDID = "api/form/information/data/qrRecord";
    public static final String REQ_FLOW_INSTANCE_LIST = API2 + "/view/data/workflow";//信息流中的工作流数据
    public static final String REQ_FLOW_INSTANCE_SEARCH = API2 + "/view/data/workflow/search";
    public static final String REQ_SEARCH_INFO_DATA = API2 + "/view/data/information/search/isMobile/android";//信息流表数据搜索
    public static final String REQ_TRANSFER_INFO_DATA = API2 + "/dataflow/transfer";//信息流表单转交
    public static final String REQ_SHARE_INFO_DATA = API + "/datacenter/share";//信息流表单分享
    public static final String INFO_FOLLOW = API2 + "/dataflow/watch/record";//信息流明细页面调用关注
    public static final String INFO_BUSINESS_BUTTON = API + "/information/data/replace"; //信息流业务按钮点击

    /* 信息流提醒 */
    public static final String INFO_REMIND = API2 + "/dataflow/remind_app";
    public static final String GET_PARENT_DATASOURCE = API + "/datacenter/datasource";//获取父数据源
    public static final String GET_RELATION_DATASOURCE = API2 + "/datacenter/auto_import"; //获取绑定数据中的数据源
    public static final String GET_DATASOURCE = API2 + "/datacenter/datasource";//获取数据源
    public static final String GET_DATASOURCE_SCHEMA = API + "/information/data/datasource";
    public static final String GET_FIELD_VALUE = API2 + "/datacenter/data_compute";
    public static final String REQ_FIELD_DEFAULT_VALUE = API2 + "/datacenter/field_default";//字段默认值
    public static final String INFO_TABLE_STRUCT = API2 + "/uiengine/config/information";//查询表结构
    public static final String FLOW_TABLE_STRUCT = API2 + "/uiengine/config/workflow";//查询工作流表结构

    public static final String GET_OR_POST_QRCODE = API2 + "/widget/shorturl";//信息流表单分享


    /* 知会 */
    public static final String GET_UID_BY_OPENID = API2 + "/oauth2/connect/getUIdByOpenId";//通过openid换取用户标识


    /* 蓝牙 */
    public static final String WORKBENCH_BLUETOOTH = API2 + "/config/setting/LANYA";

    /**
     * 消息
     */
    public static final String MSG_READ = API2 + "/message/notice/readMessage";//消息已阅读
    public static final String MSG_DELETE = API2 + "/message/notice";//删除消息
    public static final String DATA_NOTIFY = API2 + "/message/notice/data";//数据通知

    /**
     * 应用识别码转数据信息
     */
    public static final String VERIFY_IDENTIFIER = API + "/datacenter/data";

    public static final String VERIFY_TWO_CONTROL = API2 + "/verifycode/sms/verifytwo";//二次识别数据校验
    public static final String VERIFY_TWO_GET_SMS_CODE = API2 + "/verifycode/sms/send/verifytwo";//发送二次识别验证码验证码

    public static final String VERIFY_DATETIME_LOCK = "napi/datacenter/time_lock";//验证是否是互斥时间


    public static final String WORKBENCH_ALL_NEWS_PAGING = API2 + "/message/notice/workbenchUnread";
    public static final String WORKBENCH_RECENT_HANDLE = API2 + "/workflow/joinlist";
    public static final String WORKBENCH_WORK_LIST = API2 + "/workflow/todo";
    public static final String WORKBENCH_I_STARTED = API2 + "/workflow/worklist";
    public static final String WORKBENCH_SEARCH = API2 + "/search/detail";

    public static final String SEND_MSG_TO_WEB = API2 + "/chat/chat";
    public static final String MOBILE_TO_WEB_MESSAGE = API2 + "/chat/websameapp";
    public static final String DELETE_WORKFLOW_DATA = API2 + "/workflow/instance";
    public static final String WORKBENCH_MENUDETAIL_INFO = API2 + "/data/menu/getmenudetail";
    public static final String WORKBENCH_SHORTCUT_MENU_INFO = API2 + "/data/menu/getcommonmenu/Client";

    /* 待办接口 */
    public static final String COMPONENT_WORK_BENCH = API2 + "/portal/component/work";
    public static final String COMPONENT_MESSAGE_NOTICE = API2 + "/portal/component/message";
    public static final String COMPONENT_APP_START = API2 + "/portal/component/access";
    public static final String COMPONENT_DATA_CONTENT = API2 + "/portal/component/content";
    /**
     * This and DASHBOARD_CHARTS start with "/" and use neither prefix constant.
     */
    public static final String COMPONENT_CHARTS_DATA = "/napi/echart/chart";
    public static final String TODO_APP_COMPONENT_DATA = API2 + "/portal/component/todo";
    public static final String DASHBOARD_CHARTS = "/appcenter/echarts";

    /**
     * 打印相关
     */
    public static final String PRINT_FOR_WORKFLOW = API2 + "/data/mobileprinter/wFDetailPrint";
    public static final String PRINT_FOR_DATAFLOW = API2 + "/data/mobileprinter/dFDetailPrint";

    public static final String GET_ASSOCIATED_DATA = API2 + "/app/associated_data";
    public static final String DELETE_FLOW_ATTACH = API + "/datacenter/attach/0";
    public static final String DELETE_INFO_DATA_REMIND = API2 + "/dataflow/remind";
    public static final String PORTAL_SWITCH = API2 + "/portal/index/switch";
    public static final String PORTAL_DETAIL = API2 + "/portal/index";
    public static final String PORTAL_LIST = API2 + "/portal/item/use";
    public static final String PORTAL_NAVIGATION_LIST = API2 + "/portal/navigation";
    public static final String GET_GOODS_LIST = "napi/custom/nongmao/getCategory";
    public static final String ORDER_DETAIL = API + "/information/data/record/dingdanjiesuan";
    public static final String SAVE_SLAVE_LIST = API2 + "/data/slave/information/DingDanJiaoYi";
    /**
     * Ends in "/", so the caller appends the final segment.
     */
    public static final String SIGNIN1 = API + "/information/data/yonghuqiandao/";


    /**
     * These two use an "eai/" prefix and end in ".do", unlike every other path here.
     */
    public static final String GET_RISK_INFO = "eai/project/appapi/quarters/showInfo.do";
    public static final String SUBMIT_RISK_INFO = "eai/project/appapi/quarters/submitFlow.do";

    /* 微信支付宝相关 */

    public static final String ALI_PAY_QR_CODE = API + "/zhihui/alipay/qrcode";// 获取二维码
    public static final String ALI_PAY_BAR_CODE = API + "/zhihui/alipay/barcode";// 获取条形码
    public static final String ALI_PAY_QUERY = API + "/zhihui/alipay/query";// 查询订单
    public static final String ALI_PAY_CANCEL = API + "/zhihui/alipay/cancel";// 撤销订单

    public static final String WX_PAY_QR_CODE = API + "/zhihui/wechatpay/native";// 获取二维码
    public static final String WX_PAY_BAR_CODE = API + "/zhihui/wechatpay/barcode";// 获取条形码
    public static final String WX_PAY_QUERY = API + "/zhihui/wechatpay/query";// 查询订单
    public static final String WX_PAY_CANCEL = API + "/zhihui/wechatpay/cancel";// 撤销订单


    public static final String REQ_CHAT_ALL_DEP_GROUP = API2 + "/groupinfo/byuser";//群组api
    public static final String REQ_CHAT_SEARCH_DATA = API2 + "/chat/search";//搜索api


    /* 评论 */

    public static final String REQ_TALK_DETAIL = API2 + "/app/info"; // 获取微语详情
    /**
     * POST_COMMENTS and GET_COMMENT_MSG_INFO share "api/comments/msg", and GET_COMMENT_STATUS and
     * REQ_OPEN_COMMENT share "api/comments/config".
     */
    public static final String POST_COMMENTS = API + "/comments/msg"; // 发布评论/回复
    public static final String GET_COMMENT_STATUS = API + "/comments/config"; // 获取评论管理设置,用于设置回复editText的可用情况
    public static final String GET_CHECK_ACCESS = API + "/comments/access"; // 检验删除权限
    public static final String GET_COMMENT_MSG_INFO = API + "/comments/msg"; // 获取评论/回复列表
    public static final String REQ_NEARLY_MEMBER_LIST = API + "/comments/user"; // 获取邻近分组人员列表
    public static final String REQ_OPEN_COMMENT = API + "/comments/config"; // 开启小程序评论
    public static final String GET_NEXTNODE_USER = API2 + "/workflow/instance_node_assert";// 根据流程id获取下一节点处理人

    //日历
    public static final String GET_WF_CALENDAR_MARKER = API2 + "/data/workflow/getinstance/GetCalendarCount";//获取工作流日历标记小点
    public static final String GET_WF_FILTER_DATA = "napi/view/getWorkFlowData";//获取工作流的数据
    /**
     * Joined at compile time into a single constant,
     * "api/information/data/GetCalendarCount/label/isMobile/android"; it spells out "api" rather
     * than using API.
     */
    public static final String GET_DF_CALENDAR_MARKER = "api/information/data/GetCalendarCount"
            + "/" + "label" + "/" + "isMobile" + "/" + "android";//获取信息流日历标记小点
    /**
     * Joins to "api2/view/data/information/label/isMobile/android", also a compile-time constant.
     */
    public static final String REQ_GET_INFO_DATA = API2 + "/view/data/information/"
            + "label" + "/" + "isMobile" + "/" + "android";//获取信息流数据


    public static final String REQ_DASHBOARD_CONFIG = API + "/dashboard/config";

    public static final String REQ_DASHBOARD_ANALYSIS = API + "/dashboard/analysis";

    public static final String REQ_DASHBOARD_ALL_CLASSIFICATION = API2 + "/chartcategory/category";


    /**
     * These four paths mix forms: OAUTH_CONFIG, AUTH_STATUS and APP_UNBIND start with "/napi/",
     * while APP_BIND is relative under API2.
     */
    public static final String OAUTH_CONFIG = "/napi/home/appGetOauth2GetConfig";

    public static final String APP_BIND = API2 + "/oauth2/bind/appBind";

    public static final String AUTH_STATUS = "/napi/home/getOauth2GetAuthStatus";

    public static final String APP_UNBIND = "/napi/home/postOauth2UnbindUserAuth";

    /*公共接口*/

    public static final String CHECK_ORG_CHANGE_CODE = API2 + "/user/contacts/GetOrgchangeRecord";//check user's org code changed

    public static final String AUTH_LOGIN = API2 + "/oauth2/connect/authlogin";//SSO单点登陆验证登陆信息

    public static final String REQ_APP_DOWN_LINE = API2 + "/user/appDownline";   //下线操作

    public static final String REQ_DATAFLOW_HISTORY = API2 + "/dataflow/history"; // 获取信息流详情-处理历史

    public static final String ADD_USER_TO_PRIVATE_GROUP = API2 + "/groupusers/users"; //给群组加入用户

    /**
     * Null until init, which sets it to API2 followed directly by the admin argument, with no
     * separator between them.
     */
    public static String REQ_TOKEN;

    public static final String REQ_GET_GROUP_MEMBER_INFO = API2 + "/groupusers/bygroupid";//获取群内人员

    public static String OPERATIONNOTICE_UPDATE_H5;//OA公告更新状态

    /**
     * This and REQ_ADVICES_FEED_BACK are null until init; init joins "/fqa/moblie" to URL exactly
     * as that string is spelled.
     */
    public static String DOWNLOAD_APK_URL;
    public static String REQ_ADVICES_FEED_BACK;  //意见反馈

    /**
     * Private base for the organization addresses; init sets it before it builds those addresses
     * from it.
     */
    private static String orgUrl;

    /**
     * Fills the non-final address fields from admin and url; before it runs they are null. Each
     * call overwrites the earlier values, so calling it again with a different url changes every
     * address built here. It sets neither URI nor the final constants, which are fixed at class
     * load. The fields are assigned one at a time without locking, so a thread that reads them
     * while init runs can see a mix of old and new values.
     */
    public static void init(String admin, String url) {
        // Because null becomes "", a missing admin leaves REQ_TOKEN as just "api2", and a missing
        // url gives addresses such as "/api/apk/download/" that begin at the slash.
        IS_ADMIN = admin == null ? "" : admin;
        URL = url == null ? "" : url;
        // No slash is added: admin "/x" gives "api2/x", while "x" gives "api2x".
        REQ_TOKEN = API2 + IS_ADMIN;

        // With url "H" this is "H/api/user/avatar/show/120/120/"; the trailing slash leaves room
        // for an appended segment.
        REQ_USER_LOAD_PHOTO = URL + "/api/user/avatar/show/120/120/";

        DOWNLOAD_APK_URL = URL + "/api/apk/download/";
        REQ_ADVICES_FEED_BACK = URL + "/fqa/moblie";
        OPERATIONNOTICE_UPDATE_H5 = URL + "/api2/home/message/mobile";

        // Must be set before the organization fields below, since each of them reads it; with url
        // "H" it is "H/service_org", so REQ_ORG_ALL_DPT_AND_JOB becomes
        // "H/service_org/organization/popups/nodes".
        orgUrl = URL + "/service_org";

        REQ_ORG_ALL_DPT_AND_JOB = orgUrl + "/organization/popups/nodes";
        REQ_ORG_ALL_COLLEAGUES_FROM_DPT_OR_JOB = orgUrl + "/organization/popups/users";
        REQ_ORG_STRUCTURE_COLLEAGUES_FROM_SEARCH = orgUrl + "/organization/user/filter";
        REQ_DEPARTMENT_NAME = orgUrl + "/orgapp/tree/name";
        REQ_ORG_ALL_DPT = orgUrl + "/orgapp/tree/departments";
        REQ_ORG_ALL_USER = orgUrl + "/orgapp/user/pinfo";
        REQ_COLLEAGUE_SEARCH_DATA = orgUrl + "/orgapp/search/allinfo";

        // These use the same orgUrl base, with "/orgapp/..." paths rather than the relative API
        // prefixes.
        REQ_ORG_TREE_BY_NODE = orgUrl + "/orgapp/search/son";
        REQ_ORG_MEMBER_BY_NODE = orgUrl + "/orgapp/tree/users";
        REQ_SEARCH_MEMBER_BY_NODE = orgUrl + "/orgapp/search/nodeusers";
    }
}
