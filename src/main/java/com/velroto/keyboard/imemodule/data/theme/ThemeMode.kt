package com.velroto.keyboard.imemodule.data.theme

/**
 * 主题模式：跟随系统、浅色、深色
 */
enum class ThemeMode {
    AUTO,
    LIGHT,
    DARK;

    companion object {
        // 未知或为空时跟随系统
        fun fromString(value: String?): ThemeMode = entries.firstOrNull { it.name == value } ?: AUTO
    }
}
