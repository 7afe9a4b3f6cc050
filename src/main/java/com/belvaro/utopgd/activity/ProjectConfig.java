/*
 * Process-wide singleton holding app, device and session state: server and shop URLs, screen size,
 * version, OS and phone details, the login flag, user location and the current city list. Values
 * are stored and returned by plain getters and setters with no validation, so each is null, 0 or
 * false until some caller sets it. Public static fields carry cross-screen signals: CurrentClick
 * names the login-gated destination to open after login, and isRefresh marks that the personal
 * center must reload. Static helpers format a numeric string with an HTML square-metre unit.
 */
package com.belvaro.utopgd.activity;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.belvaro.utopgd.model.AdminAreasBean;

import java.util.ArrayList;

public class ProjectConfig {
	/**
	 * Created lazily by getInstence and stays null until the first call.
	 */
	private static ProjectConfig projectConfig = null;
	// 当前的点击项
	public static int CurrentClick = 0;
	// 登录状态改变后，个人中心需要刷新
	public static boolean isRefresh = false;
	// 需要登录才能访问的功能
	public static final int LoginOnly = 10000;
	// 登录后进入的主页
	public static final int LoginToMain = 10001;
	// 登录后进入的商城主页
	public static final int LoginToShop = 10002;
	// 登录后进入的装修资讯详情
	public static final int LoginToRenovationInfo = 10003;
	// 登录后进入的装修预算
	public static final int LoginToZXYS = 10004;
	// 登录后进入的消息主页
	public static final int LoginToMsg = 10005;
	// 登录后进入的反馈页面
	public static final int LoginToFeedBack = 10006;
	// 登录后进入修改密码页面
	public static final int LoginToUpdatePwd = 10007;
	// 登录后进入用户个人资料页面
	public static final int LoginToUpdateUserInfo = 10008;
	// 登录后进入个人中心
	public static final int LoginToPersonalCenter = 1009;
	// 登录后进入商品详情
	public static final int LoginToGoodsDetail = 1010;
	// 登录后进入地址管理
	public static final int LoginToAddressManager = 1011;
	// 登录后进入购物车
	public static final int LoginToGoodsCart = 1012;
	// 登录后进入商品评论页面
	public static final int LoginToComments = 1013;
	// 登录后进入购物车点去预定页面
	public static final int LoginToYY = 1014;
	// 登录后进入店铺详情
	public static final int LoginToShopDetail = 1015;	
	// 更新地址
	private String updateUrl;
	// 服务器地址
	private String serverUrl;
	// 智能小二地址
	private String xzxUrl;
	// 商城主页地址
	private String wapIndexUrl;
	// 所有店铺地址
	private String wapShopUrl;
	// 所有商品地址
	private String wapGoodsUrl;
	// 所有评论地址
	private String wapCommentsUrl;

	// 当前设备宽度
	private int width;
	// 当前设备高度
	private int height;
	// 应用名称
	private String appName;
	// 当前版本号
	private int versionCode;
	// 当前版本名称
	private String versionName;
	// webviewurl
	private String webViewUrl;
	// 当前设备操作系统
	private String OSType;
	// 日志使用的设备操作系统
	private String OSTypeByLog;
	// 当前手机型号
	private String mobileModel;
	// 当前手机UUID
	private String mobileUUID;
	// 当前设备操作系统版本
	private String OSVersion;
	// 用户是否登录
	private boolean isLogin;
	// 用户当前经度
	private double userLongitude;
	// 用户当前纬度
	private double userLatitude;
	// 订单对应类型 商家
	public static final int ORDERID_SHOP = 1;
	// 订单对应类型 工人
	public static final int ORDERID_WORKER = 2;
	// 订单对应类型 设计师
	public static final int ORDERID_DESIGNER = 3;
	// 订单对应类型 工长
	public static final int ORDERID_FOREMAN = 4;
	// 订单对应类型 监工
	public static final int ORDERID_SUPERVISOR = 5;

