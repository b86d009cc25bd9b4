/*
 * Delivers bus events to onEvent within a lifecycle window; invoke only returns once the owner is
 * destroyed or the calling coroutine is cancelled.
 */
package com.velroto.utils.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 当lifecycle的state大于等于指定的state时，会监听event事件，当lifecycle的state小于指定的state时，会取消监听event事件，当lifecycle的state重新大于等于指定的state时，会重新开启监听event事件，如此循环。
 */
class EventBusExtensionsRepeatObserveEvent(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val onEvent: suspend (Any?) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(state) {
            // Each window builds a new chain: the bus flow is wrapped in
            // EventBusExtensionsNonNullEventFlow and read by
            // EventBusExtensionsMainThreadCollector, which holds onEvent.
            EventBusExtensionsNonNullEventFlow(
                EventBus.eventFlow
                    .asSharedFlow()
            ).collect(EventBusExtensionsMainThreadCollector(onEvent))
        }
    }
}
