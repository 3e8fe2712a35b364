/*
 * Pays quick-collection orders from the merchant's account balance against one shared backend,
 * with the seed merchant logged in before each test. payFromBalance fills the balance screen: it
 * asks for an SMS code, types the code from smsOutbox and the login password, then confirms. One
 * test reaches the screen through the method list and checks the success screen, the recorded
 * "balance" sale and the reduced balance. The other opens the screen directly with a larger order
 * and expects a refusal that leaves the balance untouched.
 */
package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tallanex.ytmpos.R;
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
public class PayByAccountActivityTest {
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

    /** The balance screen for an order, as the payment method screen opens it, with the SMS code asked for. */
    private PayByAccountActivity payFromBalance(Intent order) throws InterruptedException {
        PayByAccountActivity a = Robolectric.buildActivity(PayByAccountActivity.class, order).setup().get();
        // The code request must succeed, shown by the verified_success toast, before the code can
        // be read from the outbox.
        a.mverifiedBtn.performClick();
        PayTests.waitFor(() -> a.getString(R.string.verified_success).equals(ShadowToast.getTextOfLatestToast()), 5000);
        a.mverifiedEdit.setText(backend.state.smsOutbox.get(PayTests.PHONE));
        // 123456 is the same password PayTests.login uses for the seed merchant.
        a.muserPassword.setText("123456");
        a.mconfirmBt.performClick();
        return a;
    }

    @Test
    public void orderPaidFromTheBalanceEndsOnTheResultAndInTheBills() throws Exception {
        Intent order = PayTests.order("300");
        // The balance is read before paying, so the drop can be checked against the order amount.
        long before = backend.state.merchants.get(PayTests.PHONE).balance;
        // The payment method screen: account balance, then next.
        RepaymentsDetailsActivity method = Robolectric.buildActivity(RepaymentsDetailsActivity.class, order).setup().get();
        ((android.widget.RadioButton) method.findViewById(R.id.radio_balance)).setChecked(true);
        method.findViewById(R.id.confirmBtn).performClick();
        Intent toBalance = PayTests.nextStarted(method, 5000);
        assertEquals(PayByAccountActivity.class.getName(), toBalance.getComponent().getClassName());
        // The intent the method screen started is handed to payFromBalance, which builds the
        // balance screen from it.
        Intent result = PayTests.nextStarted(payFromBalance(toBalance), 5000);
        assertEquals(PaySuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("300.00", result.getStringExtra("payAmount"));
        State.Transaction sale = backend.state.transaction(order.getStringExtra("orderNum"));
        assertEquals("1", sale.status);
        assertEquals("balance", sale.payType);
        // The balance is kept in hundredths of a yuan, so a 300 yuan sale lowers it by 300 × 100 =
        // 30000.
        assertEquals(before - 30000, backend.state.merchants.get(PayTests.PHONE).balance);
    }

    @Test
    public void balanceTooSmallIsRefused() throws Exception {
        // 1500 yuan is more than the seed merchant's balance, as the refusal below expects.
        Intent order = PayTests.order("1500");
        long before = backend.state.merchants.get(PayTests.PHONE).balance;
        // Here the order intent opens the balance screen directly, without the method list.
        PayByAccountActivity a = payFromBalance(order);
        PayTests.waitFor(() -> "账户余额不足".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A refused payment must leave the balance exactly as it was.
        assertEquals(before, backend.state.merchants.get(PayTests.PHONE).balance);
    }
}
