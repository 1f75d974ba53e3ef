// Plain stand-in for the LanSo engine's file helper: keeps the output folder it is given.
package com.lansosdk.videoeditor;

public class LanSongFileUtil {

    public static String fileDir;

    public static void setFileDir(String dir) {
        fileDir = dir;
    }
}
