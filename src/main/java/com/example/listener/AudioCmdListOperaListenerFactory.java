/*
 * Maps taps on rows of an expandable command list to operations on the connected device. The
 * constructor hands the device, activity and list to the superclass. getChildClickListener builds
 * a listener that first checks isControllerAlive, then uses the group position and the row
 * position inside that group to pick one of the inherited do* operations. The two nested key
 * classes hold those positions, so they have to follow the order in which groups and rows are
 * shown.
 */
package com.example.listener;

import android.view.View;
import android.widget.ExpandableListView;

import com.example.mainapp.MainActivity;
import com.example.resources.AbstractDevice;

public class AudioCmdListOperaListenerFactory extends
		AbstractChildClickListenerFactory {

	public AudioCmdListOperaListenerFactory(AbstractDevice connected_device,
			MainActivity mainActivity, ExpandableListView expandableList) {
		super(connected_device, mainActivity, expandableList);
	}

	/**
	 * Each call creates a new listener, and the isControllerAlive check runs on every click rather
	 * than once here.
	 */
	@Override
	public ExpandableListView.OnChildClickListener getChildClickListener() {
		return new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// When the controller is not alive, no operation starts and the click is left
				// unhandled.
				if (!isControllerAlive())
					return false;

				// Row numbers repeat across groups, so the group is matched first. For example,
				// group 1 with row 1 runs doOpenCardreader, while group 0 with row 1 runs
				// doLoadMainKeyMe11.
				switch (groupPosition) {
				case ListViewBtnParentKey.POS_INIT:
					// Rows 0 and 3 of this group match no case, so tapping them starts nothing.
					switch (childPosition) {
					case ListViewBtnChildKey.LOAD_MAIN_KEY:
						doLoadMainKeyMe11();
						break;
					case ListViewBtnChildKey.LOAD_WORKKEY:
						doLoadWorkkeyMe11();
						break;
					case ListViewBtnChildKey.ADD_PUB_KEY:
						doAddPubKey();
						break;
					case ListViewBtnChildKey.SET_TERMINAL_PROP:
						doSetTerminalProp();
						break;
					case ListViewBtnChildKey.ADD_AID:
						doAddAid();
						break;
					case ListViewBtnChildKey.DEL_PUB_KEY:
						doDelPubKey();
						break;
					case ListViewBtnChildKey.DEL_AID:
						doDelAid();
						break;
					case ListViewBtnChildKey.LOAD_KSN:
						doLoadKsn();
						break;
					case ListViewBtnChildKey.LOAD_PK:
						doLoadPk();
					}
					break;
				case ListViewBtnParentKey.TRAN_PROC:
					switch (childPosition) {
					case ListViewBtnChildKey.CLEAR_SCREEN:
						doClearScreen();
						break;
					case ListViewBtnChildKey.OPEN_CARDREADER:
						doOpenCardreader();
						break;
					case ListViewBtnChildKey.OPEN_CARDREADER_ME11:
						doOpenCardreaderMe11();
						break;
					case ListViewBtnChildKey.GET_MAGNETIC_INFO:
						doGetMagneticInfo();
						break;
					}
					break;
				case ListViewBtnParentKey.SETTING:
					switch (childPosition) {
					case ListViewBtnChildKey.FETCH_DEVICE_INFO:
						doFetchDeviceInfo();
						break;
					case ListViewBtnChildKey.FETCH_DEVICE_INFO_ME11:
						doFetchDeviceInfoMe11();
						break;
					case ListViewBtnChildKey.CACL_MAC:
						doCaclMac();
						break;
					}
					break;
				case ListViewBtnParentKey.PARAMETER:
					switch (childPosition) {
					case ListViewBtnChildKey.SET_PARAMETER:
						doSetParameter();
						break;
					case ListViewBtnChildKey.GET_PARAMETER:
						doGetParameter();
						break;
					}
					break;
				case ListViewBtnParentKey.ENCRYPT:
					switch (childPosition) {
					case ListViewBtnChildKey.ENCRYPTION:
						doEncryption();
						break;
					case ListViewBtnChildKey.DECRYPT:
						doDecrypt();
						break;
					}
					break;
				case ListViewBtnParentKey.ICCARDMODULE:
					switch (childPosition) {
					case ListViewBtnChildKey.IC_STATE:
						doIcState();
						break;
					case ListViewBtnChildKey.POWER_ON:
						doPowerOn();
						break;
					case ListViewBtnChildKey.CALL:
						doCall();
						break;
					case ListViewBtnChildKey.POWER_OFF:
						doPowerOff();
						break;
					}
					break;
				// Group positions outside 0 to 5 end up here and start nothing.
				default:
					break;
				}
				// Returns false even after an operation was started, so the list always sees the
				// click as not handled.
				return false;
			}

		};
	}

	/**
	 * Group positions 0 to 5, read only by the outer switch.
	 */
	private static class ListViewBtnParentKey {
		public static final int POS_INIT = 0;
		public static final int TRAN_PROC = 1;
		public static final int SETTING = 2;
		public static final int PARAMETER = 3;
		public static final int ENCRYPT = 4;
		public static final int ICCARDMODULE = 5;
	}

	/**
	 * Row positions inside each group, one block per group. Every block restarts at 0 except the
	 * first, which starts at 1 and skips 3.
	 */
	private static class ListViewBtnChildKey {
		public static final int LOAD_MAIN_KEY = 1;
		public static final int LOAD_WORKKEY = 2;
		public static final int ADD_PUB_KEY = 4;
		public static final int SET_TERMINAL_PROP = 5;
		public static final int ADD_AID = 6;
		public static final int DEL_PUB_KEY = 7;
		public static final int DEL_AID = 8;
		public static final int LOAD_KSN = 9;
		public static final int LOAD_PK = 10;

		public static final int CLEAR_SCREEN = 0;
		public static final int OPEN_CARDREADER = 1;
		public static final int OPEN_CARDREADER_ME11 = 2;
		public static final int GET_MAGNETIC_INFO = 3;

		public static final int FETCH_DEVICE_INFO = 0;
		public static final int FETCH_DEVICE_INFO_ME11 = 1;
		public static final int CACL_MAC = 2;

		public static final int SET_PARAMETER = 0;
		public static final int GET_PARAMETER = 1;

		public static final int ENCRYPTION = 0;
		public static final int DECRYPT = 1;

		public static final int IC_STATE = 0;
		public static final int POWER_ON = 1;
		public static final int CALL = 2;
		public static final int POWER_OFF = 3;
	}
}
