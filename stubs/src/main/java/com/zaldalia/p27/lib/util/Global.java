// Stand-in for the Dynamic P27 vendor library's string helpers.
package com.zaldalia.p27.lib.util;

public class Global {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Length of s as decimal digits, left-padded with zeros to width digits. */
    public static String strLenToBCDString(String s, int width) {
        StringBuilder len = new StringBuilder(String.valueOf(s.length()));
        while (len.length() < width) {
            len.insert(0, '0');
        }
        return len.toString();
    }
}
