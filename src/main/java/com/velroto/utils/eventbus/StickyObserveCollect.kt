/*
 * Collects SimpleEventBus.eventFlow, passed through InViewFilterFlow, only while the owner's
 * lifecycle is at least minState, and hands each value to onEvent on the main thread.
 */
package com.velroto.utils.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext

class StickyObserveCollect(
    private val lifecycleOwner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val onEvent: suspend (Any?) -> Unit
) {
    suspend fun invoke() {
        val collector = FlowCollector<Any?> { value ->
            withContext(Dispatchers.Main.immediate) { // 确保回调在 UI 线程
                onEvent(value)
            }
        }

        val sharedFlow = SimpleEventBus.eventFlow.asSharedFlow()
        InViewFilterFlow(sharedFlow)
            .flowWithLifecycle(lifecycleOwner.lifecycle, minState)
            .collect(collector)
    }
}
