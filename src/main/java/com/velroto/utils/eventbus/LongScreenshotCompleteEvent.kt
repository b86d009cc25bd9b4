package com.velroto.utils.eventbus

/** 长截屏完成事件 */
data class LongScreenshotCompleteEvent(val imagePath: String, val success: Boolean)
