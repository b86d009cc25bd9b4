package com.velroto.app.chatbot

import android.util.Log
import com.velroto.app.chatbot.db.ChatRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "ChatbotStreamManager"

/**
 * 处理整体请求过程中的错误。
 * 即使发生错误，也尝试保存已有的消息到数据库，而不是直接丢弃。
 */
internal class ChatbotStreamManagerStreamErrorHandler(
    private val sessionId: String,
    private val state: ChatbotStreamManager.StreamState,
    private val chatRepository: ChatRepository
) : (String) -> Unit {
    override fun invoke(errorMsg: String) {
        // 被新请求替换（连接已取消）的旧流不再影响新流
        if (ChatbotStreamManager.activeStreams[sessionId] !== state) return
        Log.e(TAG, "=== SSE请求错误 ===")
        Log.e(TAG, "sessionId: $sessionId")
        Log.e(TAG, "错误信息: $errorMsg")
        
        // 取消待保存任务
        ChatbotStreamManager.activeStreams[sessionId]?.pendingSaveJob?.cancel()
        ChatbotStreamManager.activeStreams[sessionId]?.isProcessing = false
        ChatbotStreamManager.activeStreams[sessionId]?.isStreamingReply = false
        
        ChatbotStreamManager.scope.launch(Dispatchers.IO) {
            try {
                val state = ChatbotStreamManager.activeStreams[sessionId] ?: return@launch
                state.isSaving = true
                
                // 即使是错误，也尝试保存已有的消息到数据库
                chatRepository.deleteSessionMessages(sessionId)
                chatRepository.insertMessages(state.messages, sessionId)
                Log.i(TAG, "错误后保存消息到数据库完成 - sessionId: $sessionId")
                state.isSaving = false

                // 通知 UI（虽然出错了，但消息还是需要更新）
                ChatbotStreamManager._sessionUpdateEvent.postValue(sessionId)

                // 延迟清理状态
                delay(300L)
                ChatbotStreamManager.activeStreams.remove(sessionId, state)
                Log.i(TAG, "流式状态已清理（错误后） - sessionId: $sessionId")
            } catch (e: Exception) {
                Log.e(TAG, "保存消息失败: ${e.message}", e)
                ChatbotStreamManager.activeStreams.remove(sessionId)
            }
        }
    }
}
