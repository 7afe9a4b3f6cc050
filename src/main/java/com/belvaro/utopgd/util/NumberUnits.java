/*
 * Static string helpers: a validator for short decimal input, blank checks and trimming, and a
 * formatter that shortens counts of ten thousand or more to a "万" figure.
 */
package com.belvaro.utopgd.util;

import java.text.DecimalFormat;

public class NumberUnits {

    public static boolean textFilter(String str) {
        boolean isNum = false;
        if (str != null && !"".equals(str.trim())) {
            // indexOf > 0 means the dot is not the first character, so ".5" falls to the integer
            // pattern and fails. Overall the check accepts up to four digits and at most one
            // decimal digit: "1234", "12." and "12.5" pass, while "12.55" fails.
            if (str.indexOf(".") > 0) {
                if (str.endsWith(".")) {
                    isNum = str.matches("^\\d{1,4}\\.$");
                } else {
                    isNum = str.matches("^\\d{1,4}\\.\\d$");
                }
            } else {
                isNum = str.matches("^\\d{1,4}$");
            }
        }
        return isNum;
    }

    public static boolean isEmpty(String str) {
        return str == null || "".equals(str.trim());
    }

    /**
     * 去掉字符串首尾的空格 对象去掉首尾空格后转化为字符串
     */
    public static String trim(Object o) {
        String str = "";
        if (o != null) {
            str = o.toString().trim();
        }
        return str;
    }

    /**
     * 数字格式化, 一万及以上以"万"为单位保留一位小数
     */
    public static String numberFormat(int val) {
        String result;
        if (val>=10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            // For example, 12345 / 10000.0 = 1.2345, which formats to "1.2", so the result is
            // "1.2万".
            String rlt = df.format(val / 10000.0);
            result = rlt + "万";
        } else {
            result = String.valueOf(val);
        }
        return result;
    }
}
