/*
 * Carries a session's chat history, with optional summary, title and emotion_master_id fields.
 */
package com.velroto.repo.entity

data class ChatHistoryResponse(
    val success: Boolean,
    val session_id: String,
    val messages: List<ChatHistoryMessage>,
    val summary: String?,                // 对话总结
    val title: String?,                  // 对话标题
    val emotion_master_id: String?
)
