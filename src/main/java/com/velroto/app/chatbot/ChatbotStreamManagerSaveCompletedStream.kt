package com.velroto.app.chatbot

import android.util.Log

import com.velroto.app.chatbot.db.ChatRepository

import kotlinx.coroutines.CoroutineScope

internal class ChatbotStreamManagerSaveCompletedStream(
    private val repository: ChatRepository,
    private val state: ChatbotStreamManager.StreamState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            repository.deleteSessionMessages(state.sessionId)
            repository.insertMessages(state.messages, state.sessionId)

            Log.i(
                "ChatbotStreamManager",
                "旧流式请求已保存到数据库 - sessionId: ${state.sessionId}"
            )

            // 通知会话已更新
            ChatbotStreamManager._sessionUpdateEvent.postValue(state.sessionId)
        } catch (e: Exception) {
            Log.e("ChatbotStreamManager", "保存旧流式请求失败: ${e.message}", e)
        }
    }
}
