// Plain stand-in for the camera recorder screen: there is no camera here. "拍照" saves a solid-coloured JPEG,
// "录像" a small placeholder video file; the path comes back under "intent_path" with "result_data_type"
// 2 (photo) or 1 (video).
package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecordedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(button("拍照", 2, "photo_", ".jpg"));
        root.addView(button("录像", 1, "video_", ".mp4"));
        setContentView(root);
    }

    private Button button(String text, int type, String prefix, String suffix) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> {
            File dir = getExternalFilesDir(null);
            dir.mkdirs();
            File file = new File(dir, prefix + System.currentTimeMillis() + suffix);
            try (OutputStream out = new FileOutputStream(file)) {
                if (type == 2) {
                    Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(0xFF3F7FBF);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    out.write("placeholder video: no camera here".getBytes());
                }
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("result_data_type", type)
                    .putExtra("intent_path", file.getAbsolutePath()));
            finish();
        });
        return button;
    }
}
