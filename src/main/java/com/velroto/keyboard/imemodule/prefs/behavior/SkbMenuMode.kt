package com.velroto.keyboard.imemodule.prefs.behavior

/**
 * 键盘菜单中可选的输入方式
 */
enum class SkbMenuMode {
    PinyinT9,
    Pinyin26Jian,
    Pinyin26Double,
    PinyinLx17,
    PinyinStroke,
    PinyinHandWriting
}
