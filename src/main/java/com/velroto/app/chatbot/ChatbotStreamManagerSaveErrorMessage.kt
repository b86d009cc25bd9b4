package com.velroto.app.chatbot

import android.util.Log

import com.velroto.app.chatbot.db.ChatRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ChatbotStreamManagerSaveErrorMessage(
    private val state: ChatbotStreamManager.StreamState,
    private val repository: ChatRepository,
    private val sessionId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            state.isSaving = true

            repository.deleteSessionMessages(sessionId)
            repository.insertMessages(state.messages, sessionId)

            Log.i(
                "ChatbotStreamManager",
                "错误消息保存完成 - sessionId: $sessionId"
            )

            state.isSaving = false

            ChatbotStreamManager._sessionUpdateEvent.postValue(sessionId)

            // 延迟后清理StreamState
            delay(300)
            ChatbotStreamManager.activeStreams.remove(sessionId, state)

            Log.i(
                "ChatbotStreamManager",
                "流式状态已清理 - sessionId: $sessionId"
            )
        } catch (e: Exception) {
            Log.e(
                "ChatbotStreamManager",
                "保存错误消息失败: ${e.message}",
                e
            )
            state.isSaving = false
            ChatbotStreamManager.activeStreams.remove(sessionId)
        }
    }
}
