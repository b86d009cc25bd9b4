/*
 * Runs the sticky collector under repeatOnLifecycle. Invoking suspends until lifecycleOwner is
 * destroyed, and onEvent gets events only while the state is at least minState.
 */
package com.velroto.utils.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/** 生命周期至少处于 minState 时收集粘性事件，离开该状态时停止，恢复后重新开始 */
class EventBusExtensionsRepeatObserveStickyInView<T : Any>(
    private val lifecycleOwner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val type: Class<T>,
    private val onEvent: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each restart starts a new collection, so events emitted while stopped are missed unless
        // the flow replays them.
        lifecycleOwner.repeatOnLifecycle(
            minState,
            EventBusExtensionsCollectStickyInView(type, onEvent)
        )
    }
}
