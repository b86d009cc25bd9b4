/*
 * Input filter that rejects any edit whose inserted text is empty or contains a line break while
 * the existing text is a single line, and accepts every other edit unchanged.
 */
package com.velroto.utils

import android.text.InputFilter
import android.text.Spanned

class MaxLinesNotEqualToOneFilter : InputFilter {
    /**
     * Returning "" drops the edit; returning null keeps source as typed. Example: dest "abc" with
     * source "\n" gives "". Deletions have an empty source, so they too are refused while dest is
     * one line.
     */
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        // 如果原始词条只有一行内容
        val isSingleLine = dest.toString().lines().size == 1

        // 如果要插入的内容为空或包含换行符
        val isNewLine = source.isNullOrEmpty() || source.contains("\n")

        // 如果原始词条只有一行内容且要插入的内容为空或包含换行符，则取消输入
        return if (isSingleLine && isNewLine) {
            ""
        } else {
            null
        }
    }
}
