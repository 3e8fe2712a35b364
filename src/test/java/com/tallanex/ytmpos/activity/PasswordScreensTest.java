/*
 * Covers the three password screens against an AccountKit backend that is started before and
 * stopped after every test. A forgotten password goes through an SMS check and an ID check on
 * ForgetPasswordActivity, then a new password on RePassWordActivity. A login whose password must
 * be changed lands on ChangePsdActivity. A logged-in merchant changes the password on
 * UpdatePswActivity. Each flow ends by logging in with the new password; one flow also checks that
 * the old password is then refused.
 */
package com.tallanex.ytmpos.activity;

import static com.tallanex.ytmpos.activity.AccountKit.keypad;
import static com.tallanex.ytmpos.activity.AccountKit.login;
import static com.tallanex.ytmpos.activity.AccountKit.next;
import static com.tallanex.ytmpos.activity.AccountKit.sms;
import static com.tallanex.ytmpos.activity.AccountKit.toastIs;
import static com.tallanex.ytmpos.activity.AccountKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gs.keyboard.SecurityEditText;
import com.tallanex.ytmpos.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    @Before
    public void startBackend() throws Exception {
        AccountKit.start();
    }

    @After
    public void stopBackend() {
        AccountKit.stop();
    }

    /**
     * This returns the class name of the screen an intent targets, which the assertions compare
     * with an expected activity.
     */
    private static String screen(Intent i) {
        return i.getComponent().getClassName();
    }

    /** Taps "get code" and types the code the backend sent to phone. */
    private static void smsCode(Activity a, String phone) throws Exception {
        a.findViewById(R.id.verifiedBtn).performClick();
        // The toast confirms that the code was sent before sms(phone) reads it back from the
        // backend.
        assertTrue(toastIs(a.getString(R.string.verified_success)));
        ((EditText) a.findViewById(R.id.verifiedEdit)).setText(sms(phone));
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheSmsCheck() throws Exception {
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) f.findViewById(R.id.usernameEdit)).setText("13800000001");
        smsCode(f, "13800000001");
        f.findViewById(R.id.nextBtn).performClick();
        // The next screen must carry the phone number, so that RePassWordActivity knows whose
        // password to replace.
        Intent step2 = next(f);
        assertEquals("13800000001", step2.getStringExtra("phone"));

        RePassWordActivity r = Robolectric.buildActivity(RePassWordActivity.class, step2).setup().get();
        // SecurityEditText fields are filled through the keypad helper rather than setText.
        keypad((SecurityEditText) r.findViewById(R.id.user_newpassword), "new2024a");
        keypad((SecurityEditText) r.findViewById(R.id.user_repassword), "new2024a");
        r.findViewById(R.id.completeBtn).performClick();
        assertEquals(LoginActivity.class.getName(), screen(next(r)));

        // The new password must now log in, and the old 123456 must be refused with a toast.
        assertEquals(HomeActivity.class.getName(), screen(login("13800000001", "new2024a")));
        login("13800000001", "123456");
        assertTrue(toastIs("用户名或密码错误"));
    }

    @Test
    public void anIdNumberNotTheMerchantsIsRefused() throws Exception {
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) f.findViewById(R.id.usernameEdit)).setText("13800000001");
        ((EditText) f.findViewById(R.id.userIdCardEdit)).setText("110101199003075678");
        smsCode(f, "13800000001");
        f.findViewById(R.id.nextBtn).performClick();
        // The ID number typed before the SMS step differs from the merchant's, so next must show a
        // toast and open no screen.
        assertTrue(toastIs("身份证号与注册信息不符"));
        assertNull(shadowOf(f).getNextStartedActivity());

        ((EditText) f.findViewById(R.id.userIdCardEdit)).setText("110101199003071234");
        // With the matching ID number the same screen moves on, without a new SMS code.
        f.findViewById(R.id.nextBtn).performClick();
        assertEquals(RePassWordActivity.class.getName(), screen(next(f)));
    }

    @Test
    public void expiredPasswordMustBeChangedAfterLogin() throws Exception {
        // Logging in as 13800000002 with 123456 must lead to the change screen instead of home.
        Intent forced = login("13800000002", "123456");
        assertEquals(ChangePsdActivity.class.getName(), screen(forced));

        ChangePsdActivity c = Robolectric.buildActivity(ChangePsdActivity.class, forced).setup().get();
        smsCode(c, "13800000002");
        ((EditText) c.findViewById(R.id.new_passowrd)).setText("pass8888");
        ((EditText) c.findViewById(R.id.re_passowrd)).setText("pass8888");
        c.findViewById(R.id.saveBtn).performClick();
        assertEquals(LoginActivity.class.getName(), screen(next(c)));
        assertEquals(HomeActivity.class.getName(), screen(login("13800000002", "pass8888")));
    }

    @Test
    public void passwordChangedFromTheMeTab() throws Exception {
        // The merchant logs in first, since the screen changes the password of whoever is logged
        // in.
        assertEquals(HomeActivity.class.getName(), screen(login("13800000001", "123456")));
        UpdatePswActivity u = Robolectric.buildActivity(UpdatePswActivity.class).setup().get();
        smsCode(u, "13800000001");
        keypad((SecurityEditText) u.findViewById(R.id.old_password), "123456");
        keypad((SecurityEditText) u.findViewById(R.id.new_passowrd), "me2024abc");
        keypad((SecurityEditText) u.findViewById(R.id.re_passowrd), "me2024abc");
        u.findViewById(R.id.saveBtn).performClick();
        // On success the screen finishes rather than opening another screen, so the test waits for
        // isFinishing.
        assertTrue(waitFor(u::isFinishing));
        assertEquals(HomeActivity.class.getName(), screen(login("13800000001", "me2024abc")));
    }
}
