/*
 * Checks LoginActivity against one test backend shared by the whole class, started before all
 * tests and stopped after them. The login helper fills the two fields, taps the button and polls
 * the main looper for the next started activity. Each test then asserts either the home intent and
 * the merchant data that were kept, or the toast that explains the refusal.
 */
package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.server.Backend;
import com.tallanex.ytmpos.utils.BuildConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Types phone and password, taps login and waits for the reply; returns the next screen's intent. */
    static Intent login(LoginActivity a, String phone, String pwd) throws InterruptedException {
        // BASE_URL is static and other tests point it at their own backends, so it is set again on
        // every call.
        ActionOfUrl.BASE_URL = backend.url();
        ((EditText) a.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_login_pwd)).setText(pwd);
        a.findViewById(R.id.btn_login).performClick();
        Intent next = null;
        // Polls up to 250 times at 20 ms each, about 5 seconds, and idles the main looper each
        // time so the reply's callback can run. It returns null if nothing started, and the
        // empty-password test relies on that.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(a).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void goodPasswordOpensHomeWithTheMerchant() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = login(a, "13800000001", "123456");
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M000000001", next.getStringExtra("merc_id"));
        assertNotNull(next.getSerializableExtra("list"));
        // Login also leaves the merchant id in a static field and the phone in shared preferences.
        assertEquals("M000000001", BuildConfig.MERC_ID);
        assertEquals("13800000001", BuildConfig.getSharedPreferences("login_phone"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(a, "13800000001", "000000");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPasswordIsRefusedOnTheScreen() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = login(a, "13800000001", "");
        assertNull(next);
        assertEquals(a.getString(R.string.password_one), ShadowToast.getTextOfLatestToast());
    }
}
