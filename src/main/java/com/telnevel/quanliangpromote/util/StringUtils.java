package com.telnevel.quanliangpromote.util;

/**
 * 字符串工具
 */
public abstract class StringUtils {

    /**
     * True when any of the given strings is null or has no characters. Whitespace counts as
     * content, so " " is not empty.
     */
    public static boolean isEmpty(String... strings) {
        for (String string : strings) {
            if (string == null || string.length() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when text contains any entry of the list as a substring.
     */
    public static boolean stringContains(String text, String[] list) {
        for (String s : list) {
            if (text.contains(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去掉空格、制表符与换行, e.g. "138 0013 8000" becomes "13800138000".
     */
    public static String replaceBlank(String text) {
        return text.replaceAll("\\s", "");
    }
}
