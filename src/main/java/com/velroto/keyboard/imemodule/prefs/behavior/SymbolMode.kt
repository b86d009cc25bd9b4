package com.velroto.keyboard.imemodule.prefs.behavior

/**
 * 符号键盘的类别
 */
enum class SymbolMode {
    Symbol, Emoji
}
