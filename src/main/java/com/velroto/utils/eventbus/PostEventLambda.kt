/*
 * Holds one event and, when invoked, emits it on SimpleEventBus.eventFlow, suspending the caller
 * while it emits.
 */
package com.velroto.utils.eventbus

internal class PostEventLambda(private val event: Any) {
    suspend fun invoke() {
        SimpleEventBus.eventFlow.emit(event)
    }
}
