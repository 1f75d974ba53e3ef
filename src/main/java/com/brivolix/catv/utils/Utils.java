/*
 * Holds the screen recording settings in mutable static fields shared across the process.
 * isForeground checks whether this app's process runs at foreground importance.
 */
package com.brivolix.catv.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The screen recording settings that ScreenService changes and KtRecordActivity applies.
 */
public class Utils {

    /**
     * Defaults are 30 fps, 4 * 1024 * 1024 bit/s and microphone on. ScreenService switches fps and
     * bitRate together, 60 with 8 MiB or 30 with 4 MiB.
     */
    public static int fps = 30;
    public static int bitRate = 4 * 1024 * 1024;
    public static boolean microphone = true;

    public static boolean isForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list answers false, and so does a list that lacks this package's process.
        if (manager.getRunningAppProcesses() == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
