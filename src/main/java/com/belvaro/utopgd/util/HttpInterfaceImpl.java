/*
 * Builds and sends the app's backend requests through one shared object, with one method per
 * server command. Each method fills a header map with a cmdID and the session fields (user ID,
 * token, device type, city code) and a body map of command arguments, turns both into JSON text
 * with Gson, and attaches them as the header and body parameters of an xUtils RequestParams. A
 * fresh HttpUtils then sends the request, nearly always to ProjectConfig's server URL, and the
 * caller's RequestCallBack receives the reply. Every request method returns 1 as soon as the
 * request is handed off, so the outcome is known only through the callback. Session values are
 * read from SharedPreferencesConfig each time a request is built, either through the Context
 * passed in or, in getReqeustHeader, through the UILApplication instance.
 */
package com.belvaro.utopgd.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.UILApplication;
import com.belvaro.utopgd.controller.UmengUtils;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.model.GoodsCarBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-request state: every method creates its own RequestParams, maps and HttpUtils, so
 * nothing from one request carries into the next. The request methods are synchronized on the
 * shared instance, so only one thread at a time can build and dispatch a request. The reply comes
 * later through the callback, outside that lock.
 */
public class HttpInterfaceImpl {
	/**
	 * Stays null until the first getInstance call creates the object, and after that always refers
	 * to that one object.
	 */
	private static HttpInterfaceImpl instance = null;

	/**
	 * Private, so getInstance is the only way other code obtains an object of this class.
	 */
	private HttpInterfaceImpl() {

	}

	/**
	 * 获取实例对象
	 * 
	 * @return 实例
	 */
	public static HttpInterfaceImpl getInstance() {
		// The object is created on the first call only. Every later call skips this branch and
		// returns the same instance.
		if (instance == null) {
			instance = new HttpInterfaceImpl();
		}
		return instance;
	}
	
	/**
	 * get 知识库 列表
	 */
	public synchronized int  getKnowledge(Context context,int knowledgeTypeID,int currentPage,RequestCallBack<String> callback) {
		// Knowledge list request. Its header is anonymous: userID and token are empty strings and
		// deviceType is the fixed "anz" rather than ProjectConfig's OS type. There is no cityCode
		// key. The same anonymous header is built by getDesigner, getBanner, getRenderingsList,
		// getDesignerDetail and getGDDetail, but those add cityCode.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID", "");
		headMap.put("cmdID", "ID0013");
		headMap.put("deviceType", "anz");
		headMap.put("token", "");
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("knowledgeTypeID",String.valueOf(knowledgeTypeID));
		// The page size is fixed at 10 rows. With knowledgeTypeID 4 and currentPage 2 the body
		// serialises to {"knowledgeTypeID":"4","requestRow":"10","currentPage":"2"}. Every value
		// is a quoted string, and the key order follows HashMap iteration rather than insertion
		// order.
		bodyMap.put("requestRow",String.valueOf("10"));
		bodyMap.put("currentPage",String.valueOf(currentPage));
		
		// Both maps go into the query string as JSON text, so the server receives two parameters,
		// header and body, each holding a JSON object as a string.
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		// A new HttpUtils is created for each call, so the cache expiry set on the next line
		// affects only this request. The value is 10 here and in most methods; other methods set
		// 3000 or 30*1000.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				params, callback);
		// Returns before any response exists. Success, failure and the response text all reach the
		// caller only through callback.
		return 1;
	}
	
