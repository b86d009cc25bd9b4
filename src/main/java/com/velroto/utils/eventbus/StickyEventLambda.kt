/*
 * Hands a stored sticky event, which may be null, to the given suspend callback when invoked.
 */
package com.velroto.utils.eventbus

class StickyEventLambda(private val onEvent: suspend (Any?) -> Unit, private val stickyEvent: Any?) {
    suspend fun invoke() {
        onEvent(stickyEvent)
    }
}
