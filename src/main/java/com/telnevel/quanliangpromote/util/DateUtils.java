package com.telnevel.quanliangpromote.util;

import com.alibaba.fastjson.util.TypeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public abstract class DateUtils {

    /**
     * Every time this app shows or sends back is written in this pattern, e.g.
     * "2021-08-21 10:05:00".
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 格式化时间, e.g. an order's creation time. SimpleDateFormat is not thread safe, so each call
     * builds its own.
     */
    public static String dateFormat(Date date) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * 格式化服务器返回的时间文本. Accepts what fastjson reads as a date: "yyyy-MM-dd HH:mm:ss",
     * ISO 8601 such as "2021-08-21T10:05:00.000+08:00", or epoch milliseconds. The result is in the
     * DATE_PATTERN form, shown in the feedback list and sent back as the next request's date.
     */
    public static String dateFormatS(String date) {
        return dateFormat(TypeUtils.castToDate(date));
    }
}
