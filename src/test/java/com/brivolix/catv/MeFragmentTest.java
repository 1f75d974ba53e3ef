package com.brivolix.catv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivolix.catv.activity.LoginActivity;
import com.brivolix.catv.activity.MyPublishActivity;
import com.brivolix.catv.activity.MyWebViewActivity;
import com.brivolix.catv.activity.UserInfoActivity;
import com.brivolix.catv.entity.RefreshUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The Me tab: the account, its VIP line, its openers, a dropped session, my posts and logout. */
public class MeFragmentTest extends AppTestBase {

    /**
     * One day in milliseconds.
     */
    private static final long DAY = 86400000L;

    @Test
    public void tabShowsTheAccountAndEachVipLine() {
        // Puts the VIP expiry of account 1 (the demo account) three days and an hour ahead; the
        // extra hour keeps the shown remainder at 3 days while the test runs.
        server.setVipTime(1, System.currentTimeMillis() + 3 * DAY + 3600000);
        // An existing account lands on MainActivity, while a new one goes to recharge.
        assertEquals(MainActivity.class.getName(), shadowOf(signIn("demo")).getNextStartedActivity().getComponent().getClassName());
        MainActivity main = meTab();
        TextView nick = main.findViewById(R.id.tv_nick_name), vip = main.findViewById(R.id.tv_vip_time);
        ImageView flag = main.findViewById(R.id.img_vip_flag), head = main.findViewById(R.id.img_head);
        // The nickname and avatar come from the server, so both are awaited.
        waitFor(() -> "演示用户".contentEquals(nick.getText()) && head.getDrawable() != null);
        assertTrue(vip.getText().toString().matches("VIP:\\d{4}-\\d\\d-\\d\\d 剩余\\(3\\)天"));
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertEquals(View.VISIBLE, flag.getVisibility());
        assertEquals(1, prefs().getInt("vip_type", 0));
        assertTrue(prefs().getLong("vip_time", 0) > System.currentTimeMillis());
        assertTrue(prefs().getInt("total_count", 0) >= 2);

        // An expiry in the past makes the next refresh show the expired text and hide the flag.
        server.setVipTime(1, System.currentTimeMillis() - DAY);
        EventBus.getDefault().post(new RefreshUserInfo(true));
        waitFor(() -> "您的VIP已过期".contentEquals(vip.getText()));
        assertEquals(View.INVISIBLE, flag.getVisibility());

        // signIn waits until user_token exists; removing it first makes that wait cover the new
        // sign-in.
        prefs().edit().remove("user_token").commit();
        signIn("t-plain");
        EventBus.getDefault().post(new RefreshUserInfo(true));
        // An account with no VIP time gets a nickname starting with 用户 and no VIP line at all.
        waitFor(() -> nick.getText().toString().startsWith("用户"));
        assertEquals(View.GONE, vip.getVisibility());
        assertEquals(View.INVISIBLE, flag.getVisibility());
    }

    @Test
    public void avatarAgreementAndCustomerServiceOpenTheirScreens() {
        signIn("demo");
        MainActivity main = meTab();
        TextView nick = main.findViewById(R.id.tv_nick_name);
        waitFor(() -> "演示用户".contentEquals(nick.getText()));
        main.findViewById(R.id.img_head).performClick();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(texts(info.findViewById(android.R.id.content)).containsAll(List.of("演示用户", "ID: 1")));
        // Runs the queued click work between taps; otherwise the shared click guard blocks the
        // next click.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rl_xie_yi).performClick();
        // The agreement row opens the web screen, which loads the agreement URL into its WebView.
        WebView web = Robolectric.buildActivity(MyWebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get().findViewById(R.id.web_view);
        assertEquals("http://service.example/user/userAgreement.html", shadowOf(web).getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rl_ke_fu).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the contact_phone saved at sign-in.
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void staleTokenOpensLogin() {
        signIn("demo");
        // The server rejects the replaced token, so the tab finishes MainActivity, opens login and
        // clears the stored session.
        prefs().edit().putString("user_token", "stale").commit();
        MainActivity main = meTab();
        waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().contains("user_token") || prefs().contains("user_id"));
    }

    @Test
    public void myPublishedPostsListAndDeleteOnTheServer() {
        signIn("demo");
        MainActivity main = meTab();
        main.findViewById(R.id.ll_yi_fabu).performClick();
        Intent published = shadowOf(main).getNextStartedActivity();
        // The demo account starts with two posts.
        RecyclerView rows = posts(published, 2);
        assertTrue(texts(rows).containsAll(List.of("两张图片", "今天天气不错")));
        // Row 0 is the post with two images; deleting it asks the server to drop it.
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Reopening My posts reloads it from the server, which shows the delete was kept there.
        List<String> left = texts(posts(published, 1));
        assertTrue(left.contains("今天天气不错") && !left.contains("两张图片"));
    }

    @Test
    public void logoutDialogReturnsToLogin() {
        signIn("demo");
        MainActivity main = meTab();
        main.findViewById(R.id.rl_login_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().contains("user_token") || prefs().contains("is_login"));
    }

    /**
     * Builds MainActivity, switches to the Me tab and runs the queued work so the tab's views
     * exist.
     */
    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Opens My posts with that intent and waits for its rows, laid out. */
    private static RecyclerView posts(Intent intent, int count) {
        // Measuring and laying out at a fixed 1080×1920 turns every row into a child, so texts and
        // getChildAt can read them.
        RecyclerView rows = Robolectric.buildActivity(MyPublishActivity.class, intent).setup().visible().get().findViewById(R.id.recycleView);
        waitFor(() -> rows.getAdapter().getItemCount() == count);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }
}
