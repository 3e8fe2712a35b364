package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.HttpTask;
import com.tallanex.ytmpos.server.Backend;
import com.tallanex.ytmpos.server.State;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * A fresh backend stand-in for every test, and the seed merchant (13800000001, state 60) logged in
 * through the login screen.
 */
abstract class RecordsTestBase {

    static final String PHONE = "13800000001";
    Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        ActionOfUrl.BASE_URL = backend.url();
        ActionOfUrl.HOST3 = backend.url();
        login(PHONE);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs in through the login screen (password 123456), which sets the session and BuildConfig. */
    void login(String phone) throws InterruptedException {
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_login_pwd)).setText("123456");
        a.findViewById(R.id.btn_login).performClick();
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
    }

    /** The next screen the activity started, once it has (permission requests are passed over). */
    static Intent nextStarted(android.app.Activity a) throws InterruptedException {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertNotNull(next[0]);
        return next[0];
    }

    /** A server action called with the logged-in session, as another screen of the app would. */
    static void call(String action, Map<String, ?> data) {
        new HttpTask().getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, action,
                Collections.singletonMap("requestData", MyGson.toJson(data)));
    }

    /**
     * Pays from the balance through the action with the request fields given, with the pay password (also
     * under the no-card draw's name for it) and an SMS code sent; the order it made.
     */
    String pay(String action, String... fields) {
        Map<String, String> data = new java.util.HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            data.put(fields[i], fields[i + 1]);
        }
        data.put("payPassword", backend.state.merchants.get(PHONE).password);
        data.put("password", backend.state.merchants.get(PHONE).password);
        data.put("messageAuthenticationCode", backend.state.sendSms(PHONE));
        call(action, data);
        return backend.state.transactions.get(backend.state.transactions.size() - 1).orderNum;
    }

    /** A transaction the payment screens would have left for the seed merchant. */
    State.Transaction transaction(String code, String name, long fen, String payType, long time) {
        State.Transaction t = new State.Transaction();
        t.orderNum = backend.state.newId("T");
        t.mercId = "M000000001";
        t.businessCode = code;
        t.tradeName = name;
        t.amount = fen;
        t.status = "1";
        t.payType = payType;
        t.time = time;
        backend.state.transactions.add(t);
        return t;
    }
}
