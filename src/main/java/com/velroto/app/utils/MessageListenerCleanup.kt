/*
 * Unregisters the coordinator's message listener, if there is one, and clears the field so that a
 * repeated call does nothing.
 */
package com.velroto.app.utils

import com.velroto.msg.unregister

/**
 * 消息监听器清理实现
 */
internal class MessageListenerCleanup(
    private val coordinator: ScreenCaptureAiCoordinator
) : () -> Unit {
    override fun invoke() {
        coordinator.messageListener?.unregister()
        coordinator.messageListener = null
    }
}
