/*
 * Shared compile-time constants for app keys, the database name and version, picture paging, image
 * loading and message extras.
 */
package com.belvaro.utopgd.other.activity;

public class Constants {

	public static final String	TENCENT_ID	= "YOUR_TENCENT_APP_ID";
	public static final String	APP_ID		= "YOUR_WECHAT_APP_ID";
	public static final String	DB_NAME		= "DB_UTOP";
	public static final int		DB_VERSION	= 2;	
	
	// Pictrue
	public static final int		PICTURE_COUNT_PER_LOAD	= 10;	
	/**
	 * With 10 pictures per load, the total of 1000 allows 100 loads.
	 */
	public static final int		PICTURE_TOTAL_COUNT	= 1000;						
	public static final int		COLUMN_COUNT	= 2;	
	
	// ImageLoader
	public final static int HANDLER_WHAT = 1;
	public final static int MESSAGE_DELAY = 200;
	
	/**
	 * Extra keys for passing data; sender and receiver must use the same strings.
	 */
	public static class ShowMsgActivity {
		public static final String	STitle			= "showmsg_title";
		public static final String	SMessage		= "showmsg_message";
		public static final String	BAThumbData		= "showmsg_thumb_data";
	}
	
}
