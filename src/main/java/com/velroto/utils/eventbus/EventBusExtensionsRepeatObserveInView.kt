package com.velroto.utils.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class EventBusExtensionsRepeatObserveInView(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val onEvent: suspend (Any?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(
            minState,
            block = EventBusExtensionsCollectEventsInView(onEvent)
        )
    }
}
