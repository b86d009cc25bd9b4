/*
 * Passes each parsed SSE item from an analysis flow to the activity's handler, with the load-more
 * flag set to false.
 */
package com.velroto.app.float_

import com.velroto.app.utils.ParsedSseData

import kotlinx.coroutines.flow.FlowCollector

/**
 * AI 分析结果收集器
 */
internal class AiReplyActivityAnalysisResultCollector(
    private val activity: AiReplyActivity
) : FlowCollector<ParsedSseData> {
    override suspend fun emit(value: ParsedSseData) {
        activity.handleParsedData(value, false)
    }
}
