/*
 * Wraps an upstream flow so each collection runs through FilterCollector, which forwards non-null
 * values to the caller's collector.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// 定义一个类，用于接收从事件总线中传递过来的事件，只接收 Object 类型的事件
class FilteredEventFlow(private val upstream: Flow<Any>) :
    Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(
            FilterCollector(
                collector
            )
        )
    }
}
