/*
 * Flow body that runs once the screenshot-done message has arrived. It gets the capture path from
 * the coordinator's context, waits for that file, and emits one value: the file or null.
 */
package com.velroto.app.utils

import android.util.Log
import com.velroto.app.capture.CaptureFileWatcher
import com.velroto.keyboard.ScreenCaptureService
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

/**
 * 等待截屏文件
 */
internal class ScreenshotFileWaiter(
    private val coordinator: ScreenCaptureAiCoordinator
) : suspend (FlowCollector<File?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<File?>) {
        // 消息已收到截屏完成，等待文件生成
        val filePath = ScreenCaptureService.getScreenCapturePath(coordinator.context)
        Log.d("ScreenCaptureAiCoordinator", "消息已收到，等待文件: $filePath")

        // 等待文件 ready
        val readyFile = CaptureFileWatcher.waitForFile(filePath)

        // A file that fails validation is sent as null rather than thrown, so downstream code must
        // handle a null item.
        if (CaptureFileWatcher.validateFile(readyFile)) {
            collector.emit(readyFile)
        } else {
            collector.emit(null)
        }
    }
}
