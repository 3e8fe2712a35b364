// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.pin): the reader's key store and crypto.
package com.newland.mtype.module.common.pin;

public interface PinInput {
	/** Loads a main key in clear; a non-null check value must match the key's. */
	void loadMainKey(int index, byte[] key, byte[] checkValue);

	/** Loads a working key sent encrypted under main key mainIndex; a non-null check value must match. */
	void loadWorkingKey(WorkingKeyType type, int mainIndex, int index, byte[] data, byte[] checkValue);

	byte[] encrypt(EncryptType type, WorkingKey wk, byte[] data);

	byte[] decrypt(EncryptType type, WorkingKey wk, byte[] data);

	byte[] calcMac(MacAlgorithm algorithm, WorkingKey wk, byte[] data);

	void loadKsn(byte[] ksn);

	void loadPublicKey(int index, byte[] modulus, byte[] exponent);
}
