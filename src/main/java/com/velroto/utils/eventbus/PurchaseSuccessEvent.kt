package com.velroto.utils.eventbus

/** 购买成功事件 */
data class PurchaseSuccessEvent(val productId: String, val orderId: String)
