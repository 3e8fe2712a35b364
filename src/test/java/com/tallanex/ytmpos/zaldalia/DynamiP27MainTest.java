package com.tallanex.ytmpos.zaldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.ListView;

import com.sim.SimCard;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.activity.PosPayActivity;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;
import com.tallanex.ytmpos.newland.utils.PosMainInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The Dynamic P27 job as PosPayActivity (type 1) drives it: DynamiP27DeviceList scans and connects
 * the reader, its KSN goes to the bind check, the sign-in's work keys are loaded, the swiped card
 * asks for the PIN on the phone, and the filled DTO goes to toSignActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamiP27MainTest {

    // A sign-in's workKeyFormat under the master key of sim/card.properties: PIN key
    // 0123456789ABCDEFFEDCBA9876543210 and MAC key 1122334455667788, each with its check value.
    private static final String WORK_KEY = "CB4AB541CD5AD4FC256A882726936A5A08D7B4FB629D0885"
            + "6D2F717C654431D76FB23EAD0534752B";
    // PIN 123456 of the card's PAN, ISO format 0, under the PIN key.
    private static final String PIN_BLOCK = "2A084C604973D4AE";

    /** Stands where PosPayActivity stands: the server's answers come back on the main thread. */
    public static class Host extends Activity implements PosMainInterface {
        String boundSn;
        BrushCalorieOfConsumptionRequestDTO card;

        public void requestPosBind(int code, final String sn) {
            runOnUiThread(new Runnable() {
                public void run() {
                    boundSn = sn;
                    PosPayActivity.dynamiP27Util.importWorkingKey(WORK_KEY.substring(0, 40), WORK_KEY.substring(48, 72), "12.34");
                }
            });
        }

        public void showPinView(boolean flag) {
            PosPayActivity.dynamiP27Util.setPin(SimCard.get("pin"));
        }

        public void toSignActivity(BrushCalorieOfConsumptionRequestDTO dto) {
            card = dto;
        }

        public void workKeySuccess(int code, String posType) {
        }

        public void toPaySuccess(BrushCalorieOfConsumptionRequestDTO dto) {
        }
    }

    static void idleUntil(BooleanSupplier done) {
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

    @Test
    public void swipedCardWithPinOnThePhone() {
        System.setProperty("sim.card.mode", "mag");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        final Host host = Robolectric.buildActivity(Host.class).setup().get();
        PosPayActivity.dynamiP27Util = new DynamiP27Main(host, host, new BrushCalorieOfConsumptionRequestDTO());
        PosPayActivity.dynamiP27Util.init();

        final DynamiP27DeviceList list = Robolectric.buildActivity(DynamiP27DeviceList.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.list_view1);
        idleUntil(() -> rows.getCount() == 1);
        assertEquals(SimCard.get("sn") + "\n00:0B:27:00:00:01", rows.getItemAtPosition(0));
        shadowOf(rows).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.device_rigth_btn).performClick();
        idleUntil(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        PosPayActivity.dynamiP27Util.getSn();
        idleUntil(() -> host.card != null);
        BrushCalorieOfConsumptionRequestDTO card = host.card;
        assertNotNull(card);
        assertEquals(SimCard.get("sn"), host.boundSn);
        assertEquals(SimCard.get("sn"), card.getSn());
        assertEquals(SimCard.get("pan"), card.getCardNo());
        assertEquals(SimCard.get("expiry"), card.getCardValid());
        assertEquals(SimCard.get("track2"), card.getTwoTrack());
        assertEquals(SimCard.get("track3"), card.getThreeTrack());
        assertEquals(PIN_BLOCK, card.getPassword());
        assertEquals("2600000000000000", card.getSafetyControl());
        assertTrue(!host.isFinishing());
    }
}
