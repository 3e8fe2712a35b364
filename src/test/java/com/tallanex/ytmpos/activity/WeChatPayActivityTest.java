/*
 * Robolectric tests for WeChat QR collection. Unlike the other screen tests, one Backend serves
 * the whole class, and each test logs in through PayTests.login. open() finds the home grid's A023
 * entry, chooses WeChat on the scan chooser and builds WeChatPayActivity from the intent started.
 * It then lets background work run so the amount limit is loaded. One test pays through the QR
 * screen and waits for the success screen that polling brings. The other checks that an amount
 * over the limit is refused.
 */
package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.PmsAppBusinessConfig;
import com.tallanex.ytmpos.server.Backend;
import com.tallanex.ytmpos.server.PaymentActions;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatPayActivityTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the backend take any free port.
        backend = Backend.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private Intent home;

    @Before
    public void login() throws Exception {
        // Each test starts from a fresh login, with home holding the home screen's intent.
        home = PayTests.login(backend);
    }

    /** The WeChat collection screen, from the home grid's QR collection entry (A023) and its chooser, once its limit has come. */
    private WeChatPayActivity open() throws Exception {
        Activity pay = HomeTabsTest.tab(home, "tab1");
        GridView grid = pay.findViewById(R.id.gv_head);
        int entry = 0;
        // The loop has no end check, so the grid must hold an A023 entry.
        while (!"A023".equals(((PmsAppBusinessConfig) grid.getAdapter().getItem(entry)).getBusinesscode())) {
            entry++;
        }
        // The entry's index serves as both position and id of the click.
        grid.performItemClick(null, entry, entry);
        ScanQrPayActivity chooser = Robolectric.buildActivity(ScanQrPayActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        assertEquals("扫码收款", chooser.mTopBar.mTvTitle.getText().toString());
        // rl_wechat selects WeChat and bt_sure confirms, which starts the WeChat screen.
        chooser.findViewById(R.id.rl_wechat).performClick();
        chooser.findViewById(R.id.bt_sure).performClick();
        WeChatPayActivity a = Robolectric.buildActivity(WeChatPayActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        // The condition is never true, so this only lets 1000 ms of background work run.
        PayTests.waitFor(() -> false, 1000);
        return a;
    }

    @Test
    public void qrShownIsPolledUntilThePayerHasPaid() throws Exception {
        WeChatPayActivity a = open();
        PayTests.type(a, "66");
        a.mquickPayBtn.performClick();
        // Quick pay opens a popup of payment ways; payBtn1 leads to the QR screen.
        PopupWindow payWay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        payWay.getContentView().findViewById(R.id.payBtn1).performClick();
        // Waits up to 5000 ms for the order to be created and the QR screen started.
        Intent toQr = PayTests.nextStarted(a, 5000);
        assertEquals(ScanPayActivity.class.getName(), toQr.getComponent().getClassName());

        ScanPayActivity qr = Robolectric.buildActivity(ScanPayActivity.class, toQr).setup().get();
        assertNotNull(qr.mIvQrCode.getDrawable());
        assertEquals("¥66.00", qr.mwxMoney.getText().toString());
        // The backend marks the order paid; the QR screen's polling must notice it within 20000
        // ms.
        PaymentActions.payQrOrder(backend, toQr.getStringExtra("orderNum"));
        Intent result = PayTests.nextStarted(qr, 20000);
        assertEquals(OtherPaySuccessActivity.class.getName(), result.getComponent().getClassName());
        // The success screen receives the same order number, under the extra name orderNumber.
        assertEquals(toQr.getStringExtra("orderNum"), result.getStringExtra("orderNumber"));
    }

    @Test
    public void amountOverTheLimitIsRefused() throws Exception {
        WeChatPayActivity a = open();
        PayTests.type(a, "30000");
        a.mquickPayBtn.performClick();
        // 30000 is above the 20000 limit, so only a toast shows and no payment popup opens.
        assertEquals("最大消费金额为20000元", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
