/*
 * Holds one chat history message; Gson builds it through ChatHistoryMessageDeserializer instead of
 * mapping fields directly.
 */
package com.velroto.repo.entity

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(ChatHistoryMessageDeserializer::class)
data class ChatHistoryMessage(
    val role: String,                    // 角色 (user/assistant)
    val content: String,                 // 文本内容
    val reasoning_content: String?,      // 思维链内容
    val imageUrls: List<String>? = null  // 图片URL列表
)
