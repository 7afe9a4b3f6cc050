package com.belvaro.utopgd.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期处理: the date helpers of DateTools under the name the screens use, plus the two forms they
 * call (the time stamp of a log entry and the date part of a server time).
 */
public class DoDate extends DateTools {

	/**
	 * 当前本地时间, 格式为yyyy-MM-dd HH:mm:ss, 如 "2015-06-18 08:08:08"
	 */
	public static String getLocalTime() {
		return getCurrentDateTime();
	}

	/**
	 * 取服务器时间字符串的日期部分: "2015-06-18 08:08:08" 或 "2015-06-18" 得 "2015-06-18"
	 * 
	 * @return the date as yyyy-MM-dd, or null when the text does not start with such a date
	 */
	public static String getFormatDate(String dateTime) {
		if (dateTime == null) {
			return null;
		}
		// A new instance per call, because SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Strict parsing makes "2015-13-40" give null instead of rolling over into a later month.
		format.setLenient(false);
		// Parsing with a ParsePosition reads only the leading date, ignores the rest, and returns
		// null instead of throwing.
		Date date = format.parse(dateTime.trim(), new ParsePosition(0));
		if (date == null) {
			return null;
		}
		// Formatting again pads the fields, so "2015-6-8" gives "2015-06-08".
		return getFormatDateTime(date, "yyyy-MM-dd");
	}
}
