package com.velroto.utils.eventbus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 对事件流的过滤器（子类）
 * @param type 事件类型
 * @param flow 事件流
 */
@PublishedApi
internal class StickyObserveUnsafeFlow<out T: Any>(private val type: Class<T>, private val flow: Flow<Any?>): Flow<T> {

    /**
     * 订阅事件
     * @param collector 事件消费（观察）者（子类）
     */
    override suspend fun collect(collector: FlowCollector<T>) = flow.collect(
        collector = StickyObserveUnsafeCollector(type = type, collector = collector)
    )
}
