package com.belvaro.utopgd.alipay;

/**
 * 支付宝支付结果: parses the text PayTask.pay returns,
 * resultStatus={9000};memo={...};result={...}
 */
public class Result {

	/** 结果码: 9000 成功, 8000 确认中, 4000 系统异常, 其他为失败; null when the text holds none */
	public String resultStatus;

	public Result(String rawResult) {
		// Only resultStatus is kept; memo and result are not read.
		resultStatus = getValue(rawResult, "resultStatus");
	}

	/** The text between "key={" and the next "}", or null when the key is missing. */
	private static String getValue(String content, String key) {
		if (content == null) {
			return null;
		}
		// For example, "resultStatus={9000};memo={}" gives "9000", and key memo gives "".
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// The first "}" after the key ends the value, so a value containing "}" is cut there.
		int end = content.indexOf("}", start);
		if (end < 0) {
			return null;
		}
		return content.substring(start, end);
	}
}
