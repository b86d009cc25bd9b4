/*
 * Runs the event-bus collector whenever lifecycleOwner is at least minState, cancels it when the
 * lifecycle drops below, and starts a fresh collection when it returns.
 */
package com.velroto.utils.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class EventBusExtensionsRepeatObserveSticky<T : Any>(
    private val lifecycleOwner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val onEvent: suspend (Any) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This call suspends until the lifecycle is destroyed.
        lifecycleOwner.repeatOnLifecycle(
            minState,
            EventBusExtensionsCollectSticky(onEvent)
        ) //重复订阅Flow。
    }
}
