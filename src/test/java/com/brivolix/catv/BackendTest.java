package com.brivolix.catv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brivolix.catv.activity.FeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The backend stand-in reached through the catv.server setting. */
public class BackendTest extends AppTestBase {

    @Test
    public void feedbackScreenReachesTheServerThroughTheSetting() {
        signIn("demo");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback().isEmpty());

        activity.<EditText>findViewById(R.id.edit_content).setText("  希望多些素材  ");
        activity.findViewById(R.id.btn_submit).performClick();
        // The server's answer arrives on OkHttp's threads, so the screen finishes only once
        // waitFor has run the looper after it.
        waitFor(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[希望多些素材]", server.feedback().toString());
    }
}
