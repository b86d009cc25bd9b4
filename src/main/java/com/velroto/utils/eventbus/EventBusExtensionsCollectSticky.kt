/*
 * Subscribes to EventBus.eventFlow, drops null values and hands each remaining event to onEvent on
 * the main dispatcher, one at a time.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterIsInstance

class EventBusExtensionsCollectSticky(
    private val onEvent: suspend (Any) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow: Flow<Any?> = EventBus.eventFlow.asSharedFlow()
        // Only matching events are passed on, and the handler runs on the main thread.
        flow
            .filterIsInstance<Any>()
            .collect { filteredItem ->
                withContext(Dispatchers.Main.immediate) {
                    onEvent(filteredItem)
                }
            }
    }
}
