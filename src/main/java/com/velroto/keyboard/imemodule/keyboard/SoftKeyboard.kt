package com.velroto.keyboard.imemodule.keyboard

/**
 * 一个按键：显示的文字、按下时上屏的文字或功能码、在行内所占的宽度比例
 * letters 非空时为九宫格多击键（连续按同一键依次切换字母）
 * toLayout 为切换键要切到的键盘布局
 */
class SoftKey(
    val label: String,
    val text: String? = null,
    val code: Int = 0,
    val weight: Float = 1f,
    val letters: String? = null,
    val toLayout: Int = 0
) {
    companion object {
        const val KEYCODE_DELETE = -5
        const val KEYCODE_ENTER = -4
        const val KEYCODE_SWITCH = -2
        // 回到当前输入模式的字母键盘
        const val KEYCODE_BACK_LAYOUT = -6
    }
}

/**
 * 一套键盘布局：按行排列的按键
 */
class SoftKeyboard(val skbValue: Int, val rows: List<List<SoftKey>>)
