/*
 * Forwards each value to the wrapped collector only when non-null, the same check FilterCollector
 * makes.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.flow.FlowCollector

// 粘性事件的过滤 Collector，只转发 Object 类型的事件
class StickyFilterCollector<T>(private val collector: FlowCollector<T>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is Any) {
            collector.emit(value)
        }
    }
}
