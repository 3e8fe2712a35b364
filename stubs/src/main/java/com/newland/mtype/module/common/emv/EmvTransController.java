// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.emv): runs one EMV transaction.
package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;

public interface EmvTransController {
	/** Runs the transaction to its end, calling the listener on the calling thread. */
	void startEmv(BigDecimal amount, BigDecimal cashback, boolean forceOnline);

	void cancelEmv();
}
