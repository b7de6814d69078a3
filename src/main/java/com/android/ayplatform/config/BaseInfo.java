/*
 * Holds the server endpoints used by the app's network calls. The host comes from the app_url
 * string resource, read with is_admin through the static application instance when the class is
 * first initialised. A few entries are full URLs built on that host; most are bare paths that
 * callers join to a base themselves. Entries come in three shapes: full URLs, paths with a leading
 * slash and paths without one. The separator a caller adds therefore depends on the entry. Derived
 * fields are computed once, in declaration order, and do not follow later changes to the fields
 * they were built from.
 */
package com.android.ayplatform.config;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseApplication;

public class BaseInfo {
    /**
     * Read from resources during static initialisation, so BaseApplication.baseApplication must
     * already be set when any field of this class is first touched. If it is still null, the
     * dereference throws and the class fails to initialise.
     */
    public static String IS_ADMIN = BaseApplication.baseApplication.getResources().getString(R.string.is_admin);
    /**
     * Base host for the full URLs below. It is non-final and can be reassigned, but orgUrl,
     * REQ_USER_LOAD_PHOTO and the other fields already built from it keep the old value.
     */
    public static String URL = BaseApplication.baseApplication.getResources().getString(R.string.app_url);

    /**
     * Computed from URL, so it must stay declared after it, since Java runs these initialisers in
     * textual order. Although final, it is not a compile-time constant, so it is evaluated at
     * runtime rather than inlined into callers.
     */
    public final static String orgUrl = URL + "/service_org";

    /**
     * The is_admin resource text is appended straight after "api2" with no separator. The result
     * has a slash between them only if the resource value starts with one.
     */
    public final static String REQ_TOKEN = "api2" + IS_ADMIN;

    // 获取全部的部门和岗位数据
    public final static String REQ_ORG_ALL_DPT_AND_JOB = orgUrl + "/organization/popups/nodes";
    // 新的获取组织结构
    public final static String REQ_ORG_ALL_COLLEAGUES_FROM_DPT_OR_JOB = orgUrl + "/organization/popups/users";
    // 新的搜索组织结构中的同事
    public final static String REQ_ORG_STRUCTURE_COLLEAGUES_FROM_SEARCH = orgUrl + "/organization/user/filter";

    /**
     * Like the other orgUrl entries, this resolves to URL + "/service_org" + the path, a full URL
     * rather than a bare path.
     */
    public final static String REQ_DEPARTMENT_NAME = orgUrl + "/orgapp/tree/name";
    //获取完整的组织结构
    public final static String REQ_ORG_ALL_DPT = orgUrl + "/orgapp/tree/departments";

    public final static String REQ_ORG_ALL_USER = orgUrl + "/orgapp/user/pinfo";

    public final static String REQ_COLLEAGUE_SEARCH_DATA = orgUrl + "/orgapp/search/allinfo";

    // 上级组织查询下级
    public final static String REQ_ORG_TREE_BY_NODE = orgUrl + "/orgapp/search/son";

    // 上级组织查询下级人员
    public final static String REQ_ORG_MEMBER_BY_NODE = orgUrl + "/orgapp/tree/users";

    /**
     * Shares the orgapp prefix of the entries around it, and REQ_ORG_MEMBER_BY_NODE above returns
     * under the same orgUrl host.
     */
    public final static String REQ_SEARCH_MEMBER_BY_NODE = orgUrl + "/orgapp/search/nodeusers";

    /**
     * Ends with a slash so a final path segment can be appended directly to form the request.
     */
    public final static String REQ_USER_LOAD_PHOTO = URL + "/api/user/avatar/show/120/120/";

    // 报表dashboard
    public final static String DASHBOARD_CHARTS = "/appcenter/echarts";

    /**
     * Non-final and ending in a slash, so anything appended becomes the next path segment; built
     * from URL once at initialisation.
     */
    public static String DOWNLOAD_APK_URL = URL + "/api/apk/download/";

