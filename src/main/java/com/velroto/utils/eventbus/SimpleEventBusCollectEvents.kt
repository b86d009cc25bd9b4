/*
 * Narrows the shared event stream to instances of one class and runs a suspending handler for each
 * on the main dispatcher.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.withContext

// Collects bus events and hands each one to onEvent on the main thread.
class SimpleEventBusCollectEvents<T>(
    private val type: Class<T>,
    private val onEvent: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A shared flow never completes, so this suspends until the calling coroutine is
        // cancelled.
        SimpleEventBus.eventFlow
            .asSharedFlow()
            .filter { type.isInstance(it) }
            .collect {
                // Immediate skips redispatching when already on the main thread.
                withContext(Dispatchers.Main.immediate) {
                    // Every value reaching here passed the isInstance filter above.
                    @Suppress("UNCHECKED_CAST")
                    onEvent(it as T)
                }
            }
    }
}
