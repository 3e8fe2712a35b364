/*
 * Drives the promotion order's pay screen against one backend shared by the class, with the seed
 * merchant logged in again before every test. Each test opens the screen with a 298 yuan order,
 * ticks a method row and presses next. Alipay must start a VIEW intent and, once PaymentActions
 * pays the backend's last QR order, move on to the success screen with the amount. Offline must
 * lead to a screen showing the order number, and WeChat must open the QR screen with a code URL.
 */
package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.server.Backend;
import com.tallanex.ytmpos.server.PaymentActions;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelNinePayActivityTest {
    /**
     * The field is static, so one backend and its state serve every test in the class; it is
     * started and stopped once.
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
        // Login runs before each test; it also points the app's base URLs at this backend.
        PayTests.login(backend);
    }

    /** The pay screen of a 298 yuan promotion order, as the promotion screen opens it. */
    private ModelNinePayActivity open() {
        Intent order = new Intent().putExtra("price", "298").putExtra("orderNum", "D298")
                .putExtra("business_code", "A013");
        return Robolectric.buildActivity(ModelNinePayActivity.class, order).setup().get();
    }

    @Test
    public void alipayOrderIsPolledUntilPaid() throws Exception {
        ModelNinePayActivity a = open();
        a.rl_zhifubao.performClick();
        a.nextBtn.performClick();
        // The wait allows up to 5 s for the order reply before the Alipay intent is started.
        Intent alipay = PayTests.nextStarted(a, 5000);
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        // The order is paid on the backend side only. The screen learns of it by its own polling,
        // hence the longer 10 s wait for the next screen.
        PaymentActions.payQrOrder(backend, PaymentActions.lastQrOrder(backend));
        Intent result = PayTests.nextStarted(a, 10000);
        assertEquals(OtherPaySuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("298", result.getStringExtra("payAmount"));
    }

    @Test
    public void offlineShowsTheOrderAndWeChatTheQr() throws Exception {
        ModelNinePayActivity a = open();
        a.rl_linedown.performClick();
        a.nextBtn.performClick();
        Intent offline = PayTests.nextStarted(a, 1000);
        // The offline intent is handed to a real LineDownActivity so the test can check the order
        // number it displays.
        LineDownActivity line = Robolectric.buildActivity(LineDownActivity.class, offline).setup().get();
        assertTrue(((TextView) line.findViewById(R.id.order_num)).getText().toString().endsWith("D298"));

        // The same pay screen is reused, so a second choice made after the offline one must still
        // lead to the QR screen.
        a.rl_weixin.performClick();
        a.nextBtn.performClick();
        Intent qr = PayTests.nextStarted(a, 5000);
        assertEquals(ScanPayActivity.class.getName(), qr.getComponent().getClassName());
        assertNotNull(qr.getStringExtra("codeUrl"));
    }
}
