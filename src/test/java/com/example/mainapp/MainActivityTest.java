package com.example.mainapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity console;
	private ExpandableListView list;

	/** Connects the console to the paired ME15 over Bluetooth, as a user does. */
	@Before
	public void connect() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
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
		awaitConsole("序列号：10002800000001");

		// With a dialog: a sale of the amount typed in, paid by the swiped card.
		click(1, 4);
		AlertDialog amount = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) amount.findViewById(R.id.edit_amt_input)).setText("12.34");
		amount.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitConsole("刷卡完成，金额：12.34");
		awaitConsole("卡号：6222021234567890128");

		// Refused: the ME15 has no printer.
		click(4, 0);
		awaitConsole("打印数据失败：module not supported: COMMON_PRINTER");
	}

	@Test
	public void listItemsRunTheCommandsTheyName() {
		// English list: "Consume" is the sale, which asks for the amount.
		shadowOf(console).clickMenuItem(R.id.it_language_change);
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
		awaitConsole("增量操作失败：");
	}

	private void click(int group, int child) {
		list.expandGroup(group);
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, position, child);
	}

	private void awaitConsole(String text) {
		TextView info = (TextView) console.findViewById(R.id.test_info);
		for (int i = 0; i < 500 && !info.getText().toString().contains(text); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(info.getText().toString(), info.getText().toString().contains(text));
	}
}
