package com.velroto.utils.eventbus

/** 新功能提示事件 */
data class NewFeatureTipEvent(val featureId: String, val shouldShow: Boolean)
