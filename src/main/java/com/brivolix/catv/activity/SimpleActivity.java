/*
 * Video player screen: the cover image loads first, and the VideoView gets a MediaController for
 * playback controls. Once the stream is prepared, the cover is hidden and playback starts.
 */
package com.brivolix.catv.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brivolix.catv.R;
import com.brivolix.catv.base.BaseActivity;
import com.brivolix.catv.utils.GlideUtil;

/**
 * Plays the videoUrl handed in, showing coverImgUrl until it plays.
 */
public class SimpleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
        ImageView imgCover = findViewById(R.id.img_cover);
        GlideUtil.show(mContext, getIntent().getStringExtra("coverImgUrl"), imgCover);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(mp -> {
            imgCover.setVisibility(View.GONE);
            videoView.start();
        });
        // Set last so the prepared listener is already in place when preparing starts; a missing
        // videoUrl makes Uri.parse fail.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
    }
}
