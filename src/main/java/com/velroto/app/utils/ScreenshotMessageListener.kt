/*
 * Listens for screen-capture messages and signals the producer with Unit only when the message's
 * scene matches the one given at construction.
 */
package com.velroto.app.utils

import android.util.Log
import com.velroto.msg.Message
import kotlinx.coroutines.channels.ProducerScope

/**
 * 截屏消息监听器
 */
class ScreenshotMessageListener(
    private val scene: String,
    private val producer: ProducerScope<Unit>
) : Message() {

    override fun onScreenCapture(receivedScene: String) {
        super.onScreenCapture(receivedScene)
        if (receivedScene == scene) {
            Log.d("ScreenCaptureAiCoordinator", "收到截屏完成消息，场景: $scene")
            // trySend does not suspend, so a signal is dropped if the channel cannot take it.
            producer.trySend(Unit)
        }
    }
}
