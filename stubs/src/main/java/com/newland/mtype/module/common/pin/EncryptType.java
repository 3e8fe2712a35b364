// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.pin): block mode of data encryption.
package com.newland.mtype.module.common.pin;

public enum EncryptType {
	ECB, CBC
}
