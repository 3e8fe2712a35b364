// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.rfcard): the contactless antenna.
package com.newland.mtype.module.common.rfcard;

import java.util.concurrent.TimeUnit;

public interface RFCardModule {
	/** Waits for a card in the field and powers it up: its serial number. */
	byte[] powerOn(long timeout, TimeUnit unit);

	byte[] call(byte[] apdu, long timeout, TimeUnit unit);

	void powerOff();

	/** Keeps an M1 key in the reader. */
	void storeKey(M1KeyType type, byte[] key);

	/** Puts the kept key of that type into the antenna chip. */
	void loadKey(M1KeyType type);

	void authenticateByExtendKey(M1KeyType type, byte[] snr, int block, byte[] key);

	void authenticateByLoadedKey(M1KeyType type, byte[] snr, int block);

	byte[] readDataBlock(int block);

	void writeDataBlock(int block, byte[] data);

	void incrementOperation(int block, byte[] data);

	void decrementOperation(int block, byte[] data);
}
