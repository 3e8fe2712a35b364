// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.swiper): the magnetic head.
package com.newland.mtype.module.common.swiper;

public interface Swiper {
	/** The tracks of the card last presented, in clear. */
	SwipResult readPlainResult();
}
