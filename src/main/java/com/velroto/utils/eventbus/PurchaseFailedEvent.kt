package com.velroto.utils.eventbus

/** 购买失败事件 */
data class PurchaseFailedEvent(val productId: String, val errorMsg: String)
