// Stand-in for the cbapay V50 reader SDK (messages to the caller's Handler): the simulated reader of sim/card.properties.
package com.cbapay.main;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import com.cbapay.bean.V50ICCardBean;
import com.cbapay.bean.V50MagneticCardBean;
import com.sim.SimCard;
import com.sim.SimTerminal;

/**
 * Message codes: 1000 ready, 1011 SN, 10000/10001 PIN key set or refused, 1007 present card,
 * 1008 enter PIN on the reader, 1005 chip read, 1004 swipe read, 1006 error, 1009 left.
 */
public class V50SDK {
    private static byte[] pinKey;

    public static void init(Handler h, Context ctx, BluetoothSocket socket) {
        h.sendEmptyMessage(1000);
    }

    public static void getSN(Handler h) {
        h.obtainMessage(1011, SimCard.get("sn")).sendToTarget();
    }

    /** PIN key under the master key (32 hex) followed by its check value. */
    public static void setPinKey(String key, Handler h) {
        pinKey = key == null || key.length() < 40 ? null : SimTerminal.unwrapWorkKey(
                SimTerminal.unhex(SimCard.get("tmk")), SimTerminal.unhex(key.substring(0, 32)), SimTerminal.unhex(key.substring(32)));
        h.sendEmptyMessage(pinKey != null ? 10000 : 10001);
    }

    /** The card is presented and its PIN typed on the reader at once (sim.card.mode picks chip or swipe). */
    public static void startPOS(Handler h, String amount) {
        if (pinKey == null) {
            h.obtainMessage(1006, "no PIN key").sendToTarget();
            return;
        }
        h.sendEmptyMessage(1007);
        h.sendEmptyMessage(1008);
        String pan = SimCard.get("pan");
        String pin = SimTerminal.pinBlock(pinKey, SimTerminal.pinField(SimCard.keyedPin()), pan);
        if ("mag".equals(SimCard.mode())) {
            h.obtainMessage(1004, new V50MagneticCardBean(pan, SimCard.get("expiry"), pin,
                    SimCard.get("track2"), SimCard.get("track3"))).sendToTarget();
        } else {
            h.obtainMessage(1005, new V50ICCardBean(pan, SimCard.get("expiry"), pin, SimCard.get("track2"),
                    SimCard.get("icdata"), "0" + SimCard.get("card_seq"))).sendToTarget();
        }
    }

    public static void cancelWaitForCard(Handler h) {
        h.sendEmptyMessage(1009);
    }
}
