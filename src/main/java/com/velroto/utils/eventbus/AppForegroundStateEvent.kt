/*
 * Immutable data class holding one foreground flag; instances with equal flags compare equal.
 */
package com.velroto.utils.eventbus

data class AppForegroundStateEvent(
    val isForeground: Boolean
)
