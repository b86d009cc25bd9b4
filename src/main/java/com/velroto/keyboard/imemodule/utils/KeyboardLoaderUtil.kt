package com.velroto.keyboard.imemodule.utils

import com.velroto.keyboard.imemodule.keyboard.SoftKey
import com.velroto.keyboard.imemodule.keyboard.SoftKey.Companion.KEYCODE_BACK_LAYOUT
import com.velroto.keyboard.imemodule.keyboard.SoftKey.Companion.KEYCODE_DELETE
import com.velroto.keyboard.imemodule.keyboard.SoftKey.Companion.KEYCODE_ENTER
import com.velroto.keyboard.imemodule.keyboard.SoftKey.Companion.KEYCODE_SWITCH
import com.velroto.keyboard.imemodule.keyboard.SoftKeyboard

/**
 * 键盘布局的加载与缓存（按布局值 skbValue）
 * 0x1000 全键盘（26 键），0x2000 九宫格，0x4000 数字；其余布局按 26 键加载（0x5000 符号键盘由 SymbolContainer 显示）
 */
class KeyboardLoaderUtil private constructor() {

    private val keyboards = HashMap<Int, SoftKeyboard>()

    fun clearKeyboardMap() {
        keyboards.clear()
    }

    fun getSoftKeyboard(skbValue: Int): SoftKeyboard =
        keyboards.getOrPut(skbValue) { SoftKeyboard(skbValue, loadRows(skbValue)) }

    private fun loadRows(skbValue: Int): List<List<SoftKey>> = when (skbValue) {
        SKB_T9 -> listOf(
            listOf(t9("1", ",.?!"), t9("ABC", "abc"), t9("DEF", "def"), delete()),
            listOf(t9("GHI", "ghi"), t9("JKL", "jkl"), t9("MNO", "mno"), SoftKey("0", "0")),
            listOf(t9("PQRS", "pqrs"), t9("TUV", "tuv"), t9("WXYZ", "wxyz"), enter()),
            listOf(switch("符", SKB_SYMBOL), switch("123", SKB_NUMBER), SoftKey("空格", " ", weight = 2f))
        )
        SKB_NUMBER -> listOf(
            listOf(SoftKey("1", "1"), SoftKey("2", "2"), SoftKey("3", "3"), delete()),
            listOf(SoftKey("4", "4"), SoftKey("5", "5"), SoftKey("6", "6"), SoftKey(".", ".")),
            listOf(SoftKey("7", "7"), SoftKey("8", "8"), SoftKey("9", "9"), enter()),
            listOf(back(), SoftKey("0", "0"), SoftKey("空格", " ", weight = 2f))
        )
        else -> listOf(
            "qwertyuiop".map { SoftKey(it.toString(), it.toString()) },
            "asdfghjkl".map { SoftKey(it.toString(), it.toString()) },
            "zxcvbnm".map { SoftKey(it.toString(), it.toString()) } + delete(),
            listOf(
                switch("123", SKB_NUMBER), switch("符", SKB_SYMBOL), SoftKey("，", "，"),
                SoftKey("空格", " ", weight = 3f), SoftKey("。", "。"), enter()
            )
        )
    }

    private fun t9(label: String, letters: String) = SoftKey(label, letters = letters)
    private fun delete() = SoftKey("删除", code = KEYCODE_DELETE, weight = 1.5f)
    private fun enter() = SoftKey("确定", code = KEYCODE_ENTER, weight = 1.5f)
    private fun back() = SoftKey("返回", code = KEYCODE_BACK_LAYOUT, weight = 1.5f)
    private fun switch(label: String, layout: Int) = SoftKey(label, code = KEYCODE_SWITCH, toLayout = layout)

    companion object {
        const val SKB_QWERTY = 0x1000
        const val SKB_T9 = 0x2000
        const val SKB_NUMBER = 0x4000
        const val SKB_SYMBOL = 0x5000

        @get:JvmName("instanceValue")
        val instance: KeyboardLoaderUtil by lazy { KeyboardLoaderUtil() }

        @JvmStatic
        fun getInstance(): KeyboardLoaderUtil = instance
    }
}
