package com.velroto.keyboard.imemodule.data.theme

import kotlinx.serialization.Serializable

/**
 * 键盘主题：内置主题（ThemePreset）与用户自定义主题（存为文件，见 ThemeFilesManager）
 * 颜色均为 ARGB 整数；按值比较（data class）
 */
@Serializable
sealed class Theme {
    abstract val name: String
    abstract val isDark: Boolean

    // 键盘面板、栏的背景色
    abstract val barColor: Int

    // 按键文字颜色
    abstract val keyTextColor: Int

    // 按键背景色
    abstract val keyBackgroundColor: Int

    @JvmName("isDarkTheme")
    fun isDark(): Boolean = isDark

    data class Builtin(
        override val name: String,
        override val isDark: Boolean,
        override val barColor: Int,
        override val keyTextColor: Int,
        override val keyBackgroundColor: Int,
    ) : Theme()

    @Serializable
    data class Custom(
        override val name: String,
        override val isDark: Boolean,
        override val barColor: Int,
        override val keyTextColor: Int,
        override val keyBackgroundColor: Int,
    ) : Theme()
}
