/*
 * Defines a private error handler that takes any Throwable and does nothing with it.
 */
package com.velroto.app.vm

private val GetTargetAiErrorHandler: (Throwable) -> Unit = {}
