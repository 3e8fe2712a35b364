/*
 * Robolectric tests that drive the registration screen against the local backend that AccountKit
 * starts before each test and stops after it. form() enters a phone, asks for an SMS code and
 * types the code the backend holds for that phone. register() then enters the password twice on
 * the secure keypad, ticks the agreement, submits and returns the intent of the next screen. The
 * tests follow the new account into login and into the reader-binding screen, and check which form
 * errors are refused and in what order. They also check the code button's label and that the
 * agreement page opens.
 */
package com.tallanex.ytmpos.activity;

import static com.tallanex.ytmpos.activity.AccountKit.keypad;
import static com.tallanex.ytmpos.activity.AccountKit.login;
import static com.tallanex.ytmpos.activity.AccountKit.next;
import static com.tallanex.ytmpos.activity.AccountKit.sms;
import static com.tallanex.ytmpos.activity.AccountKit.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.gs.keyboard.SecurityEditText;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.utils.BuildConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void startBackend() throws Exception {
        AccountKit.start();
    }

    @After
    public void stopBackend() {
        AccountKit.stop();
    }

    /** Fills the form up to the SMS code the backend sent; returns the screen. */
    private static RegisterActivity form(String phone) throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist before
        // findViewById.
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.usernameEdit)).setText(phone);
        a.findViewById(R.id.verifiedBtn).performClick();
        // The code request must succeed before sms(phone) can read back the code the backend
        // issued for this phone.
        assertTrue(toastIs(a.getString(R.string.verified_success)));
        ((EditText) a.findViewById(R.id.verifiedEdit)).setText(sms(phone));
        return a;
    }

    /** Registers phone with the password abc123; returns the screen the registration went on to. */
    private static Intent register(String phone) throws Exception {
        RegisterActivity a = form(phone);
        // Both password fields are filled through the keypad helper with the same value, so the
        // equality check passes.
        keypad((SecurityEditText) a.findViewById(R.id.passwordOneEdit), "abc123");
        keypad((SecurityEditText) a.findViewById(R.id.passwordTwoEdit), "abc123");
        // Without this tick the register button is refused with the reader toast, as
        // formChecksAndAWrongSmsCodeAreRefused shows.
        a.findViewById(R.id.tv_agree).performClick();
        a.findViewById(R.id.registerBtn).performClick();
        // next(a) yields the intent the screen started after a successful registration.
        return next(a);
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        assertEquals(LoginActivity.class.getName(), register("13900000011").getComponent().getClassName());
        // A successful registration also stores the phone under the login_phone preference.
        assertEquals("13900000011", BuildConfig.getSharedPreferences("login_phone"));
        assertEquals(HomeActivity.class.getName(), login("13900000011", "abc123").getComponent().getClassName());
    }

    @Test
    public void aNewMerchantIsLedToBindAReaderFirst() throws Exception {
        register("13900000013");
        // its real-name authentication approved, as the operator leaves it
        AccountKit.backend.state.merchants.get("13900000013").mercSts = "60";

        Activity pay = HomeTabsTest.tab(login("13900000013", "abc123"), "tab1");
        ((GridView) pay.findViewById(R.id.gv_head)).performItemClick(null, 0, 0);
        assertEquals(BoundingActivity.class.getName(), next(pay).getComponent().getClassName());
    }

    @Test
    public void formChecksAndAWrongSmsCodeAreRefused() throws Exception {
        RegisterActivity a = form("13900000012");
        SecurityEditText one = (SecurityEditText) a.findViewById(R.id.passwordOneEdit);
        SecurityEditText two = (SecurityEditText) a.findViewById(R.id.passwordTwoEdit);
        keypad(one, "abc123");
        keypad(two, "abc124");
        // With mismatched passwords the password_equals toast comes first, before the agreement is
        // even checked.
        a.findViewById(R.id.registerBtn).performClick();
        assertTrue(toastIs(a.getString(R.string.password_equals)));

        two.setText("abc123");
        a.findViewById(R.id.registerBtn).performClick();
        // With equal passwords but no agreement ticked, the reader string is shown instead.
        assertTrue(toastIs(a.getString(R.string.reader)));

        a.findViewById(R.id.tv_agree).performClick();
        ((EditText) a.findViewById(R.id.verifiedEdit)).setText("000000".equals(sms("13900000012")) ? "111111" : "000000");
        a.findViewById(R.id.registerBtn).performClick();
        assertTrue(toastIs("验证码错误"));
        // A refused registration starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void codeButtonReadsAsALabelAndAnEmptyCodeIsAskedFor() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Before any request the button shows its plain label, not a countdown.
        assertEquals("获取验证码", ((TextView) a.findViewById(R.id.verifiedBtn)).getText().toString());
        ((EditText) a.findViewById(R.id.usernameEdit)).setText("13900000013");
        // Only the phone is filled, so the code check runs before the password checks and asks for
        // the code.
        a.findViewById(R.id.registerBtn).performClick();
        assertTrue(toastIs("请输入验证码"));
    }

    @Test
    public void agreementPageOpensFromRegistration() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        a.findViewById(R.id.tv_arguement2).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The started intent is passed to the page so its extras reach UserAgreementActivity.
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.content)).getText().toString().contains("用户协议"));
    }
}
