// Stand-in for the Newland mPOS SDK (com.newland.mtype): no card was presented before the timeout.
package com.newland.mtype;

public class ProcessTimeoutException extends RuntimeException {
	public ProcessTimeoutException(String message) {
		super(message);
	}
}
