/*
 * Flow collector that moves each received value onto the main dispatcher before calling the
 * callback.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * 在主线程上回调收到的事件
 */
class EventBusExtensionsMainThreadCollector<T>(
    private val onEvent: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Main.immediate runs in place when already on the main thread, and emit returns only
        // after onEvent finishes.
        withContext(Dispatchers.Main.immediate) {
            onEvent(value)
        }
    }
}
