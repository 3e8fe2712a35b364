// Stand-in for the cbapay V50SE reader SDK (callbacks on the main thread): the simulated reader of sim/card.properties.
package com.cbapay.main;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cbapay.bean.V50S_EConsumeBean;
import com.sim.SimCard;
import com.sim.SimTerminal;

public class V50SSDK {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static byte[] pinKey;

    public interface InitCallBack {
        void onSuccess();

        void onFail(String message);
    }

    public interface CpuIdCallBack {
        void onSuccess(String message);

        void onFail(String message);
    }

    public interface SetPinkeyCallBack {
        void onSuccess();

        void onFail();
    }

    public interface SwingCardCallBack {
        void onCancel();

        void onFail(String message);

        void onSuccess(V50S_EConsumeBean cardbean);
    }

    public interface CancelCallBack {
        void onSuccess();
    }

    public static void init(final InitCallBack cb, Context ctx, boolean debug, BluetoothSocket socket) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public static void getSN(final CpuIdCallBack cb) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(SimCard.get("sn"));
            }
        });
    }

    /** PIN key under the master key (32 hex) followed by its check value. */
    public static void setPinKey(String key, final SetPinkeyCallBack cb) {
        pinKey = key == null || key.length() < 40 ? null : SimTerminal.unwrapWorkKey(
                SimTerminal.unhex(SimCard.get("tmk")), SimTerminal.unhex(key.substring(0, 32)), SimTerminal.unhex(key.substring(32)));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (pinKey != null) {
                    cb.onSuccess();
                } else {
                    cb.onFail();
                }
            }
        });
    }

    /** Blocks for the card: it is presented and its PIN typed on the reader at once (sim.card.mode picks chip or swipe). */
    public static void swingCard(final SwingCardCallBack cb, String amount) {
        if (pinKey == null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    cb.onFail("no PIN key");
                }
            });
            return;
        }
        String pan = SimCard.get("pan");
        String pin = SimTerminal.pinBlock(pinKey, SimTerminal.pinField(SimCard.keyedPin()), pan);
        boolean ic = !"mag".equals(SimCard.mode());
        final V50S_EConsumeBean bean = new V50S_EConsumeBean(ic, pan, SimCard.get("expiry"), pin, SimCard.get("track2"),
                ic ? null : SimCard.get("track3"), ic ? SimCard.get("icdata") : null, ic ? "0" + SimCard.get("card_seq") : null);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(bean);
            }
        });
    }

    public static void cancelOperation(final CancelCallBack cb) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }
}
