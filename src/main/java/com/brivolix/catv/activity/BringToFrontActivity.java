package com.brivolix.catv.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started when recording begins while the app is in the background: starting it brings the app's task to the
 * front, then it closes.
 */
public class BringToFrontActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
