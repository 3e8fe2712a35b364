// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.iccard): the contact card slots.
package com.newland.mtype.module.common.iccard;

import java.util.List;
import java.util.concurrent.TimeUnit;

public interface ICCardModule {
	/** The slots that hold a card. */
	List<ICCardSlot> checkSlotsState();

	/** Powers the card up: its ATR. */
	byte[] powerOn(ICCardSlot slot, ICCardType type);

	/** Sends one APDU: the card's answer with its status word. */
	byte[] call(ICCardSlot slot, ICCardType type, byte[] apdu, long timeout, TimeUnit unit);

	void powerOff(ICCardSlot slot, ICCardType type);
}
