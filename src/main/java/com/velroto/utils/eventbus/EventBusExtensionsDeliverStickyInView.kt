/*
 * Delivers the one fixed stickyEvent to onEvent on each invocation, ignoring the scope it is
 * given.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.CoroutineScope

class EventBusExtensionsDeliverStickyInView<T : Any>(
    private val onEvent: suspend (T) -> Unit,
    private val stickyEvent: T
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onEvent(stickyEvent)
    }
}
