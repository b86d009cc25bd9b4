package com.velroto.utils.eventbus

/** 截屏保存事件 */
data class ScreenshotSaveEvent(val imagePath: String)
