// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.cardreader): whether a chip card may be swiped.
package com.newland.mtype.module.common.cardreader;

public enum CardRule {
	ALLOW_LOWER, UN_ALLOW_LOWER
}
