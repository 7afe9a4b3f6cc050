/*
 * Carries one refund request for display: the shop, the refund amount and its state, the order
 * state, and the goods being returned with their counts and money totals. Unlike most beans here
 * it does not implement Serializable, so Java object serialization of it throws
 * NotSerializableException. All values are stored as given: goodsCount, goodsTotalMoney,
 * goodsFreight and orderTotalMoney are separate fields that nothing here computes from shopGoods
 * or from each other. For example, goods of 100.0 plus freight of 10.0 give an order total of
 * 110.0 only if the builder sets it that way.
 */
package com.belvaro.utopgd.model;

import java.util.List;

/**
 * @ClassName: GoodsRefundBean
 * @Description: 退货单
 * 
 */
public class GoodsRefundBean {
	
	private String refundId;                     //退货id
	private String shopId; 						//店id
	private String shopName; 					//店名称
	private String shopLogoPath;				//店logo
	private String shopPhone;                    //店电话
	/**
	 * Money fields are boxed Doubles, so they may be null; unboxing an unset amount throws
	 * NullPointerException.
	 */
	private Double refundMoney;					//退款金额
	/**
	 * state and stateName are independent; setting one does not update the other, so callers must
	 * set both together.
	 */
	private Integer state;						//退款申请的状态
	private String stateName;                    //退货状态
	/**
	 * The request time is kept as a String and is never parsed here.
	 */
	private String updateDate; 					//申请时间
	private Integer orderState;                  //订单状态
	private Integer goodsCount;                  //商品总数量
	/**
	 * goodsTotalMoney has no comment of its own; like the other totals it is stored exactly as
	 * set.
	 */
	private Double goodsTotalMoney;
	private Double goodsFreight;                 //运费
	private Double orderTotalMoney;              //订单总金额
	private List<RefundGoodsInfo> shopGoods;    //订单商品
	
	public String getRefundId() {
		return refundId;
	}
	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public Double getRefundMoney() {
		return refundMoney;
	}
	public void setRefundMoney(Double refundMoney) {
		this.refundMoney = refundMoney;
	}
	/**
	 * Boxed Integer, null until set.
	 */
	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public String getStateName() {
		return stateName;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopLogoPath() {
		return shopLogoPath;
	}
	public void setShopLogoPath(String shopLogoPath) {
		this.shopLogoPath = shopLogoPath;
	}
	public String getShopPhone() {
		return shopPhone;
	}
	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}
	
	public Integer getOrderState() {
		return orderState;
	}
	public void setOrderState(Integer orderState) {
		this.orderState = orderState;
	}
	public Integer getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(Integer goodsCount) {
		this.goodsCount = goodsCount;
	}
	public Double getGoodsTotalMoney() {
		return goodsTotalMoney;
	}
	public void setGoodsTotalMoney(Double goodsTotalMoney) {
		this.goodsTotalMoney = goodsTotalMoney;
	}
	public Double getGoodsFreight() {
		return goodsFreight;
	}
	public void setGoodsFreight(Double goodsFreight) {
		this.goodsFreight = goodsFreight;
	}
	public Double getOrderTotalMoney() {
		return orderTotalMoney;
	}
	public void setOrderTotalMoney(Double orderTotalMoney) {
		this.orderTotalMoney = orderTotalMoney;
	}
	/**
	 * Returns the stored list reference, or null if never set.
	 */
	public List<RefundGoodsInfo> getShopGoods() {
		return shopGoods;
	}
	public void setShopGoods(List<RefundGoodsInfo> shopGoods) {
		this.shopGoods = shopGoods;
	}
	
	

	
}
