// Stand-in for the screen recorder library's state listener.
package com.android.screenrecorder.helper;

public interface ScreenStateListener {

    void recording();

    void pause();

    void stop(String path);

    void error(String msg);
}
