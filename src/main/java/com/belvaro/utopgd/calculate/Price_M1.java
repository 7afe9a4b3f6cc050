/*
 * Computes one float price from string inputs held in a map, with the formula picked by a
 * one-letter key. The key and map are fixed at construction, and calculate() only reads them. Keys
 * a through p each have their own formula, and any other key leaves the result at 0. Single-input
 * keys read WSValue, or zj for key a. Keys e, g, j, m and p add three counts to a fixed base.
 */
package com.belvaro.utopgd.calculate;

import java.util.Map;

public class Price_M1 implements Formula {

	String key;
	/**
	 * Values are parsed as numbers when needed, and a null or empty entry counts as not given.
	 */
	Map<String, String> map;

	public Price_M1(String key, Map<String, String> map) {
		this.key = key;
		this.map = map;
	}

	@Override
	public float calculate() {
		// Stays 0 for an unknown key, and also for single-input keys whose entry is missing or
		// empty.
		float result = 0;
		// key must not be null, since a switch on a null String throws NullPointerException.
		switch (key) {
		case "a":
			// The guard only skips null and empty, so a non-numeric zj makes Float.valueOf throw
			// NumberFormatException. Example: zj "200" gives 200 * 0.05 = 10.
			if (map.get("zj") != null && !map.get("zj").equals("")) {
				float zj = Float.valueOf(map.get("zj"));
				result = (float) (zj * 0.05);
			}
			break;
		case "b":
			if (map.get("WSValue") != null && !map.get("WSValue").equals("")) {
				float WSValue = Float.valueOf(map.get("WSValue"));
				// Base plus a per-unit rate, e.g. WSValue "2" gives 3950 + 255 * 2 = 4460. The
				// same shape repeats for the other single-input keys with other numbers.
				result = 3950 + 255 * WSValue;
			}
			break;
		case "c":
			if (map.get("WSValue") != null && !map.get("WSValue").equals("")) {
				float WSValue = Float.valueOf(map.get("WSValue"));
				result = 5000 + 360 * WSValue;
			}
			break;
		case "d":
			if (map.get("WSValue") != null && !map.get("WSValue").equals("")) {
				float WSValue = Float.valueOf(map.get("WSValue"));
				result = 3380 + 360 * WSValue;
			}
			break;
		case "e":
			// Each count defaults to 0 when its entry is missing or empty, so the base 1400 is the
			// smallest result. Entries must be whole numbers, because Integer.valueOf rejects
			// "1.5".
			int wss = 0;
			int wsjs = 0;
			int kts = 0;
			if (map.get("WSSValue") != null && !map.get("WSSValue").equals("")) {
				wss = Integer.valueOf(map.get("WSSValue"));
			}
			if (map.get("WSJSValue") != null && !map.get("WSJSValue").equals("")) {
				wsjs = Integer.valueOf(map.get("WSJSValue"));
			}
			if (map.get("KTSValue") != null && !map.get("KTSValue").equals("")) {
				kts = Integer.valueOf(map.get("KTSValue"));
			}
			// Summed as int, then widened to float. Example: WSSValue 2, WSJSValue 1, KTSValue 0
			// gives 6000 + 1400 + 600 + 0 = 8000.
			result = wss * 3000 + 1400 + wsjs * 600 + kts * 1500;
			break;
		case "f":
			if (map.get("WSValue") != null && !map.get("WSValue").equals("")) {
				float WSValue = Float.valueOf(map.get("WSValue"));
				result = 5000 + 300 * WSValue;
			}
			break;
		case "g":
			int wssg = 0;
			int wsjsg = 0;
			int ktsg = 0;
			if (map.get("WSSValue") != null && !map.get("WSSValue").equals("")) {
				wssg = Integer.valueOf(map.get("WSSValue"));
			}
			if (map.get("WSJSValue") != null && !map.get("WSJSValue").equals("")) {
				wsjsg = Integer.valueOf(map.get("WSJSValue"));
			}
			if (map.get("KTSValue") != null && !map.get("KTSValue").equals("")) {
				ktsg = Integer.valueOf(map.get("KTSValue"));
			}
			// Same shape as key e with its own rates, e.g. counts 1, 1, 1 give 4000 + 5920 + 800 +
			// 2000 = 12720.
			result = wssg * 4000 + 5920 + wsjsg * 800 + ktsg * 2000;
			break;
		case "h":
			if (map.get("WSValue") != null && !map.get("WSValue").equals("")) {
				float WSValue = Float.valueOf(map.get("WSValue"));
				result = 3360 + 120 * WSValue;
			}
			break;
		case "i":
			if (map.get("WSValue") != null && !map.get("WSValue").equals("")) {
				float WSValue = Float.valueOf(map.get("WSValue"));
				result = 3360 + 144 * WSValue;
			}
			break;
		case "j":
			int wssj = 0;
			int wsjsj = 0;
			int ktsj = 0;
			if (map.get("WSSValue") != null && !map.get("WSSValue").equals("")) {
				wssj = Integer.valueOf(map.get("WSSValue"));
			}
			if (map.get("WSJSValue") != null && !map.get("WSJSValue").equals("")) {
				wsjsj = Integer.valueOf(map.get("WSJSValue"));
			}
			if (map.get("KTSValue") != null && !map.get("KTSValue").equals("")) {
				ktsj = Integer.valueOf(map.get("KTSValue"));
			}
			// Example: WSSValue 1 with the other two missing gives 1500 + 950 = 2450.
			result = wssj * 1500 + 950 + wsjsj * 350 + ktsj * 800;
			break;
		case "k":
			if (map.get("WSValue") != null && !map.get("WSValue").equals("")) {
				float WSValue = Float.valueOf(map.get("WSValue"));
				result = 2500 + 120 * WSValue;
			}
			break;
		case "l":
			if (map.get("WSValue") != null && !map.get("WSValue").equals("")) {
				float WSValue = Float.valueOf(map.get("WSValue"));
				result = 2500 + 144 * WSValue;
			}
			break;
		case "m":
			int wssm = 0;
			int wsjsm = 0;
			int ktsm = 0;
			if (map.get("WSSValue") != null && !map.get("WSSValue").equals("")) {
				wssm = Integer.valueOf(map.get("WSSValue"));
			}
			if (map.get("WSJSValue") != null && !map.get("WSJSValue").equals("")) {
				wsjsm = Integer.valueOf(map.get("WSJSValue"));
			}
			if (map.get("KTSValue") != null && !map.get("KTSValue").equals("")) {
				ktsm = Integer.valueOf(map.get("KTSValue"));
			}
			result = wssm * 1200 + 950 + wsjsm * 650 + ktsm * 800;
			break;
		case "n":
			if (map.get("WSValue") != null && !map.get("WSValue").equals("")) {
				float WSValue = Float.valueOf(map.get("WSValue"));
				result = 3000 + 240 * WSValue;
			}
			break;
		case "o":
			if (map.get("WSValue") != null && !map.get("WSValue").equals("")) {
				float WSValue = Float.valueOf(map.get("WSValue"));
				result = 3000 + 360 * WSValue;
			}
			break;
		case "p":
			int wssp = 0;
			int wsjsp = 0;
			int ktsp = 0;
			if (map.get("WSSValue") != null && !map.get("WSSValue").equals("")) {
				wssp = Integer.valueOf(map.get("WSSValue"));
			}
			if (map.get("WSJSValue") != null && !map.get("WSJSValue").equals("")) {
				wsjsp = Integer.valueOf(map.get("WSJSValue"));
			}
			if (map.get("KTSValue") != null && !map.get("KTSValue").equals("")) {
				ktsp = Integer.valueOf(map.get("KTSValue"));
			}
			// With all three counts missing, only the base 900 is returned.
			result = wssp * 1500 + 900 + wsjsp * 800 + ktsp * 800;
			break;
		}
		return result;
	}

}
