/*
 * Runs onEvent on the main dispatcher, and emit returns only after onEvent finishes.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class InViewMainCollector(
    private val onEvent: suspend (Any?) -> Unit,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // With immediate, no extra dispatch happens when the caller is already on the main thread.
        withContext(Dispatchers.Main.immediate) {
            onEvent(value)
        }
    }
}
