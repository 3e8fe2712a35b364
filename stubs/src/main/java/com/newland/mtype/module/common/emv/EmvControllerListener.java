// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.emv): callbacks of an EMV transaction.
package com.newland.mtype.module.common.emv;

public interface EmvControllerListener {
	void onEmvFinished(boolean isSuccess, EmvTransInfo context) throws Exception;

	void onError(EmvTransController controller, Exception e);

	void onFallback(EmvTransInfo context) throws Exception;

	void onRequestOnline(EmvTransController controller, EmvTransInfo context) throws Exception;

	void onRequestPinEntry(EmvTransController controller, EmvTransInfo context) throws Exception;

	void onRequestSelectApplication(EmvTransController controller, EmvTransInfo context) throws Exception;

	void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo context) throws Exception;
}
