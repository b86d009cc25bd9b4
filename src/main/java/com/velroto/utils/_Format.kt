/*
 * String formatting helpers: bytes to a hexadecimal string, and second-precision dates to minute
 * precision or to text, using SimpleDateFormat in the caller's locale.
 */
package com.velroto.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 把byte转换成16进制字符串.
 * @param isUpperCase true表示以大写的方式输出，否则以小写输出.
 */
fun bytes2HexString(b: ByteArray?, isUpperCase: Boolean): String {
    // Null and empty input both give an empty string.
    if (b == null || b.isEmpty()) {
        return ""
    }
    val dig = if (isUpperCase) charArrayOf(
        '0',
        '1',
        '2',
        '3',
        '4',
        '5',
        '6',
        '7',
        '8',
        '9',
        'A',
        'B',
        'C',
        'D',
        'E',
        'F'
    ) else charArrayOf(
        '0',
        '1',
        '2',
        '3',
        '4',
        '5',
        '6',
        '7',
        '8',
        '9',
        'a',
        'b',
        'c',
        'd',
        'e',
        'f'
    )
    // Each byte gives two characters, so the output length is size × 2 (shl 1).
    val out = CharArray(b.size shl 1) //每个字节对应两个字符
    var j = 0
    var i = 0
    while (i < b.size) {
        // The mask drops sign extension: byte 0xAB (-85) gives 0xA from the high bits and 0xB from
        // the low bits, producing "AB" or "ab".
        out[j++] = dig[b[i].toInt() shr 4 and 0xF]
        out[j++] = dig[b[i].toInt() and 0xF]
        i++
    }
    return String(out)
}

/**
 * 把“yyyy-MM-dd HH:mm:ss”格式的时间字符串转换成“yyyy-MM-dd HH:mm”格式
 * @param time 例如 2018-12-31 23:59:59
 */
@Throws(ParseException::class)
fun toNormalTimeStr(time: String, locale: Locale): String? {
    // New formatters on each call, so no SimpleDateFormat instance is shared between threads.
    val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale)
    val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)
    // Throws ParseException when the start of time does not match the pattern.
    val d = sdf1.parse(time)
    return d?.let { sdf2.format(d) }

}

/**
 * 把毫秒时间戳转换成“yyyy-MM-dd HH:mm:ss”格式
 */
fun toNormalTimeStr(time: Long, locale: Locale): String {
    // Formats in the device's default time zone.
    val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale)
    val d = Date(time)
    return sdf1.format(d)

}
