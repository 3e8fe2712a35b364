// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.printer): a reader's printer.
package com.newland.mtype.module.common.printer;

import android.graphics.Bitmap;

import java.util.concurrent.TimeUnit;

public interface Printer {
	void print(String data, long timeout, TimeUnit unit);

	void print(int offset, Bitmap bitmap, long timeout, TimeUnit unit);

	void printScript(String script, long timeout, TimeUnit unit);
}
