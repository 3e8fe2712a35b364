// Stand-in for the Dynamic P27 vendor library's command packing helpers.
package com.zaldalia.p27.lib.util;

import com.sim.SimTerminal;

public class DCPackageOrder {

    /** Hex PIN field (ISO format 0, no PAN): the reader combines it with the card's PAN. */
    public static String getPinBlockNoPan(String pin) {
        return SimTerminal.hex(SimTerminal.pinField(pin));
    }
}
