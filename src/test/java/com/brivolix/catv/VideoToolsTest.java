/*
 * Robolectric tests of the two video tools. The first test walks VideoToolsLocationActivity from
 * picking a file in the image picker, through EditVideoActivity, to playback in its texture view,
 * then feeds back a recording result. At each step it takes the intent the activity started and
 * answers it with receiveResult. The other tests check convertSecondsToTime and
 * MeiYanVideoActivity's record button, which runs a once-a-second timer and, on the second press,
 * finishes with the recorded file's path as its result.
 */
package com.brivolix.catv;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static com.brivolix.catv.activity.MeiYanVideoActivity.convertSecondsToTime;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.brivolix.catv.activity.MeiYanVideoActivity;
import com.brivolix.catv.activity.VideoToolsLocationActivity;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.zhaoss.weixinrecorded.activity.EditVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoToolsTest extends AppTestBase {

    @Test
    public void pickedVideoGoesThroughTheEditorAndPlays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, RECORD_AUDIO);
        File video = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        // A few text bytes are enough for the file to exist at a real path that the picker result
        // and the editor can point to.
        Files.write(video.toPath(), "video".getBytes());
        // as on a device, a player that could not be set up throws on stop()
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.ASSERT));
        ActivityController<VideoToolsLocationActivity> controller = Robolectric.buildActivity(VideoToolsLocationActivity.class).setup();
        VideoToolsLocationActivity activity = controller.get();
        activity.findViewById(R.id.btn_select_video).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's answer carries the chosen path in a one-element list under selectItems.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(List.of(video.getPath()))));

        Intent edit = shadowOf(activity).getNextStartedActivity();
        // EditVideoActivity is only created, not resumed; whatever result code and intent it sets
        // during create are passed straight back to the waiting activity.
        ShadowActivity editor = shadowOf(Robolectric.buildActivity(EditVideoActivity.class, edit).create().get());
        shadowOf(activity).receiveResult(edit, editor.getResultCode(), editor.getResultIntent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textureView).getVisibility());
        assertEquals("编辑完成,已保存相册", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_record).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        // Type 1 with intent_path stands for a finished recording of the same file; the test has
        // no assertion here, so it only fails if handling this result throws.
        shadowOf(activity).receiveResult(record, Activity.RESULT_OK,
                new Intent().putExtra("result_data_type", 1).putExtra("intent_path", video.getPath()));
        // Destroying runs the activity's cleanup while its players are still in ASSERT mode, so a
        // stop() on a player in a wrong state would fail the test here.
        controller.destroy();
    }

    @Test
    public void timerFormat() {
        // Under an hour the format is mm:ss, from an hour on hh:mm:ss: 75 s is 1 min 15 s, and
        // 3725 s is 1 h 2 min 5 s. 400000 s would be 111 h 6 min 40 s, so 99:59:59 shows the value
        // is capped.
        assertEquals("00:00", convertSecondsToTime(0));
        assertEquals("01:15", convertSecondsToTime(75));
        assertEquals("01:02:05", convertSecondsToTime(3725));
        assertEquals("99:59:59", convertSecondsToTime(400000));
    }

    @Test
    public void recordTogglesTheTimerAndReturnsTheFile() {
        MeiYanVideoActivity activity = Robolectric.buildActivity(MeiYanVideoActivity.class).setup().get();
        // Setup alone is expected to request camera and audio, in that order.
        assertArrayEquals(new String[]{CAMERA, RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        TextView time = activity.findViewById(R.id.tv_time);
        activity.findViewById(R.id.img_recored).performClick();
        ShadowLooper.idleMainLooper();
        // With no looper time advanced, the label already reads 00:01 after the first press; each
        // further second of looper time adds one.
        assertEquals("00:01", time.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:02", time.getText().toString());
        activity.findViewById(R.id.img_recored).performClick();
        assertTrue(activity.isFinishing());
        // The second press stops recording. result_data must name a file that exists, which here
        // is the placeholder GLCameraView writes when recording ends.
        assertTrue(new File(shadowOf(activity).getResultIntent().getStringExtra("result_data")).exists());
    }
}
