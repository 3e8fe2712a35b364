// Stand-in for the Newland mPOS SDK (com.newland.mtype): the error a reader answers a refused or failed command with.
package com.newland.mtype;

public class DeviceRTException extends RuntimeException {
	public DeviceRTException(String message) {
		super(message);
	}
}
