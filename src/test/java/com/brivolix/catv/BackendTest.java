package com.brivolix.catv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brivolix.catv.activity.FeedBackActivity;
import com.brivolix.catv.utils.APKVersionCodeUtils;
import com.brivolix.catv.utils.ApiUtils;
import com.brivolix.catv.utils.MD5Util;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/** The backend stand-in reached through the catv.server setting, and its signature check. */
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
        waitFor(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[希望多些素材]", server.feedback().toString());
    }

    @Test
    public void requestWithAWrongSignatureIsRefused() throws Exception {
        String time = String.valueOf(System.currentTimeMillis());
        String version = APKVersionCodeUtils.getVerName(RuntimeEnvironment.getApplication());
        String sign = MD5Util.encode(ApiUtils.reuqestEncode("getRechargeList", "2", "ab", time, version));
        assertTrue(post(time, version, sign).contains("\"code\":200"));
        assertTrue(post(time, version, sign.replace(sign.charAt(0), 'x')).contains("\"code\":401"));
    }

    private static String post(String time, String version, String sign) throws Exception {
        FormBody form = new FormBody.Builder().add("cmd", "getRechargeList").add("channel", "2").add("imei", "ab")
                .add("time", time).add("version", version).add("commonsign", sign).build();
        try (Response r = OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(ApiUtils.BASE_URL).post(form).build()).execute()) {
            return r.body().string();
        }
    }
}
