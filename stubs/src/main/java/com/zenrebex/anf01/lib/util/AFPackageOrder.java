// Stand-in for the AnF01 vendor library's command packing helpers.
package com.zenrebex.anf01.lib.util;

import com.sim.SimTerminal;

public class AFPackageOrder {

	/** Hex PIN field (ISO format 0, no PAN): the reader combines it with the card's PAN. */
	public static String getPinBlockNoPan(String pin) {
		return SimTerminal.hex(SimTerminal.pinField(pin));
	}
}
