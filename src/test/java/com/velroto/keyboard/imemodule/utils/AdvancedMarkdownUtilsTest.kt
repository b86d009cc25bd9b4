package com.velroto.keyboard.imemodule.utils

import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 回复与"我想"的 markdown：列表行去掉符号，前面的代码与链接样式仍在 */
@RunWith(RobolectricTestRunner::class)
class AdvancedMarkdownUtilsTest {

    @Test
    fun listLinesKeepTheCodeAndLinkStylesBeforeThem() {
        val shown = AdvancedMarkdownUtils.parseMarkdownWithStyles("`code` [link](http://b.example)\n- item ")
        assertEquals("item", shown.toString().split("\n")[1].trim())
        assertEquals(1, shown.getSpans(0, shown.length, URLSpan::class.java).size)
        val code = shown.getSpans(0, shown.length, TypefaceSpan::class.java).single()
        assertEquals("code", shown.substring(shown.getSpanStart(code), shown.getSpanEnd(code)))
    }
}
