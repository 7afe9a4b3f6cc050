package com.belvaro.utopgd.model;

import java.io.Serializable;
import java.util.List;

/**
 * One route of the route plan list (RoutePlanFragment, RoutePlanAdapter): its name, duration and
 * distance texts and its step instructions. Serializable, as it travels in a Bundle to RoutePlanMap.
 */
public class TransitRouteInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String gName;	// 线路名
	private String gDate;	// 时长
	private String gDesc;	// 距离
	/**
	 * A List field serializes only if the object set here is itself Serializable, such as an
	 * ArrayList.
	 */
	private List<String> stepList;

	/**
	 * Getter names keep the lower-case g after "get", as the fields start with g.
	 */
	public String getgName() {
		return gName;
	}

	public void setgName(String gName) {
		this.gName = gName;
	}

	public String getgDate() {
		return gDate;
	}

	public void setgDate(String gDate) {
		this.gDate = gDate;
	}

	public String getgDesc() {
		return gDesc;
	}

	public void setgDesc(String gDesc) {
		this.gDesc = gDesc;
	}

	public List<String> getStepList() {
		return stepList;
	}

	public void setStepList(List<String> stepList) {
		this.stepList = stepList;
	}
}
