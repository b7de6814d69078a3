/*
 * Collects the server paths used by the app center's Retrofit interfaces and raw requests, most of
 * them built on the api or api2 prefix.
 */
package com.galveza.appcenter.config;

import com.altano.base.cache.Cache;

public class BaseInfo {
	public static final String API = "api";
	public static final String API2 = "api2";

	/** 主域名地址 */
	public static String URI = (String) Cache.get("app_url");

	public static final String REQ_USERS_ENT_INFO = API2 + "/user/trusters"; // 获取登录用户可切换的账号信息

	public static final String REQ_USERS_SWITCH = "/my/switchUser";// 切换当前登录用户


	public static final String REQ_ENT_SWITCH = "/my/switchEnt";// 切换企业

	public static final String SIGNIN1 = API + "/information/data/yonghuqiandao/";//签到
	public static final String REQ_APP_CENTER_BANNER = API2 + "/activity/img"; // 获取appcenter banner url接口

	/**
	 * This field is not final. REQ_SIGNIN_ATTACH_UPLOAD copies its value when the class loads, so
	 * reassigning it later does not change that path.
	 */
	public static String REQ_ATTACH_UPLOAD = API+"/datacenter/attach/"+"0/";//签到附件上传
	public static String REQ_SIGNIN_ATTACH_UPLOAD = REQ_ATTACH_UPLOAD + "yonghuqiandao/fujian"; // 签到上传附件
	public static final String APPCENTER_FIRST_LEVEL_MENU = API2+"/appcenter/applist/id"; //获取应用中心应用一级菜单

}
