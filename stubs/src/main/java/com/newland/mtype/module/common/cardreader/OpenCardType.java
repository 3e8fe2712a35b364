// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.cardreader): ways a card is presented.
package com.newland.mtype.module.common.cardreader;

public enum OpenCardType {
	SWIPER, ICCARD, NCCARD
}