    /**
     * Full URL fixed at class initialisation; reassigning URL afterwards does not change it.
     */
    public static String REQ_ADVICES_FEED_BACK = URL + "/fqa/moblie";

    public static String OPERATIONNOTICE_UPDATE_H5 = URL + "/api2/home/message/mobile";

    /**
     * Starts with a slash and is not prefixed with URL, so it is joined to a host without adding a
     * separator; the trailing slash lets a segment follow.
     */
    public static String REQ_DATAFLOW_EXPORT_WORD = "/api2/widget/information/exporttoword/information/";

    /**
     * Same leading-slash shape as the Word export path above, but under the api root instead of
     * api2.
     */
    public static String REQ_DATAFLOW_EXPORT_EXCEL = "/api/datacenter/excel/";

    /**
     * From here on most entries are bare paths with no leading slash, so code joining them to a
     * host must supply the slash between them.
     */
    public final static String REQ_APP_DOWN_LINE = "api2/user/appDownline";

    public final static String REQ_CHAT_GROUP = "api2/chat/chat/getGroupinfo";

    // 获取组织上线
    public final static String REQ_CHAT_ALL_DEP_GROUP = "api2/chat/chat/getAllDptGroupinfo";
    // 获取自定义筛选中人员的im列表
    public final static String REQ_ORG_ALL_DPT_AND_JOB_BY_FILTER = "api/organization/mobileGetOrgNodesByRoles";
    // 获取发广播用户的详细信息
    public final static String REQ_GET_ALL_USER_INFO = "api2/chat/chat/GetAllImUserInfoByEntId";

    /**
     * Extends REQ_USER_DATA's path by one more segment, so moving that endpoint means editing both
     * strings.
     */
    public final static String REQ_GET_FULL_USERINFO = "api2/user/data/full";
    // 发广播
    public final static String REQ_CUSTOM_SEND_MSG = "api2/chat/message/sendBroadcastMessage";
    // 判断是不是发聊天
    public final static String REQ_CUSTOM_CHECK = "api2/user/customer/checkCustomer";
    // 提交公众号二维码,并且保结果
    public final static String REQ_CUSTOM_QRCODE_SUBMIT_CODE = "api2/user/scanlogin";
    // 更新二维码状态
    public final static String REQ_CUSTOM_QRCODE_GET_CODE = "api2/user/scanlogin/changestatus";
    // 会话list分享到发送到发消息或其他应用
    public static final String REQ_CONVERSATION_LIST = "api2/chat/conversation/getConversationList";
    // 创建会话列表
    public static final String REQ_CONVERSATION_CREATE = "api2/chat/conversation/createConversation";
    // 会话成员增加
    public static final String REQ_CONVERSATION_ADD = "api2/chat/conversation/addConversationMember";
    //会话删除
    public static final String REQ_CONVERSATION_DELETE = "api2/chat/conversation/deleteConversationMember";
    // 会话修改
    public static final String REQ_CONVERSATION_EDIT = "api2/chat/conversation/editConversation";

    // 获取im的token
    public static final String REQ_IM_GET_TOKEN = "api2/chat/chat/getToken";

    public static final String GET_CHECK_ACCESS = "api/comments/access";

    // 工作流操作版本
    public static final String WORKFLOW_OPERATE = "api2/workflow/instance_oprate";

    /**
     * Same path as GET_DATASOURCE apart from the api versus api2 prefix; they are separate strings
     * and must be edited separately.
     */
    public static final String GET_PARENT_DATASOURCE = "api/datacenter/datasource";

    /**
     * Identical to POST_COMMENTS, so both names reach one path.
     */
    public static final String GET_COMMENT_MSG_INFO = "api/comments/msg";

    /**
     * The trailing 0 is a literal segment; nothing in this class substitutes it.
     */
    public static final String DELETE_FLOW_ATTACH = "api/datacenter/attach/0";

    /**
     * Identical to REQ_OPEN_COMMENT, so both names reach one path.
     */
    public static final String GET_COMMENT_STATUS = "api/comments/config";

