// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.emv): the reader's EMV kernel.
package com.newland.mtype.module.common.emv;

public interface EmvModule {
	void addCAPublicKey(byte[] rid, int index, byte[] modulus, byte[] exponent);

	void deleteCAPublicKey(byte[] rid, int index);

	void addAID(byte[] aid);

	void deleteAID(byte[] aid);

	/** Terminal data (country, currency, capabilities ...) as TLV. */
	void setTrmnlParams(byte[] tlv);

	EmvTransController getEmvTransController(EmvControllerListener listener);
}
