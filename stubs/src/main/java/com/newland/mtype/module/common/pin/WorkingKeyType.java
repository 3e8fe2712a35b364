// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.pin): what a working key is for.
package com.newland.mtype.module.common.pin;

public enum WorkingKeyType {
	PININPUT, MAC, DATAENCRYPT
}
