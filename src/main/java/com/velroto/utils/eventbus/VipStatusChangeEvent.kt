package com.velroto.utils.eventbus

/**
 * 业务事件示例
 */
// 用户VIP状态变化事件
data class VipStatusChangeEvent(
    val isVip: Boolean,
    val vipLevel: Int = 0,
    val expireTime: Long = 0
)
