/*
 * Passes each parsed SSE item from a load-more flow to the activity's handler, with the load-more
 * flag set to true.
 */
package com.velroto.app.float_

import com.velroto.app.utils.ParsedSseData

import kotlinx.coroutines.flow.FlowCollector

/**
 * 加载更多数据收集器
 */
internal class AiReplyActivityLoadMoreCollector(
    private val activity: AiReplyActivity
) : FlowCollector<ParsedSseData> {
    override suspend fun emit(value: ParsedSseData) {
        activity.handleParsedData(value, true)
    }
}
