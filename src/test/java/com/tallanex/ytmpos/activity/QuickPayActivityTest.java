/*
 * Robolectric tests of the quick-collection screen against one backend that is shared by the whole
 * class, with a login before each test. open() starts the screen with home's extras and waits for
 * the quota text. The tests then type an amount, press pay, and check either the next screen and
 * the backend order, or the toast refusing an amount outside the limits.
 */
package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tallanex.ytmpos.server.Backend;
import com.tallanex.ytmpos.server.State;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickPayActivityTest {
    /**
     * Started once for the class, so backend state carries from one test to the next.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void login() throws Exception {
        PayTests.login(backend);
    }

    private QuickPayActivity open() throws InterruptedException {
        Intent home = new Intent().putExtra("phoneNum", PayTests.PHONE).putExtra("business_name", "快速收款")
                .putExtra("business_code", "A011");
        QuickPayActivity a = Robolectric.buildActivity(QuickPayActivity.class, home).setup().get();
        // The quota arrives from the backend, so this waits up to 5000 ms for the text to be
        // filled.
        PayTests.waitFor(() -> a.mEdu.getText().length() > 0, 5000);
        return a;
    }

    @Test
    public void typedAmountBecomesAnOrderOnThePaymentMethodScreen() throws Exception {
        QuickPayActivity a = open();
        // the seed merchant's own quota
        assertEquals("可用额度:￥30000.00", a.mEdu.getText().toString());
        PayTests.type(a, "128.5");
        a.mquickPayBtn.performClick();
        Intent next = PayTests.nextStarted(a, 5000);
        assertEquals(RepaymentsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("128.5", next.getStringExtra("money"));
        State.Transaction order = backend.state.transaction(next.getStringExtra("orderNum"));
        assertNotNull(order);
        // 128.5 yuan is stored in fen as 12850, and the order stays unpaid ("0") until the payment
        // screens act.
        assertEquals(12850, order.amount);
        assertEquals("0", order.status);
    }

    @Test
    public void amountsOutsideTheLimitsAreRefused() throws Exception {
        QuickPayActivity a = open();
        // 30000 is above the 20000 limit, so the matching toast is expected.
        PayTests.type(a, "30000");
        a.mquickPayBtn.performClick();
        assertEquals("最大限额不能超过20000元", ShadowToast.getTextOfLatestToast());
        a.mPayMoney.setText("5");
        a.mquickPayBtn.performClick();
        assertEquals(a.getString(com.tallanex.ytmpos.R.string.min_limit_money), ShadowToast.getTextOfLatestToast());
        // With a condition that never holds, this idles the full 200 ms, so any screen started
        // late would show up before the null check.
        PayTests.waitFor(() -> false, 200);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
