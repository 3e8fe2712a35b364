/*
 * Runs a console screen that connects one card reader and lets the user send it commands picked
 * from an expandable list. The connect button opens a dialog of connection types. Bluetooth leads
 * to a second dialog of paired devices, and audio connects directly. Either path ends in connect,
 * which points the list's clicks at the new device and starts init and connection on a worker
 * thread. Only one device is held at a time in connectedDevice, and any earlier one is
 * disconnected before it is replaced. Every status line, from any thread, goes through
 * appendInteractiveInfoAndShow.
 */
package com.example.mainapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.adapter.AdapterDataFactoryImpl;
import com.example.adapter.CmdFilterListAdapter;
import com.example.listener.AbstractChildClickListenerFactory;
import com.example.listener.AudioCmdListOperaListenerFactory;
import com.example.listener.CmdListOperaListenerFactory;
import com.example.resources.AbstractDevice;
import com.example.resources.AudioImpl;
import com.example.resources.BluetoothImpl;
import com.example.type.ConnectType;
import com.example.type.LanguageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader console: connect a Newland reader, pick a command from the list, read the reader's answers.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private TextView testInfo;
	private ScrollView scrollView;
	private ExpandableListView optionList;
	/**
	 * Starts with Chinese labels and the Bluetooth command set; the menu toggles its language and
	 * connect resets its connection type.
	 */
	private CmdFilterListAdapter adapter;
	/**
	 * The device that list clicks act on; it is null until a connection is chosen and again after
	 * a disconnect.
	 */
	private AbstractDevice connectedDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the views inflated below.
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main11);
		testInfo = (TextView) findViewById(R.id.test_info);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		optionList = (ExpandableListView) findViewById(R.id.option_list);
		findViewById(R.id.connect).setOnClickListener(this);
		findViewById(R.id.disconnect).setOnClickListener(this);
		findViewById(R.id.clear).setOnClickListener(this);
		adapter = new CmdFilterListAdapter(this, CmdFilterListAdapter.DEFAULT_PADDING_LEFT, LanguageType.CHINESE,
				ConnectType.BLUETOOTH, new AdapterDataFactoryImpl());
		optionList.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/** Switches the command list between Chinese and English. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.it_language_change) {
			// From CHINESE the adapter switches to ENGLISH and the item title becomes
			// R.string.language_ch; from anything else it switches to CHINESE with
			// R.string.language_en.
			boolean chinese = adapter.getmLanguageType() == LanguageType.CHINESE;
			adapter.setmLanguageType(chinese ? LanguageType.ENGLISH : LanguageType.CHINESE);
			item.setTitle(chinese ? R.string.language_ch : R.string.language_en);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.connect:
			chooseConnectType();
			break;
		case R.id.disconnect:
			if (connectedDevice != null) {
				connectedDevice.disconnect();
				// Cleared so that a second press finds null and does nothing, and so that connect
				// does not disconnect the same device again.
				connectedDevice = null;
				appendInteractiveInfoAndShow(getString(R.string.ctrl_disconnect_success));
			}
			break;
		case R.id.clear:
			testInfo.setText("");
			break;
		default:
			break;
		}
	}

	private void chooseConnectType() {
		// Dialog rows follow the order of ConnectType.values(), so the tapped index maps straight
		// back to types[which].
		final ConnectType[] types = ConnectType.values();
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			names[i] = types[i].name();
		}
		new AlertDialog.Builder(this).setTitle(R.string.connect_mode)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (types[which]) {
						case BLUETOOTH:
							choosePairedDevice();
							break;
						case AUDIO:
							connect(new AudioImpl(MainActivity.this), ConnectType.AUDIO);
							break;
						// Any ConnectType other than BLUETOOTH and AUDIO only prints the
						// unsupported-connection message.
						default:
							appendInteractiveInfoAndShow(getString(R.string.unsupport_connection));
							break;
						}
					}
				}).show();
	}

	private void choosePairedDevice() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// If the phone has no adapter or Bluetooth is switched off, the code reports it and shows
		// no dialog.
		if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
			appendInteractiveInfoAndShow(getString(R.string.bluetooth_no_open));
			return;
		}
		// The bonded set is copied into a list so that each dialog row index picks the same
		// device; with nothing bonded, the dialog has no rows.
		final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>(bluetoothAdapter.getBondedDevices());
		String[] names = new String[devices.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = devices.get(i).getName() + "\n" + devices.get(i).getAddress();
		}
		new AlertDialog.Builder(this).setTitle(R.string.connect_paired)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						connect(new BluetoothImpl(MainActivity.this, devices.get(which).getAddress()),
								ConnectType.BLUETOOTH);
					}
				}).show();
	}

	/** Shows the command list of the connection type, routes its clicks to the device, and connects it. */
	private void connect(final AbstractDevice device, ConnectType type) {
		// The previous device is released first; nothing waits on it, and the new device replaces
		// it at once.
		if (connectedDevice != null) {
			connectedDevice.disconnect();
		}
		connectedDevice = device;
		adapter.setmConnectType(type);
		// The click listener is swapped before connecting, so list taps reach the new device even
		// while it is still connecting; the adapter's connection type is set to match.
		AbstractChildClickListenerFactory factory = type == ConnectType.AUDIO
				? new AudioCmdListOperaListenerFactory(device, this, optionList)
				: new CmdListOperaListenerFactory(device, this, optionList);
		optionList.setOnChildClickListener(factory.getChildClickListener());
		// initController and then connectDevice run off the main thread. connectDevice reports its
		// own connect failures, so this catch shows anything else either call throws.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					device.initController();
					device.connectDevice();
				} catch (Exception e) {
					appendInteractiveInfoAndShow(getString(R.string.device_connect_abnormal) + e.getMessage());
				}
			}
		}).start();
	}

	/** Adds a line to the console, from any thread. */
	public void appendInteractiveInfoAndShow(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				testInfo.append(msg + "\n");
				// The scroll is posted rather than called directly so that it runs after the
				// appended text is handled and lands on the new last line.
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(View.FOCUS_DOWN);
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The device is released when the screen is destroyed, so its connection does not outlive
		// the activity.
		if (connectedDevice != null) {
			connectedDevice.disconnect();
		}
	}
}
