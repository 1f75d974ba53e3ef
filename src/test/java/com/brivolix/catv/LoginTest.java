/*
 * Covers the WeChat sign-in answer as it arrives at WXEntryActivity and what each answer stores in
 * the preferences. A new user lands on the recharge screen, while a cancelled or refused answer
 * stores nothing. The answer to RechargeActivity's 换取 request is told apart from a login by its
 * state, and it stores the openid. The answer helper delivers a response without waiting, so each
 * test picks its own wait.
 */
package com.brivolix.catv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivolix.catv.activity.LoginActivity;
import com.brivolix.catv.activity.RechargeActivity;
import com.brivolix.catv.activity.XieYiActivity;
import com.brivolix.catv.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** WeChat login through WXEntryActivity, and the openid that RechargeActivity's 换取 asks WeChat for. */
public class LoginTest extends AppTestBase {

    @Test
    public void weChatAnswerSignsInANewUserWhoLandsOnRechargeWithTheUserCount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_wx_login).performClick();
        // The login button starts WeChat's auth request, whose scope travels in the started
        // intent's extra.
        assertEquals("snsapi_userinfo", shadowOf(login).getNextStartedActivity().getStringExtra("_wxapi_sendauth_req_scope"));
        login.findViewById(R.id.tv_xie_yi).performClick();
        assertEquals(XieYiActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // A code not seen before makes the server create an account.
        WXEntryActivity entry = signIn("t-login");
        int uid = prefs().getInt("user_id", 0);
        // An id above 2 shows that a new account was made rather than an existing one reused, and
        // the login screen closes once the answer is handled.
        assertTrue(uid > 2 && prefs().getBoolean("is_login", false) && login.isFinishing());
        assertEquals(uid + "," + server.baseUrl() + "files/avatar.png", prefs().getString("user_img", ""));
        assertEquals(server.baseUrl() + "files/", prefs().getString("img_url", ""));
        assertEquals("400-000-0000", prefs().getString("contact_phone", ""));
        assertEquals(RechargeActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        // A new user is sent to RechargeActivity with is_from_login set to 1.
        assertEquals(1, prefs().getInt("is_from_login", 0));
        // The user count shown equals the new uid, because new accounts take the next uid.
        assertEquals("已有" + uid + "用户加入", Robolectric.buildActivity(RechargeActivity.class).setup().get().<TextView>findViewById(R.id.tv_total_num).getText().toString());
    }

    @Test
    public void cancelledOrRefusedAnswerStoresNothing() {
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Cancelling ends the entry screen at once without any server call, so no wait is needed.
        Activity entry = answer(cancelled);
        assertTrue(entry.isFinishing());
        assertEquals("已取消授权", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp refusedByServer = new SendAuth.Resp();
        refusedByServer.code = "";
        // An empty code still goes to the server, which refuses it, so the screen finishes only
        // after that answer arrives.
        Activity refused = answer(refusedByServer);
        waitFor(refused::isFinishing);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // Neither answer leaves anything in the preferences.
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void huanQiAnswerStoresTheOpenIdAndRechargeSendsMiaoDaoPay() {
        signIn("t-pay");
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class).setup();
        RechargeActivity recharge = controller.get();
        RecyclerView list = recharge.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        recharge.findViewById(R.id.btn_huanqi).performClick();
        // Tapping 换取 sets pay_open_id to 1 and sends the auth request with RechargeActivity.uuid
        // as its state; that state is how the next answer is told apart from a login.
        assertEquals(1, prefs().getInt("pay_open_id", 0));
        assertEquals(RechargeActivity.uuid, shadowOf(recharge).getNextStartedActivity().getStringExtra("_wxapi_sendauth_req_state"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-pay-code";
        resp.state = RechargeActivity.uuid;
        // The answer carries the same state, so it is handled as the openid request and not as a
        // sign-in.
        answer(resp);
        waitFor(() -> prefs().contains("wx_openid"));
        String openId = prefs().getString("wx_openid", "");
        // A stored openid clears the pay_open_id marker.
        assertFalse(openId.isEmpty() || prefs().contains("pay_open_id"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("openId" + openId)));
        // The request sent after the openid is stored happens asynchronously, so the test waits
        // for its log line.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("sendReq, req type = 5")));
        controller.destroy();
    }

    /**
     * Hands the response to a fresh WXEntryActivity and returns at once; callers wait on whatever
     * that answer should produce.
     */
    private static Activity answer(SendAuth.Resp resp) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        return entry;
    }
}
