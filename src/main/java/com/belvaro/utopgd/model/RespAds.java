/*
 * Extends UTopBaseResp with one list of UTopBanner; getAds returns the stored list, or null if
 * unset.
 */
package com.belvaro.utopgd.model;

import java.util.List;

public class RespAds extends UTopBaseResp {
	private List<UTopBanner> ads;

	public List<UTopBanner> getAds() {
		return ads;
	}

	public void setAds(List<UTopBanner> ads) {
		this.ads = ads;
	}
}
