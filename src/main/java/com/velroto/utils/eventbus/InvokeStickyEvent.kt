package com.velroto.utils.eventbus

/**
 * 外挂粘性事件
 * @param onEvent 事件订阅（观察）者
 * @param event 即将分发出去的事件
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T: Any> invokeStickyEvent(onEvent: suspend (T) -> Unit, event: Any?) = onEvent(event as T)
