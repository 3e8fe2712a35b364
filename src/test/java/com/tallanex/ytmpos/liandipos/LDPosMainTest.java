/*
 * Drives the LDPosMain driver through a card payment. pay pairs one simulated reader, installs the
 * driver in PosPayActivity's static slot with the Host activity as both context and callback
 * target, then picks the reader's row in LDDeviceList. Host answers the bind check by handing the
 * driver fixed encrypted work keys, so the card read follows with no further test code, and pay
 * waits until Host holds a DTO or is finishing. Each test then checks the DTO or, with no card
 * presented, the finished Host and its toast.
 */
package com.tallanex.ytmpos.liandipos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The Landi M35 job as PosPayActivity (type 2) drives it: LDDeviceList lists the paired reader and
 * connects it, the reader's SN goes to the bind check, the sign-in's work keys are loaded, then the
 * card read fills the DTO handed to toSignActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LDPosMainTest {

    // Work keys under the terminal master key of sim/card.properties, split as PosPayActivity.getTMK
    // splits the sign-in's workKeyFormat: PIN key 0123456789ABCDEFFEDCBA9876543210, MAC key 1122334455667788.
    private static final String PIN_KEY = "CB4AB541CD5AD4FC256A882726936A5A";
    private static final String PIN_CHK = "08D7B4FB";
    private static final String MAC_KEY = "6D2F717C654431D7";
    private static final String MAC_CHK = "6FB23EAD";
    // PIN 123456 of the card's PAN, ISO format 0, under the PIN key.
    private static final String PIN_BLOCK = "2A084C604973D4AE";

    /** Stands where PosPayActivity stands: it answers the bind check with the sign-in's keys. */
    public static class Host extends Activity implements PosMainInterface {
        /**
         * SN the driver passed to the bind check; pay compares it with the simulated reader's SN.
         */
        String boundSn;
        /**
         * Set by toSignActivity and left null when the read fails, which readerErrorEndsThePayment
         * relies on.
         */
        BrushCalorieOfConsumptionRequestDTO card;

        public void requestPosBind(int code, String sn) {
            boundSn = sn;
            // Reaches the driver through the static field set in pay, so pay must set that field
            // before this callback can arrive.
            PosPayActivity.ldPosUtil.updateKey(PIN_KEY, MAC_KEY, PIN_CHK, MAC_CHK, "12.34");
        }

        public void toSignActivity(BrushCalorieOfConsumptionRequestDTO dto) {
            card = dto;
        }

        public void workKeySuccess(int code, String posType) {
        }

        public void showPinView(boolean flag) {
        }

        public void toPaySuccess(BrushCalorieOfConsumptionRequestDTO dto) {
        }
    }

    /**
     * The card mode is set before anything is built, and the reader is paired under the name
     * M35-SIM so its row shows name and address on two lines.
     */
    private Host pay(String cardMode) {
        System.setProperty("sim.card.mode", cardMode);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(reader).setName("M35-SIM");
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(reader));

        final Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Host serves as both the Activity and the PosMainInterface given to LDPosMain.
        PosPayActivity.ldPosUtil = new LDPosMain(host, host, new BrushCalorieOfConsumptionRequestDTO());
        LDDeviceList list = Robolectric.buildActivity(LDDeviceList.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.list_view1);
        // The row may be added after setup returns, so the looper is idled until exactly one row
        // appears.
        idleUntil(() -> rows.getCount() == 1);
        assertEquals("M35-SIM\n00:11:22:33:44:55", rows.getItemAtPosition(0));
        shadowOf(rows).performItemClick(0);
        // Ends on either outcome: a filled DTO on success, or Host finishing when the read fails.
        idleUntil(() -> host.card != null || host.isFinishing());
        assertTrue(list.isFinishing());
        assertEquals(SimCard.get("sn"), host.boundSn);
        return host;
    }

    /**
     * Idles the main looper and sleeps 5 ms per round for at most ten seconds; it does not fail on
     * a timeout itself, so callers assert afterwards.
     */
    private static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void swipedCard() {
        BrushCalorieOfConsumptionRequestDTO card = pay("mag").card;
        assertNotNull(card);
        assertEquals(SimCard.get("sn"), card.getSn());
        assertEquals(SimCard.get("pan"), card.getCardNo());
        assertEquals(SimCard.get("expiry"), card.getCardValid());
        assertNotNull(card.getTwoTrack());
        assertNotNull(card.getThreeTrack());
        assertEquals("021", card.getServiceCode());
        assertEquals(PIN_BLOCK, card.getPassword());
        assertTrue(card.getTerminalBasicInfo().startsWith("PI"));
    }

    @Test
    public void chipCard() {
        BrushCalorieOfConsumptionRequestDTO card = pay("ic").card;
        assertNotNull(card);
        assertEquals(SimCard.get("pan"), card.getCardNo());
        assertEquals(SimCard.get("expiry"), card.getCardValid());
        assertEquals(SimCard.get("card_seq"), card.getCardSeq());
        assertEquals(SimCard.get("icdata"), card.getIcRecord());
        assertNotNull(card.getTwoTrack());
        assertEquals("051", card.getServiceCode());
        assertEquals(PIN_BLOCK, card.getPassword());
    }

    @Test
    public void readerErrorEndsThePayment() {
        // No card presented: the reader answers the card wait with 8E10 (timeout).
        Host host = pay("none");
        assertEquals(null, host.card);
        assertTrue(host.isFinishing());
        assertEquals("读卡失败", ShadowToast.getTextOfLatestToast());
    }
}
