/*
 * Runs onEvent for each bus event and suspends until the calling coroutine is cancelled.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asSharedFlow

class EventBusExtensionsCollectEventsInView(
    private val onEvent: suspend (Any?) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nulls are dropped before onEvent runs on the main thread.
        InViewFilterFlow(
            EventBus.eventFlow
                .asSharedFlow()
        ).collect(InViewMainCollector(onEvent))
    }
}
