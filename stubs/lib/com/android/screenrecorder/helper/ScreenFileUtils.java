// Stand-in for the screen recorder library's file helper: the recordings folder and its .mp4 files, newest first.
package com.android.screenrecorder.helper;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ScreenFileUtils {

    public static final String VIDEO_URL = Environment.getExternalStorageDirectory() + "/ScreenRecorder/";

    public static List<MediaBean> getVideoFile(String dir) {
        List<MediaBean> videos = new ArrayList<>();
        File[] files = new File(dir).listFiles((folder, name) -> name.endsWith(".mp4"));
        if (files != null) {
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
            for (File file : files) {
                videos.add(new MediaBean(file.getAbsolutePath(), file.getName()));
            }
        }
        return videos;
    }
}
