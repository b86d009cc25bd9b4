/*
 * Wraps a downstream collector so that each parsed SSE item is first published to the
 * coordinator's state flow as AiDataUpdate and then passed on.
 */
package com.velroto.app.utils

import com.velroto.app.capture.CaptureState
import kotlinx.coroutines.flow.FlowCollector

/**
 * LoadMore 收集器实现
 */
internal class LoadMoreCollector(
    private val coordinator: ScreenCaptureAiCoordinator,
    private val collector: FlowCollector<ParsedSseData>
) : FlowCollector<ParsedSseData> {
    override suspend fun emit(value: ParsedSseData) {
        coordinator._stateFlow.value = CaptureState.AiDataUpdate(value)
        collector.emit(value)

        // AiComplete is set only after the downstream emit returns, so it replaces the
        // AiDataUpdate for the same item.
        if (value.isAllFinished) {
            coordinator._stateFlow.value = CaptureState.AiComplete(value)
        }
    }
}
