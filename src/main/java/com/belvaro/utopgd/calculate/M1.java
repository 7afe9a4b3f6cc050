/*
 * Computes one float from string values in a shared map, with the formula chosen by a one-letter
 * key fixed at construction. Each call re-reads the map, and a non-numeric value makes Float or
 * Integer parsing throw NumberFormatException. A missing or empty entry leaves its term at zero,
 * and a key with no case returns 0.
 */
package com.belvaro.utopgd.calculate;

import java.util.Map;

/**
 * 计算集合，每个key代表一种计算方式
 *
 */
public class M1 implements Formula {
	
	String key;
	Map<String, String> map;
	public M1(String key,Map<String, String> map) {
		this.key=key;
		this.map=map;
	}

	@Override
	public float calculate() {
		float result =0;
		// A switch on a String calls hashCode on it, so a null key throws NullPointerException
		// here.
		switch (key) {
		case "a":
			if (map.get("qymj")!=null&&!map.get("qymj").equals("")) {
				float zmj = Float.valueOf(map.get("qymj"));
				// The product is taken in double and narrowed to float; the other qymj cases
				// differ only in their factor, except c.
				result = (float) (zmj*2.3);
			}
			break;
		case "b":
			if (map.get("qymj")!=null&&!map.get("qymj").equals("")) {
				float zmj = Float.valueOf(map.get("qymj"));
				result = (float) (zmj*1);
			}
			break;
		case "c":
			if (map.get("qymj")!=null&&!map.get("qymj").equals("")) {
				float zmj = Float.valueOf(map.get("qymj"));
				// With qymj 25 the square root is 5 and the result is 20.
				result = (float) (Math.sqrt(zmj)*4);
			}
			break;
		case "d":
			if (map.get("WSJSValue")!=null&&!map.get("WSJSValue").equals("")) {
				// The entry must be an integer string; text such as 2.00 makes Integer.valueOf
				// throw.
				int zmj = Integer.valueOf(map.get("WSJSValue"));
				result = zmj*1;
			}
			break;
		case "e":
			// Each of the three terms is added only when its entry is present, so a missing one
			// drops out instead of failing.
			if (map.get("WSValue")!=null&&!map.get("WSValue").equals("")) {
				float wsj = Float.valueOf(map.get("WSValue"));
				result +=wsj;
			}
			if (map.get("KTValue")!=null&&!map.get("KTValue").equals("")) {
				float jtj = Float.valueOf(map.get("KTValue"));
				result +=jtj;
			}
			if (map.get("CTValue")!=null&&!map.get("CTValue").equals("")) {
				float ctj = Float.valueOf(map.get("CTValue"));
				result +=ctj;
			}
			break;
		case "f":
			if (map.get("TotalValue")!=null&&!map.get("TotalValue").equals("")) {
				float wsj = Float.valueOf(map.get("TotalValue"));
				result +=wsj;
			}
			break;
		case "g":
			if (map.get("TotalValue")!=null&&!map.get("TotalValue").equals("")) {
				float zmj = Float.valueOf(map.get("TotalValue"));
				result = (float) (zmj*2.3);
			}
			break;
		case "h":
			if (map.get("CFValue")!=null&&!map.get("CFValue").equals("")) {
				float cfmj = Float.valueOf(map.get("CFValue"));
				result +=cfmj;
			}
			if (map.get("WSJValue")!=null&&!map.get("WSJValue").equals("")) {
				int wsjmj = Integer.valueOf(map.get("WSJValue"));
				result +=wsjmj;
			}
			// Scaling comes after both optional terms, so CFValue 5.5 plus WSJValue 6 gives 11.5
			// and then 26.45, and with both absent the result stays 0. Case q below does the same
			// with factor 4, giving 46.
			result = (float) (result*2.3);
			break;
		case "i":
			if (map.get("FJSValue")!=null&&!map.get("FJSValue").equals("")) {
				int fjs = Integer.valueOf(map.get("FJSValue"));
				result = fjs;
			}
			break;
		case "j":
			if (map.get("TotalValue")!=null&&!map.get("TotalValue").equals("")) {
				float zmj = Float.valueOf(map.get("TotalValue"));
				// Bands by area: 99.9 gives 3, 100 and 149.9 give 5, 150 or more gives 8; a NaN
				// parsed from the entry fails all three tests and leaves 0.
				if (zmj<100) {
					result =3;
				}else if (zmj>=100&&zmj<150) {
					result =5;
				}else if (zmj>=150) {
					result =8;
				}
			}
			break;
		case "k":
			if (map.get("qymj")!=null&&!map.get("qymj").equals("")) {
				float zmj = Float.valueOf(map.get("qymj"));
				result = (float) (zmj*1.3);
			}
			break;
		case "l":
			if (map.get("qymj")!=null&&!map.get("qymj").equals("")) {
				float zmj = Float.valueOf(map.get("qymj"));
				result = (float) (zmj*2);
			}
			break;
		case "m":
			if (map.get("qymj")!=null&&!map.get("qymj").equals("")) {
				float zmj = Float.valueOf(map.get("qymj"));
				result = (float) (zmj*3);
			}
			break;
		case "n":
			if (map.get("qymj")!=null&&!map.get("qymj").equals("")) {
				float zmj = Float.valueOf(map.get("qymj"));
				result = (float) (zmj*0.7);
			}
			break;
		case "o":
			if (map.get("qymj")!=null&&!map.get("qymj").equals("")) {
				float zmj = Float.valueOf(map.get("qymj"));
				result = (float) (zmj*4);
			}
			break;
		case "p":
			if (map.get("qymj")!=null&&!map.get("qymj").equals("")) {
				float zmj = Float.valueOf(map.get("qymj"));
				result = (float) (zmj*2.6);
			}
			break;
		case "q":
			if (map.get("CFValue")!=null&&!map.get("CFValue").equals("")) {
				float cfmj = Float.valueOf(map.get("CFValue"));
				result +=cfmj;
			}
			if (map.get("WSJValue")!=null&&!map.get("WSJValue").equals("")) {
				int wsjmj = Integer.valueOf(map.get("WSJValue"));
				result +=wsjmj;
			}
			result = (float) (result*4);
			break;
		}
		return result;
	}

}
