/*
 * Static helpers shared by the screen tests. start launches a Backend through Backend.start(0) and
 * points ActionOfUrl's BASE_URL and HOST3 at it, so it must run before any screen makes a request,
 * and stop shuts it down. waitFor polls a condition while idling the main looper; next, toastIs,
 * the login flows and payFromBalance build on it to wait for what follows. Other helpers type into
 * fields, read texts and list rows, tap rows, and press keys on the secure keypad popup.
 */
package com.tallanex.ytmpos.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gs.keyboard.SecurityEditText;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.server.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the screen tests share: the backend, waiting for replies, logging in, the keypad, reading screens. */
final class AccountKit {

    /**
     * Null until start runs; sms and the payment flow read its state.
     */
    static Backend backend;

    static void start() throws Exception {
        backend = Backend.start(0);
        ActionOfUrl.BASE_URL = backend.url();
        ActionOfUrl.HOST3 = backend.url();
    }

    static void stop() {
        backend.stop();
    }

    /** Lets the background calls come back until cond holds (or about five seconds pass). */
    static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
        // Runs up to 250 rounds of a 20 ms sleep followed by a main-looper idle, about five
        // seconds. The condition is checked before each round, so one that already holds returns
        // at once. The result of the last check is returned rather than thrown, so callers decide
        // whether a timeout fails.
        for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return cond.getAsBoolean();
    }

    static Intent next(Activity a) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array keeps the first started intent found; getNextStartedActivity
        // consumes the intent, so calling it again on a later poll would lose it. The result is
        // null if no screen starts within the wait.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static boolean toastIs(String text) throws InterruptedException {
        // Compares against the latest toast only, so a matching toast followed by a different one
        // counts as false.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent login(String phone, String pwd) throws InterruptedException {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_login_pwd)).setText(pwd);
        a.findViewById(R.id.btn_login).performClick();
        // Returns the intent of the screen the login screen starts next, or null if none starts
        // within the wait.
        return next(a);
    }

    static String sms(String phone) {
        // The code the backend recorded as sent to that phone, or null if none was sent.
        return backend.state.smsOutbox.get(phone);
    }

    /** Types text into a secure field on its on-screen keypad, then closes the keypad. */
    static void keypad(SecurityEditText field, String text) {
        field.performClick();
        // The keypad is taken to be the latest popup the application opened after the click.
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char c : text.toCharArray()) {
            String key = String.valueOf(c);
            // A character missing from the shown layout switches layouts with the ABC key, or 123
            // if ABC is absent, before the key is pressed; a character on neither layout makes key
            // return null and the click fails with a NullPointerException.
            if (key(pad.getContentView(), key) == null) {
                Button other = key(pad.getContentView(), "ABC");
                (other != null ? other : key(pad.getContentView(), "123")).performClick();
            }
            key(pad.getContentView(), key).performClick();
        }
        key(pad.getContentView(), "完成").performClick();
    }

    /**
     * Depth-first search of the view tree for a Button whose text equals text exactly, returning
     * the first match in child order or null.
     */
    private static Button key(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = key(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Logs in on the login screen (password 123456) and returns the home screen's intent. */
    static Intent login(String phone) throws InterruptedException {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_login_phone, phone);
        type(a, R.id.et_login_pwd, "123456");
        a.findViewById(R.id.btn_login).performClick();
        return next(a);
    }

    /**
     * setup creates, starts and resumes the activity before it is returned, so its views and
     * onCreate requests are ready.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows of a list that are of type row (headers and footers left out). */
    static <T> List<T> rows(ListView list, Class<T> row) {
        List<T> out = new ArrayList<>();
        // The adapter is checked for null on every round, so a list without one gives an empty
        // result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (row.isInstance(item)) {
                out.add(row.cast(item));
            }
        }
        return out;
    }

    /** Pays the order that payWay opens the payment method screen with from the balance (SMS code, password 123456); the next screen. */
    static Intent payFromBalance(Intent payWay, String phone) throws InterruptedException {
        RepaymentsDetailsActivity method = open(RepaymentsDetailsActivity.class, payWay);
        ((android.widget.RadioButton) method.findViewById(R.id.radio_balance)).setChecked(true);
        method.findViewById(R.id.confirmBtn).performClick();
        PayByAccountActivity pay = open(PayByAccountActivity.class, next(method));
        pay.mverifiedBtn.performClick();
        // The SMS code is read only after the backend has recorded one for phone; without this
        // wait the field could be set to null.
        waitFor(() -> sms(phone) != null);
        pay.mverifiedEdit.setText(sms(phone));
        pay.muserPassword.setText("123456");
        pay.mconfirmBt.performClick();
        return next(pay);
    }

    /** Taps the list's row at position (header rows counted). */
    static void tapRow(ListView list, int position) {
        // The row view is built fresh from the adapter and passed as the clicked view, and the
        // position is used as the id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
