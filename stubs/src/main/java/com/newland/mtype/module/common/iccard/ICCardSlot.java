// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.iccard): card slots of the reader.
package com.newland.mtype.module.common.iccard;

public enum ICCardSlot {
	IC1, IC2, IC3, SAM1, SAM2, SAM3
}
