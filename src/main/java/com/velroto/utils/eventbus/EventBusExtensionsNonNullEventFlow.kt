/*
 * Flow wrapper that collects the nullable upstream and passes only non-null values on, turning
 * Flow<Any?> into Flow<Any>.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 只向下游转发上游中的非空事件
 */
class EventBusExtensionsNonNullEventFlow(
    private val upstream: Flow<Any?>
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect {
            // Only null fails this check, so null values are dropped without notice and the smart
            // cast allows emit.
            if (it is Any) {
                collector.emit(it)
            }
        }
    }
}
