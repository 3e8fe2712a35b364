// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.cardreader): waits for a card.
package com.newland.mtype.module.common.cardreader;

import java.util.concurrent.TimeUnit;

public interface CardReader {
	/**
	 * Shows showMsg and waits for a card presented one of the given ways: the way it came, null when the wait was
	 * cancelled, ProcessTimeoutException when none came in time.
	 */
	OpenCardType openCardReader(OpenCardType[] types, CardRule rule, long timeout, TimeUnit unit, String showMsg);
}
