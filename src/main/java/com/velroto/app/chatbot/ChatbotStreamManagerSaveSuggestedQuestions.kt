package com.velroto.app.chatbot

import android.util.Log
import com.velroto.app.chatbot.db.ChatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private const val TAG = "ChatbotStreamManager"

internal class ChatbotStreamManagerSaveSuggestedQuestions(
    private val state: ChatbotStreamManager.StreamState,
    private val sessionId: String,
    private val chatRepository: ChatRepository
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (state.isSaving) {
                Log.w(TAG, "已在保存中，跳过重复保存 - sessionId: $sessionId")
                return
            }
            if (state.hasSavedToDb) {
                Log.w(TAG, "已保存过，跳过重复保存 - sessionId: $sessionId")
                return
            }
            state.isSaving = true

            Log.i(TAG, "建议问题已更新，立即保存到数据库")

            // 立即保存（确保建议问题能被持久化）
            val lastAIMessage = state.messages.findLast { !it.isFromUser }
            if (lastAIMessage != null) {
                Log.i(
                    TAG,
                    "保存前检查 - 最后一条AI消息包含 ${lastAIMessage.suggestedQuestions?.size ?: 0} 个建议问题: ${lastAIMessage.suggestedQuestions}"
                )
            }

            chatRepository.deleteSessionMessages(sessionId)
            chatRepository.insertMessages(state.messages, sessionId)

            Log.i(TAG, "建议问题已保存到数据库 - sessionId: $sessionId, 消息数: ${state.messages.size}")
            state.isSaving = false
            state.hasSavedToDb = true

            // 保存完成后通知 UI
            ChatbotStreamManager._sessionUpdateEvent.postValue(sessionId)

            // 延迟清理状态
            delay(800L)
            ChatbotStreamManager.activeStreams.remove(sessionId, state)
            Log.i(TAG, "流式状态已清理（建议问题保存后） - sessionId: $sessionId")
        } catch (e: Exception) {
            Log.e(TAG, "保存建议问题失败: ${e.message}", e)
            state.isSaving = false
            // 即使保存失败也要清理状态
            ChatbotStreamManager.activeStreams.remove(sessionId)
        }
    }
}
