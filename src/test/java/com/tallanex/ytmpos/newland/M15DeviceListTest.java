/*
 * Checks that M15DeviceList lists a reader found by discovery, and that picking it and confirming
 * the dialog connects through ME15PosMain and finishes the list with RESULT_OK. The driver goes
 * into PosPayActivity's static slot before the list is built.
 */
package com.tallanex.ytmpos.newland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.activity.PosPayActivity;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class M15DeviceListTest {

	@Test
	public void readerFoundAndConfirmedConnectsAndReturnsOk() throws Exception {
		Activity pay = Robolectric.buildActivity(Activity.class).setup().get();
		PosPayActivity.me15Until = new ME15PosMain(pay, null, new BrushCalorieOfConsumptionRequestDTO());
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);

		M15DeviceList list = Robolectric.buildActivity(M15DeviceList.class).setup().get();
		BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:55");
		// Discovery is simulated by sending an ACTION_FOUND broadcast for the reader; idling the
		// looper delivers it before the rows are counted.
		list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = list.findViewById(R.id.list_view1);
		assertEquals(1, rows.getCount());

		shadowOf(rows).performItemClick(0);
		// Clicking the row opens a dialog, and the test presses its right button to confirm the
		// choice.
		ShadowDialog.getLatestDialog().findViewById(R.id.device_rigth_btn).performClick();
		// Polls up to five seconds, idling every 20 ms, because the connect may finish after the
		// click returns.
		long end = System.currentTimeMillis() + 5000;
		while (!list.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// A controller on the driver shows the connect went through ME15PosMain.
		assertTrue(PosPayActivity.me15Until.getController() != null);
	}
}
