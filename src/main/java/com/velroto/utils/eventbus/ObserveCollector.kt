/*
 * Runs onEvent on Dispatchers.Main for every emitted value; emit suspends until the handler
 * finishes, so upstream waits.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

//Collector
class ObserveCollector<T>(private val onEvent: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        //主线程具体执行
        withContext(Dispatchers.Main) { onEvent(value) }
    }
}
