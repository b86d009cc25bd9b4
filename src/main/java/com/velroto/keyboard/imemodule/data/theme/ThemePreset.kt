package com.velroto.keyboard.imemodule.data.theme

/**
 * 内置主题（名称即 ThemeContentProvider 中保存的主题名）
 */
object ThemePreset {

    lateinit var materialLight: Theme.Builtin; private set
    lateinit var materialDark: Theme.Builtin; private set
    lateinit var pixelLight: Theme.Builtin; private set
    lateinit var pixelDark: Theme.Builtin; private set
    lateinit var nordLight: Theme.Builtin; private set
    lateinit var nordDark: Theme.Builtin; private set
    lateinit var customRed: Theme.Builtin; private set
    lateinit var aMOLEDBlack: Theme.Builtin; private set
    lateinit var customBlue: Theme.Builtin; private set
    lateinit var monokai: Theme.Builtin; private set
    lateinit var customPink: Theme.Builtin; private set
    lateinit var customCrimson: Theme.Builtin; private set
    lateinit var customYellow: Theme.Builtin; private set
    lateinit var customPurple: Theme.Builtin; private set

    init {
        reset()
    }

    /**
     * 内置主题恢复为默认配色
     */
    fun reset() {
        materialLight = builtin("MaterialLight", false, 0xFFF3F4F8, 0xFF1C1C1E, 0xFFFFFFFF)
        materialDark = builtin("MaterialDark", true, 0xFF1E1E22, 0xFFFFFFFF, 0xFF3A3A40)
        pixelLight = builtin("PixelLight", false, 0xFFEEEEEE, 0xFF212121, 0xFFFFFFFF)
        pixelDark = builtin("PixelDark", true, 0xFF2D2D2D, 0xFFFFFFFF, 0xFF464646)
        nordLight = builtin("NordLight", false, 0xFFD8DEE9, 0xFF2E3440, 0xFFECEFF4)
        nordDark = builtin("NordDark", true, 0xFF2E3440, 0xFFD8DEE9, 0xFF434C5E)
        customRed = builtin("CustomRed", false, 0xFFFFEBEE, 0xFFB71C1C, 0xFFFFFFFF)
        aMOLEDBlack = builtin("AMOLEDBlack", true, 0xFF000000, 0xFFFFFFFF, 0xFF1A1A1A)
        customBlue = builtin("CustomBlue", false, 0xFFE3F2FD, 0xFF0D47A1, 0xFFFFFFFF)
        monokai = builtin("Monokai", true, 0xFF272822, 0xFFF8F8F2, 0xFF3E3D32)
        customPink = builtin("CustomPink", false, 0xFFFCE4EC, 0xFF880E4F, 0xFFFFFFFF)
        customCrimson = builtin("CustomCrimson", true, 0xFF3B0A12, 0xFFFFEBEE, 0xFF5C1320)
        customYellow = builtin("CustomYellow", false, 0xFFFFF8E1, 0xFF5D4037, 0xFFFFFFFF)
        customPurple = builtin("CustomPurple", false, 0xFFF3E5F5, 0xFF4A148C, 0xFFFFFFFF)
    }

    private fun builtin(name: String, isDark: Boolean, bar: Long, keyText: Long, keyBackground: Long) =
        Theme.Builtin(name, isDark, bar.toInt(), keyText.toInt(), keyBackground.toInt())
}
