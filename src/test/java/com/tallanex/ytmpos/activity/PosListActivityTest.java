/*
 * Follows one terminal application through the terminal list against a shared backend, with the
 * seed merchant logged in before the test. With no terminal, the list shows an apply button and
 * saves the application. Once applied but unpaid, the list itself starts the WeChat fee screen,
 * whose QR order the test pays through PaymentActions. After the fee is paid, the application
 * screen shows an "SQ" number. Once a terminal is bound, the list shows one row and redirects
 * nowhere.
 */
package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
public class PosListActivityTest {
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

    @Test
    public void appliedTerminalIsPaidByQrThenListed() throws Exception {
        PosListActivity list = Robolectric.buildActivity(PosListActivity.class).setup().get();
        // The apply button shows once the server has answered that the merchant has no terminal.
        PayTests.waitFor(() -> list.mApplyPos.getVisibility() == View.VISIBLE, 5000);
        // The merchant's phone number is filled in from the login.
        assertEquals(PayTests.PHONE, list.mUserPhone.getText().toString());
        list.mAddress.setText("北京市东城区1号");
        list.findViewById(com.tallanex.ytmpos.R.id.saveBtn).performClick();
        assertEquals(ApplySuccessActivity.class.getName(), PayTests.nextStarted(list, 5000).getComponent().getClassName());

        // applied, fee unpaid: the list sends the merchant to pay it by WeChat QR
        PosListActivity unpaid = Robolectric.buildActivity(PosListActivity.class).setup().get();
        // A list opened while the fee is unpaid starts the fee screen without any tap.
        Intent toFee = PayTests.nextStarted(unpaid, 5000);
        WeChatPayRepaymentsActivity fee = Robolectric.buildActivity(WeChatPayRepaymentsActivity.class, toFee).setup().get();
        // The QR layout only shows after the fee order has come back from the server.
        PayTests.waitFor(() -> fee.mllPayQrCoce.getVisibility() == View.VISIBLE, 5000);
        assertNotNull(fee.mIvQrCoce.getDrawable());
        PaymentActions.payQrOrder(backend, PaymentActions.lastQrOrder(backend));
        // Payment reaches the screen only through its polling, hence the 20 s allowance.
        assertEquals(PaySuccessActivity.class.getName(), PayTests.nextStarted(fee, 20000).getComponent().getClassName());

        ApplyPosActivity application = Robolectric.buildActivity(ApplyPosActivity.class).setup().get();
        PayTests.waitFor(() -> application.info_layout.getVisibility() == View.VISIBLE, 5000);
        assertTrue(application.number.getText().toString().startsWith("SQ"));

        // the terminal is shipped and bound: the list shows it
        PaymentActions.bindPos(backend, PayTests.PHONE, "AB0002000001");
        PosListActivity bound = Robolectric.buildActivity(PosListActivity.class).setup().get();
        PayTests.waitFor(() -> bound.mPos_list.getAdapter() != null, 5000);
        assertEquals(1, bound.mPos_list.getAdapter().getCount());
        // With a bound terminal the list must not send the merchant anywhere.
        assertEquals(null, shadowOf(bound).getNextStartedActivity());
    }
}
