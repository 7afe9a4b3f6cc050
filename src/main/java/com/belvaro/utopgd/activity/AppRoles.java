/*
 * String codes "1" to "6" for user roles, kept as constants so the codes are compared by name and
 * not by literal.
 */
package com.belvaro.utopgd.activity;

public class AppRoles {
	
	/**
	 * 用户角色, 如"1"代表设计者, "2"代表业务员, "3"代表工人, "4"代表工头, "5"年云效果图, "6"代表监理
	 */
	public static final String R_DESIGNER_TYPE = "1";
	public static final String R_BUSINESS_TYPE = "2";
	public static final String R_WORKER_TYPE = "3";
	public static final String R_FOREMAN_TYPE = "4";
	public static final String R_RENDERING_TYPE = "5";
	public static final String R_SUPERVISOR_TYPE = "6";
}
