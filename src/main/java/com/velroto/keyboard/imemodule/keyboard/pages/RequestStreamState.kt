package com.velroto.keyboard.imemodule.keyboard.pages

/**
 * 请求流式状态（用于处理流式文本及分割符）
 */
data class RequestStreamState(
    var streamBuffer: String = "",          // 待处理的流缓冲
    var hasSeparatorPassed: Boolean = false, // 是否已经过了分割符
    var firstSeparatorSkipped: Boolean = false // 是否已经跳过了第一个分割符
)
