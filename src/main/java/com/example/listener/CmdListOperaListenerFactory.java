/*
 * Turns taps on rows of a ten-group expandable command list into operations on the connected
 * device. The constructor passes the device, activity and list to the superclass.
 * getChildClickListener returns a listener that checks isControllerAlive, selects the group by its
 * position, then the row inside it, and calls the matching inherited do* method. A row is only
 * reachable when the pair of numbers in the nested key classes matches the place where that row
 * sits in the list, so reordering groups or rows means renumbering those constants.
 */
package com.example.listener;

import android.view.View;
import android.widget.ExpandableListView;

import com.example.mainapp.MainActivity;
import com.example.resources.AbstractDevice;

public class CmdListOperaListenerFactory extends AbstractChildClickListenerFactory{

	public CmdListOperaListenerFactory(AbstractDevice connected_device,
			MainActivity mainActivity, ExpandableListView expandableList) {
		super(connected_device, mainActivity,expandableList);
	}

	/**
	 * A new listener is built on each call, and whether the controller is alive is checked again
	 * on every click.
	 */
	@Override
	public ExpandableListView.OnChildClickListener getChildClickListener() {
		return new ExpandableListView.OnChildClickListener(){
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Without a live controller the tap starts nothing and is reported to the list as
				// unhandled.
				if (!isControllerAlive())
					return false;

				// The same row number means different things in different groups. For example, row
				// 2 runs doLoadWorkkey in group 0, doGetMagneticInfo in group 1 and doPrintScript
				// in group 4.
				switch (groupPosition) {
				case ListViewBtnParentKey.POS_INIT:
					// Rows 0 and 3 of this group have no case, so tapping them does nothing.
					switch (childPosition) {
					case ListViewBtnChildKey.LOAD_MAIN_KEY:
						doLoadMainKey();
						break;
					case ListViewBtnChildKey.LOAD_WORKKEY:
						doLoadWorkkey();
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
				// Here row 2 is GET_MAGNETIC_INFO and rows 3 and 4 add password input and
				// doStartPboc.
				case ListViewBtnParentKey.TRAN_PROC:
					switch (childPosition) {
					case ListViewBtnChildKey.CLEAR_SCREEN:
						doClearScreen();
						break;
					case ListViewBtnChildKey.OPEN_CARDREADER:
						doOpenCardreader();
						break;
					case ListViewBtnChildKey.GET_MAGNETIC_INFO:
						doGetMagneticInfo();
						break;
					case ListViewBtnChildKey.INPUT_PWD:
						doInputPwd();
						break;
					case ListViewBtnChildKey.START_PBOC:
						doStartPboc();
						break;
					}
					break;
				case ListViewBtnParentKey.FIRMWARE:
					switch (childPosition) {
					case ListViewBtnChildKey.SELECT_FIRMWARE:
						doSelectFirmware();
						break;
					case ListViewBtnChildKey.UPDATE_FIRMWARE:
						doUpdateFirmware();
						break;
					}
					break;
				case ListViewBtnParentKey.SETTING:
					switch (childPosition) {
					case ListViewBtnChildKey.FETCH_DEVICE_INFO:
						doFetchDeviceInfo();
						break;
					case ListViewBtnChildKey.CACL_MAC:
						doCaclMac();
						break;
					}
					break;
				case ListViewBtnParentKey.PRINT:
					switch (childPosition) {
					case ListViewBtnChildKey.PRINT_STR:
						doPrintStr();
						break;
					case ListViewBtnChildKey.PRINT_BITMAP:
						doPrintBitmap();
						break;
					case ListViewBtnChildKey.PRINT_SCRIPT:
						doPrintScript();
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
				// This group has eleven rows, 0 to 10. Case order does not matter: row 9 runs
				// doQcIncrementOperation even though its case comes after the decrement case.
				case ListViewBtnParentKey.QPCARDMODULE:
					switch (childPosition) {
					case ListViewBtnChildKey.QC_SEARCH_POWER_ON:
						doQcSearchPowerOn();
						break;
					case ListViewBtnChildKey.QC_CALL:
						doQcCall();
						break;
					case ListViewBtnChildKey.QC_POWER_OFF:
						doQcPowerOff();
						break;
					case ListViewBtnChildKey.QC_STORE_KEY:
						doQcStoreKey();
						break;
					case ListViewBtnChildKey.QC_LOAD_KEY:
						doQcLoadKey();
						break;
					case ListViewBtnChildKey.QC_AUTHENTICATE_BY_EXTEND_KEY:
						doQcAuthenticateByExtendKey();
						break;
					case ListViewBtnChildKey.QC_AUTHENTICATE_BY_LOADED_KEY:
						doQcAuthenticateByLoadedKey();
						break;
					case ListViewBtnChildKey.QC_READ_DATA_BLOCK:
						doQcReadDataBlock();
						break;
					case ListViewBtnChildKey.QC_WRITE_DATA_BLOCK:
						doQcWriteDataBlock();
						break;
					case ListViewBtnChildKey.QC_DECREMENT_OPERATION:
						doQcDecrementOperation();
						break;
					case ListViewBtnChildKey.QC_INCREMENT_OPERATION:
						doQcIncrementOperation();
						break;
					}
					break;
				// A row index past 4 in this group matches no case.
				case ListViewBtnParentKey.FILEIOMODULE:
					switch (childPosition) {
					case ListViewBtnChildKey.INITIALIZERECORD:
						doInitializeRecord();
						break;
					case ListViewBtnChildKey.FETCHRECORDCOUNT:
						doFetchRecordCount();
						break;
					case ListViewBtnChildKey.ADDRECORD:
						doAddRecord();
						break;
					case ListViewBtnChildKey.UPDATERECORD:
						doUpdateRecord();
						break;
					case ListViewBtnChildKey.FETCHRECORD:
						doFetchRecord();
						break;
					}
					break;
				// Group positions above 9, or negative ones, start nothing.
				default:
					break;
				}
				// Always false, so every child click is reported as unhandled whether or not an
				// operation ran.
				return false;
			}
		};
	}

	/**
	 * Group positions 0 to 9, checked by the outer switch.
	 */
	private static class ListViewBtnParentKey {
		public static final int POS_INIT = 0;
		public static final int TRAN_PROC = 1;
		public static final int FIRMWARE = 2;
		public static final int SETTING = 3;
		public static final int PRINT = 4;
		public static final int PARAMETER = 5;
		public static final int ENCRYPT = 6;
		public static final int ICCARDMODULE = 7;
		public static final int QPCARDMODULE = 8;
		public static final int FILEIOMODULE = 9;
	}

	/**
	 * Row positions within each group, one block per group. Each block restarts at 0 except the
	 * first, which starts at 1 and has no 3.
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
		public static final int GET_MAGNETIC_INFO = 2;
		public static final int INPUT_PWD = 3;
		public static final int START_PBOC = 4;

		public static final int SELECT_FIRMWARE = 0;
		public static final int UPDATE_FIRMWARE = 1;

		public static final int FETCH_DEVICE_INFO = 0;
		public static final int CACL_MAC = 1;

		public static final int PRINT_STR = 0;
		public static final int PRINT_BITMAP = 1;
		public static final int PRINT_SCRIPT = 2;

		public static final int SET_PARAMETER = 0;
		public static final int GET_PARAMETER = 1;

		public static final int ENCRYPTION = 0;
		public static final int DECRYPT = 1;

		public static final int IC_STATE = 0;
		public static final int POWER_ON = 1;
		public static final int CALL = 2;
		public static final int POWER_OFF = 3;

		/**
		 * Increment is row 9 and decrement row 10, though the switch lists decrement first.
		 */
		public static final int QC_SEARCH_POWER_ON = 0;
		public static final int QC_CALL = 1;
		public static final int QC_POWER_OFF = 2;
		public static final int QC_STORE_KEY = 3;
		public static final int QC_LOAD_KEY = 4;
		public static final int QC_AUTHENTICATE_BY_EXTEND_KEY = 5;
		public static final int QC_AUTHENTICATE_BY_LOADED_KEY = 6;
		public static final int QC_READ_DATA_BLOCK = 7;
		public static final int QC_WRITE_DATA_BLOCK = 8;
		public static final int QC_INCREMENT_OPERATION = 9;
		public static final int QC_DECREMENT_OPERATION = 10;

		public static final int INITIALIZERECORD = 0;
		public static final int FETCHRECORDCOUNT = 1;
		public static final int ADDRECORD = 2;
		public static final int UPDATERECORD = 3;
		public static final int FETCHRECORD = 4;
	}
}
