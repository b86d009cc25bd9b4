/*
 * Each collect subscribes to upstream anew and routes its values through InViewFilterCollector, so
 * collector never receives null.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InViewFilterFlow(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(InViewFilterCollector(collector))
    }
}
