/*
 * Answers the device's manufacturer and model straight from Build. ApiUtils joins the two as its
 * imei field.
 */
package com.brivolix.catv.utils;

import android.os.Build;

public class SystemUtil {

    public static String getDeviceFactory() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }
}
