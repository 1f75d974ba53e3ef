// Plain stand-in for the LanSo video editing engine (native code): nothing to initialise here.
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {

    public static void initSDK(Context context, String key) {
    }
}
