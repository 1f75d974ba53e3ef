// Plain stand-in for the libyuv native library: there is no native code to load here.
package com.libyuv;

public class LibyuvUtil {

    public static void loadLibrary() {
    }
}
