/*
 * Holds the one shared, process-wide list of registered Message listeners, kept in registration
 * order.
 */
package com.velroto.msg

object MessageManager {
    val messageList = mutableListOf<Message>()
}
