// Stand-in for the Dynamic P27 vendor library's byte, hex and log helpers.
package com.zaldalia.p27.lib.util;

import android.util.Log;

import com.sim.SimTerminal;

public class DCCharUtils {

    public static void showLogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void showLogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void showLogI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static byte[] hexString2ByteArray(String hex) {
        return SimTerminal.unhex(hex);
    }

    /** Each byte as the char of its unsigned value. */
    public static char[] ByteToCharArray(byte[] b) {
        char[] c = new char[b.length];
        for (int i = 0; i < b.length; i++) {
            c[i] = (char) (b[i] & 0xFF);
        }
        return c;
    }

    public static String showResult16Str(byte[] b) {
        return SimTerminal.hex(b);
    }
}
