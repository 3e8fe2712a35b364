// Stand-in data source: the one simulated card that every card-reader stand-in in stubs/ answers from.
package com.sim;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class SimCard {
    private static final Properties P = new Properties();

    static {
        try (InputStream in = SimCard.class.getResourceAsStream("/sim/card.properties")) {
            P.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private SimCard() {
    }

    /** A value of sim/card.properties, e.g. "pan", "track2", "icdata", "pin", "sn", "tmk". */
    public static String get(String key) {
        return P.getProperty(key);
    }

    /** How the card is presented: "mag" (swiped), "ic" (inserted chip), "nfc" or "m1" (the M1 card), from System property sim.card.mode. */
    public static String mode() {
        return System.getProperty("sim.card.mode", "mag");
    }
}
