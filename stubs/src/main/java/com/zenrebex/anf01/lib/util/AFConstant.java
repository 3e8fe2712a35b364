// Stand-in for the AnF01 vendor library's constants.
package com.zenrebex.anf01.lib.util;

public class AFConstant {
	/** MAC key field last handed back by a swipe. */
	public static String MACKey = "";
}
