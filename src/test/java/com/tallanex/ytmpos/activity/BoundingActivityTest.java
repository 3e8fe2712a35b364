package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.ListView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.HttpTask;
import com.tallanex.ytmpos.server.Backend;
import com.tallanex.ytmpos.utils.HttpEncode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Binding a reader from "Me" or the home grid: BoundingActivity scans, the user picks the AnF01
 * reader, and its serial number (the first 14 characters of the row) is bound to the merchant.
 */
@RunWith(RobolectricTestRunner.class)
public class BoundingActivityTest {

    private Backend backend;

    @Before
    public void loggedIn() throws Exception {
        backend = Backend.start(0);
        ActionOfUrl.BASE_URL = backend.url();
        InitApplication.mercModel = null;
        post("pmsMerchantInfoAction/merchantLoginPwd.action",
                "{\"creationName\":\"13800000001\",\"password\":\"e10adc3949ba59abbe56e057f20f883e\"}");
    }

    @After
    public void stopBackend() {
        System.clearProperty("sim.card.sn");
        backend.stop();
    }

    /** A request as the app sends it, with the session the login left in the app's cookie store. */
    private static void post(String action, String json) throws Exception {
        new HttpTask().getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, action,
                Collections.singletonMap("requestData", new HttpEncode().createEncode(json)));
    }

    private static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens the screen, picks the one reader found and confirms; returns when the screen closes. */
    private BoundingActivity bind() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        final BoundingActivity a = Robolectric.buildActivity(BoundingActivity.class).setup().get();
        final ListView rows = (ListView) a.findViewById(R.id.list_view1);
        idleUntil(() -> rows.getCount() == 1);
        shadowOf(rows).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.device_rigth_btn).performClick();
        idleUntil(a::isFinishing);
        return a;
    }

    @Test
    public void readerIsBoundToTheMerchant() {
        // a reader of its own: the simulated reader's own serial is bound to a seed merchant already
        System.setProperty("sim.card.sn", "10002800000002");
        BoundingActivity a = bind();
        assertTrue(a.isFinishing());
        assertEquals("M2", InitApplication.mercModel);
        // the VIP pictures the bind hands out as login does stay set
        assertEquals(backend.url() + "files/login_img1.png", InitApplication.image1);
        assertEquals(backend.url() + "files/login_newVipRedImage.png", InitApplication.image);
    }

    @Test
    public void readerBoundAlreadyShowsTheServersMessage() throws Exception {
        // the simulated reader's serial is the seed's 13800000005's
        BoundingActivity a = bind();
        assertTrue(a.isFinishing());
        assertEquals("该机具已被绑定", ShadowToast.getTextOfLatestToast());
        assertNull(InitApplication.mercModel);
    }
}