    public static final String POST_COMMENTS = "api/comments/msg";

    public static final String REQ_NEARLY_MEMBER_LIST = "api/comments/user";

    public static final String REQ_OPEN_COMMENT = "api/comments/config";

    public static final String REQ_GET_SLAVE_ITEM_LIST = "api2/data/workflow/getnodeslavelist";

    public static final String REQ_WORKFLOW_GET_NODE_DETAIL_LIST = "api2/data/workflow/getnodedetaillist";

    // 获取从表明细
    public static final String REQ_GET_SLAVE_FIELD = "api2/data/workflow/getslavefields";
    // 获取主表明细
    public static final String REQ_WORKFLOW_FIELD_DETAIL_LIST = "api2/data/workflow/getfielddetaillist";
    // 修改从表
    public static final String REQ_MODIFY_SLAVE = "api2/data/workflow/editslave";
    // 获取唯一性绑定的接口
    public static final String VERIFY_PHONE_EMAIL_IS_BINDED = "api2/user/unique";
    // 获取绑定手机或者邮箱的接口
    public static final String BIND_PHONE_GET_SMS_CODE = "api2/verifycode/sms/send/phonebind";
    // 获取邮箱绑定的验证码
    public static final String BIND_EMAIL_GET_CODE = "api2/verifycode/email/send/emailbind";
    // 绑定手机
    public static final String BIND_PHONE = "api2/verifycode/sms/phonebind";

    public static final String BIND_EMAIL = "api2/verifycode/email/emailbind";

    /**
     * VERIFY_TWO_CONTROL below is this path without its send segment.
     */
    public static final String VERIFY_TWO_GET_SMS_CODE = "api2/verifycode/sms/send/verifytwo";

    public static final String VERIFY_TWO_CONTROL = "api2/verifycode/sms/verifytwo";

    public static final String AT_MEMBER_LIST = "api2/chat/groupchat";

    public static final String SEARCH_AT_MEMBER = "api2/chat/groupchat/fetchuserbygroupid";

    public static final String AT_MEMBER_LIST_BY_GROUP_ID = "api2/chat/groupchat/getlistbytime";

    public static final String REQ_UPDATE_PLACARD = "api2/chat/chat/GeAppVersion";

    public static final String GET_DATASOURCE = "api2/datacenter/datasource";

    public static final String REQ_GET_USER_INFO = "api2/chat/chat/getImUserinfo";

    public static final String GET_DATASOURCE_SCHEMA = "api/information/data/datasource";

    /**
     * Bare prefix with no slashes on either side, so separators must be added: API + "/" +
     * "comments/config" gives "api/comments/config".
     */
    public static final String API = "api";

    public static final String API2 = "api2";

    /**
     * Ends with a slash so a trailing segment can follow; the same yonghuqiandao segment reappears
     * in REQ_SIGNIN_ATTACH_UPLOAD.
     */
    public static final String SIGNIN1 = "api/information/data/yonghuqiandao/";

    public static final String REQ_SLAVE_BATCH_GENERATION = "api2/data/autoimport/batch";

    public static final String GET_RELATION_DATASOURCE = "api2/datacenter/auto_import";

    public static final String REQ_SET_BOARD = "api2/uiengine/view/isuse";

    public static final String PRINT_FOR_WORKFLOW = "api2/data/mobileprinter/wFDetailPrint";

    public static final String GET_BOARD_DEPLOY = "api2/uiengine/view/boardapp";

    public static final String PRINT_FOR_DATAFLOW = "api2/data/mobileprinter/dFDetailPrint";
    // 同事录用户数据
    public static final String REQ_USER_DATA = "api2/user/data";

    /**
     * Ends with a question mark, so query parameters are appended directly: APP_CONTACTS + "a=1"
     * gives "api2/contacts/appcontacts?a=1".
     */
    public static final String APP_CONTACTS = "api2/contacts/appcontacts?";

