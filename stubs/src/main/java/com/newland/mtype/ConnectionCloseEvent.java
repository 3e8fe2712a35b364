// Stand-in for the Newland mPOS SDK (com.newland.mtype): the link to the reader was closed.
package com.newland.mtype;

public class ConnectionCloseEvent {
	private final boolean byUser;

	public ConnectionCloseEvent(boolean byUser) {
		this.byUser = byUser;
	}

	/** Closed on request of the app. */
	public boolean isSuccess() {
		return byUser;
	}

	/** Closed by a link failure. */
	public boolean isFailed() {
		return !byUser;
	}
}
