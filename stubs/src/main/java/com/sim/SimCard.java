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

    /** A value of sim/card.properties, e.g. "pan", "track2", "icdata", "pin", "sn", "tmk"; System property sim.card.KEY presents another (a test's reader with serial sim.card.sn). */
    public static String get(String key) {
        return System.getProperty("sim.card." + key, P.getProperty(key));
    }

    /** The PIN the card holder keys on a reader's keypad: the card's PIN, or System property sim.card.keyed (a mistyped one). */
    public static String keyedPin() {
        return System.getProperty("sim.card.keyed", get("pin"));
    }

    /** How the card is presented: "mag" (swiped), "ic" (inserted chip), "nfc" or "m1" (the M1 card), from System property sim.card.mode. */
    public static String mode() {
        return System.getProperty("sim.card.mode", "mag");
    }
}
