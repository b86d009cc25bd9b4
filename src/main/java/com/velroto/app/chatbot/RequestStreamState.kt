package com.velroto.app.chatbot

/**
 * 请求级别的流状态
 */
data class RequestStreamState(
    var streamBuffer: String = "",       // 本次请求的流式缓冲
    var hasSeparatorPassed: Boolean = false,  // 本次请求是否已通过分隔符
    var firstSeparatorSkipped: Boolean = false  // 是否已过滤首个分隔符
)
