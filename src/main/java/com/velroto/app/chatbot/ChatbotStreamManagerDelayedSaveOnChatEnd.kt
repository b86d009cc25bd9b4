package com.velroto.app.chatbot

import android.util.Log

import com.velroto.app.chatbot.db.ChatRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ChatbotStreamManagerDelayedSaveOnChatEnd(
    private val sessionId: String,
    private val repository: ChatRepository
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // 延迟500ms，这样如果收到了"建议问题"事件，可以取消后台任务创建
            // 如果延迟内没有收到"建议问题"，说明这是普通消息或出错
            delay(500)

            val state = ChatbotStreamManager.activeStreams[sessionId]

            // 如果StreamState被取消了（收到建议问题被清理了），直接返回
            if (state == null) {
                Log.i(
                    "ChatbotStreamManager",
                    "chat_end保存被跳过（StreamState已被清理） - sessionId: $sessionId"
                )
                return
            }

            // 如果已经被其他地方保存了（比如"建议问题"先到），不再保存
            if (state.hasSavedToDb) {
                Log.i(
                    "ChatbotStreamManager",
                    "chat_end保存被跳过（建议问题已保存到数据库） - sessionId: $sessionId"
                )
                // 即使已经保存了，也需要延迟后清理StreamState
                delay(300)
                ChatbotStreamManager.activeStreams.remove(sessionId, state)
                Log.i(
                    "ChatbotStreamManager",
                    "流式状态已清理（chat_end检测到已保存） - sessionId: $sessionId"
                )
                return
            }

            // 如果正在保存中，直接返回
            if (state.isSaving) {
                Log.i(
                    "ChatbotStreamManager",
                    "chat_end保存被跳过（正在保存中） - sessionId: $sessionId"
                )
                return
            }

            // 没有收到"建议问题"，所以这是普通消息，进行保存
            Log.i(
                "ChatbotStreamManager",
                "chat_end - 延迟结束，开始保存到数据库 - sessionId: $sessionId"
            )

            state.isSaving = true

            repository.deleteSessionMessages(sessionId)
            repository.insertMessages(state.messages, sessionId)

            Log.i(
                "ChatbotStreamManager",
                "消息保存完成 - sessionId: $sessionId, 消息数: ${state.messages.size}"
            )

            state.isSaving = false
            state.hasSavedToDb = true
            state.pendingSaveJob = null

            // 通知会话已更新
            ChatbotStreamManager._sessionUpdateEvent.postValue(sessionId)

            // 延迟后清理StreamState
            delay(300)
            ChatbotStreamManager.activeStreams.remove(sessionId, state)
            Log.i(
                "ChatbotStreamManager",
                "流式状态已清理 - sessionId: $sessionId"
            )
        } catch (e: kotlinx.coroutines.CancellationException) {
            // 任务被取消（收到"建议问题"后）
            Log.i(
                "ChatbotStreamManager",
                "chat_end保存被取消（收到了建议问题） - sessionId: $sessionId"
            )
            throw e
        } catch (e: Exception) {
            Log.e("ChatbotStreamManager", "保存消息失败: ${e.message}", e)
            val state = ChatbotStreamManager.activeStreams[sessionId]
            if (state != null) {
                state.isSaving = false
                state.pendingSaveJob = null
            }
            ChatbotStreamManager.activeStreams.remove(sessionId)
        }
    }
}
