// Plain stand-in for the GL camera preview (a device): a dark view that keeps the settings; ending a recording
// writes a small placeholder file to the output path and hands it to the listener.
package com.atech.glcamera.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.atech.glcamera.interfaces.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GLCameraView extends View {

    private boolean beauty;
    private float beautyLevel;
    private boolean front;
    private boolean recording;
    private File output;
    private FileCallback listener;

    public GLCameraView(Context context) {
        this(context, null);
    }

    public GLCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF202020);
    }

    public void enableBeauty(boolean enable) {
        beauty = enable;
    }

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }

    public void switchCamera() {
        front = !front;
    }

    public void setOuputMP4File(File file) {
        output = file;
    }

    public void setrecordFinishedListnener(FileCallback callback) {
        listener = callback;
    }

    public void changeRecordingState(boolean recording) {
        boolean finished = this.recording && !recording;
        this.recording = recording;
        if (finished) {
            output.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(output)) {
                out.write("placeholder video: no camera here".getBytes());
            } catch (IOException e) {
                return;
            }
            listener.onData(output);
        }
    }
}
