/*
 * Maps an order status code to the label for its action button: only NEW_STATUS yields text (取消,
 * cancel), and every other status, known or not, yields an empty string.
 */
package com.belvaro.utopgd.controller;

public class ControllerBook {

	private static final int NEW_STATUS = 0x12;
	private static final int SUC_STATUS = 0x13;
	private static final int REF_STATUS = 0x14;
	private static final int OUT_STATUS = 0x15;
	private static final int CAN_STATUS = 0x16;

	
	public static String getActTxt(int status) {
		String txt;
		if (NEW_STATUS == status) {
			txt = "取消";
		} else if (SUC_STATUS == status) {
			txt = "";
		} else if (REF_STATUS == status) {
			txt = "";
		} else if (OUT_STATUS == status) {
			txt = "";
		} else if (CAN_STATUS == status) {
			txt = "";
		} else {
			txt = "";
		}
		return txt;
	}

}
