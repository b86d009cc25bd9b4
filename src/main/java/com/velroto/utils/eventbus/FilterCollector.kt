/*
 * Wraps a collector, forwarding each emitted value only when non-null; nulls are dropped without
 * error.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.flow.FlowCollector

// 定义一个 FlowCollector 用于过滤事件，只接收 Object 类型的事件
class FilterCollector<T>(private val collector: FlowCollector<T>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is Any) {
            collector.emit(value)
        }
    }
}