	/**
	 * get 设计师在线列表
	 */
	public synchronized int getDesigner(Context context, Map<String,String> bodyMap, RequestCallBack<String> callback) {
		// Designer list request. It uses the anonymous header from getKnowledge plus the city code
		// stored in preferences. The caller's bodyMap is serialised exactly as given, so the
		// caller supplies the filter and paging keys.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID", "");
		headMap.put("cmdID", "ID0046");
		headMap.put("deviceType", "anz");
		headMap.put("token", "");
		headMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		// Gson writes a null bodyMap as the text null rather than {}, so callers should pass an
		// empty map when there are no arguments.
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				params, callback);
		return 1;
	}

	/**
	 * 获取轮播广告
	 * 
	 * @param context
	 * @param cityCode
	 * @param callback
	 */
	public synchronized int getBanner(Context context,String cityCode, RequestCallBack<String> callback) {

		// Banner request. It takes the city from the cityCode argument rather than from
		// preferences, so the caller decides which city's banners load. The body map stays empty
		// and is sent as {}.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		Map<String, String> bodyMap = new HashMap<String, String>();
		headMap.put("userID", "");
		headMap.put("cmdID", "ID0040");
		headMap.put("deviceType", "anz");
		headMap.put("token", "");
		// Only the header carries the city; the body carries nothing.
		headMap.put("cityCode", cityCode);

		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				params, callback);
		return 1 ;

	}

	/**
	 * 渲染图列表展示
	 * 
	 * @param context
	 * @param callback
	 */
	public synchronized int getRenderingsList(Context context,String cityCode, Map<String,String> bodyMap, RequestCallBack<String> callback) {

		// Renderings list request. It uses the anonymous header, takes the city from the argument
		// and the body from the caller. The parameter names match getBanner but the command and
		// body differ.
		RequestParams params = new RequestParams();
		Map<String, String> headmap = new HashMap<String, String>();

		headmap.put("userID", "");
		headmap.put("cmdID", "ID0018");
		headmap.put("deviceType", "anz");
		headmap.put("token", "");
		headmap.put("cityCode", cityCode);
		params.addQueryStringParameter("header",
				new Gson().toJson(headmap));
		params.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params,
				callback);
		return 1;

	}
	
	/**
	 * 查询设计师信息
	 * 
	 * @param context
	 * @param designerID
	 * @param callBack
	 */
	public synchronized int getDesignerDetail(Context context, String designerID, RequestCallBack<String> callBack) {

		// Designer detail request. It uses the anonymous header with the stored city code and puts
		// a single body key, designerID.
		RequestParams params = new RequestParams();

		Map<String, String> headMap = new HashMap<String, String>();
		Map<String, String> bodyMap = new HashMap<String, String>();

		headMap.put("userID", "");
		headMap.put("cmdID", "ID0021");
		headMap.put("deviceType", "anz");
		headMap.put("token", "");
		headMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));

		// The ID is sent as passed, for example {"designerID":"57"}. It is not converted or
		// checked here.
		bodyMap.put("designerID", designerID);

		params.addQueryStringParameter("header",	new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET,
				ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}
	
	/**
	 * 查询工长详情
	 * 
	 * @param context
	 * @param foremanSitesId
	 * @param callBack
	 */
	public synchronized int getGDDetail(Context context, String foremanSitesId, RequestCallBack<String> callBack) {

		// Same construction as getDesignerDetail under a different command. The only body key is
		// foremanSitesId, taken unchanged from the argument.
		RequestParams params = new RequestParams();

		Map<String, String> headMap = new HashMap<String, String>();
		Map<String, String> bodyMap = new HashMap<String, String>();

		headMap.put("userID", "");
		headMap.put("cmdID", "ID0263");
		headMap.put("deviceType", "anz");
		headMap.put("token", "");
		headMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));

		bodyMap.put("foremanSitesId", foremanSitesId);

		params.addQueryStringParameter("header",	new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET,
				ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}
	
	/***
	 * 获取首页公告信息
	 * 
	 * GET：
	 * 
	 * header：
	 * 
	 * cmdID：ID0005
	 * 
	 * body：
	 * 
	 * timeStamp
	 */
	public synchronized int getAnnouncementState(Context context,String timeStamp,RequestCallBack<String> callBack) {

		// From here on most headers identify the user. userID and token are read from stored
		// preferences and deviceType comes from ProjectConfig, so the values sent are whatever
		// preferences hold at the moment the request is built.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		Map<String, String> bodyMap = new HashMap<String, String>();
		headMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0005");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		
		// timeStamp is passed through untouched; its format is entirely up to the caller.
		bodyMap.put("timeStamp", timeStamp);
		
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET,
				ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}
	
	/**
	 * 根据城市编码获取城市名称
	 * 
	 * @param context
	 * @param cityCode
	 * @param callBack
	 */
	public synchronized int getCityByCode(Context context, String cityCode, RequestCallBack<String> callBack) {

		// City lookup by code. The code to resolve goes into the header's cityCode slot,
		// overriding the stored location city, and the body is sent as {}.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		Map<String, String> bodyMap = new HashMap<String, String>();

		headMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0042");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", cityCode);

		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET,
				ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}
	
	/**
	 * 获取已开通城市
	 * 
	 * @param context
	 * @param callBack
	 */
	public synchronized int getOnlineCitys(Context context, RequestCallBack<String> callBack) {

		// Opened-city list request. It needs nothing beyond the session header, which carries the
		// stored location city code; the body is {}.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		Map<String, String> bodyMap = new HashMap<String, String>();

		headMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0041");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));

		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET,
				ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}
	
	/**
	 * 更换登录账号
	 * 
	 * @param context
	 * @param loginName
	 * @param password
	 * @param callBack
	 */
	public synchronized int signIn(Context context, String loginName, String password,
			RequestCallBack<String> callBack) {

		// Login request. Header values come from whatever session is currently stored, so
		// switching accounts sends the previous user's ID and token alongside the new credentials.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		// Concatenating with "" means a null stored ID is written as the text "null" instead of
		// producing a null map value. The same prefix appears in many of the hand-built headers
		// below.
		headMap.put("userID", "" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0011");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("loginName", loginName);
		bodyMap.put("password", password);
		// deviceToken is the push registration ID from UmengUtils, read at call time. If
		// registration has not produced an ID yet, whatever getRegistrationId returns is sent.
		bodyMap.put("deviceToken", UmengUtils.getInstance(context).getRegistrationId());
		params.addQueryStringParameter("header",
				new Gson().toJson(headMap));
		// The body is added as a POST form field rather than a query-string parameter, so
		// loginName and password are carried in the request entity while the header stays in the
		// URL. updatePassword, chekLognPwd, veriPassword and both setPassword overloads follow the
		// same split.
		params.addBodyParameter("body",
				new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}
	
	/**修改登录密码
	 * @param context
	 * @param callBack
	 */
	public synchronized int updatePassword(Context context,String oldPwd,String newPwd,RequestCallBack<String> callBack){
		
		// Password change request taking the old and new passwords as strings. An overload further
		// down takes a prepared Map and sends a different command; Java chooses between them by
		// the argument types.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID",
				"" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0047");
		headMap.put("deviceType", ProjectConfig.getInstence()
				.getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("oldPwd", oldPwd);
		bodyMap.put("newPwd", newPwd);
		
		params.addQueryStringParameter("header",
				new Gson().toJson(headMap));
		// The passwords travel as a form field, as in signIn, not in the query string.
		params.addBodyParameter("body",
				new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}
	
	/***
	 * 上传意见反馈
	 * 
	 * POST：
	 * 
	 * header：
	 * 
	 * cmdID：ID0015
	 * 
	 * body：moodID: ''; content
	 * :'';contact:'' feedType:1
	 */
	public synchronized int uploadFeedback(Context context, String moodID, String content,
			String contact, RequestCallBack<String> callBack) {

		// Feedback upload request. It is a POST, but both header and body go into the query
		// string, unlike signIn, which moves the body into the form.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID",
				"" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0015");
		headMap.put("deviceType", ProjectConfig.getInstence()
				.getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("moodID", moodID);
		bodyMap.put("content", content);
		bodyMap.put("contact", contact);
		// Every feedback sent through this method is tagged with feedType "1"; callers cannot
		// choose another type.
		bodyMap.put("feedType", "1");
		params.addQueryStringParameter("header",
				new Gson().toJson(headMap));
		params.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}

	/***
	 * 上传用户操作日志
	 */
	public synchronized int uploadUserLogs(Context context, String sendTLogs,
			RequestCallBack<String> callBack) {

		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID",
				"" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0019");
		headMap.put("deviceType", ProjectConfig.getInstence()
				.getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		params.addQueryStringParameter("header",
				new Gson().toJson(headMap));
		// sendTLogs is added unchanged rather than passed through Gson. The caller must supply
		// text already in the form the server reads as a body, and a null here would not become
		// the text null the way Gson would produce it.
		params.addQueryStringParameter("body", sendTLogs);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}

	/***
	 * ID0004: 点赞 、 取消点赞
	 */
	public synchronized int ratingOperation(Context context, String objectId,
			String objectLevel, String objectTypeId, String objectString,
			RequestCallBack<String> callBack) {

		// Like or unlike request. All four identifying strings go into the body unchanged, so the
		// caller decides the object, its level, its type and the extra string.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID",
				"" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0004");
		headMap.put("deviceType", ProjectConfig.getInstence()
				.getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();

		// The keys here are objectId and objectTypeId in lower camel case; pageViewUp and
		// collectionUp send objectID and objectTypeID instead.
		bodyMap.put("objectId", objectId);
		bodyMap.put("objectLevel", objectLevel);
		bodyMap.put("objectTypeId", objectTypeId);
		bodyMap.put("objectString", objectString);

		params.addQueryStringParameter("header",
				new Gson().toJson(headMap));
		params.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}

	/**
	 * Ad request with a full session header and an empty body. Unlike getBanner, the city comes
	 * from the stored location city code, and userID is put in without the "" prefix, so it is
	 * sent exactly as the preferences return it.
	 */
	public synchronized int getAds(Context context,RequestCallBack<String> callBack) {

		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		Map<String, String> bodyMap = new HashMap<String, String>();
		headMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0043");
		headMap.put("deviceType", ProjectConfig.getInstence()
				.getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body",new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}
	
	/***
	 * 查获取所有我关注的人的电话信息
	 */
	public synchronized int queryFBPhoneNumber(Context context, RequestCallBack<String> callBack) {
		
		// Request for the phone information of followed users. Only the session header identifies
		// whose list is wanted; the body is {}.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID",
				"" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0036");
		headMap.put("deviceType", ProjectConfig.getInstence()
				.getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		
		params.addQueryStringParameter("header",
				new Gson().toJson(headMap));
		params.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}
	
	/***
	 * 分页查询点赞和收藏好友列表
	 */
	public synchronized int queryROList(Context context, String objectId,String currentPage,String objectTypeId,
			RequestCallBack<String> callBack) {
		
		// Paged list of users who liked or collected an object. currentPage arrives as a String
		// and goes in as is; the page size is fixed at "15".
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID",
				"" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0037");
		headMap.put("deviceType", ProjectConfig.getInstence()
				.getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("objectId", objectId);
		bodyMap.put("objectTypeId", objectTypeId);
		bodyMap.put("currentPage", currentPage);
		// For objectId "9", currentPage "3" and objectTypeId "2", the body is
		// {"objectId":"9","objectTypeId":"2","currentPage":"3","requestRow":"15"}, in HashMap
		// order.
		bodyMap.put("requestRow", "15");
		params.addQueryStringParameter("header",
				new Gson().toJson(headMap));
		params.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}
	
	/***
	 * 查看相关对象浏览量 
	 */
	public synchronized int pageViewUp(Context context, String objectId,String objectTypeId,
			RequestCallBack<String> callBack) {
		
		// Page-view request, sent by POST with header and body in the query string.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID",
				"" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0038");
		headMap.put("deviceType", ProjectConfig.getInstence()
				.getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		// The method's parameters are objectId and objectTypeId, but the keys written are objectID
		// and objectTypeID. Whatever the parameter names, these keys are what go on the wire.
		bodyMap.put("objectID", objectId);
		bodyMap.put("objectTypeID", objectTypeId);
		params.addQueryStringParameter("header",
				new Gson().toJson(headMap));
		params.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}
	
	/***
	 * 视频、广告、初瓷收藏量
	 */
	public synchronized int collectionUp(Context context, String objectId,String objectTypeId,
			RequestCallBack<String> callBack) {
		
		// Same construction and body keys as pageViewUp, under a different command, for
		// incrementing a collection count.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID",
				"" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0039");
		headMap.put("deviceType", ProjectConfig.getInstence()
				.getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("objectID", objectId);
		bodyMap.put("objectTypeID", objectTypeId);
		params.addQueryStringParameter("header",
				new Gson().toJson(headMap));
		params.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}
	
	/***
	 * 查询装修数量
	 */
	public synchronized int queryRenovationCount(Context context, RequestCallBack<String> callBack) {
		
		// Renovation count request. It sends only the session header and an empty body, by POST.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID", "" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0048");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		
		Map<String, String> bodyMap = new HashMap<String, String>();
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}
	
	/***
	 * 检测版本升级
	 * 
	 * 方式：POST header： cmdID：ID0007 body：version appID:'idec'
	 */
	public synchronized int checkVersion(Context context, RequestCallBack<String> callBack) {

		// Version check request. It sends the version name from ProjectConfig with the fixed appID
		// "idec", by POST, to the normal server URL. getCheckVersion differs: the caller chooses
		// the appID, it uses GET, and it targets getUpdateUrl().
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID",
				"" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0007");
		headMap.put("deviceType", ProjectConfig.getInstence()
				.getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		// The version sent is read from ProjectConfig at call time, so it reflects the installed
		// app's version name.
		bodyMap.put("version", ProjectConfig.getInstence().getVersionName());
		bodyMap.put("appID", "idec");

		params.addQueryStringParameter("header",
				new Gson().toJson(headMap));
		params.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}
	
	/**项目管理
	 * 方式：POST
	 * 
	 * header：cmdID：ID0140
	 * @param context
	 * @param callBack
	 */
	public synchronized int book(Context context,RequestParams params, RequestCallBack<String> callBack) {
		// The caller builds params with the body fields, and possibly files, beforehand; this
		// method only adds the header, as a form field, so the whole request is form data. The
		// caller's RequestParams object is modified in place, so passing the same object again
		// adds another header entry.
		params.addBodyParameter("header", new Gson().toJson(getReqeustHeader("ID0140")));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(
				HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}
	
	/**获取预约列表
	 * 方式：GET
	 * 
	 * header：
	 * cmdID：ID0106
	 * body：
	 * bookType
	 * requestRow: 15
	 * currentPage
	 * @param context
	 * @param callBack
	 */
	public synchronized int getSubscribeList(Context context,int bookType,int currentPage,RequestCallBack<String> callBack) {
		// Booking list request with a paged body. bookType is an int turned into text, so bookType
		// 1 on page 2 gives {"bookType":"1","requestRow":"15","currentPage":"2"}.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		Map<String, String> bodyMap = new HashMap<String, String>();
		headMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0106");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		
		bodyMap.put("bookType", String.valueOf(bookType));
		bodyMap.put("requestRow", String.valueOf(15));
		bodyMap.put("currentPage", String.valueOf(currentPage));
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		
		return 1;
	}
	
	/**根据预约id取消预约
	 * 
	 * 方式：GET 
	 * header： 
	 * cmdID ：ID0108 
	 * body：bookId
	 * 
	 * @param context
	 * @param callBack
	 */
	public synchronized int cancelSubscribe(Context context, String bookId, RequestCallBack<String> callBack) {
		// Cancel-booking request with a single bookId key in the body, sent by GET.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("bookId", bookId);
		// getReqeustHeader produces the same five keys as the hand-built headers above, but reads
		// the session through UILApplication rather than the context argument.
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0108")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	}

	
	/**查询所有提醒信息 
	 * 方式：GET
	 * header：
	 * cmdID：ID0122
	 * body：requestRow:每页大小
	 * currentPage:当前页
	 * @param context
	 * @param callBack
	 */
	public synchronized int queryOrderNotice(Context context, int currentPage,RequestCallBack<String> callBack) {
		// Reminder list request. The page size is fixed at "15" and only the page number varies.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("requestRow", "15");
		bodyMap.put("currentPage", String.valueOf(currentPage));
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0122")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	
	}
	
	/**查找工长 
	 * 方式：GET
	 * header： 
	 * cmdID ：ID0123
	 * 
	 * @param context
	 * @param bodyParams
	 * @param callBack
	 */
	public synchronized int queryForeMan(Context context, Map<String, String> bodyParams, RequestCallBack<String> callBack) {
		// Foreman search request. The caller's bodyParams map becomes the body verbatim, so the
		// caller supplies all filter and paging keys.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0123")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyParams));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	}
	
	/**查询监管人员列表
	 * 方式：GET
	 * header：
	 * cmdID ：ID0126
	 */
	
	public synchronized int querySupervisor(Context context, Map<String, String> bodyParams, RequestCallBack<String> callBack) {
		// Supervisor list request, built the same way as queryForeMan with the caller's map as
		// body.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0126")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyParams));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;

	
	}
	
	/**
	 * 查询订单列表(款项， 合约)
	 * 方式：GET
	 * header： cmdID ：ID0110 
	 * body：orderType requestRow currentPage
	 */
	
	public synchronized int getOrderList(Context context, int type, int currentPage, RequestCallBack<String> callBack) {
		// Order list request. The type argument is sent as orderType, so type 2 on page 1 gives
		// {"orderType":"2","requestRow":"15","currentPage":"1"}.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderType", String.valueOf(type));
		bodyMap.put("requestRow", String.valueOf(15));
		bodyMap.put("currentPage", String.valueOf(currentPage));

		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0110")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	}
	
	/***
	 * 确认合约 方式：POST
	 * header：cmdID:ID0113
	 * 
	 * @param bodyMap
	 * @param callBack
	 */
	public synchronized int confirmContract(Context context, Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Contract confirmation request. It is a POST, but both header and the caller's body map
		// travel in the query string.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0113")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	
	}

	/***
	 * 订单详情查看
	 * 方式：POST cmdID：ID0111
	 * body：orderCode:订单编码
	 * 
	 * @param context
	 * @param callBack
	 */
	public synchronized int getOrderDetail(Context context, String orderCode, RequestCallBack<String> callBack) {
		// Order detail request keyed by orderCode, sent by POST with the body in the query string.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderCode", orderCode);
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0111")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	}
	
	/***
	 * 查看合约信息 方式：POST
	 * header： cmdID：ID0112
	 * body：orderCode:订单编码
	 * 
	 * @param context
	 * @param callBack
	 */
	public synchronized int checkContract(Context context, String orderCode, RequestCallBack<String> callBack) {
		// Contract view request built exactly like getOrderDetail, differing only in its command.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderCode", orderCode);
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0112")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	}
	
	/**申请退款
	 * 
	方式：POST
	header：cmdId:ID0116
	 * @param params
	 * @param callBack
	 */
	public synchronized int applyRefund(Context context, RequestParams params, RequestCallBack<String> callBack) {
		// Refund application request. As in book, the header is added to the caller's params as a
		// form field, in place.
		params.addBodyParameter("header", new Gson().toJson(getReqeustHeader("ID0116")));
		HttpUtils httpUtils = new HttpUtils();
		// The expiry here is 30*1000 = 30000, three thousand times the 10 that most methods set.
		httpUtils.configCurrentHttpCacheExpiry(30*1000);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	}

	/**
	 * 取消退款
	 * 
	方式： POST
	 * header： cmdId：ID0143 
	 * body：refundId:（退款单Id）
	 * 
	 * @param context
	 */
	public synchronized int cancelRefund(Context context, String refundId, RequestCallBack<String> callBack) {
		// Refund cancellation request. refundId is the only body key; the ID is not converted or
		// checked here.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("refundId", refundId);
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0143")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	}
	
	/**拒付款项接口
	 * 
	 * 方式：POST
	 * body：orderCode:（订单编码）
	 * 
	 * @param context
	 */
	public synchronized int refusePaying(Context context, String orderCode, RequestCallBack<String> callBack) {
		// Refused-payment request. The single body key is orderCode, sent by POST in the query
		// string.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderCode", orderCode);
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID00118")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}
	
	/**校验登陆密码接口
	 * 
	 * @param context
	 */
	public synchronized int chekLognPwd(Context context, String pswd, RequestCallBack<String> callBack) {
		// Login password check request. The password is sent as a form field, as in signIn.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("password", pswd);
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0144")));
		params.addBodyParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}

	
	/**验证支付密码
	 * 
	 * 方式：POST
	 * header：cmdId:ID0009
	 * 
	 * @param context
	 */	
	public synchronized int veriPassword(Context context, Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Payment password check request. The caller's map becomes the form body, so the caller
		// supplies whatever verification fields are needed.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0009")));
		params.addBodyParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}

	/**设置支付密码
	 * 
	方式：POST
	 * header：
	 * cmdId:ID0130
	 * body：
	 * payPassword：（支付密码）
	 * 
	 * @param context
	 */
	public synchronized int setPassword(Context context, String pswd, RequestCallBack<String> callBack) {
		// Overload taking a String. It sends payPassword as a form field. The Map overload further
		// down sends a different command, and Java chooses between them by the type of the second
		// argument.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("payPassword", pswd);
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0130")));
		params.addBodyParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}
	
	/**发送注册短信验证码
	 * 
	方式： POST 
	header： 
		cmdID：ID0023
	 * @param context
	 */
	public synchronized int reqRegSMScode(Context context, Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Registration SMS code request. The body comes from the caller and, although this is a
		// POST, it travels in the query string.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0023")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}
	
	/**获取公司验证码
	 * 
	方式： POST 
	header： cmdId：ID0264 
	 * @param context
	 */
	public synchronized int getgdSMScode(Context context, Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Company SMS code request, built exactly like reqRegSMScode under a different command.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0264")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}
	
	/**申请售后
	 * 
	方式：POST
	 * 
	 * header：
	 * cmdId:
	 * ID0120
	 * 
	 * @param params
	 * @param callBack
	 */
	public synchronized int applyAftermarket(Context context, RequestParams params, RequestCallBack<String> callBack) {
		// After-sale application request. As in book and applyRefund, the header is added in place
		// to the caller's params as a form field.
		params.addBodyParameter("header", new Gson().toJson(getReqeustHeader("ID0120")));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}
	
	/**大客户
	 *  
	方式：POST
	 * 
	 * header：
	 * cmdId:ID0105
	 * body：
	 * currentPage:当前页
	 * requestRow:每页大小
	 * 
	 * @param context
	 * @param callBack
	 */
	public synchronized int getCustomerList(Context context, int currentPage, RequestCallBack<String> callBack) {
		// Key-customer list request, paged with the fixed size 15.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();

		bodyMap.put("currentPage", String.valueOf(currentPage));
		bodyMap.put("requestRow", String.valueOf(15));

		// Header and body are both form fields here, so neither appears in the URL. getRefundList,
		// cancelAftermarket, getRefundInfo and getCustomerInfo follow the same form-only layout.
		params.addBodyParameter("header", new Gson().toJson(getReqeustHeader("ID0105")));
		params.addBodyParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}
	
	/**退款列表
	 * 
	方式：POST header：
	cmdId：ID0145 body：
	 currentPage:当前页
	 * requestRow:每页大小 
	 * 
	 * @param callBack
	 */
	public synchronized int getRefundList(Context context, int currentPage, RequestCallBack<String> callBack) {
		// Refund list request, built like getCustomerList: paged with size 15 and sent entirely as
		// form fields.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();

		bodyMap.put("currentPage", String.valueOf(currentPage));
		bodyMap.put("requestRow", String.valueOf(15));

		params.addBodyParameter("header", new Gson().toJson(getReqeustHeader("ID0145")));
		params.addBodyParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;

	}
	
	/**取消售后
	 * 方式：POST
	 * 
	 * header： cmdId ：ID0142
	 * 
	 * body：serviceId: ''(售后单id）
	 * 
	 * @param callBack
	 */
	public synchronized int cancelAftermarket(Context context, int serviceId, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		// The map holds Object values, so the int is stored as an Integer and Gson writes a JSON
		// number. A serviceId of 12 gives {"serviceId":12}, not the quoted {"serviceId":"12"} that
		// the String-valued maps produce.
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("serviceId", serviceId);
		params.addBodyParameter("header", new Gson().toJson(getReqeustHeader("ID0142")));
		params.addBodyParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}
	
	/**退款详情
	 * 
	方式： POST 
	header： cmdId：ID0146 
	body：id:(退款单id)
	 * @param context
	 * @param id
	 * @param callBack
	 */
	public synchronized int getRefundInfo(Context context, int id, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		// As in cancelAftermarket, id stays an Integer, so it is sent as a bare number, for
		// example {"id":31}.
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("id", id);
		params.addBodyParameter("header", new Gson().toJson(getReqeustHeader("ID0146")));
		params.addBodyParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	}
	
	
	/**售后客户详情
	 * 
	方式：POST
	 *  header：
	 *  cmdId：ID0147
	 *  body：afterServiceId:服务ID
	 * @param context
	 * @param afterServiceId
	 * @param callBack
	 */
	public synchronized int getCustomerInfo(Context context, int afterServiceId, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		// afterServiceId is likewise sent as a JSON number inside a form-field body.
		Map<String, Object> bodyMap = new HashMap<String, Object>();

		bodyMap.put("afterServiceId", afterServiceId);

		params.addBodyParameter("header", new Gson().toJson(getReqeustHeader("ID0147")));
		params.addBodyParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	}
	
	/**获取待托管订单列表
	 * 
	 方式：GET 
	header：cmdID：ID0101
	body： currentPage: (当前页) requestRow: 15 
	(每页大小) 
	orderStates
	 * @param context
	 * @param currentPage
	 * @param callBack
	 */
	public synchronized int getWaitingTrusteeshipList(Context context, int type,int currentPage, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		// The type argument goes out under the key orderStates. Type 0 on page 1 gives
		// {"orderStates":"0","requestRow":"15","currentPage":"1"}.
		bodyMap.put("orderStates", String.valueOf(type));
		bodyMap.put("requestRow", String.valueOf(15));
		bodyMap.put("currentPage", String.valueOf(currentPage));
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0101")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;

	}
	
	/**
	 * 我的动态
	 * 
	方式：GET 
	header： cmdID：ID0100
	body： currentPage: (当前页) requestRow: 15 (每页大小)
	 * @param context
	 * @param currentPage
	 * @param callBack
	 */
	public synchronized int getDynamiction(Context context, int currentPage, RequestCallBack<String> callBack) {
		
		// Personal activity feed request. It is paged with size 15 and sends no filter keys.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("requestRow", String.valueOf(15));
		bodyMap.put("currentPage", String.valueOf(currentPage));
		
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0100")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		
		return 1;
	}

	/**
	 * Builds the standard five-key session header for a given cmdID. User ID, token and location
	 * city code are read through the UILApplication instance, so callers need no Context, and
	 * deviceType comes from ProjectConfig. A new map is returned on each call, so callers may
	 * change it without affecting other requests. Values are put in exactly as the preference
	 * accessors return them, without the "" prefix used by several hand-built headers.
	 */
	public Map<String, String> getReqeustHeader(String cmdID) {
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID", SharedPreferencesConfig.getUserID(UILApplication.getInstance()));
		headMap.put("cmdID", cmdID);
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(UILApplication.getInstance()));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(UILApplication.getInstance()));
		
		return headMap;
	}
	
	/**查询工长 
	 * 方式：GET header：
	 * cmdId ：ID0124 
	 * body：foremanId：工长ID
	 * @param context
	 * @param foremanId
	 * @param callBack
	 */
	public synchronized int showInfoChief(Context context, String foremanId, RequestCallBack<String> callBack) {
		// Foreman detail request. foremanId is the only body key, sent by GET.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();

		bodyMap.put("foremanId", foremanId);

		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0124")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	}
	
	
	/**查询当前监管人信息 
	 * 方式：GET 
	 * header：
	 *  cmdId：ID0127
	 *  body：supervisorID
	 *  @param context
	 * @param callBack
	 */
	public synchronized int showInfoSupervisor(Context context, String supervisorID, RequestCallBack<String> callBack) {
		// Supervisor detail request. supervisorID is the only body key, sent by GET.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();

		bodyMap.put("supervisorID", supervisorID);

		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0127")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	
	}
	
	/**根据商机id查询
	 * 方式：GET header：
	 * cmdID ：ID0125
	 * body：
	 * id ：商机表id(mutRenderingsId)
	 * 
	 * @param callBack
	 */
	public synchronized int getMutRenderingDetail(Context context, int renderingId, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();

		// The int is turned into text, so renderingId 88 gives {"id":"88"}.
		bodyMap.put("id", String.valueOf(renderingId));
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0125")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	
	}
	
	/**设计师获取抢单信息
	 * 
	 方式： GET 
	header： 
		cmdID ：ID0121 
	 * @param context
	 * @param callBack
	 */
	public synchronized int getMutRenderings(Context context, Map<String,String> bodyMap, RequestCallBack<String> callBack) {
		// Hand-built session header equivalent to getReqeustHeader("ID0121") but read through the
		// passed context. The caller's map becomes the body.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID", "" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0121");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));

		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		// The expiry is 3000 rather than 10; the list, profile and password methods from
		// getListShop onward use the same value.
		httpUtils.configCurrentHttpCacheExpiry(3000);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params,
				callBack);

		return 1;
	
	}

	
	/**设计处理申请
	 * 
	 方式：POST 
	 * header：cmdID：ID0129 
	 * body：id ：商机表的ID
	 * @param context
	 * @param id
	 * @param callBack
	 */
	public synchronized int watchMutRendering(Context context, String id, RequestCallBack<String> callBack) {
		// Handling request for a business opportunity. The id string is sent as the only body key,
		// by POST with everything in the query string.
		RequestParams params = new RequestParams();

		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID",
				"" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0129");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();

		bodyMap.put("id", id);
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	
	}
	
	/**商机维系
	 * 
	 方式：POST 
	 * header：cmdID：ID0128 
	 * body：
	id：(申请合作商机id)
	 * @param context
	 * @param id
	 * @param callBack
	 */
	public synchronized int keepMutRendering(Context context, String id, RequestCallBack<String> callBack) {
		// Maintenance request for a business opportunity, built identically to watchMutRendering
		// under a different command.
		RequestParams params = new RequestParams();

		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID",
				"" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0128");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();

		bodyMap.put("id", id);

		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	}
	
	/**获取预约
	 * 
	 方式：POST header：
	 * cmdID：ID0131 
	 * body：
	 * businessID： (商家id)
	 * servantRoleId
	 * 
	 * @param callBack
	 */
	public synchronized int getBookById(Context context, String businessID, String servantRoleId, RequestCallBack<String> callBack) {
		// Booking lookup request. The header is attached before the body map is filled; both go
		// into the query string of a POST.
		RequestParams params = new RequestParams();

		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0131")));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("businessID", businessID);
		bodyMap.put("servantRoleId", servantRoleId);
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params,
				callBack);

		return 1;

	}
	
	/**
	 * 查询系统消息 header ： cmdId ：ID0006 body：
	 * requestRow ：每页大小
	 * currentPage:页
	 * @param context
	 * @param pageNow
	 * @param callBack
	 */
	public synchronized int getSystemMsg(Context context, int pageNow, RequestCallBack<String> callBack) {

		RequestParams params = new RequestParams();
		
		// Four-key header without cityCode, like getKnowledge, but with the real user ID, token
		// and OS type.
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID", "" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0006");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		
		Map<String, String> bodyMap = new HashMap<String, String>();
		// The page size is read from Param's getRow() when the request is built, not fixed in this
		// method, so it follows whatever Param holds at that moment.
		bodyMap.put("requestRow", String.valueOf(Param.getInstance().getRow()));
		bodyMap.put("currentPage", String.valueOf(pageNow));
		
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;

	}
	
	
	/**
	 * 获取正式接口地址
	 * 
	 * @param context
	 * @param callBack
	 */
	public synchronized int getAccessInterfaceUrl(Context context, RequestCallBack<String> callBack) {

		// Request for the interface address. It uses the standard header and an empty body, and is
		// still sent to the current getServerUrl().
		RequestParams params = new RequestParams();
		
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0254")));
		
		Map<String, String> bodyMap = new HashMap<String, String>();
		
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		
		return 1;
		
	}
	
	/**
	 * 获取操作类型
	 * 
	 * @param context
	 * @param callBack
	 */
	public synchronized int getOperateType(Context context, RequestCallBack<String> callBack) {

		// Operation type request. It uses the standard header, an empty body and GET.
		RequestParams params = new RequestParams();
		
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0025")));
		
		Map<String, String> bodyMap = new HashMap<String, String>();
		
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);
	
		return 1;

	}
	
	/**
	 * get 商家类别
	 * @param context
	 * @param callBack
	 */
	public synchronized int getBusiness(Context context, RequestCallBack<String> callBack) {

		// Merchant category request, built like getOperateType under a different command.
		RequestParams params = new RequestParams();
		
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0003")));
		
		Map<String, String> bodyMap = new HashMap<String, String>();
		
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;

	}
	
	/**
	 * 检测版本升级
	 * 方式：GET
	 * header：cmdID：ID0007 
	 * body：version appID
	 * @param context
	 * @param callBack
	 */
	public synchronized int getCheckVersion(Context context,String appID ,RequestCallBack<String> callBack) {

		// Version check request with a caller-chosen appID, sent by GET. The version sent is
		// ProjectConfig's version name.
		RequestParams params = new RequestParams();
		
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0007")));
		
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("version", ProjectConfig.getInstence().getVersionName());
		bodyMap.put("appID", appID);
		
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		// Logs the appID and version being checked at error level before the request leaves.
		Log.e("HttpInterfaceImpl", " checkVersion appID ==== " + appID + "version====" + ProjectConfig.getInstence().getVersionName());
		// The target is getUpdateUrl() instead of getServerUrl(); it is the only request in this
		// class sent to a different base URL.
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getUpdateUrl(), params, callBack);	
		 
		return 1;

	}
	
	/**
	 * 扫一扫二维码扫描
	 * @param context
	 * @param rltString
	 * @param callBack
	 */
	public synchronized int sweepQrCode(Context context, String rltString, RequestCallBack<String> callBack) {
		// QR scan request. The decoded text is passed unchanged as qrCode in the body.
		RequestParams params = new RequestParams();
		
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0249")));
		
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("qrCode", rltString);
		
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}

	/**
	 * 获取评分的状态
	 * 
	 * @param context
	 * @param calledPhone
	 * @param callBack
	 */
	public synchronized int getScoreState(Context context,String calledPhone,String calledId,String workerOrForeman,RequestCallBack<String> callBack) {

		// Rating state request for a phone call. The body pairs the calling side, taken from this
		// device and session, with the called side taken from the arguments.
		RequestParams params = new RequestParams();
		
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0032")));
		
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("calledPhone",calledPhone);
		bodyMap.put("calledId",calledId);
		bodyMap.put("mobileUUID",ProjectConfig.getInstence().getMobileUUID());
		// String.valueOf turns a null stored user ID into "null". The calling phone comes from the
		// loginName entry of the userInfo preferences, and the call time from
		// DoDate.getLocalTime().
		bodyMap.put("callingId",String.valueOf(SharedPreferencesConfig.getUserID(context)));
		bodyMap.put("callingPhone",SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "loginName"));
		bodyMap.put("callingDate",DoDate.getLocalTime());
		// workerOrForeman is sent under the key calledIdenttityType, spelled as the server key is
		// written here.
		bodyMap.put("calledIdenttityType", workerOrForeman);
		
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	}

	/**
	 * 查询工长列表
	 * 
	 * @param context
	 * @param callBack
	 */
	public synchronized int getListShop(Context context, Map<String,String> bodyMap, RequestCallBack<String> callBack) {

		// Foreman list request. The session header is built by hand, the caller's map becomes the
		// body, and it is sent by POST with expiry 3000.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID", "" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0001");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(3000);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	
	}
	
	/**
	 * 装修信息上报
	 * 
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 */
	public synchronized int sendRenovationInfo(Context context, Map<String,String> bodyMap, RequestCallBack<String> callBack) {

		// Renovation report request. The caller's map is posted in the query string with expiry
		// 3000.
		RequestParams params = new RequestParams();
		
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID","" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0044");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		
		params.addQueryStringParameter("header", new Gson().toJson(headMap));	
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(3000);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;

	}

	/**
	 * 申请工长接口
	 * 
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 */
	public synchronized int sendGDapplyInfo(Context context, Map<String,String> bodyMap, RequestCallBack<String> callBack) {

		// Foreman application request, built exactly like sendRenovationInfo under a different
		// command.
		RequestParams params = new RequestParams();
		
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID","" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0260");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		
		params.addQueryStringParameter("header", new Gson().toJson(headMap));	
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(3000);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;

	}
	
	/***
	 *  查询员工信息列表
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 */
	public synchronized int getListWorker(Context context, Map<String,String> bodyMap, RequestCallBack<String> callBack) {

		// Staff list request. It is a POST with the caller's map as the query-string body and
		// expiry 3000.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID", "" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0031");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(3000);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	
	}

	/**
	 * 申请加入工地列表
	 * 
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 */
	public synchronized int getListSites(Context context, Map<String,String> bodyMap, RequestCallBack<String> callBack) {

		// Request for the list of sites the user can apply to join. It has the same shape as
		// getListWorker.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID", "" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0259");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(3000);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	
	}
	
	/**
	 * ID0045获取装修最新信息
	 * @param context
	 * @param callBack
	 */
	public synchronized int getListZXXX(Context context, Map<String,String> bodyMap, RequestCallBack<String> callBack) {

		// Latest renovation information request, sent by GET with the caller's body map and expiry
		// 3000.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID", "" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0045");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(3000);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	
	}
	
	/**
	 * 查询装修最新信息
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 */
	public synchronized int getListMyZXXX(Context context, Map<String,String> bodyMap, RequestCallBack<String> callBack) {

		// Same as getListZXXX but under a different command. Paging and filters come entirely from
		// bodyMap.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID", "" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0250");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(3000);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	
	}
	
	/**
	 *ID0030 向工长发起抢单
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 */
	public synchronized int getList_Worker(Context context, Map<String,String> bodyMap, RequestCallBack<String> callBack) {

		// Order-grab request to a foreman. It is sent by GET even though it initiates an action,
		// with the caller's body map and expiry 3000.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID", "" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0030");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(3000);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	
	}
	
	
	/**
	 * 个人信息中获取认证项
	 * 
	 * @param context
	 * @param callBack
	 */
	public synchronized int initJobScope(Context context, Map<String,String> bodyMap, RequestCallBack<String> callBack) {

		// Request for the certification items in personal info. It has the same GET shape as
		// getListZXXX, with the body supplied by the caller.
		RequestParams params = new RequestParams();
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID", "" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0028");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(3000);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	
	}
	
	/**
	 * 更新用户信息
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 */
	public synchronized int updateUserInfo(Context context,Map<String,String> bodyMap,RequestCallBack<String> callBack){
		// Profile update request. It posts the caller's map in the query string, not as a form
		// field, with expiry 3000.
		RequestParams params = new RequestParams();

		// header
		Map<String, String> headMap = new HashMap<String, String>();

		headMap.put("userID", "" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0017");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(3000);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	
	}
	
	/**
	 * Sends the caller's body map under command ID0008 by POST, with header and body both in the
	 * query string and expiry 3000.
	 */
	public synchronized int rLoad(Context context, Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		// header
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID", "" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0008");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
				
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(3000);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params,
				callBack);
		
		return 1;
	
	}
	
	/**
	 * 设置密码：注册、忘记密码
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 */
	public synchronized int setPassword(Context context,Map<String,String> bodyMap,RequestCallBack<String> callBack)
	{
		// Map overload of setPassword. It posts the caller's map as a form field under command
		// ID0010. The String overload above instead sends payPassword under ID0130.
		RequestParams params = new RequestParams();

		// header
		Map<String, String> headMap = new HashMap<String, String>();

		headMap.put("userID", "" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0010");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addBodyParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(3000);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1; 
	}
	
	/**
	 * 修改密码
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 */
	public synchronized int updatePassword(Context context,Map<String,String> bodyMap,RequestCallBack<String> callBack)
	{
		// Map overload of updatePassword. It posts the caller's map as a form field under ID0024,
		// while the two-string version above builds oldPwd and newPwd itself under ID0047.
		RequestParams params = new RequestParams();
		// header
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("userID", "" + SharedPreferencesConfig.getUserID(context));
		headMap.put("cmdID", "ID0024");
		headMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headMap.put("token", SharedPreferencesConfig.getToken(context));
		headMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		params.addQueryStringParameter("header", new Gson().toJson(headMap));
		params.addBodyParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(3000);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1; 
	}
	
	/**退单记录
	 * 
	方式：GET
	cmdID：ID0210
	
	body：分页参数 currentPage requestRow
	 * @param context
	 * @param currentPage
	 * @param callBack
	 */
	public synchronized int getRefundOrderList(Context context, int currentPage, RequestCallBack<String> callBack) {
    	RequestParams params = new RequestParams();
		
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("currentPage", String.valueOf(currentPage));
		// The page size is 10 here and in the next two lists, against 15 in the order and booking
		// lists above.
		bodyMap.put("requestRow", String.valueOf(10));
		
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0210")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;

	}
	
	/**维修列表
	 * 
	方式：GET 
	cmdID：ID0211
	body：分页参数 currentPage requestRow
	 * 
	 * @param callBack
	 */
	public synchronized int getRepaireOrderList(Context context, int currentPage, RequestCallBack<String> callBack) {
    	// Repair list request, built the same way as getRefundOrderList with a page size of 10.
    	RequestParams params = new RequestParams();
		
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("currentPage", String.valueOf(currentPage));
		bodyMap.put("requestRow", String.valueOf(10));
		
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0211")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;

	}
	
	/**
	 * 商城 订单
	 * 
	方式：GET
	header：cmdID：ID0201
	body：selectType:(订单) currentPage requestRow
	 */
	public synchronized int getGoodsOrderList(Context context, int currentPage,int vType ,RequestCallBack<String> callBack) {
    	RequestParams params = new RequestParams();
		
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("currentPage", String.valueOf(currentPage));
		bodyMap.put("requestRow", String.valueOf(10));
		// vType is sent as selectType, so page 1 with vType 3 gives
		// {"currentPage":"1","requestRow":"10","selectType":"3"}.
		bodyMap.put("selectType", String.valueOf(vType));
		
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0201")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;

	}
	
	/**
	 * 商城退款
	 * 
	方式：POST
	header：cmdId:ID0209
	 * @param callBack
	 */
	public synchronized int applyGoodsRefund(Context context, RequestParams params, RequestCallBack<String> callBack) {
		// Unlike book and applyRefund, the header is added to the caller's params as a
		// query-string parameter. It therefore appears in the URL, while the body fields the
		// caller added stay where the caller put them. The expiry is 30000.
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0209")));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(30*1000);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	}

	/**
	 * 申请商城 维修
	 * 
	方式：POST
	header：cmdId:ID0208
	 * @param context
	 * @param params
	 * @param callBack
	 */
	public synchronized int applyGoodsRepaire(Context context, RequestParams params, RequestCallBack<String> callBack) {
		// Repair application request. The header is added in place to the caller's params in the
		// query string, with the same 30000 expiry as applyGoodsRefund.
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0208")));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(30*1000);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
		
	}

	/**查询维修详情
	 * 
	方式：GET
	header： cmdId:ID0213
	body： afterSaleId:(售后维修id)
	 * @param afterServiceId
	 * @param callBack
	 */
	public synchronized int getRepaireDesc(Context context, String afterServiceId, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		// The map holds Object values, but String.valueOf keeps the value a String, so Gson writes
		// it quoted. A null afterServiceId becomes the text "null".
		bodyMap.put("afterSaleId", String.valueOf(afterServiceId));
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0213")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;
	}

	/**
	 * 商品退款详情
	 * 
	方式：GET
	header：cmdId:ID0212
	
	body：refundId:（退款单id）
	 * @param context
	 * @param refundId
	 * @param callBack
	 */
	public synchronized int getRefundDesc(Context context, String refundId, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		// As in getRepaireDesc, the ID is sent as a quoted string, and a null refundId is written
		// as "null".
		bodyMap.put("refundId", String.valueOf(refundId));
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0212")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);

		return 1;   	
	}
	
	/**商品订单详情
	 * 
	方式：GET
	header：cmdID：ID0202
	body：orderId:(订单详情id)
	 */
	public synchronized int getGoodsOrderDesc(Context context, String orderId, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		// Order detail request. orderId is converted the same way and sent by GET.
		bodyMap.put("orderId", String.valueOf(orderId));
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0202")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		
		return 1;   	
    }

	/**取消维修申请
	 * 
	方式：GET
	header：cmdId：ID0215
	body：afterSaleId:(售后维修id)
	 * @param context
	 * @param repaireId
	 * @param callBack
	 */
	public synchronized int cancelGoodsRepaire(Context context, String repaireId, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		// The repaireId argument is sent under the key afterSaleId, matching getRepaireDesc.
		bodyMap.put("afterSaleId", String.valueOf(repaireId));
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0215")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;	
    }
	
	/**
	 * 取消退款
	 * 
	方式：GET
	header：cmdId：ID0214
	body：refundId:（退款单id）
	 */
	public synchronized int cancelGoodsRefund(Context context, String refundId, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		// Goods refund cancellation request. refundId is sent as text by GET, unlike cancelRefund,
		// which posts it.
		bodyMap.put("refundId", String.valueOf(refundId));
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0214")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
    }
	
	/**
	 * 添加地址信息
	 * 
	方式：GET
	header：cmdId：ID0220
	 * @param context
	 * @param bodyParams
	 * @param callBack
	 */
	public synchronized int addAddressInfo(Context context, Map<String, String> bodyParams, RequestCallBack<String> callBack) {
		// Add-address request. The caller's map becomes the body and is sent by GET, so every
		// address field ends up in the URL.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0220")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyParams));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
    }
	
	/**
	 * 更改地址信息
	 * 
	方式：GET
	header ： cmdId ：ID0221
	 * @param context
	 * @param bodyParams
	 * @param callBack
	 */
	public synchronized int UpdateAddressInfo(Context context, Map<String, String> bodyParams, RequestCallBack<String> callBack) {
		// Update-address request, built the same way as addAddressInfo under a different command.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0221")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyParams));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1; 
	}
	
	/**查询地址列表
	 * 
	方式：GET
	header：cmdId：ID0219
	 * @param context
	 * @param callBack
	 */
	public synchronized int getAddressList(Context context, RequestCallBack<String> callBack) {
		// Address list request. It sends only the session header and an empty body.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0219")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1; 
	}
	
	/**删除大客户资料附件
	 * 
	方式：
	GET
	header：
	cmdId：ID0252
	body：flowsId:（流程id）
	 * @param context
	 * @param Id
	 * @param callBack
	 */
	public synchronized int deleteTenderId(Context context, String Id, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		// The Id argument is sent under the key flowsId.
		bodyMap.put("flowsId", Id);
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0252")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1; 
	}
	
	/**删除地址
	 * 
	方式：GET
	header：cmdId:ID0222
	
	addressId:
	 * @param context
	 * @param Id
	 * @param callBack
	 */
	public synchronized int deleteAddressById(Context context, String Id, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		// The Id argument is sent under the key addressId.
		bodyMap.put("addressId", Id);
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0222")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1; 
	}
	
	/**
	 * 商城获取购物车列表
	 * 
	方式：GET
	header：cmdID：ID0216
	 * @param context
	 * @param callBack
	 */
	public synchronized int getGoodsCarList(Context context, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		// Cart list request. The empty Object-valued map serialises to {} just like a
		// String-valued one.
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0216")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1; 
	}
	
	
	/**商城按id删除购物车
	 * 
	方式：POST
	header：cmdID：ID0217
	 cartId：购物车Id
	 * @param context
	 * @param goodsId
	 * @param callBack
	 */
	public synchronized int deleteGoodsCarInfo(Context context, String goodsId, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		// The goodsId argument is sent under the key cartId, so callers must pass the cart entry's
		// ID.
		bodyMap.put("cartId", goodsId);
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0217")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;  
	}
	
	/**商城获取订单信息
	 * 
	方式：POST
	header：cmdId:ID0218
	body:addressId:地址id
	orderInfo:订单信息
	 * @param context
	 * @param info
	 * @param callBack
	 */
	public synchronized int ConfirmOrderInfo(Context context, String addressId, List<GoodsCarBean> info, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("addressId", addressId);
		new Gson().toJson(info);
		// The cart list is turned into JSON array text and then stored as a string value in
		// bodyMap, so the outer toJson escapes it. The body looks like
		// {"addressId":"7","orderInfo":"[{...}]"}, with orderInfo as a quoted string rather than a
		// nested array.
		bodyMap.put("orderInfo", new Gson().toJson(info));
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0218")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;  
	}
	
	/**
	 * 获取默认地址信息 
	 * 方式：POST
	 * header：cmdId:ID0223
	 */
	public synchronized int getDefalutAddressInfo(Context context, RequestCallBack<String> callBack) {
		// Default address request. It sends only the session header and an empty body, by POST.
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
	
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0223")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;  
	}
	
	/**商家结束订单接口
	 * 
	方式：POST
	header：cmdId:ID0204
	body：orderId:(订单id)
	 * @param context
	 * @param orderId
	 * @param callBack
	 */
	public synchronized int closeOrderById(Context context, String orderId, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		// The header is attached before the orderId is put into the body map; only the body line
		// needs the map to be filled.
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0204")));
		bodyMap.put("orderId", String.valueOf(orderId));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;  
	}
	
	/**
	 *  商家取消订单
	 *  
	方式：POST
	header：cmdId:ID0205
	body：orderId:订单id
	 * @param context
	 * @param orderId
	 * @param callBack
	 */
	public synchronized int cancelOrderById(Context context, String orderId, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		// Order cancellation request, built exactly like closeOrderById under a different command.
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0205")));
		bodyMap.put("orderId", String.valueOf(orderId));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;  
	}
	/**商品评价
	 * 
	方式：POST
	header：cmdId:ID0207
	
	body：shopId shopOrderDetailId：订单id shopGoodsDetailId: 订单商品
	content：内容
	commentLevel ：等级
	 */
	public synchronized int commitGoodsComment(Context context, String shopId, String orderId, String goodsId, float goodsLeve, String commentContent, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0207")));
		Map<String, String> bodyMap = new HashMap<String, String>();
		// String.valueOf on these String arguments changes nothing except turning a null into the
		// text "null".
		bodyMap.put("shopId", String.valueOf(shopId));
		bodyMap.put("shopOrderDetailId", String.valueOf(orderId));
		bodyMap.put("shopGoodsDetailId", String.valueOf(goodsId));
		// The float rating is turned into text with String.valueOf, so 4.5f becomes "4.5" and 5f
		// becomes "5.0". Whole ratings therefore always carry a decimal part.
		bodyMap.put("commentLevel", String.valueOf(goodsLeve));
		bodyMap.put("content", commentContent);
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;  
	}
	/**
	 *  确认收货
	 *  
	方式：POST
	header：cmdId:ID0206
	 * @param bodyMap
	 * @param callBack
	 */
	public synchronized int confirmDeliver(Context context, Map<String,String> bodyMap, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		// Delivery confirmation request. The caller's map is sent as the body, by POST in the
		// query string.
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0206")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}

	/**
	方式：POST
	header：cmdId:ID0251
	 * @param callBack
	 */
	public synchronized int checkOrder(Context context, Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		// Order check request, built the same way as confirmDeliver. The caller supplies every
		// body key.
		params.addQueryStringParameter("header", new Gson().toJson(getReqeustHeader("ID0251")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), params, callBack);
		return 1;
	}
}
