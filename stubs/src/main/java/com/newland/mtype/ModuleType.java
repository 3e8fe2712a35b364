// Stand-in for the Newland mPOS SDK (com.newland.mtype): the function blocks a reader may have.
package com.newland.mtype;

public enum ModuleType {
	COMMON_PININPUT, COMMON_SWIPER, COMMON_CARDREADER, COMMON_EMV, COMMON_ICCARDREADER, COMMON_RFCARDREADER, COMMON_PRINTER, COMMON_STORAGE
}
