package com.belvaro.utopgd.compare;

import android.text.TextUtils;

import com.belvaro.utopgd.model.City;

import java.util.Comparator;

/**
 * Orders cities by the first character of their acronym only, so cities sharing a first letter
 * compare as equal.
 */
public class CityComparator implements Comparator<City> {

	@Override
	public int compare(City lhs, City rhs) {
		if (TextUtils.isEmpty(lhs.getCityAcronym())) {
			// An empty left acronym sorts first and an empty right one sorts last; when both are
			// empty they compare as equal.
			return TextUtils.isEmpty(rhs.getCityAcronym()) ? 0 : Integer.MIN_VALUE;
		} else if (TextUtils.isEmpty(rhs.getCityAcronym())) {
			return Integer.MAX_VALUE;
		} else {
			return lhs.getCityAcronym().charAt(0) - rhs.getCityAcronym().charAt(0);
		}
	}

}
