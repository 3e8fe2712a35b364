/*
 * Pays a quick-collection order by the no-card method against one shared backend, with the seed
 * merchant logged in before each test. noCardFormFor goes from the payment method screen to the
 * no-card form, checks that the form shows the merchant's ID number, fills in the card fields and
 * asks for an SMS code. Each test then types a code taken from the backend's smsOutbox. The right
 * code must end on the success screen with a "nocard" sale of status "1" recorded. A code with one
 * digit changed must give a toast and start no screen.
 */
package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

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
public class NoCardPayActivityTest {
    /**
     * This is the ID number the seed merchant's form must show prefilled.
     */
    private static final String SEED_ID = "110101199003071234";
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

    /**
     * From the payment method screen (no terminal bound) to the no-card form, which shows the
     * merchant's legal person (ID number idNo), card typed and SMS code asked for.
     */
    static NoCardPayActivity noCardFormFor(Intent order, String idNo) throws InterruptedException {
        RepaymentsDetailsActivity r = Robolectric.buildActivity(RepaymentsDetailsActivity.class, order).setup().get();
        // The method list is filled from a server reply, so the test waits until the description
        // text arrives before ticking a method.
        PayTests.waitFor(() -> r.mDescription.getText().length() > 0, 5000);
        ((RadioButton) r.mRepayments_rg.getChildAt(1)).setChecked(true);
        // The second radio button, ticked just above, is the no-card method; confirming it must
        // start the no-card form.
        r.mconfirmBt.performClick();
        Intent form = PayTests.nextStarted(r, 5000);
        assertEquals(NoCardPayActivity.class.getName(), form.getComponent().getClassName());
        NoCardPayActivity a = Robolectric.buildActivity(NoCardPayActivity.class, form).setup().get();
        assertEquals(idNo, a.id_card_num.getText().toString());
        a.credit_card_num.setText("6222021234567890128");
        a.last_three_num.setText("123");
        a.card_validity.setText("2512");
        // Asking for the code makes the backend store it in smsOutbox under the phone number. The
        // verified_success toast marks that the reply has come back.
        a.verifiedBtn.performClick();
        PayTests.waitFor(() -> a.getString(R.string.verified_success).equals(ShadowToast.getTextOfLatestToast()), 5000);
        return a;
    }

    @Test
    public void orderPaidWithoutCardEndsOnTheResultAndInTheBills() throws Exception {
        Intent order = PayTests.order("88");
        NoCardPayActivity a = noCardFormFor(order, SEED_ID);
        // The code is read from the backend's outbox, so the test needs no real SMS.
        a.verifiedEdit.setText(backend.state.smsOutbox.get(PayTests.PHONE));
        a.nextBtn.performClick();
        Intent result = PayTests.nextStarted(a, 5000);
        assertEquals(PaySuccessActivity.class.getName(), result.getComponent().getClassName());
        // The amount 88 typed on the keypad comes back formatted with two decimals.
        assertEquals("88.00", result.getStringExtra("payAmount"));
        // The sale is looked up by the order number the order intent carries.
        State.Transaction sale = backend.state.transaction(order.getStringExtra("orderNum"));
        assertEquals("1", sale.status);
        assertEquals("nocard", sale.payType);
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        NoCardPayActivity a = noCardFormFor(PayTests.order("66"), SEED_ID);
        String code = backend.state.smsOutbox.get(PayTests.PHONE);
        // The first five characters are kept and the sixth is swapped for another digit, so the
        // code is wrong in exactly one place; for example 123450 becomes 123451. The code must be
        // at least six characters long.
        a.verifiedEdit.setText(code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        a.nextBtn.performClick();
        PayTests.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code must start no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
