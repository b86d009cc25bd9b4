/*
 * Hands each event on EventBus.eventFlow that is an instance of type to onEvent, one at a time, on
 * the main thread. Collecting a SharedFlow never completes normally, so invoke ends only by
 * cancellation.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.withContext

class EventBusExtensionsCollectStickyInView<T : Any>(
    private val type: Class<T>,
    private val onEvent: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * T is erased at runtime, so this cast is unchecked; only the isInstance filter keeps non-T
     * events from reaching it.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        EventBus.eventFlow //获取流。
            .asSharedFlow() //把可变共享流转为不可变共享流。
            .filter { type.isInstance(it) } //过滤出该类型的事件。
            .collect { event ->
                withContext(Dispatchers.Main.immediate) { //切换到主线程处理事件。
                    onEvent(event as T)
                }
            }
    }
}
