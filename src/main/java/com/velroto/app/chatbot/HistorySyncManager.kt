/*
 * Builds a session's message history, taking the live stream's in-memory messages when
 * ChatbotStreamManager reports an active stream that has some, and the repository otherwise. Both
 * sources pass through the same dedupe-and-sort step, so callers get one ordering whatever the
 * origin. Database errors are logged and become an empty list instead of propagating.
 */
package com.velroto.app.chatbot

import android.util.Log
import com.velroto.app.chatbot.db.ChatRepository

/**
 * 历史记录同步管理器
 * 负责协调StreamState和数据库之间的数据同步
 */
object HistorySyncManager {
    private const val TAG = "HistorySyncManager"

    /**
     * 获取指定会话的完整消息列表（优先使用StreamState，降级到数据库）
     */
    suspend fun getHistoryMessages(sessionId: String, chatRepository: ChatRepository): List<Message> {
        // 优先检查内存中的StreamState
        val messages = if (!com.velroto.app.chatbot.ChatbotStreamManager.isStreamActive(sessionId)) {
            loadFromDatabase(sessionId, chatRepository)
        } else {
            val streamState = com.velroto.app.chatbot.ChatbotStreamManager.getStreamState(sessionId)
            // An active stream with an empty list still falls back to the database, so stored
            // history is returned instead of nothing.
            if (streamState != null && streamState.messages.isNotEmpty()) {
                Log.d(TAG, "使用StreamState数据: ${streamState.messages.size}条消息")
                // toList returns a new list, so later changes to the stream's list do not reach
                // the caller.
                streamState.messages.toList()
            } else {
                Log.w(TAG, "StreamState为空，降级到数据库")
                loadFromDatabase(sessionId, chatRepository)
            }
        }

        // 去重和排序
        return deduplicateAndSortMessages(messages)
    }

    /**
     * 消息去重和排序（按时间戳排序）
     */
    private fun deduplicateAndSortMessages(messages: List<Message>): List<Message> {
        if (messages.isEmpty()) return messages
        
        // 去重：使用text + timestamp + isFromUser作为唯一标识
        val uniqueMessages = messages.distinctBy { message ->
            "${message.text}_${message.timestamp}_${message.isFromUser}"
        }
        
        // 排序：按时间戳升序（从早到晚）
        val sortedMessages = uniqueMessages.sortedBy { it.timestamp }
        
        // Sizes differ only when distinctBy dropped duplicates, e.g. two user "hi" messages at
        // timestamp 1000 plus a bot reply give 3 -> 2; sortedBy is stable, so equal timestamps
        // keep input order.
        if (messages.size != sortedMessages.size) {
            Log.d(TAG, "消息去重: ${messages.size} -> ${sortedMessages.size}")
        }
        
        return sortedMessages
    }

    /**
     * 从数据库加载历史记录
     */
    private suspend fun loadFromDatabase(sessionId: String, chatRepository: ChatRepository): List<Message> {
        return try {
            val messages = chatRepository.getAllMessages(sessionId)
            Log.d(TAG, "从数据库加载历史记录: ${messages.size}条消息")
            messages
        } catch (e: Exception) {
            Log.e(TAG, "数据库加载失败: ${e.message}", e)
            // Any Exception from the repository yields no history rather than a crash in the
            // caller.
            emptyList()
        }
    }
}
