package com.tallanex.ytmpos.bbpos;

import android.app.Activity;

/**
 * Device list of the BBPOS reader. PosPayActivity.bbPosDeviceList, its only starter, is never
 * called, so the BBPOS path is not reached and this screen has no list.
 */
public class BBPOSDeviceList extends Activity {
}
