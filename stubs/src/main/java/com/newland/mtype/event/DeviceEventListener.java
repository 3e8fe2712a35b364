// Stand-in for the Newland mPOS SDK (com.newland.mtype.event): receives reader events.
package com.newland.mtype.event;

import android.os.Handler;

public interface DeviceEventListener<E> {
	/** The handler the event is delivered on, null for the driver's own thread. */
	Handler getUIHandler();

	void onEvent(E event, Handler handler);
}
