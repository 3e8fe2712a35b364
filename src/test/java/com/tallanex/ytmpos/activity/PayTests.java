package com.tallanex.ytmpos.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.server.Backend;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the payment tests share: a backend, the seed merchant's login, waiting for replies. */
final class PayTests {
    static final String PHONE = "13800000001";

    private PayTests() {
    }

    /** Points the app at the backend and logs the seed merchant in through the login screen; the home screen's intent. */
    static Intent login(Backend backend) throws InterruptedException {
        return login(backend, PHONE);
    }

    static Intent login(Backend backend, String phone) throws InterruptedException {
        ActionOfUrl.BASE_URL = backend.url();
        ActionOfUrl.HOST3 = backend.url();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_login_pwd)).setText("123456");
        a.findViewById(R.id.btn_login).performClick();
        return nextStarted(a, 5000);
    }

    /** Runs the main looper, its clock keeping pace, until cond holds or ms have passed. */
    static void waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
        for (long t = 0; t < ms && !cond.getAsBoolean(); t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The next screen a started, waiting up to ms for the server's reply. */
    static Intent nextStarted(Activity a, long ms) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, ms);
        return next[0];
    }

    /** A quick-collection order of amount, made on the QuickPay screen: the intent it opens RepaymentsDetails with. */
    static Intent order(String amount) throws InterruptedException {
        Intent home = new Intent().putExtra("phoneNum", PHONE).putExtra("business_name", "快速收款")
                .putExtra("business_code", "A011");
        QuickPayActivity a = Robolectric.buildActivity(QuickPayActivity.class, home).setup().get();
        waitFor(() -> a.mEdu.getText().length() > 0, 5000);
        type(a, amount);
        a.mquickPayBtn.performClick();
        return nextStarted(a, 5000);
    }

    /** Types an amount on a screen's keypad (grid_keyboard: 1-9, ".", 0, delete). */
    static void type(Activity a, String amount) {
        GridView grid = a.findViewById(R.id.grid_keyboard);
        for (char c : amount.toCharArray()) {
            int pos = c == '.' ? 9 : c == '0' ? 10 : c - '1';
            grid.performItemClick(null, pos, pos);
        }
    }
}
