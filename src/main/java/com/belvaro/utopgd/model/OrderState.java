package com.belvaro.utopgd.model;

/** 
 * title:订单状态
 */
public class OrderState {
	/** 等待付款 **/
	public static final int WAITING_PAY  						= 1;
	/** 等待收货 **/
	public static final int WAITING_DELIVER 					= 2;
	/** 已经发货 **/
	public static final int HAS_BEEN_DELIVER 					= 3;
	/** 交易完成 **/
	public static final int DEAL_FINISH							= 4;
	/** 订单关闭 **/
	public static final int HAS_BEEN_CLOSE						= 5;
	/** 申请取消 **/
	public static final int APPLYING_CANCLE						= 6;
	/** 已经取消 **/
	public static final int HAS_BEEN_CANCLE						= 7;
	/** 付款失败 **/
	public static final int PAY_FAILURE							= 8;
}
