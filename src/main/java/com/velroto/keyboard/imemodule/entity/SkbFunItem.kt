package com.velroto.keyboard.imemodule.entity

import com.velroto.keyboard.imemodule.prefs.behavior.SkbMenuMode

/**
 * 键盘菜单项：名称、图标与对应的输入方式
 */
data class SkbFunItem(val name: String, val iconRes: Int, val skbMenuMode: SkbMenuMode)