    public static final String GET_CALL_USER = "api2/user/contacts/GetCallUsers";

    public static final String NEW_ORG_LIST = "api/organization/OrgOnAddress";

    public static final String NEW_CONTACT_SEARCH = "api/organization/searchForUserAndTree";

    /**
     * Same path as FIELD_DEFAULT_VALUE except for the api versus api2 prefix.
     */
    public static final String UPDATE_USER_VALUE = "api/user/info";

    public static final String GET_PRIVATE_GROUP_LIST = "api2/chat/groupchat/getgrouplist";

    public static final String SCAN_IN_GROUP = "api2/chat/groupchat/scanaddgroup";

    public static final String UPDATE_PRIVATE_GROUP = "api2/chat/groupchat/updategroupInfo";

    public static final String CHECK_IS_GROUP_MEMBER = "api2/chat/groupchat/checkuseringroup";

    public static final String REQ_CREATE_GROUP_BY_ORG = "api2/chat/groupchat/creategroupbyorg";

    public static final String REQ_CREATE_GROUP_SEARCH_USER = "api2/chat/groupchat/searchuser";

    public static final String REQ_DATAFLOW_HISTORY = "api2/dataflow/history";

    // 公告消息
    public static final String DATA_NOTIFY = "api2/message/notice/data";
    // 工作台相关功能
    //工作台所有功能
    public static final String COMPONENT_APP_START = "api2/portal/component/access";
    //消息提露
    public static final String COMPONENT_MESSAGE_NOTICE = "api2/portal/component/message";
    //工作提露
    public static final String COMPONENT_WORK_BENCH = "api2/portal/component/work";

    public static final String PORTAL_LIST = "api2/portal/item/use";

    public static final String PORTAL_DETAIL = "api2/portal/index";

    public static final String PORTAL_SWITCH = "api2/portal/index/switch";
    //图表
    public static final String INFO_CHARTS = "api2/app/analysis";

    public static final String INFO_CHARTS_DETAIL = "api2/app/analysis/getanalysisdata";

    /**
     * Uses the api2 root, while the two dashboard entries after it use api.
     */
    public static final String REQ_DASHBOARD_ALL_CLASSIFICATION = "api2/chartcategory/category";

    public static final String REQ_DASHBOARD_ANALYSIS = "api/dashboard/analysis";

    public static final String REQ_DASHBOARD_CONFIG = "api/dashboard/config";

    // 创建私有群
    public static final String CREATE_PRIVATE_GROUP = "api2/chat/groupchat/creategroup";

    public static final String GET_PRIVATE_GROUP_DETAIL = "api2/chat/groupchat/getgroupinfo";

    public static final String ADD_USER_TO_PRIVATE_GROUP = "api2/chat/groupchat/addusertogroup";

    public static final String DEL_USER_BY_PRIVATE_GROUP = "api2/chat/groupchat/deluserbygroup";

    public static final String INFO_REMIND = "api2/dataflow/remind_app";

    public static final String INFO_FOLLOW = "api2/dataflow/watch/record";
    // 工作台相关数据接口
    //本人发起的流程列表
    public final static String WORKBENCH_I_STARTED = "api2/workflow/worklist";
    //待办流程列表
    public final static String WORKBENCH_WORK_LIST = "api2/workflow/todo";
    //未读消息（海报）
    public final static String WORKBENCH_ALL_NEWS_PAGING = "api2/message/notice/workbenchUnread";
    // 最近经办分页
    public final static String WORKBENCH_RECENT_HANDLE = "api2/workflow/joinlist";
    //蓝牙
    public final static String WORKBENCH_BLUETOOTH = "api2/config/setting/LANYA";
    //快捷菜单
    public final static String WORKBENCH_SHORTCUT_MENU_INFO = "api2/data/menu/getcommonmenu/Client";
    //菜单详情
    public final static String WORKBENCH_MENUDETAIL_INFO = "api2/data/menu/getmenudetail";
    //工作台搜索
    public final static String WORKBENCH_SEARCH = "api2/search/detail";

