/*
 * Robolectric tests of the materials tab on MainActivity. After a sign-in, the tab's list is
 * expected to hold 20 items. A pull up at the list's end brings it to 25, a further pull up shows
 * the end-of-data toast, and a pull down reloads the first 20. openTab must run first in each
 * test, because it sets the activity and list fields that pull and the assertions read. Loading is
 * driven only by synthetic touch gestures on the refresh layout.
 */
package com.brivolix.catv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivolix.catv.activity.BigImageActivity;
import com.brivolix.catv.activity.SimpleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SuCaiFragmentTest extends AppTestBase {

    private MainActivity activity;
    private RecyclerView list;

    private void openTab() {
        signIn("demo");
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.findViewById(R.id.tab_sucai).performClick();
        waitFor(() -> activity.findViewById(R.id.recycleView) != null);
        list = activity.findViewById(R.id.recycleView);
        // Both waits are needed: the list view may not exist right after the tab click, and its
        // first page arrives asynchronously. The later counts build on these 20.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    /** Scrolls the list to its top (down) or end (up), then drags a finger across the refresh layout. */
    private void pull(boolean down) {
        while (list.canScrollVertically(down ? -1 : 1)) list.scrollBy(0, down ? -1000 : 1000);
        View layout = activity.findViewById(R.id.refreshLayout);
        // For a layout 1000 pixels high, a pull down drags from y=200 to y=800 and a pull up from
        // 800 to 200, so both ends stay inside the view.
        float from = layout.getHeight() * (down ? 0.2f : 0.8f), to = layout.getHeight() * (down ? 0.8f : 0.2f);
        long t = SystemClock.uptimeMillis();
        // Every event shares downTime t and x=100, so the layout sees them as one gesture that
        // starts with this DOWN.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        // Four MOVE events step evenly toward the end point, 10 ms apart; in the example above, a
        // pull down passes y=350, 500, 650 and 800.
        for (int i = 1; i <= 4; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 4, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, to, 0));
    }

    @Test
    public void pagesThroughTheMaterialsAndReloads() {
        openTab();
        pull(false);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        pull(false);
        // Idling the main looper runs pending main-thread work before the latest toast is read;
        // this pull is not expected to add items.
        ShadowLooper.idleMainLooper();
        assertEquals("没有更多了~", ShadowToast.getTextOfLatestToast());
        pull(true);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    /** Pulls with the server down and waits for the failed request to end. */
    private void pullWithoutServer(boolean down) {
        // Stopping the shared server makes the request the pull triggers fail; the wait then
        // relies on the loading dialog closing once that failure is handled.
        server.stop();
        pull(down);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedLoadMoreKeepsItsPageAndAFailedReloadEmptiesTheList() throws Exception {
        openTab();
        // The port is kept so startServer can bring a server back at the address the app already
        // uses.
        int port = server.port();
        pullWithoutServer(false);
        startServer(port);
        pull(false);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        pullWithoutServer(true);
        // A failed reload empties the list, while the failed load-more above kept the 20 items, so
        // the next pull up could still reach 25.
        assertEquals(0, list.getAdapter().getItemCount());
        startServer(port);
        pull(true);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aVideoOpensThePlayerAndAnImageTheViewer() {
        openTab();
        // Item 0 is expected to be a video and item 1 an image; each click starts an activity,
        // which is read back with getNextStartedActivity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleActivity.class.getName(), video.getComponent().getClassName());
        // The expected URL is the stored video_url prefix with the file name appended, so the test
        // follows whatever prefix the preferences hold.
        assertEquals(prefs().getString("video_url", null) + "v1.mp4", video.getStringExtra("videoUrl"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(List.of(prefs().getString("img_url", null) + "p3.png"), image.getStringArrayListExtra("urls"));
    }
}
