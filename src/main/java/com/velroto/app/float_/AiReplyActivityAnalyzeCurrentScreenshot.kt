/*
 * When invoked, starts an AI analysis of the activity's current screenshot file, and does nothing
 * while that file is null.
 */
package com.velroto.app.float_

/** 截图分析回调：对当前截图发起 AI 分析 */
internal class AiReplyActivityAnalyzeCurrentScreenshot(
    private val activity: AiReplyActivity
) : () -> Unit {
    override fun invoke() {
        val file = activity.currentScreenshotFile
        if (file != null) {
            activity.startAiAnalysis(file, false)
        }
    }
}
