package com.velroto.utils.eventbus

/** 键盘高度变更事件（键盘开关）*/
data class KeyboardHeightChangeEvent(val height: Int)
