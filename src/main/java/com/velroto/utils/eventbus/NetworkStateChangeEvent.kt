package com.velroto.utils.eventbus

/** 网络状态变更事件 */
data class NetworkStateChangeEvent(val isConnected: Boolean)
