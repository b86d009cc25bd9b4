/*
 * Runs onEvent on Main for each filtered bus event; suspends until cancelled.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.flow.asSharedFlow

// 挂起函数，用于收集事件总线中的事件
suspend fun collectEvents(onEvent: suspend (Any) -> Unit) {
    EventBus.eventFlow.asSharedFlow()
        .let { FilteredEventFlow(it) } //事件过滤
        .collect(ObserveCollector(onEvent))

}
