// Stand-in for the Newland mPOS SDK (com.newland.mtype): a connected reader.
package com.newland.mtype;

public interface Device {
	DeviceInfo getDeviceInfo();

	/** The module of that type; DeviceRTException when the reader has none. */
	<T> T getStandardModule(ModuleType type);

	/** Stops a command that waits on the reader (a card wait ends as cancelled). */
	void cancelCurrentExecute();

	void setDeviceParams(int tag, byte[] value);

	byte[] getDeviceParams(int tag);

	void updateFirmware(String path);
}
