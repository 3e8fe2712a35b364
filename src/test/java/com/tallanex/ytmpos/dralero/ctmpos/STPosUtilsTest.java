/*
 * Runs STPosUtils through a type-0 payment against a simulated reader whose card type comes from
 * the sim.card.mode property, recording each PosMainInterface callback by name in calls. run
 * connects, waits for the listener to report state 3, asks for the version, then idles the main
 * looper until a callback other than requestPosBind arrives. requestPosBind answers by calling
 * disperseTMK with a PIN key and MAC key encrypted under the simulated TMK, so the order is
 * connect, getVersion, bind answer, then card read. The des, underTmk and checkValue helpers build
 * that key material.
 */
package com.tallanex.ytmpos.dralero.ctmpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dralero.mpos.bluetooth.BluetoothController;
import com.dralero.mpos.util.HexUtil;
import com.sim.SimCard;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;
import com.tallanex.ytmpos.newland.utils.PosMainInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The type-0 job as PosPayActivity drives STPosUtils: connect, version (SN to the bind check),
 * the keys of the sign-in, the card for 10.00 and the PIN, handed back through PosMainInterface.
 */
@RunWith(RobolectricTestRunner.class)
public class STPosUtilsTest {
    /**
     * Twelve-digit amount in minor units, so 000000001000 is 10.00.
     */
    private static final String AMT = "000000001000";
    /**
     * Callback names in arrival order; the tests read the last entry to see where the job stopped.
     */
    private final List<String> calls = new ArrayList<>();
    private BrushCalorieOfConsumptionRequestDTO dto = new BrushCalorieOfConsumptionRequestDTO();
    private STPosUtils st;

    @After
    public void cardOut() {
        // The card mode is a JVM-wide system property, so it is cleared after each test to keep it
        // from leaking into the next.
        System.clearProperty("sim.card.mode");
    }

    @Test
    public void swipedCardReachesSignWithTracksAndPinBlock() throws Exception {
        run("mag", true);
        assertEquals("toSignActivity", calls.get(calls.size() - 1));
        assertEquals(SimCard.get("sn"), dto.getSn());
        assertEquals(SimCard.get("pan"), dto.getCardNo());
        assertEquals(SimCard.get("expiry"), dto.getCardValid());
        // The DTO stores the second track with its '=' separator turned into 'd'.
        assertEquals(SimCard.get("track2").replace('=', 'd'), dto.getTwoTrack());
        assertEquals(16, dto.getPassword().length());
        assertEquals("2600000000000000", dto.getSafetyControl());
    }

    @Test
    public void insertedChipReachesSignWithField55AndCardSequence() throws Exception {
        run("ic", true);
        assertEquals("toSignActivity", calls.get(calls.size() - 1));
        assertEquals(SimCard.get("pan"), dto.getCardNo());
        assertEquals(SimCard.get("expiry"), dto.getCardValid());
        assertEquals(SimCard.get("card_seq"), dto.getCardSeq());
        assertTrue(dto.getIcRecord().contains("9F2608A1B2C3D4E5F60708"));
        assertEquals(16, dto.getPassword().length());
    }

    @Test
    public void workKeyRefusedByTheReaderReportsKeyFailure() throws Exception {
        run("mag", false);
        // The last callback is this one rather than toSignActivity, which shows the job stopped at
        // the key load.
        assertEquals("workKeySuccess 3 1", calls.get(calls.size() - 1));
        assertEquals("灌装工作密钥失败", ShadowToast.getTextOfLatestToast());
    }

    /** goodKeys false hands the reader a PIN key whose check value does not match. */
    private void run(String mode, final boolean goodKeys) throws Exception {
        System.setProperty("sim.card.mode", mode);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        st = new STPosUtils(activity, new PosMainInterface() {
            public void workKeySuccess(int code, String posType) {
                calls.add("workKeySuccess " + code + " " + posType);
            }

            public void requestPosBind(int code, String sn) {
                calls.add("requestPosBind");
                // The bind check and sign-in answer; getTMK splits the work key as below.
                try {
                    String pik = "0123456789ABCDEFFEDCBA9876543210";
                    String mak = "1122334455667788";
                    String pinCv = goodKeys ? checkValue(pik) : "00000000";
                    // Each work key goes as its encryption under the TMK followed by its
                    // 8-hex-digit check value; the 16-byte PIN key gives 32 hex digits of cipher
                    // text, the 8-byte MAC key 16.
                    st.disperseTMK(SimCard.get("tmk"), underTmk(mak) + checkValue(mak),
                            underTmk(pik) + pinCv, AMT);
                } catch (Exception e) {
                    // The interface method cannot throw checked exceptions, so a crypto failure is
                    // rethrown unchecked.
                    throw new AssertionError(e);
                }
            }

            public void showPinView(boolean flag) {
            }

            public void toSignActivity(BrushCalorieOfConsumptionRequestDTO d) {
                calls.add("toSignActivity");
            }

            public void toPaySuccess(BrushCalorieOfConsumptionRequestDTO d) {
            }
        }, dto);
        // AtyDeviceList connects the chosen reader; PosPayActivity then asks for the version.
        final int[] state = {0};
        // The listener only keeps the latest state; the loop below waits up to five seconds for
        // state 3 and goes on even if it never comes, leaving the asserts to fail.
        st.connectBluetooth("00:11:22:33:44:55", new BluetoothController.BluetoothStateListener() {
            public void onStateChange(int s) {
                state[0] = s;
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (state[0] != 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        st.getVersion();
        end = System.currentTimeMillis() + 20000;
        // Waits up to 20 seconds while no callback has come or the last one is still
        // requestPosBind, because disperseTMK is called from inside that callback and the job
        // continues from there.
        while (System.currentTimeMillis() < end && (calls.isEmpty()
                || calls.get(calls.size() - 1).equals("requestPosBind"))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Encrypts a clear key under the simulated TMK; for example the 8-byte MAC key gives one
     * 8-byte block, 16 hex digits.
     */
    private static String underTmk(String key) throws Exception {
        return HexUtil.toString(des(HexUtil.toBCD(SimCard.get("tmk")), HexUtil.toBCD(key)));
    }

    /**
     * Key check value: the key encrypts eight zero bytes and the first 8 hex digits, four bytes,
     * are kept.
     */
    private static String checkValue(String key) throws Exception {
        return HexUtil.toString(des(HexUtil.toBCD(key), new byte[8])).substring(0, 8);
    }

    /**
     * Builds a 24-byte triple-DES key: an 8-byte key is copied three times, so it acts as single
     * DES, and a 16-byte key K1K2 becomes K1K2K1. With NoPadding the data must be a multiple of 8
     * bytes or doFinal throws.
     */
    private static byte[] des(byte[] key, byte[] data) throws Exception {
        byte[] k = new byte[24];
        System.arraycopy(key, 0, k, 0, 8);
        System.arraycopy(key, key.length == 8 ? 0 : 8, k, 8, 8);
        System.arraycopy(key, 0, k, 16, 8);
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
        return c.doFinal(data);
    }
}
