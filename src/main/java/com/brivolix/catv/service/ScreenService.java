/*
 * Runs a floating control, drawn over other apps, whose buttons and checkboxes drive the screen
 * recorder through EventBus. onCreate adds the view to the WindowManager and wires every button to
 * post a MessageBus command. The two checkboxes rewrite the shared settings in Utils, then post
 * INIT. The stop button posts STOP and stops the service, and onDestroy then removes the view.
 */
package com.brivolix.catv.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.brivolix.catv.R;
import com.brivolix.catv.entity.MessageBus;
import com.brivolix.catv.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The floating recording control over other apps: its buttons post MessageBus commands that KtRecordActivity
 * hands to the recorder. Stopping the recording removes it.
 */
public class ScreenService extends Service {

    private WindowManager windowManager;
    private View floatView;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it gives no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = LayoutInflater.from(this).inflate(R.layout.float_screen, null);
        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission on the platform.
        // FLAG_NOT_FOCUSABLE keeps the control from taking key input away from the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pins the control to the top end corner of the screen.
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(floatView, params);
        floatView.findViewById(R.id.btn_start).setOnClickListener(v -> post(MessageBus.START));
        floatView.findViewById(R.id.btn_pause).setOnClickListener(v -> post(MessageBus.PAUSE));
        floatView.findViewById(R.id.btn_continue).setOnClickListener(v -> post(MessageBus.CONTINUES));
        // STOP is posted before stopSelf, so the recorder gets the command while this control
        // still exists. stopSelf then leads to onDestroy, which removes the view.
        floatView.findViewById(R.id.btn_stop).setOnClickListener(v -> {
            post(MessageBus.STOP);
            stopSelf();
        });
        CheckBox cbMic = floatView.findViewById(R.id.cb_mic);
        // Each checkbox is set from the current setting before its listener is attached. The
        // initial setChecked therefore posts no INIT.
        cbMic.setChecked(Utils.microphone);
        cbMic.setOnCheckedChangeListener((button, checked) -> {
            Utils.microphone = checked;
            post(MessageBus.INIT);
        });
        CheckBox cbHd = floatView.findViewById(R.id.cb_hd);
        cbHd.setChecked(Utils.fps == 60);
        // Checked selects 60 fps at 8 * 1024 * 1024 = 8388608 bit/s. Unchecked selects 30 fps at
        // 4194304 bit/s, the defaults in Utils.
        cbHd.setOnCheckedChangeListener((button, checked) -> {
            Utils.fps = checked ? 60 : 30;
            Utils.bitRate = (checked ? 8 : 4) * 1024 * 1024;
            // INIT goes out only after both settings are written, so a handler reading Utils sees
            // the new pair.
            post(MessageBus.INIT);
        });
    }

    private void post(String msg) {
        EventBus.getDefault().post(new MessageBus(msg));
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(floatView);
        super.onDestroy();
    }
}
