// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.pin): MAC algorithms of the reader.
package com.newland.mtype.module.common.pin;

public enum MacAlgorithm {
	ECB, X99, X919, CBC_9606
}
