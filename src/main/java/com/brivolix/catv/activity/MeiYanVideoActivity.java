/*
 * Records video from a GL camera preview with an optional beauty filter and returns the finished
 * file's path to the caller. onCreate asks for camera and microphone permission, turns the filter
 * on at level 0.5 and points the view at a new time-stamped .mp4 in an md_video folder. The record
 * button toggles mRecordingEnabled and passes it to the camera view. Meanwhile a main-thread
 * Handler reruns mCounter each second to show elapsed time through convertSecondsToTime. When the
 * view reports the finished file, its path is set as the result and the activity closes; onStop
 * forces recording and the timer off.
 */
package com.brivolix.catv.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.atech.glcamera.interfaces.FileCallback;
import com.atech.glcamera.views.GLCameraView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.brivolix.catv.R;
import com.brivolix.catv.base.BaseActivity;
import com.brivolix.catv.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 美颜录播
 */
public class MeiYanVideoActivity extends BaseActivity {

    private static final String TAG = "MeiYanVideoActivity";
    @BindView(R.id.tv_toolbar)
    Toolbar tvToolbar;
    @BindView(R.id.img_qie_huan)
    ImageView imgQieHuan;
    @BindView(R.id.glcamera)
    GLCameraView mCameraView;
    @BindView(R.id.img_recored)
    ImageView imgRecored;
    @BindView(R.id.switch_meiyan)
    SwitchCompat switchMeiyan;
    @BindView(R.id.switch_shan)
    SwitchCompat switchShan;
    @BindView(R.id.tv_time)
    TextView tv_time;

    //是否录像
    private boolean mRecordingEnabled = false;

    private Handler mHander = new Handler();
    /**
     * Seconds shown in tv_time; only mCounter changes it.
     */
    private int mCount = 0;

    //录制计时
    private Runnable mCounter = new Runnable() {
        @Override
        public void run() {
            mCount++;
            String s = convertSecondsToTime(mCount);
            tv_time.setText(s);
            mHander.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meiyan_lupin);
        ButterKnife.bind(this);
        tvToolbar.setNavigationOnClickListener(v -> finish());
        requestPermissions();
        initData();
    }

    private void initData() {
        /**
         *
         * 开启美颜GLCameraView.enableBeauty（）方法
         */
        mCameraView.enableBeauty(true);
        /***
         * 美颜程度
         */
        mCameraView.setBeautyLevel(0.5f);
        // 在sd的根目录生成一个md_video的文件夹
        String Path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + "md_video";
        // mkdir makes only the md_video folder itself, under the external storage root.
        File path = new File(Path);
        if (!path.exists()) {
            path.mkdir();
        }
        // 生成文件名
        String fileName = System.currentTimeMillis() + ".mp4";
        //生成的mp4文件路径
        File outputFile = new File(path, fileName);
        // The output file is chosen once per activity instance, when initData runs.
        mCameraView.setOuputMP4File(outputFile);

        //美颜开关
        switchMeiyan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch back on also restores level 0.5, the same level set above.
                if (isChecked) {
                    mCameraView.enableBeauty(true);
                    mCameraView.setBeautyLevel(0.5f);
                } else {
                    mCameraView.enableBeauty(false);
                }
            }
        });

        /**
         * 录像结束，返回的录像文件路径
         */
        mCameraView.setrecordFinishedListnener(new FileCallback() {
            @Override
            public void onData(File file) {
                Log.e(TAG, "onData: " + file.getAbsolutePath());
                Intent intent = new Intent();
                // The caller reads the recorded file's absolute path from the result_data extra.
                intent.putExtra("result_data", file.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void startRecord() {
        onRecord();
    }

    private void onRecord() {
        // Each tap flips the state, so the same button starts and stops recording; the toast and
        // timer follow the new state.
        mRecordingEnabled = !mRecordingEnabled;
        mCameraView.changeRecordingState(mRecordingEnabled);
        if (mRecordingEnabled) {
            Toast.makeText(mContext, "开始录像", Toast.LENGTH_SHORT).show();
            mHander.post(mCounter);
        } else {
            Toast.makeText(mContext, "录像结束", Toast.LENGTH_SHORT).show();
            mHander.removeCallbacks(mCounter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops any recording and the timer; with the flag reset, the next tap
        // on the record button starts a new recording.
        mRecordingEnabled = false;
        mCameraView.changeRecordingState(mRecordingEnabled);
        mHander.removeCallbacks(mCounter);
    }

    /**
     * 权限申请
     */
    private void requestPermissions() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only some of the requested permissions were granted;
                        // only a toast is shown then.
                        if (!all) {
                            ToastUtils.showShortToast(mContext, "部分权限未正常授予,页面即将关闭");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when a permission was denied permanently, so the user is
                        // sent to the app's permission settings page.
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

    @OnClick({R.id.img_qie_huan, R.id.img_recored})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_qie_huan:
                mCameraView.switchCamera();
                break;
            case R.id.img_recored:
                startRecord();
                break;
        }
    }

    /***
       * 将时间转换成时间格式
       *
       * @param time 时间(秒)
       */
    public static String convertSecondsToTime(long time) {
      /* 时间（秒）转换成时间格式 */
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Examples: 75 gives minute 1 and "01:15"; 3725 gives minute 62, so hour 1, minute 2,
        // second 3725 - 3600 - 120 = 5 and "01:02:05". Zero or negative input gives "00:00", and
        // 360000 seconds (100 hours) or more gives "99:59:59".
        if (time <= 0)
            return "00:00";
        else
            {
                int time2 = (int) time;
                minute = time2 / 60;
                if (minute < 60)
                    {
                        second = time2 % 60;
                        timeStr = unitFormat(minute) + ":" + unitFormat(second);
                      } else {
                        hour = minute / 60;
                        if (hour > 99) return "99:59:59";
                        minute = minute % 60;
                        second = (int) (time - hour * 3600 - minute * 60);
                        timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                      }
              }
        return timeStr;
   }

    /**
     * Pads 0 to 9 with a leading zero so each field has two digits; other values, including
     * negatives, are written as they are.
     */
    private static String unitFormat(int i) {
            String retStr = null;
            if (i >= 0 && i < 10)
                retStr = "0" + Integer.toString(i);
            else
                retStr = "" + i;
            return retStr;
    }
}
