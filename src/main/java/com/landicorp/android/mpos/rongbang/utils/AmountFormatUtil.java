/*
 * Converts amounts between yuan and cents and formats them as strings, truncating rather than
 * rounding.
 */
package com.landicorp.android.mpos.rongbang.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class AmountFormatUtil {
    /**
     * 元转分，只返回数字，不使用math.round或者其它类似科学计数的方式
     */
    public static Double Yuan2Cent(Double yuan) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 1.1 becomes exactly
        // 110.0 instead of the 110.00000000000001 that plain 1.1 * 100 gives; a null argument
        // fails on unboxing.
        return BigDecimal.valueOf(yuan).multiply(BigDecimal.valueOf(100)).doubleValue();
    }

    public static Double Yuan2Cent(String yuan) {
        Double yuanAmount = Double.valueOf(yuan);
        return Yuan2Cent(yuanAmount);
    }

    /**
     * 分转元
     */
    public static Double Cent2Yuan(Double cent) {
        return cent / 100;
    }

    public static Double Cent2Yuan(String cent) {
        Double centAmount = Double.valueOf(cent);
        return Cent2Yuan(centAmount);
    }

    /**
     * 格式化金额，金额以分为单位，12位不带小数点 右靠齐，左填0
     */
    public static String FormatAmountCent(double cent) {
        DecimalFormat d = new DecimalFormat("000000000000");
        // DOWN drops the fraction, so 1234.9 gives 000000001234; more than 12 integer digits are
        // printed in full, not cut.
        d.setRoundingMode(RoundingMode.DOWN);
        return d.format(cent);
    }

    /**
     * 格式化金额，金额以元为单位，最多两位小数，不足不填充
     */
    public static String FormatAmountYuan(double yuan) {
        DecimalFormat d = new DecimalFormat("0.##");
        // DOWN truncates anything past two decimals, so 1.239 gives 1.23 and 12.0 gives 12.
        d.setRoundingMode(RoundingMode.DOWN);
        return d.format(yuan);
    }

    /**
     * 格式化金额，金额以分为单位，不填充
     */
    public static String FormatNoPaddingZeroAmountCent(double cent) {
        DecimalFormat d = new DecimalFormat("#");
        d.setRoundingMode(RoundingMode.DOWN);
        return d.format(cent);
    }
}
