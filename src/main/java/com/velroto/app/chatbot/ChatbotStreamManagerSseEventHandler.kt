package com.velroto.app.chatbot

import android.util.Log
import com.velroto.app.chatbot.db.ChatRepository
import com.velroto.repo.EventSseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "ChatbotStreamManager"

/**
 * 处理传入的 SSE 事件结果。
 */
internal class ChatbotStreamManagerSseEventHandler(
    private val sessionId: String,
    private val state: ChatbotStreamManager.StreamState,
    private val chatRepository: ChatRepository,
    private val onEvent: ((EventSseResult) -> Unit)?
) : (EventSseResult) -> Unit {
    override fun invoke(result: EventSseResult) {
        // 已被同一会话的新请求替换的旧流，其事件不再处理
        ChatbotStreamManager.activeStreams[sessionId]?.let { if (it !== state) return }
        val type = result.event_type
        val id = result.id
        val content = result.content
        Log.d(
            TAG,
            "收到SSE事件 - sessionId: $sessionId, type: $type, id: $id, content: ${content?.take(50)}"
        )
        ChatbotStreamManager.handleSseEvent(sessionId, result, chatRepository)
        ChatbotStreamManager.scope.launch(Dispatchers.Main) {
            onEvent?.invoke(result)
        }
    }
}
