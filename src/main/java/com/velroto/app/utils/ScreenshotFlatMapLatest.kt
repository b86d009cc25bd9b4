/*
 * Turns each Unit trigger into a new flow that runs ScreenshotFileWaiter and re-emits everything
 * that flow produces.
 */
package com.velroto.app.utils

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import java.io.File

/**
 * flatMapLatest 转换实现
 */
class ScreenshotFlatMapLatest(
    private val coordinator: ScreenCaptureAiCoordinator
) : suspend (FlowCollector<File?>, Unit) -> Unit {
    override suspend fun invoke(collector: FlowCollector<File?>, value: Unit) {
        // 等待文件的 Flow
        flow(ScreenshotFileWaiter(coordinator)).also {
            // flow is cold, so each call starts a fresh wait for the file.
            collector.emitAll(it)
        }
    }
}
