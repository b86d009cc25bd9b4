package com.velroto.utils.eventbus

import kotlinx.coroutines.flow.asSharedFlow

/**
 * 转发事件。
 *
 * @param onEvent 事件处理程序。
 * @suppress 该方法是内部实现细节，不应该在外部使用。
 */
suspend fun observeStickyEvents(onEvent: suspend (Any?) -> Unit) {
    // 获取共享事件流并包装
    val stickyEventFlow = FilteredEventFlow(EventBus.eventFlow.asSharedFlow())
    // 使用自定义收集器收集事件
    stickyEventFlow.collect(StickyEventCollector(onEvent))
}
