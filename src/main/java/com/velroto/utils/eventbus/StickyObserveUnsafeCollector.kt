package com.velroto.utils.eventbus

import kotlinx.coroutines.flow.FlowCollector

/**
 * 事件消费（观察）者（子类）
 *
 * @param type 事件类型
 * @param collector 事件消费（观察）者（子类）
 */
@PublishedApi
internal class StickyObserveUnsafeCollector<T: Any>(
    private val type: Class<T>,
    private val collector: FlowCollector<T>
): FlowCollector<Any?> {

    /**
     * 发射事件
     * @param value 即将发射的事件
     */
    override suspend fun emit(value: Any?) {
        if (type.isInstance(value)) collector.emit(type.cast(value))
    }
}
