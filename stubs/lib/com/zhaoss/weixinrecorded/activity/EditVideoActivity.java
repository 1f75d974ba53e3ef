// Plain stand-in for the video editor engine: no editing here; it copies the given video to a new file
// beside it and returns that file's path under "intent_path".
package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class EditVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File source = new File(getIntent().getStringExtra("intent_path"));
        File edited = new File(source.getParentFile(), "edit_" + System.currentTimeMillis() + ".mp4");
        try {
            Files.copy(source.toPath(), edited.toPath());
            setResult(RESULT_OK, new Intent().putExtra("intent_path", edited.getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
