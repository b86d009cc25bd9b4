package com.velroto.keyboard.imemodule.manager

import com.velroto.keyboard.imemodule.prefs.AppPrefs

/**
 * 输入模式：高 4 位（0xF000）为键盘布局，低位为语言/大小写等状态
 * 例如 26 键拼音 0x1000|0x11，九宫格拼音 0x2000|0x11
 */
object InputModeSwitcherManager {

    const val MASK_SKB_LAYOUT = 0xF000

    // 当前输入模式
    var inputMode: Int = 0x2000 or 0x11
        private set

    // 当前输入模式对应的键盘布局
    val skbLayout: Int get() = inputMode and MASK_SKB_LAYOUT

    fun saveInputMode(newInputMode: Int) {
        inputMode = newInputMode
        AppPrefs.getInstance().internal.inputMethodPinyinMode.value = newInputMode
    }
}
