// Stand-in for the Umeng analytics SDK: errors are written to the log instead of being reported.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void reportError(Context context, Throwable e) {
        Log.e("MobclickAgent", "reportError", e);
    }
}
