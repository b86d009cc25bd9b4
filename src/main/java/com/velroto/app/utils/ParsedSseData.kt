package com.velroto.app.utils

import com.velroto.repo.api.AISuggestionData

/**
 * SSE 数据解析结果
 */
data class ParsedSseData(
    val requestId: String,
    val backItems: List<AISuggestionData> = emptyList(),
    val newBackItems: List<AISuggestionData> = emptyList(),
    val thinkContent: String = "",
    val thinkContentIncrement: String = "",
    val isBackContentFinished: Boolean = false,
    val isAllFinished: Boolean = false
)
