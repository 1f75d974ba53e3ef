// Stand-in for the screen recorder library's recording entry: a file path and its name.
package com.android.screenrecorder.helper;

public class MediaBean {

    private final String path;
    private final String name;

    public MediaBean(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
