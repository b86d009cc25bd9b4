/*
 * Lets an auto-finish timer end capture by calling manager.finishCapture.
 */
package com.velroto.app.longshot.service

/**
 * 自动结束计时器触发时结束截图
 */
internal class LongScreenshotManagerFinishOnTimeout(private val manager: LongScreenshotManager) : () -> Unit {

    override fun invoke() {
        manager.finishCapture()
    }
}
