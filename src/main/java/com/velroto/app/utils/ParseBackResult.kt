package com.velroto.app.utils

import com.velroto.repo.api.AISuggestionData

// 辅助类，用于传递解析结果
internal data class ParseBackResult(val newItems: List<AISuggestionData>, val remainingContent: String)
