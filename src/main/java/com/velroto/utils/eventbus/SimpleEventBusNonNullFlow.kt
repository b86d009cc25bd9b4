package com.velroto.utils.eventbus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the non-null values of the upstream flow.
class SimpleEventBusNonNullFlow(
    private val upstream: Flow<Any?>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect { value ->
            if (value is Any) {
                collector.emit(value)
            }
        }
    }
}