    public static final String GET_FIELD_VALUE = "api2/datacenter/data_compute";

    // 进入页面默认值
    public static final String FIELD_DEFAULT_VALUE = "api2/user/info";

    public static final String FLOW_TABLE_STRUCT = "api2/uiengine/config/workflow";

    public static final String INFO_TABLE_STRUCT = "api2/uiengine/config/information";
    // 信息业务标签底部按钮点击公共数据更新接口
    public final static String INFO_BUSINESS_BUTTON = "api/information/data/replace";

    public final static String REQ_INFO_DATA_ACCESS = "api2/dataflow/access";
    // 信息业务标签删除数据
    public final static String DELETE_INFO_DATA_REMIND = "api2/dataflow/remind";
    // 获取信息子数据
    public final static String REQ_GET_INFO_SLAVE_DATA = "api/information/data/slave";

    public final static String REQ_GET_DATA_FROM_RECORDID = "api/information/data/qrRecord";

    public final static String REQ_GET_DATA_FROM_FIELD = "api/information/data/identifier";

    /**
     * The isMobile/android segments are fixed in the string; REQ_SEARCH_INFO_DATA carries the same
     * pair.
     */
    public final static String REQ_GET_INFO_DATA = "api/information/data/label/isMobile/android";

    public final static String REQ_INFO_BLOCK = "api/form/form/group";

    public final static String REQ_SUBMIT_INFO_DATA = "api/information/data";

    public final static String REQ_SEARCH_INFO_DATA = "api/information/data/search/isMobile/android";

    public final static String REQ_INFO_SLAVE_ACCESS = "api2/uiengine/table/access";

    public final static String DELETE_INFO_LABEL = "api2/uiengine/label";

    /**
     * Ends with a slash so a trailing segment can be appended directly.
     */
    public final static String RENAME_INFO_LABEL = "api2/uiengine/label/custom/";
    // 设置为默认编辑
    public final static String SET_DEFAULT_CUSTOM_FILTER = "api2/uiengine/label/user";
    /**
     * Same path as REQ_UPLOAD_RICH_IMG but with a leading slash, so the two need different joining
     * to a host.
     */
    public final static String RICH_TEXT_ATTACH_UPLOAD = "/api/datacenter/attach/richtext";

    public final static String REQ_CHECK_SLAVE = "api2/workflow/datacenter_validate";

    public final static String REQ_EXPORT_WORD = "api2/data/workflow/getfilenames";

    /**
     * Non-final, with leading and trailing slashes, unlike REQ_EXPORT_WORD above, which has
     * neither.
     */
    public static String REQ_WORKFLOW_EXPORT_EXCEL = "/api2/workflow/instance_export/";
    // 获取流程相关的所有实体信息
    public final static String REQ_FLOW_INSTANCE_LIST = "api2/data/workflow/getinstance";
    // 流程搜索
    public final static String REQ_FLOW_INSTANCE_SEARCH = "api2/data/workflow/getinstance/search";

    /**
     * Identical to REQ_SLAVE_AUTO_COMMIT; changing one string does not change the other.
     */
    public final static String REQ_SLAVE_AUTO_IMPORT = "api2/data/autoimport";

    public final static String REQ_SLAVE_AUTO_COMMIT = "api2/data/autoimport";

    public final static String REQ_GET_NODE_OPERATE = "api2/data/workflow/getoperation";

    public final static String REQ_GET_FOR_WORKFLOW_SUBAPP = "api2/data/workflow/getinstance/subapp";

    //获取信息首页资源接口
    public final static String REQ_RESOURCES_CONFIGURATION = "api2/app/config";

    public final static String REQ_TALK_DETAIL = "api2/app/info";

    public final static String GET_NEXTNODE_USER = "api2/workflow/instance_node_assert";

    public final static String REQ_SUBMIT_NODE = "api2/data/workflow/submitnode";

