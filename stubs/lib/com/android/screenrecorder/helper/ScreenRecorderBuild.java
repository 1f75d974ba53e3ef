// Plain stand-in for the screen recorder (screen capture is a device): it keeps the settings and the recording
// state, and stopping writes a small placeholder file under ScreenFileUtils.VIDEO_URL; nothing is captured.
package com.android.screenrecorder.helper;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ScreenRecorderBuild {

    private int fps;
    private int bitRate;
    private boolean audioVoice;
    private ScreenStateListener listener;
    private String path;
    private boolean recording;

    public static class Builder {

        private final ScreenRecorderBuild build = new ScreenRecorderBuild();

        public Builder setActivity(Activity activity) { // capture needs no activity here
            return this;
        }

        public Builder setFps(int fps) {
            build.fps = fps;
            return this;
        }

        public Builder setBitRate(int bitRate) {
            build.bitRate = bitRate;
            return this;
        }

        public Builder setStateListener(ScreenStateListener listener) {
            build.listener = listener;
            return this;
        }

        public ScreenRecorderBuild build() {
            return build;
        }
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setAudioVoice(boolean audioVoice) {
        this.audioVoice = audioVoice;
    }

    public void startRecord() {
        new File(ScreenFileUtils.VIDEO_URL).mkdirs();
        path = ScreenFileUtils.VIDEO_URL + "screen_" + System.currentTimeMillis() + ".mp4";
        recording = true;
        listener.recording();
    }

    public void pause() {
        listener.pause();
    }

    public void resume() {
        listener.recording();
    }

    public void stopRecord() {
        if (!recording) {
            listener.error("not recording");
            return;
        }
        recording = false;
        try (OutputStream out = new FileOutputStream(path)) {
            out.write("placeholder video: no screen capture here".getBytes());
        } catch (IOException e) {
            listener.error(e.getMessage());
            return;
        }
        listener.stop(path);
    }

    public void cancelAll() {
        recording = false;
        path = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { // no capture permission flow here
    }
}
