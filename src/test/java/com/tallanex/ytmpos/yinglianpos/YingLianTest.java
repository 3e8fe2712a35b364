package com.tallanex.ytmpos.yinglianpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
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
 * The YingLian job as PosPayActivity (type 3) drives it: YingLianDevce finds the reader and opens
 * its socket, the row's name picks the V50 or the C70 (V50SE) driver, the SN goes to the bind
 * check, the sign-in's PIN key is set, and the card read with its PIN typed on the reader fills the
 * DTO handed to toSignActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class YingLianTest {

    // A sign-in's PIN key and MAC key under the master key of sim/card.properties with their
    // check values, as PosPayActivity.getTMK hands them to the YingLian drivers.
    private static final String PIN_KEY = "CB4AB541CD5AD4FC256A882726936A5A08D7B4FB629D0885";
    private static final String MAC_KEY = "6D2F717C654431D76FB23EAD0534752B";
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
                    PosPayActivity.yingLianV50Util.swipOrInsertCard("12.34", PIN_KEY, MAC_KEY);
                }
            });
        }

        public void toSignActivity(BrushCalorieOfConsumptionRequestDTO dto) {
            card = dto;
        }

        public void showPinView(boolean flag) {
        }

        public void workKeySuccess(int code, String posType) {
        }

        public void toPaySuccess(BrushCalorieOfConsumptionRequestDTO dto) {
        }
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

    /** Picks the reader named name in YingLianDevce, then drives the driver its row selects. */
    private Host pay(String name, String cardMode) {
        System.setProperty("sim.card.mode", cardMode);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice reader = adapter.getRemoteDevice("00:0D:50:00:00:01");
        shadowOf(reader).setName(name);

        final Host host = Robolectric.buildActivity(Host.class).setup().get();
        final YingLianDevce list = Robolectric.buildActivity(YingLianDevce.class).setup().get();
        list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
        final ListView rows = (ListView) list.findViewById(R.id.list_view1);
        idleUntil(() -> rows.getCount() == 1);
        shadowOf(rows).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.device_rigth_btn).performClick();
        idleUntil(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertNotNull(Tools.socket);

        // As PosPayActivity.onActivityResult picks the driver from the row.
        String type = shadowOf(list).getResultIntent().getStringExtra("TYPE");
        BrushCalorieOfConsumptionRequestDTO dto = new BrushCalorieOfConsumptionRequestDTO();
        PosPayActivity.yingLianV50Util = type.startsWith("C70") || type.startsWith("c70")
                ? new YingLianV50SeUtil(host, host, dto) : new YingLianV50Util(host, host, dto);
        PosPayActivity.yingLianV50Util.init();
        idleUntil(() -> host.card != null);
        assertEquals(SimCard.get("sn"), host.boundSn);
        return host;
    }

    @Test
    public void v50SwipedCard() {
        BrushCalorieOfConsumptionRequestDTO card = pay("V50-SIM", "mag").card;
        assertNotNull(card);
        assertEquals(SimCard.get("sn"), card.getSn());
        assertEquals(SimCard.get("pan"), card.getCardNo());
        assertEquals(SimCard.get("expiry"), card.getCardValid());
        assertEquals(SimCard.get("track2"), card.getTwoTrack());
        assertEquals(SimCard.get("track3"), card.getThreeTrack());
        assertEquals(PIN_BLOCK, card.getPassword());
        assertEquals("2600000000000000", card.getSafetyControl());
        assertNull(card.getIcRecord());
    }

    @Test
    public void c70ChipCard() {
        BrushCalorieOfConsumptionRequestDTO card = pay("C70-SIM", "ic").card;
        assertNotNull(card);
        assertEquals(SimCard.get("pan"), card.getCardNo());
        assertEquals(SimCard.get("expiry"), card.getCardValid());
        assertEquals(SimCard.get("icdata"), card.getIcRecord());
        assertEquals(SimCard.get("card_seq"), card.getCardSeq());
        assertEquals(PIN_BLOCK, card.getPassword());
        assertNull(card.getThreeTrack());
    }
}
