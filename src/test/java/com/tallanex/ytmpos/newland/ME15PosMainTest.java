/*
 * Runs ME15PosMain against a simulated reader, with the test class itself as the PosMainInterface,
 * so each callback stores its argument in a field. Each test starts connected through
 * initController. The chip test asks for the SN, loads work keys encrypted under TMK with their
 * check values, waits for the PIN view and enters a PIN, after which toSignActivity must hand back
 * the same DTO filled with card data and the PIN block. The other test gives a wrong PIN-key check
 * value and expects a failure toast and no card number.
 */
package com.tallanex.ytmpos.newland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.newland.mtype.util.ISOUtils;
import com.sim.SimCard;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;
import com.tallanex.ytmpos.newland.utils.PosMainInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ME15PosMainTest implements PosMainInterface {

	/** Clear work keys, as the sign-in hands them out: encrypted under the reader's TMK, with check values. */
	private static final String TMK = "11111111111111112222222222222222";
	private static final String PIN_KEY = "0123456789ABCDEFFEDCBA9876543210";
	private static final String MAC_KEY = "1122334455667788";

	private final BrushCalorieOfConsumptionRequestDTO dto = new BrushCalorieOfConsumptionRequestDTO();
	private ME15PosMain me15;
	private String boundSn;
	private boolean pinViewShown;
	private BrushCalorieOfConsumptionRequestDTO signed;

	@Before
	public void connect() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Activity payScreen = Robolectric.buildActivity(Activity.class).setup().get();
		me15 = new ME15PosMain(payScreen, this, dto);
		// The connect runs before every test, and the test stops here unless isConnectDevice is
		// true.
		me15.initController("00:11:22:33:44:55");
		assertTrue(me15.isConnectDevice());
	}

	@After
	public void presentCardBySwipe() {
		// The card mode is a JVM-wide property, so it is cleared after each test to keep it from
		// carrying over.
		System.clearProperty("sim.card.mode");
	}

	@Test
	public void chipCardPaymentFillsTheDtoWithThePinBlock() throws Exception {
		System.setProperty("sim.card.mode", "ic");
		me15.getSn();
		await(new Check() {
			public boolean done() {
				return boundSn != null;
			}
		});
		assertEquals(SimCard.get("sn"), boundSn);

		// Each work key goes encrypted under TMK together with the check value of its clear key.
		me15.setMainKey(encrypt(TMK, PIN_KEY), encrypt(TMK, MAC_KEY), checkValue(PIN_KEY), checkValue(MAC_KEY),
				"12.34");
		await(new Check() {
			public boolean done() {
				return pinViewShown;
			}
		});
		// The PIN is given through the driver only after showPinView(true), as the pay screen
		// would after opening its PIN view.
		me15.me15doPinInput("123456");

		// Same instance: the driver fills the DTO passed to its constructor.
		assertEquals(dto, signed);
		assertEquals(SimCard.get("sn"), signed.getSn());
		assertEquals("6222021234567890128", signed.getCardNo());
		assertEquals("2512", signed.getCardValid());
		assertEquals("6222021234567890128=25121010000000000000", signed.getTwoTrack());
		assertTrue(signed.getIcRecord(), signed.getIcRecord().startsWith("9F2608A1B2C3D4E5F60708"));
		assertTrue(signed.getIcRecord(), signed.getIcRecord().contains("9F0206000000001234"));
		// X9.8: PIN field 06123456FFFFFFFF xor PAN field 0000123456789012, under the PIN key.
		assertEquals(encrypt(PIN_KEY, "06122662A9876FED"), signed.getPassword());
	}

	@Test
	public void workKeyWithWrongCheckValueIsRefusedAndNoCardIsRead() throws Exception {
		// Zeros as the PIN-key check value do not match the key, so the load is refused.
		me15.setMainKey(encrypt(TMK, PIN_KEY), encrypt(TMK, MAC_KEY), "00000000", checkValue(MAC_KEY), "12.34");
		// One idle runs the main-looper work that posts the toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("装载密钥失败", ShadowToast.getTextOfLatestToast());
		assertNull(dto.getCardNo());
	}

	@Override
	public void requestPosBind(int code, String sn) {
		boundSn = sn;
	}

	@Override
	public void showPinView(boolean flag) {
		pinViewShown = flag;
	}

	@Override
	public void toSignActivity(BrushCalorieOfConsumptionRequestDTO dto) {
		signed = dto;
	}

	@Override
	public void workKeySuccess(int code, String posType) {
	}

	@Override
	public void toPaySuccess(BrushCalorieOfConsumptionRequestDTO dto) {
	}

	private interface Check {
		boolean done();
	}

	/**
	 * Up to 500 rounds of a looper idle plus a 10 ms sleep, about five seconds, then an assert, so
	 * a timeout fails the test.
	 */
	private static void await(Check check) throws InterruptedException {
		for (int i = 0; i < 500 && !check.done(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(check.done());
	}

	/**
	 * Triple-DES ECB over hex strings: a 32-digit key K1K2 becomes K1K2K1 and a 16-digit key is
	 * repeated three times; data must be whole 8-byte blocks of 16 hex digits each.
	 */
	private static String encrypt(String key, String data) throws Exception {
		String k = key.length() == 32 ? key + key.substring(0, 16) : key + key + key;
		Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ISOUtils.hex2byte(k), "DESede"));
		return ISOUtils.hexString(cipher.doFinal(ISOUtils.hex2byte(data)));
	}

	private static String checkValue(String key) throws Exception {
		// Check value: the key encrypts one block of zeros and the first 8 hex digits are kept.
		return encrypt(key, "0000000000000000").substring(0, 8);
	}
}