    public final static String REQ_NEW_FLOW_INSTANCE = "api2/data/workflow/newflowinstance";

    // 流程历史
    public final static String REQ_WORKFLOW_HISTORY = "api2/workflow/instance_history_new";
    // 传阅
    public final static String REQ_INSTANCE_SEND_COPY = "api2/workflow/instance_send_copy";

    // 消息已读
    public final static String MSG_READ = "api2/message/notice/readMessage";

    // 删除消息
    public final static String MSG_DELETE = "api2/message/notice";

    // 影响力
    public final static String REQ_USE_COUNT = "api/app/usecount";

    public final static String MOBILE_TO_WEB_MESSAGE = "api2/chat/chat/mobileToWebMessage";

    public final static String SEND_MSG_TO_WEB = "api2/chat/chat";

    public final static String CHECK_ORG_CHANGE_CODE = "api2/user/contacts/GetOrgchangeRecord";

    // 提交主表数据
    public final static String REQ_SUBMIT_MASTER = "api2/data/workflow/submitmaster";
    // 删除从表数据
    public final static String REQ_DELETE_SLAVE = "api2/data/workflow/deleteslave";
    // 删除工作流流程实例
    public final static String DELETE_WORKFLOW_DATA = "api2/workflow/instance";

    public final static String REQ_LOGIN = "api2/user/login";

    public final static String LOGOUT = "api2/user/loginout";

    public final static String REQ_USER_UPLOAD_PHOTO = "api/user/avatar";

    public final static String REQ_SUBMIT_SLAVE = "api2/data/workflow/submitslave";

    public final static String REQ_USER_TRUST = "api/user/trust";
    // 授权
    public final static String REQ_USER_TRUST_OPEN = "api/user/trust/open";

    /**
     * REQ_USER_TRUST_OPEN, this field and REQ_USER_TRUST_STATUS each extend REQ_USER_TRUST's path
     * by one segment.
     */
    public final static String REQ_USER_TRUST_CLOSE = "api/user/trust/close";
    // 状态
    public final static String REQ_USER_TRUST_STATUS = "api/user/trust/status";
    //登录验证码
    public final static String REQ_GET_SMS = "api2/verifycode/sms/send/userlogin";
    /**
     * Same userlogin path as REQ_GET_SMS without its send segment.
     */
    public final static String REQ_CHECK_SMS = "api2/verifycode/sms/userlogin";

    /**
     * Non-final and ending in a slash. REQ_SIGNIN_ATTACH_UPLOAD is built from it once at
     * initialisation, so reassigning this later leaves that field unchanged.
     */
    public static String REQ_ATTACH_UPLOAD = "api/datacenter/attach/upload/0/";

    /**
     * Evaluates to "api/datacenter/attach/upload/0/yonghuqiandao/fujian", taking its joining slash
     * from REQ_ATTACH_UPLOAD's trailing one. It must stay declared after that field.
     */
    public static String REQ_SIGNIN_ATTACH_UPLOAD = REQ_ATTACH_UPLOAD + "yonghuqiandao/fujian";

    public final static String REQ_UPLOAD_RICH_IMG = "api/datacenter/attach/richtext";

    public final static String REQ_MODIFY_PASSWORD = "api/user/password";

    /**
     * Unlike the api and api2 entries, this and SUBMIT_RISK_INFO sit under an eai root and end in
     * .do.
     */
    public static final String GET_RISK_INFO = "eai/project/appapi/quarters/showInfo.do";

    public static final String SUBMIT_RISK_INFO = "eai/project/appapi/quarters/submitFlow.do";

    // 检查应用版本号
    public static final String REQ_APK_VERSION = "api/apk/GetApk";

    // 群聊@人员列表
    public final static String REQ_GET_GROUP_MEMBER_INFO = "api2/chat/chat/Getallusersbygroupid";
    // 单个人获取
    public final static String REQ_GET_USER_INFO_BY_IMID = "api2/chat/chat/getuserinfobyimuserid";
}
