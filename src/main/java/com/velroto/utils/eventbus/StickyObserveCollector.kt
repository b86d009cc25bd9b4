/*
 * Wraps a typed suspend handler as a FlowCollector of Any? and runs the handler on the main
 * dispatcher for each value it receives.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * 事件消费（观察）者（子类）
 *
 * @param onEvent 事件处理函数
 */
@PublishedApi
internal class StickyObserveCollector<T: Any>(private val onEvent: suspend (T) -> Unit): FlowCollector<Any?> {

    /**
     * 发射事件
     * @param value 即将发射事件
     */
    override suspend fun emit(value: Any?) = withContext(context = Dispatchers.Main.immediate) {
        // The cast here is unchecked, but the lifecycle path only passes values already filtered
        // by class; Main.immediate avoids a re-dispatch when already on the main thread.
        invokeStickyEvent(onEvent = onEvent, event = value)
    }
}
