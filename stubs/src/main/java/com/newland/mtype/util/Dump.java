// Stand-in for the Newland mPOS SDK (com.newland.mtype.util): only imported by the app, no member is called.
package com.newland.mtype.util;

public final class Dump {
	private Dump() {
	}
}
