/*
 * Drives VIP purchase and activation on RechargeActivity, reached from the Me tab by a new
 * account. Helpers open the screen and open the pay popup on the first product. pay also sets the
 * status that PayTask.answerForTest makes the Alipay step return. Screens built by open() are kept
 * in opened and destroyed after each test, together with the stubbed Alipay answer.
 */
package com.brivolix.catv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.brivolix.catv.activity.RechargeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** VIP purchase and activation: the list filter, the pay popup, Alipay's answers, activation. */
public class RechargeActivityTest extends AppTestBase {

    /**
     * Controllers built by open(), destroyed after each test so no screen outlives it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        // Sets PayTask's test answer back to null, so a status from pay does not reach the next
        // test.
        PayTask.answerForTest(null);
        for (ActivityController<?> c : opened) c.destroy();
    }

    /** A new user opens 开通会员 from the Me tab. */
    private RechargeActivity open() {
        // A fresh code each time gives a new account with no VIP.
        signIn("t-recharge" + System.nanoTime());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        main.get().findViewById(R.id.tab_me).performClick();
        ShadowLooper.idleMainLooper();
        // The VIP row starts RechargeActivity, which is built from that started intent.
        main.get().findViewById(R.id.rl_vip).performClick();
        ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        opened.add(c);
        RecyclerView list = c.get().findViewById(R.id.recycleView);
        // Products come from the server, so the test waits until at least one row is laid out.
        waitFor(() -> list.getChildCount() > 0);
        return c.get();
    }

    /** Taps buy on the first product and returns the pay popup once getDeploy has answered and its rows show. */
    private static View buy(RechargeActivity a) {
        // Remembering the earlier popup lets the wait tell a new one from a popup left by an
        // earlier purchase.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RecyclerView) a.findViewById(R.id.recycleView)).getChildAt(0).findViewById(R.id.btn_buy).performClick();
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The popup is ready once it shows and lists its three pay types.
            return p != before && p.isShowing() && ((RecyclerView) p.getContentView().findViewById(R.id.recycleViewPay)).getChildCount() == 3;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static List<Boolean> checks(RecyclerView rows) {
        ShadowLooper.idleMainLooper();
        List<Boolean> out = new ArrayList<>();
        // Reads each pay row's radio button, top to bottom, after running the queued updates.
        for (int i = 0; i < rows.getChildCount(); i++) out.add(((RadioButton) rows.getChildAt(i).findViewById(R.id.rb_check)).isChecked());
        return out;
    }

    /** Pays for the first product with Alipay, whose app answers with status. */
    private static void pay(RechargeActivity a, String status) {
        PayTask.answerForTest(status);
        View popup = buy(a);
        ((RecyclerView) popup.findViewById(R.id.recycleViewPay)).getChildAt(1).performClick();
        popup.findViewById(R.id.btn_pay).performClick();
    }

    @Test
    public void listsTheVipProductsTheUserCountAndActivation() {
        RechargeActivity a = open();
        assertEquals(asList("月度会员", "¥19.9", "购买", "季度会员", "¥49.9", "购买", "年度会员", "¥128", "购买"),
                texts(a.findViewById(R.id.recycleView)));
        // new accounts take the next uid, so the newest uid is the number of accounts
        assertEquals("已有" + prefs().getInt("user_id", 0) + "用户加入", ((TextView) a.findViewById(R.id.tv_total_num)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_ji_huo_content).getVisibility());
    }

    @Test
    public void payPopupOrdersTheTypesByShowAndChecksTheTappedOne() {
        RechargeActivity a = open();
        View popup = buy(a);
        RecyclerView rows = popup.findViewById(R.id.recycleViewPay);
        assertEquals(asList("微信", "支付宝", "秒到"), texts(rows));
        assertEquals("¥19.9", ((TextView) popup.findViewById(R.id.tv_money)).getText().toString());
        // The first type, 微信, is checked by default; tapping 秒到 moves the check to row 2 alone.
        assertEquals(asList(true, false, false), checks(rows));
        rows.getChildAt(2).performClick();
        assertEquals(asList(false, false, true), checks(rows));
        popup.findViewById(R.id.btn_pay).performClick();
        // Paying with 秒到 gives its own toast.
        assertEquals("秒到微信支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayAnswersEndInTheirToasts() {
        RechargeActivity a = open();
        // Pairs of Alipay status and expected toast; null stands for no answer from the app, and
        // an unknown code such as 4000 is shown after 支付失败.
        String[][] answers = {{null, "支付取消"}, {"8000", "支付结果确认中"}, {"6002", "网络异常"}, {"4000", "支付失败 4000"}};
        for (String[] answer : answers) {
            pay(a, answer[0]);
            // Each answer arrives off the main thread, so the test waits for its toast before the
            // next purchase.
            waitFor(() -> answer[1].equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void alipaySuccessAsksForTheAccountEveryTwoSecondsUntilItIsVip() {
        RechargeActivity a = open();
        // The getAccount calls made before paying, used as the baseline.
        int asked = server.calls("getAccount");
        pay(a, "9000");
        // A success status makes one account request right away, and no second request comes
        // within the next 500 ms.
        waitFor(() -> server.calls("getAccount") == asked + 1);
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(asked + 1, server.calls("getAccount"));
        // Only once the account turns VIP does the next poll, two seconds of looper time later,
        // show the success toast.
        server.setVipTime(prefs().getInt("user_id", 0), System.currentTimeMillis() + 86400000L);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> "支付成功！！！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void activationNeedsACodeAndShowsTheRefusal() {
        RechargeActivity a = open();
        a.findViewById(R.id.btn_get).performClick();
        // An empty code is refused on the device without a server call.
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.edit_code)).setText("ABC-123");
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.btn_get).performClick();
        // A filled code goes to the server, which refuses it.
        waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
    }
}
