/*
 * Plays back videos and shows photos that come from the gallery picker, a recorder or a video
 * editor, using a TextureView for video and an ImageView for photos. onCreate binds the views,
 * requests camera and microphone permissions, sets up the LanSo editor and libyuv, and connects
 * the select button to the picker. Results arrive in onActivityResult under three request codes.
 * Code 100 (picker) forwards the chosen path to EditVideoActivity under 1001, while 1 (recorder)
 * and 1001 (editor) return a saved file that is handed to the media scanner and then played or
 * displayed. The single MediaPlayer field is shared by playVideo, startRecord and onDestroy, and
 * each releases any existing player before replacing or clearing it.
 */
package com.brivolix.catv.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lcw.library.imagepicker.ImagePicker;
import com.libyuv.LibyuvUtil;
import com.orhanobut.logger.Logger;
import com.zhaoss.weixinrecorded.activity.EditVideoActivity;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;
import com.brivolix.catv.R;
import com.brivolix.catv.base.BaseActivity;
import com.brivolix.catv.utils.GlideLoader;
import com.brivolix.catv.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统相册获取到的本地视频播放
 */
public class VideoToolsLocationActivity extends BaseActivity {


    @BindView(R.id.tv_toolbar)
    Toolbar tvToolbar;
    @BindView(R.id.tv_path)
    TextView tvPath;
    @BindView(R.id.textureView)
    TextureView textureView;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.btn_select_video)
    Button btn_select_video;

    /**
     * Null until playVideo runs, and null again after startRecord or onDestroy release it, so at
     * most one player holds the TextureView at a time.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Set to true only by the permission callback when every requested permission is granted;
     * nothing in this class sets it back to false.
     */
    private boolean isCheckPermissions = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tools_local);
        // Must run after setContentView, because the bindings look the views up in the inflated
        // layout; the toolbar listener below depends on tvToolbar already being set.
        ButterKnife.bind(this);
        tvToolbar.setNavigationOnClickListener(view -> finish());

        //权限申请
        requestPermissions();

        //兰松音视频编辑
        LanSoEditor.initSDK(this, null);
        // Each launch gets its own output folder, named after System.currentTimeMillis, so files
        // from separate sessions do not land in the same directory.
        LanSongFileUtil.setFileDir("/sdcard/LeftHandRecorded/" + System.currentTimeMillis() + "/");
        LibyuvUtil.loadLibrary();

        //选择相册视频
        btn_select_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's result returns under request code 100, which onActivityResult uses
                // to pass the path on to the editor.
                selectVideo();
            }
        });
    }


    private void selectVideo() {
        // Limits the picker to videos only, with no camera entry and a single selection, so the
        // result list holds at most one path.
        ImagePicker.getInstance()
                .setTitle("视频选择")//设置标题
                .showCamera(false)//设置是否显示拍照按钮
                .showImage(false)//设置是否展示图片
                .showVideo(true)//设置是否展示视频
                .setSingleType(true)//设置图片视频不能同时选择
                .setMaxCount(1)//设置最大选择数目
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(this, 100);
    }


    /**
     * While permissions are missing it shows a toast, asks again and returns without launching
     * anything; otherwise it opens RecordedActivity under request code 1, then stops and releases
     * any current player and clears the field.
     */
    public void startRecord(View view) {
        if (!isCheckPermissions) {
            ToastUtils.showShortToast(mContext, "权限未授权,无法使用~");
            requestPermissions();
            return;
        }
        Intent intent = new Intent(this, RecordedActivity.class);
        startActivityForResult(intent, 1);
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without an Intent are ignored for every request code.
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode == 1) {

                /*---------------------------------------------录制视频处理逻辑---------------------------------------------*/
                textureView.setVisibility(View.GONE);
                // Both views are hidden first so that only the one matching the returned data type
                // is shown again; any unknown type leaves both hidden.
                ivPhoto.setVisibility(View.GONE);
                //获取数据类型
                int resultDataType = data.getIntExtra("result_data_type", 1);
                // A missing result_data_type extra defaults to 1 and is treated as a video; 2
                // means an image path.
                if (resultDataType == 1) {
                    String videoPath = data.getStringExtra("intent_path");
                    ToastUtils.showShortToast(mContext, "编辑完成,已保存相册");
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + videoPath)));
                    textureView.setVisibility(View.VISIBLE);
                    playVideo(videoPath);
                } else if (resultDataType == 2) {
                    String imagePath = data.getStringExtra("intent_path");
                    ToastUtils.showShortToast(mContext, "已保存相册");
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
                    ivPhoto.setVisibility(View.VISIBLE);
                    ivPhoto.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                }
            } else if (requestCode == 100) {

                /*---------------------------------------------选择视频处理逻辑---------------------------------------------*/
                ArrayList<String> videoList = data.getStringArrayListExtra("selectItems");
                // Only the first entry is read, which matches the maximum count of 1 set in
                // selectVideo.
                String videoPath = videoList.get(0);
                Logger.e("选择视频地址" + videoList.get(0));

                Intent intent = new Intent(mContext, EditVideoActivity.class);
                intent.putExtra("intent_path", videoPath);
                intent.putExtra("is_select", true);
                // The edited video returns under request code 1001 and is played by the branch
                // below.
                startActivityForResult(intent, 1001);
            } else if (requestCode == 1001) {
                Logger.e("选择视频编辑后");
                // Reads the same intent_path key that the recorder result uses.
                String editVideoPath = data.getStringExtra("intent_path");
                ToastUtils.showShortToast(mContext, "编辑完成,已保存相册");
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + editVideoPath)));
                textureView.setVisibility(View.VISIBLE);
                playVideo(editVideoPath);
            }
        }
    }


    /**
     * 播放视频
     *
     * @param path 视频地址
     */
    private void playVideo(String path) {
        // Any exception from the data source or surface setup is printed and swallowed, so a bad
        // path simply plays nothing.
        try {
            // 释放之前的播放器,避免重复占用同一个Surface
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            Surface surface = new Surface(textureView.getSurfaceTexture());
            mMediaPlayer.setSurface(surface);
            surface.release(); // the player keeps its own reference
            // Looping restarts playback from the beginning each time the end is reached, until the
            // player is released.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();   // 按视频宽高比调整TextureView的高度
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    // The TextureView keeps its width and gets a height that matches the video's
                    // aspect ratio; for example, a 1920x1080 video gives 1.7777778, and on a
                    // 1080-pixel-wide view the height becomes (int)(1080 / 1.7777778) = 607.
                    float videoProportion = (float) videoWidth / videoHeight;
                    int screenWidth = textureView.getWidth();
                    ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
                    layoutParams.height = (int) (screenWidth / videoProportion);
                    textureView.setLayoutParams(layoutParams);
                }
            });
            // Preparation runs asynchronously, so start and the resize happen only when onPrepared
            // fires, not when this method returns.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player only if it is playing before releasing it, the same teardown as
        // startRecord, so the decoder is not kept after the activity is gone.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void requestPermissions() {
        // Both permissions are requested together, and the outcome arrives later through the
        // callback, so isCheckPermissions may still be false right after onCreate.
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is true only when every requested permission was granted; a partial
                        // grant leaves the flag false and startRecord keeps refusing.
                        if (all) {
                            isCheckPermissions = true;
                        } else {
                            ToastUtils.showShortToast(mContext, "部分权限未正常授予,页面即将关闭");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means at least one permission was permanently denied, so the app's
                        // permission settings page is opened with the denied list instead of
                        // asking again.
                        if (never) {
                            ToastUtils.showShortToast(mContext, "被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else {
                            ToastUtils.showShortToast(mContext, "获取权限失败");
                        }
                    }
                });

    }
}
