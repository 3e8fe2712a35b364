// Stand-in for the Dynamic P27 vendor library's constants.
package com.zaldalia.p27.lib.util;

public class DcConstant {
    /** MAC key field last handed back by a swipe. */
    public static String MACKey = "";
}
