/*
 * Drives screen recording from one screen: it asks for runtime permissions, builds a
 * ScreenRecorderBuild that reports back to this activity, and starts ScreenService once overlay
 * permission is held. Recording commands arrive as MessageBus events through EventBus and are
 * passed to the recorder. When the recorder reports stop, the file is sent to the media scanner
 * and played as a looping preview on the TextureView. Each onResume reloads the list of recorded
 * videos off the main thread into a two-column grid, and onDestroy tears all of this down.
 */
package com.brivolix.catv.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.screenrecorder.helper.MediaBean
import com.android.screenrecorder.helper.ScreenFileUtils
import com.android.screenrecorder.helper.ScreenRecorderBuild
import com.android.screenrecorder.helper.ScreenStateListener
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.brivolix.catv.R
import com.brivolix.catv.adapter.ListAdapter
import com.brivolix.catv.entity.MessageBus
import com.brivolix.catv.service.ScreenService
import com.brivolix.catv.utils.Utils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KtRecordActivity: AppCompatActivity(), ScreenStateListener {

    /**
     * Null until the permission request in initScreenRecorderBuild emits; every use goes through
     * ?., so events that arrive earlier do nothing.
     */
    private var screenRecorderBuild: ScreenRecorderBuild? = null
    /**
     * Preview player for the latest recording; playVideo replaces it and onDestroy releases it.
     */
    private var mMediaPlayer: MediaPlayer? = null
    var textureView: TextureView? = null
    /**
     * Holds the subscription from the latest initVideo call; each onResume overwrites it, and
     * onDestroy disposes it.
     */
    private var disposeOn: Disposable? = null
    var tvToolbar: Toolbar? = null
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_screen_kt)
        tvToolbar = findViewById(R.id.tv_toolbar)
        textureView = findViewById(R.id.textureViewKt)
        tvToolbar!!.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initScreenRecorderBuild()
        findViewById<RelativeLayout>(R.id.start_recorder).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // canDrawOverlays needs API 23, which is why onCreate is marked @RequiresApi(M).
                val permission = Settings.canDrawOverlays(this@KtRecordActivity)
                // Without overlay permission, the settings screen opens with request code 0;
                // onActivityResult checks that code again and starts ScreenService if the user
                // granted it there.
                if (!permission) {
                    Toast.makeText(this@KtRecordActivity, "当前无权限，请授权", Toast.LENGTH_SHORT).show()
                    this@KtRecordActivity.startActivityForResult(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + packageName)
                        ), 0
                    )
                } else {
                    this@KtRecordActivity.startService(Intent(this@KtRecordActivity, ScreenService::class.java))
                }
            }

        })

    }

    override fun onResume() {
        super.onResume()
        initVideo()
    }

    private fun initScreenRecorderBuild() {
        // RxPermissions emits one combined result after the prompts; the lambda ignores the
        // granted flag and builds the recorder on that emission.
        RxPermissions(this)
            .request(
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.ACCESS_NOTIFICATION_POLICY
            )
            .subscribe {
                // Fps and bit rate are read from Utils once, here; later changes reach the
                // recorder only through an INIT message.
                screenRecorderBuild = ScreenRecorderBuild.Builder()
                    .setActivity(this@KtRecordActivity)
                    .setFps(Utils.fps)
                    .setBitRate(Utils.bitRate)
                    .setStateListener(this@KtRecordActivity)
                    .build()
                Log.i("ddddd", "dddddd")
            }
    }

    /**
     * 目录下录制完成的视频
     */
    private fun initVideo() {
        // The directory scan runs on the io scheduler. If getVideoFile returns null, the !! throws
        // inside create, which routes the error to the empty error consumer, and the grid keeps
        // its old contents.
        disposeOn = Observable.create(ObservableOnSubscribe<List<MediaBean>> {
            val videoFile = ScreenFileUtils.getVideoFile(ScreenFileUtils.VIDEO_URL)!!
            it.onNext(videoFile)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<MediaBean>> {
                // A new layout manager and adapter are set on every resume rather than updating
                // the existing adapter.
                val recycle_view = findViewById<RecyclerView>(R.id.recycle_view)
                val gridLayoutManager = GridLayoutManager(this, 2)//参数一：上下文；参数二：列数
                recycle_view.layoutManager = gridLayoutManager
                recycle_view.adapter = ListAdapter(it)
            }, Consumer { })
    }

    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The recorder gets the result only when data is non-null; the overlay check below does
        // not depend on data.
        if (data != null) {
            Log.e("MainActivity", "onActivityResult")
            screenRecorderBuild?.onActivityResult(requestCode, resultCode, data)
        }
        // Code 0 is the overlay settings request from onCreate. The permission is read again
        // because that screen's resultCode is not used.
        if (requestCode == 0) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show()
                this.startService(Intent(this, ScreenService::class.java))
            }
        }
    }


    /**
     * MAIN mode runs this handler on the main thread whichever thread posted the message. Each
     * constant is checked in its own if.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun onGetMessages(messageBus: MessageBus) {
        if (messageBus.msg == MessageBus.START) {
            screenRecorderBuild?.startRecord()
            // When recording starts while this app is in the background, BringToFrontActivity brings
            // the app forward.
            if (!Utils.isForeground(this)) {
                Logger.e("在后台")
                startActivity(Intent(this, BringToFrontActivity::class.java))
            } else {
                Logger.e("在前台")
            }
        }
        if (messageBus.msg == MessageBus.STOP) {
            Logger.e("STOP")
            screenRecorderBuild?.stopRecord()
        }
        if (messageBus.msg == MessageBus.PAUSE) {
            // Pause and resume are only forwarded on API 24 and above; on older devices PAUSE and
            // CONTINUES do nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                screenRecorderBuild?.pause()
            }
        }
        if (messageBus.msg == MessageBus.CONTINUES) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                screenRecorderBuild?.resume()
            }
        }
        // Pushes the current Utils settings into the existing recorder instead of rebuilding it.
        if (messageBus.msg == MessageBus.INIT) {
            screenRecorderBuild?.bitRate = Utils.bitRate
            screenRecorderBuild?.fps = Utils.fps
            screenRecorderBuild?.setAudioVoice(Utils.microphone)
            Log.e("MainActivity", "init")
        }

    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onDestroy() {
        super.onDestroy()
        // The recorder is cancelled before the activity unregisters, so no further events drive
        // it.
        screenRecorderBuild?.cancelAll()
        EventBus.getDefault().unregister(this)
        disposeOn?.dispose()
        if (mMediaPlayer != null) {
            if (mMediaPlayer!!.isPlaying) mMediaPlayer!!.stop()
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
    }


    override fun stop(path: String?) {
        Log.e("录制结束....", "地址=$path")
        Toast.makeText(this, "文件已保存到相册", Toast.LENGTH_SHORT).show()
        this.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + path)
            )
        )
        // The preview view is made visible even when path is null, in which case nothing is
        // played.
        textureView!!.visibility = View.VISIBLE
        //播放视频预览
        if (path != null) {
            playVideo(path)
        }
    }

    override fun pause() {
        Log.e("录制暂停....", "录制暂停....")
    }

    override fun recording() {
        Log.e("录制中....", "录制中....")
    }

    override fun error(msg: String?) {
        Log.e("录制出错....", msg)
    }

    private fun playVideo(videoPath: String) {
        try {
            // 释放上一段录制的播放器
            mMediaPlayer?.release()
            mMediaPlayer = MediaPlayer()
            mMediaPlayer!!.setDataSource(videoPath)
            // The Surface wraps the TextureView's SurfaceTexture so decoded frames are drawn into
            // the view.
            val surface = Surface(textureView!!.surfaceTexture)
            mMediaPlayer!!.setSurface(surface)
            surface.release() // the player keeps its own reference
            // Loops so the preview keeps playing until the next recording or onDestroy releases
            // the player.
            mMediaPlayer!!.isLooping = true
            //开始播放前的准备工作，加载多媒体资源，获取相关信息
            mMediaPlayer!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(mMediaPlayer: MediaPlayer) {
                    mMediaPlayer.start()
                    // 按视频宽高比调整预览高度
                    val textureRatio = mMediaPlayer.videoWidth * 1f / mMediaPlayer.videoHeight
                    val layoutParams = textureView!!.layoutParams
                    layoutParams.height = (textureView!!.width / textureRatio).toInt()
                    textureView!!.layoutParams = layoutParams
                }
            })
            // prepareAsync returns at once; onPrepared later starts playback and resizes the view.
            // Any exception from the setup above is printed, and no preview plays.
            mMediaPlayer!!.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
  

  
}
