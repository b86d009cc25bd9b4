package com.velroto.utils.eventbus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * 自定义收集器，用于将事件发送到指定的处理程序。
 *
 * @param T 事件类型。
 * @param onEvent 事件处理程序。
 * @suppress 该类是内部实现细节，不应该在外部使用。
 */
class StickyEventCollector<T>(private val onEvent: suspend (Any?) -> Unit) : FlowCollector<T> {
    /**
     * 发射事件。
     *
     * @param value 发射的事件。
     */
    override suspend fun emit(value: T) {
        // 切换到主线程调用事件处理程序
        withContext(Dispatchers.Main) {
            onEvent(value)
        }
    }
}
