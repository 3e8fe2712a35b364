/*
 * Checks that choosing the single paired reader in AtyDeviceList connects it through
 * BluetoothController and closes the list with RESULT_OK. A STPosUtils goes into PosPayActivity's
 * static slot first, then the list is built, its only row clicked and the main looper polled until
 * the list finishes.
 */
package com.tallanex.ytmpos.dralero.ctmpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.ListView;

import com.dralero.mpos.bluetooth.BluetoothController;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.activity.PosPayActivity;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AtyDeviceListTest {

    @Test
    public void pairedReaderPickedConnectsAndReturnsOk() throws Exception {
        Activity pay = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the list is built, so the list can reach the driver through this static
        // field; the interface argument is null, and only the connect and the list's result are
        // checked.
        PosPayActivity.stPosUtil = new STPosUtils(pay, null, new BrushCalorieOfConsumptionRequestDTO());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));

        AtyDeviceList list = Robolectric.buildActivity(AtyDeviceList.class).setup().get();
        ListView rows = list.findViewById(R.id.list_view1);
        assertEquals(1, rows.getCount());
        shadowOf(rows).performItemClick(0);
        // Polls for at most five seconds, idling the main looper every 20 ms so callbacks posted
        // by the connect can run; on a timeout the asserts below fail.
        long end = System.currentTimeMillis() + 5000;
        while (!list.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(3, BluetoothController.getInstance().getState());
    }
}
