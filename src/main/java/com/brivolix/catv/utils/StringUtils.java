/*
 * Formats epoch milliseconds as text in the device's default locale and time zone. longToDate
 * gives date and minute, for example 2024-01-05 13:07, and longToDateDay gives the date only.
 */
package com.brivolix.catv.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    public static String longToDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String longToDateDay(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
