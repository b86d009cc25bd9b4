/*
 * InViewFilterFlow wraps each downstream collector in this one, and values are forwarded in order.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.flow.FlowCollector

class InViewFilterCollector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Only non-null events are passed on
        if (value is Any) {
            // Suspends until the downstream collector finishes, so a slow handler delays later
            // values.
            collector.emit(value)
        }
    }
}
