/*
 * Robolectric tests of the tools tab on MainActivity and of the screen recorder it opens. For a
 * VIP user, the four tools are expected to open, in order, VideoToolsLocationActivity,
 * MeiYanVideoActivity, KtRecordActivity and LongImagesActivity. A non-VIP user gets a dialog whose
 * positive button starts RechargeActivity. vipMain sets a VIP period on the test server, signs in
 * and grants permissions before building MainActivity, and openRecorder builds on it. The
 * recording test follows the path from KtRecordActivity to ScreenService's floating control and
 * back to the recordings list.
 */
package com.brivolix.catv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.screenrecorder.helper.ScreenFileUtils;
import com.brivolix.catv.activity.KtRecordActivity;
import com.brivolix.catv.activity.LongImagesActivity;
import com.brivolix.catv.activity.MeiYanVideoActivity;
import com.brivolix.catv.activity.RechargeActivity;
import com.brivolix.catv.activity.VideoToolsLocationActivity;
import com.brivolix.catv.service.ScreenService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The tools grid behind the VIP check, and screen recording. */
public class ToolsFragmentTest extends AppTestBase {

    /**
     * Kept in a field so close can destroy the recorder after each test, including one that fails
     * partway.
     */
    private ActivityController<KtRecordActivity> recorder;

    @After
    public void close() {
        if (recorder != null) recorder.destroy(); // unregisters it from EventBus
    }

    /** Taps tool i on the tools tab and returns what it started. */
    private static Intent tap(MainActivity main, int i) {
        ((RecyclerView) main.findViewById(R.id.recycleViewTools)).getChildAt(i).performClick();
        // Idling lets click work queued on the main looper run before the started intent is read;
        // null means nothing was started.
        shadowOf(main.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities(); // the login's own start
        return main;
    }

    private static MainActivity vipMain() {
        // The VIP period ends one day (86,400,000 ms) after now, so it cannot lapse during the
        // test.
        server.setVipTime(2, System.currentTimeMillis() + 86400000L);
        signIn("other");
        // Granted at the application level before MainActivity is built, so later checks of these
        // permissions find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        return main();
    }

    /** A VIP opens 录屏 with the recordings folder empty. */
    private KtRecordActivity openRecorder() {
        File dir = new File(ScreenFileUtils.VIDEO_URL);
        dir.mkdirs();
        // Emptying the folder lets the later count of exactly one recording reflect only this
        // test; mkdirs runs first so listFiles returns an array, not null.
        for (File f : dir.listFiles()) f.delete();
        // Index 2 is the recorder tool. Its started intent is passed to buildActivity, so
        // KtRecordActivity starts with the extras MainActivity gave it.
        recorder = Robolectric.buildActivity(KtRecordActivity.class, tap(vipMain(), 2)).setup();
        return recorder.get();
    }

    private static List<String> recordings(KtRecordActivity a) {
        return texts(a.findViewById(R.id.recycle_view));
    }

    @Test
    public void nonVipGetsTheBuyDialogOnEveryTool() {
        // A name built from nanoTime gives an account with no VIP time set by another test.
        signIn("t-tools" + System.nanoTime());
        MainActivity main = main();
        // All four tools get the same check: the tap starts nothing, the buy dialog appears, and
        // its positive button starts RechargeActivity once the looper is idled.
        for (int i = 0; i < 4; i++) {
            assertEquals(null, tap(main, i));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("该功能为会员权益功能，请购买会员！"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(main.getMainLooper()).idle();
            assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void vipOpensEachTool() {
        MainActivity main = vipMain();
        Class<?>[] screens = {VideoToolsLocationActivity.class, MeiYanVideoActivity.class, KtRecordActivity.class, LongImagesActivity.class};
        for (int i = 0; i < 4; i++) assertEquals(screens[i].getName(), tap(main, i).getComponent().getClassName());
    }

    @Test
    public void floatingControlRecordsThroughEventBus() {
        List<MediaPlayer> players = new ArrayList<>();
        // Players are recorded in creation order, so players.get(0) and get(1) are the first and
        // second players the app creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(InvalidStateBehavior.ASSERT); // throws where a device would
            players.add(player);
        });
        KtRecordActivity a = openRecorder();
        a.findViewById(R.id.start_recorder).performClick();
        // This first click happens before overlay permission is granted, so it only shows a toast
        // and opens the overlay settings screen.
        assertEquals("当前无权限，请授权", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        a.findViewById(R.id.start_recorder).performClick();
        // The service is built from the intent the activity started, so it sees the same extras.
        // Its floating control is the last view it added to the window manager.
        ScreenService service = Robolectric.buildService(ScreenService.class, shadowOf(a).getNextStartedService()).create().get();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(WindowManager.class))).getViews();
        View control = views.get(views.size() - 1);
        control.findViewById(R.id.btn_start).performClick();
        control.findViewById(R.id.btn_stop).performClick();
        assertEquals("文件已保存到相册", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the activity is what lets the list pick up the file written on
        // stop, which then appears as the single entry.
        recorder.pause().resume();
        waitFor(() -> recordings(a).size() == 1);
        assertTrue(recordings(a).get(0).endsWith(".mp4"));
        control.findViewById(R.id.btn_start).performClick();
        control.findViewById(R.id.btn_stop).performClick();
        // Each start/stop round creates a player. The first is expected to be released (END) and
        // the second left IDLE, and ASSERT mode would have thrown on any call made in a wrong
        // state.
        assertEquals(asList(State.END, State.IDLE), asList(shadowOf(players.get(0)).getState(), shadowOf(players.get(1)).getState()));
    }
}
