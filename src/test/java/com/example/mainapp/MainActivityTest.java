/*
 * Robolectric tests that drive MainActivity's expandable list of reader commands and check the
 * text the activity writes into its test_info view. Before each test a bonded Bluetooth device
 * named ME15 is put in the shadow adapter. The connect button is then pressed, the Bluetooth item
 * and then that device are picked in the two dialogs that follow, and the test waits until the
 * console reports the connection. Helpers click a child of a group, fill in a command's dialog,
 * and poll the console while idling the main looper.
 */
package com.example.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity console;
	private ExpandableListView list;

	/** Connects the console to the paired ME15 over Bluetooth, as a user does. */
	@Before
	public void connect() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The adapter must be enabled and the reader bonded before the activity is built, so the
		// device dialog later offers it as item 0.
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:55");
		((ShadowBluetoothDevice) shadowOf(reader)).setName("ME15");
		shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
		console = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (ExpandableListView) console.findViewById(R.id.option_list);

		console.findViewById(R.id.connect).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // BLUETOOTH
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // the paired ME15
		awaitConsole("设备连接成功");
	}

	@Test
	public void showsTheReadersAnswers() {
		// Plain: device info.
		click(3, 0);
		// Each awaitConsole blocks until its text appears, so the next click starts only after the
		// previous answer has arrived.
		awaitConsole("序列号：10002800000001");

		// With a dialog: a sale of the amount typed in, paid by the swiped card.
		click(1, 4);
		AlertDialog amount = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) amount.findViewById(R.id.edit_amt_input)).setText("12.34");
		amount.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Both lines must appear, but awaitConsole checks containment only, so lines in between
		// are not checked.
		awaitConsole("刷卡完成，金额：12.34");
		awaitConsole("卡号：6222021234567890128");
	}

	@Test
	public void printsDataImageAndScript() {
		click(4, 0);
		awaitConsole("打印数据成功");
		click(4, 1);
		awaitConsole("打印图片成功");
		click(4, 2);
		awaitConsole("打印脚本成功");
		// Printer output is read back from log lines tagged SimPrinter, one entry per print
		// command in order: text, a 64x32 image at offset 0, then the script's text.
		List<String> printed = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SimPrinter")) {
			printed.add(item.msg);
		}
		assertEquals(Arrays.asList("text: 新大陆读卡器测试数据", "image: 64x32 dots at 0", "text (c): 新大陆读卡器测试数据"),
				printed);
	}

	/** Sector 1 of the M1 card opens with its own keys; block 4 is a value block holding 100. */
	@Test
	public void m1CardChecksKeysAndKeepsBlocks() {
		// Set before any command runs and cleared in finally, so only this test sees the m1 mode
		// even when an assertion fails.
		System.setProperty("sim.card.mode", "m1");
		try {
			click(8, 0);
			awaitConsole("卡序列号：5A3C9E11");
			// Block 4 lies in sector 1, which holds blocks 4 to 7 on an M1 card, so authenticating
			// block 4 tests that sector's key A: the first key is refused and the second accepted.
			m1Command(5, false, "5A3C9E11", "4", "FFFFFFFFFFFF", null);
			awaitConsole("外部密钥认证失败：authentication of sector 1 with KEYTYPE_A failed");
			m1Command(5, false, "5A3C9E11", "4", "1A2B3C4D5E6F", null);
			awaitConsole("外部密钥认证成功");

			// Key B kept in the reader, loaded, then used.
			m1Command(3, true, null, null, "0F1E2D3C4B5A", null);
			awaitConsole("存储密钥成功");
			// Command 4 loads the key stored by command 3, and command 6 then authenticates block
			// 5 with it without a key being typed; all three run with key B.
			m1Command(4, true, null, null, null, null);
			awaitConsole("加载密钥成功");
			m1Command(6, true, "5A3C9E11", "5", null, null);
			awaitConsole("加载密钥认证成功");

			m1Command(8, false, null, "5", null, "00112233445566778899AABBCCDDEEFF");
			awaitConsole("写块数据成功");
			m1Command(7, false, null, "5", null, null);
			awaitConsole("块数据：00112233445566778899AABBCCDDEEFF");

			// Worked value: 0A000000 is 10 in little-endian, so 100 becomes 110 (6E). The block
			// stores the value, its bitwise inverse 91FFFFFF and the value again, then address 04
			// and its inverse FB twice. Decrementing by 14000000 (20) then gives 90, which is 5A
			// with inverse A5FFFFFF.
			m1Command(9, false, null, "4", null, "0A000000");
			awaitConsole("增量操作成功");
			m1Command(7, false, null, "4", null, null);
			awaitConsole("块数据：6E00000091FFFFFF6E00000004FB04FB");
			m1Command(10, false, null, "4", null, "14000000");
			awaitConsole("减量操作成功");
			m1Command(7, false, null, "4", null, null);
			awaitConsole("块数据：5A000000A5FFFFFF5A00000004FB04FB");

			// Refused: a value operation on a data block, a block of another sector.
			m1Command(9, false, null, "5", null, "01000000");
			awaitConsole("增量操作失败：block 5 is not a value block");
			// Block 8 starts sector 2, which is never authenticated in this test, so reading it
			// fails.
			m1Command(7, false, null, "8", null, null);
			awaitConsole("读块数据失败：block 8 not authenticated");
		} finally {
			System.clearProperty("sim.card.mode");
		}
	}

	@Test
	public void listItemsRunTheCommandsTheyName() {
		// English list: "Consume" is the sale, which asks for the amount.
		shadowOf(console).clickMenuItem(R.id.it_language_change);
		// The menu item switches the list labels to English while child positions stay the same,
		// so group 1 child 4 is still the sale and opens the amount dialog.
		assertTrue("Consume".equals(list.getExpandableListAdapter().getChild(1, 4)));
		click(1, 4);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_amt_input) != null);

		// "M1 Increment" runs the increment (refused: no card in the field).
		assertTrue("M1 Increment".equals(list.getExpandableListAdapter().getChild(8, 9)));
		click(8, 9);
		AlertDialog block = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) block.findViewById(R.id.edit_qccard_block)).setText("4");
		((EditText) block.findViewById(R.id.edit_qccard_data)).setText("00000001");
		block.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Only the failure prefix is checked, since this test does not fix the reason text that
		// follows it.
		awaitConsole("增量操作失败：");
	}

	/** Runs contactless item child, filling in its dialog the fields given (not null), with key A or B. */
	private void m1Command(int child, boolean keyB, String snr, String block, String key, String data) {
		click(8, child);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// For key B the radio_KEYA_0X61 button is checked; for key A the dialog's default
		// selection is kept.
		if (keyB) {
			((RadioButton) dialog.findViewById(R.id.radio_KEYA_0X61)).setChecked(true);
		}
		// ids and values are parallel arrays (snr, block, key, data); a null value leaves that
		// field as the dialog set it.
		int[] ids = { R.id.edit_snr_no, R.id.edit_qccard_block, R.id.edit_qccard_key, R.id.edit_qccard_data };
		String[] values = { snr, block, key, data };
		for (int i = 0; i < ids.length; i++) {
			if (values[i] != null) {
				((EditText) dialog.findViewById(ids[i])).setText(values[i]);
			}
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Expanding the group first puts its children in the flat list, so getFlatListPosition returns
	 * a real position; the child index is passed as the item id.
	 */
	private void click(int group, int child) {
		list.expandGroup(group);
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, position, child);
	}

	private void awaitConsole(String text) {
		TextView info = (TextView) console.findViewById(R.id.test_info);
		// Polls up to 500 times, idling the main looper and sleeping 10 ms each round (about five
		// seconds), so answers posted from background work reach the console.
		for (int i = 0; i < 500 && !info.getText().toString().contains(text); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// On failure the assertion message is the whole console text.
		assertTrue(info.getText().toString(), info.getText().toString().contains(text));
	}
}
