/*
 * Each time the block is invoked, it hands the one stored stickyEvent to onEvent, with no type
 * check.
 */
package com.velroto.utils.eventbus

import kotlinx.coroutines.CoroutineScope

class EventBusExtensionsDeliverSticky(
    private val onEvent: suspend (Any) -> Unit,
    private val stickyEvent: Any
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onEvent(stickyEvent)
    }
}
