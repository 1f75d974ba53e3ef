// Stand-in for the GL camera library's "recording finished" callback.
package com.atech.glcamera.interfaces;

import java.io.File;

public interface FileCallback {

    void onData(File file);
}
