// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.iccard): kinds of contact card.
package com.newland.mtype.module.common.iccard;

public enum ICCardType {
	CPUCARD
}
