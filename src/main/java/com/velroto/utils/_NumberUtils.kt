/*
 * Formats a Double to one decimal place and drops a trailing ".0".
 */
package com.velroto.utils

import java.text.DecimalFormatSymbols

/**
 * 将数字简化为带1位小数的字符串
 * 1.0 -> "1"
 * 1.12 -> "1.1"
 * 1.65 -> "1.7"
 * 1.51 -> "1.5"
 * 1.59 -> "1.6"
 */
fun formatNumber(num: Double): String {
    // Uses the default locale, so the decimal separator follows the device settings.
    val formatted = String.format("%.1f", num)
    // 如果一位小数为0，则去掉“.0”
    return if (formatted.endsWith("${DecimalFormatSymbols.getInstance().decimalSeparator}0")) {
        // Cuts the last two characters: 1.04 formats to "1.0" and returns "1".
        formatted.substring(0, formatted.length - 2)
    } else {
        formatted
    }
}
