/*
 * Formats a Date as a compact day string.
 */
package com.pritatix.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * @return the date as yyyyMMdd
     */
    public static String getDateStrCompact(Date date) {
        // For example, 1 January 2000 gives "20000101". A new formatter per call means no
        // SimpleDateFormat is shared between threads.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
    }
}
