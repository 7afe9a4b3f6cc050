package com.belvaro.utopgd.alipay;

import com.belvaro.utopgd.activity.UILApplication;
import com.belvaro.utopgd.controller.StaticOrderType;
import com.belvaro.utopgd.model.ConfirmOrderBean;
import com.belvaro.utopgd.model.V12OrderBean;

/**
 * Builds the order string as key="value" pairs joined by &. Values are inserted as they stand
 * inside double quotes, and the pair order here is the order that gets signed.
 */
public class AlipayUtils {
	public static final String PARTNER = "YOUR_PARTNER_ID";// 商户PID
	public static final String SELLER = "seller@shop.example";// 商户收款账号
	public static final String NOTIFYURL = "http://pay.example:8080/idas/alipay/dispatch.action";// 支付宝服务器异步通知页面路径


	/**
	 * 创建支付宝订单信息
	 * @param info
	 *            订单数据
	 * @return
	 */
	public static String getOrderInfo(V12OrderBean info) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + info.getOrderCodePhase() + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + StaticOrderType.matchOrderType(info.getOrderType()) + "-" + info.getOrderPhraseName() + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + StaticOrderType.matchOrderType(info.getOrderType()) + "-" + info.getOrderPhraseName() + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + StaticOrderType.fen2YuanString(info.getOrderPhraseFee()) + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + NOTIFYURL + "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		// 设置未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";
		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";


		// Any change to this string changes what sign(String) is given, so the signed content
		// changes with it.
		return orderInfo;
	}
	
	/**
	 * 创建商城订单的支付宝订单信息
	 * @param info
	 * @return
	 */
	public static String getOrderInfo(ConfirmOrderBean info) {
		// Subject lists the order ids, each followed by a comma: ids "12","34" give "12,34,", and
		// an empty list gives "". Unlike the V12 variant, total_fee is passed as getTotalMoney()
		// returns it, with no fen-to-yuan conversion.
		String orderId = "";
		for (String id : info.getOrderIds()) {
			orderId += id + ",";
		}
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + info.getOrderCode() + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + orderId + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + "商城商品详情" + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + info.getTotalMoney() + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + NOTIFYURL + "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		// 设置未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";
		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";


		return orderInfo;
	}


	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public static String sign(String content) {
		// Signs with the RSA key held in UILApplication.RSA_PRIVATE.
		return SignUtils.sign(content,UILApplication.RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public static String getSignType() {
		// Must name the same algorithm that sign(String) uses.
		return "sign_type=\"RSA\"";
	}

}