	// 记录用户当前城市Id和名称
	private ArrayList<AdminAreasBean> listAdminAreasBeans;

	
	/**
	 * 返回ProjectConfig对象
	 */
	public static synchronized ProjectConfig getInstence() {
		// Because the method is synchronized on the class, concurrent first calls still create
		// only one instance.
		if (projectConfig == null) {
			projectConfig = new ProjectConfig();
		}
		return projectConfig;
	}

	/**
	 * Fields start at their Java defaults, so getters like this return null until a setter has
	 * run.
	 */
	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getXzxUrl() {
		return xzxUrl;
	}

	public void setXzxUrl(String xzxUrl) {
		this.xzxUrl = xzxUrl;
	}

	public String getWapIndexUrl() {
		return wapIndexUrl;
	}

	public void setWapIndexUrl(String wapIndexUrl) {
		this.wapIndexUrl = wapIndexUrl;
	}

	public String getWapShopUrl() {
		return wapShopUrl;
	}

	public void setWapShopUrl(String wapShopUrl) {
		this.wapShopUrl = wapShopUrl;
	}

	public String getWapGoodsUrl() {
		return wapGoodsUrl;
	}

	public void setWapGoodsUrl(String wapGoodsUrl) {
		this.wapGoodsUrl = wapGoodsUrl;
	}

	public String getWapCommentsUrl() {
		return wapCommentsUrl;
	}

	public void setWapCommentsUrl(String wapCommentsUrl) {
		this.wapCommentsUrl = wapCommentsUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getWebViewUrl() {
		return webViewUrl;
	}

	public void setWebViewUrl(String webViewUrl) {
		this.webViewUrl = webViewUrl;
	}

	public String getOSTypeByLog() {
		return OSTypeByLog;
	}

	public void setOSTypeByLog(String oSTypeByLog) {
		OSTypeByLog = oSTypeByLog;
	}

	public String getMobileUUID() {
		return mobileUUID;
	}

	public void setMobileUUID(String mobileUUID) {
		this.mobileUUID = mobileUUID;
	}

	public String getOSType() {
		return OSType;
	}

	public void setOSType(String oSType) {
		OSType = oSType;
	}

	public String getMobileModel() {
		return mobileModel;
	}

	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}

	public String getOSVersion() {
		return OSVersion;
	}

	public void setOSVersion(String oSVersion) {
		OSVersion = oSVersion;
	}

	/**
	 * Defaults to false; MyTools reads it to choose between opening the budget screen and showing
	 * the login dialog.
	 */
	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public double getUserLongitude() {
		return userLongitude;
	}

	public void setUserLongitude(double userLongitude) {
		this.userLongitude = userLongitude;
	}

	public double getUserLatitude() {
		return userLatitude;
	}

	public void setUserLatitude(double userLatitude) {
		this.userLatitude = userLatitude;
	}

	public ArrayList<AdminAreasBean> getListAdminAreasBeans() {
		return listAdminAreasBeans;
	}

	/**
	 * Stores the caller's list by reference, so later changes to that list show through the
	 * getter.
	 */
	public void setListAdminAreasBeans(ArrayList<AdminAreasBean> listAdminAreasBeans) {
		this.listAdminAreasBeans = listAdminAreasBeans;
	}
	/**
	 * HTML for "m" with a small superscript 2; Html.fromHtml renders it as a square-metre unit.
	 */
	private static String UNIT_M = "m<small><small><sup>2</small></small>";
	/**
	 * Null or empty input becomes "0"; for example "120" yields "120元/" followed by the
	 * square-metre unit, as styled text.
	 */
	public static Spanned getUnitYuan(String s){
		if(TextUtils.isEmpty(s)){
			s="0";
		}
		// The whole string goes through Html.fromHtml, so any markup characters inside s are
		// parsed too.
		return Html.fromHtml(new StringBuilder(s).append("元/").append(UNIT_M).toString());
	}
	
	/**
	 * Same as getUnitYuan without the "元/" price prefix: "" becomes "0" followed by the
	 * square-metre unit.
	 */
	public static Spanned getUnit(String s){
		if(TextUtils.isEmpty(s)){
			s="0";
		}
		return Html.fromHtml(new StringBuilder(s).append(UNIT_M).toString());
	}
}
