package com.brivolix.catv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivolix.catv.fragment.MeFragment;
import com.brivolix.catv.fragment.SuCaiFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/**
 * The start: MainActivity against the backend stand-in. Run alone (see README) it prints what the screen shows.
 */
public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnTheToolsGridAndReachesTheOtherTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        List<String> shown = texts(content);
        System.out.println("MainActivity shows: " + shown);
        // Only containment is checked, so extra texts or another order still pass.
        assertTrue(shown.containsAll(Arrays.asList("本地视频编辑", "视频录像录制", "录屏", "图片编辑", "工具", "素材", "圈子", "我的")));

        activity.findViewById(R.id.tab_sucai).performClick();
        activity.findViewById(R.id.tab_circle).performClick();
        activity.findViewById(R.id.tab_me).performClick();
        // Each tab adds its fragment the first time it is opened, so four fragments means all tabs
        // were visited; the list keeps the order in which they were added.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 4);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertTrue(fragments.get(1) instanceof SuCaiFragment);
        assertTrue(fragments.get(3) instanceof MeFragment);
        assertEquals(View.VISIBLE, fragments.get(3).requireView().getVisibility());
        // The tools fragment stays added but hidden while the Me tab is shown.
        assertTrue(fragments.get(0).isHidden());
    }
}
