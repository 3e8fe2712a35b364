// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.rfcard): key A or B of an M1 sector.
package com.newland.mtype.module.common.rfcard;

public enum M1KeyType {
	KEYTYPE_A, KEYTYPE_B
}
