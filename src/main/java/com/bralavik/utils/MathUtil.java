/*
 * Formats a double to two decimals, rounding half up from its decimal string, so 2.675 gives 2.68
 * where new BigDecimal(2.675) would give 2.67.
 */
package com.bralavik.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字工具
 */
public class MathUtil {

    /** 保留两位小数(四舍五入), 例如 3.456 -> "3.46" */
    public static String reservedDecimal(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
