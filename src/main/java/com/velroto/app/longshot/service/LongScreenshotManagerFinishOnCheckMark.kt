/*
 * Lets the hint view's done callback end capture through manager.finishCapture.
 */
package com.velroto.app.longshot.service

/**
 * 提示视图的完成回调：立即停止截图并进入预览
 */
internal class LongScreenshotManagerFinishOnCheckMark(private val manager: LongScreenshotManager) : () -> Unit {

    override fun invoke() {
        manager.finishCapture()
    }
}
