/*
 * Static helpers that turn an order type code into a service label and turn amounts in fen into
 * yuan, either as a Float or as a two-decimal string.
 */
package com.belvaro.utopgd.controller;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class StaticOrderType
{

	/**
	 * Only types 1, 4 and 6 have labels; 2, 3, 5 and any unmatched value return the empty string.
	 */
	public static String matchOrderType(int orderType)
	{
		String type = "";
		switch (orderType)
		{
			case TYPE_01:
				type = "设计服务";
			break;
			case TYPE_02:
				type = "";
			break;
			case TYPE_03:
				type = "";
			break;
			case TYPE_04:
				type = "施工服务";
			break;
			case TYPE_05:
				type = "";
			break;
			case TYPE_06:
				type = "监理服务";
			break;
		}
		return type;
	}

	public static final int TYPE_01 = 1;
	private static final int TYPE_02 = 2;
	private static final int TYPE_03 = 3;
	private static final int TYPE_04 = 4;
	private static final int TYPE_05 = 5;
	private static final int TYPE_06 = 6;

	/**
	 * <pre>
	 * 分=>元 Float
	 * </pre>
	 * @param fen
	 *            原价(分)
	 */
	public static Float fen2YuanFloat(int fen)
	{
		// Example: 1234 fen becomes 12.34 and is formatted as "12.34" with US symbols so
		// parseFloat sees a dot; the result is still a float and may not hold the value exactly.
		float num = (float) fen / 100;
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		String s = df.format(num);
		return Float.parseFloat(s);
	}

	/**
	 * <pre>
	 * 分=>元 String
	 * </pre>
	 * @param fen
	 *            原价(分)
	 */
	public static String fen2YuanString(int fen)
	{
		float num = (float) fen / 100;
		// Uses the default locale's symbols, so the separator follows the device; with a dot
		// separator, 5 fen gives "0.05" and -150 gives "-1.50".
		DecimalFormat df = new DecimalFormat("0.00");
		String s = df.format(num);
		return s;
	}
}
