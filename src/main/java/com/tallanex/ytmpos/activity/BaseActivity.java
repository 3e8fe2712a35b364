package com.tallanex.ytmpos.activity;

import android.app.Activity;

/**
 * Superclass of the app's screens.
 */
public class BaseActivity extends Activity {
}
