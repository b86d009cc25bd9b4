/*
 * Helpers that save, replace, load and delete chat Message records in a ChatRepository, keyed by
 * session id. Saves and deletes are launched on Dispatchers.IO in the caller's scope and return at
 * once, while loading suspends and returns the list. Every helper catches exceptions and only logs
 * them under the "ChatDb" tag.
 */
package com.velroto.app.chatbot

import android.util.Log
import androidx.room.withTransaction
import com.velroto.app.chatbot.db.ChatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 立即保存消息到数据库（后台执行）
 */
fun saveChatMessageToDb(
    repository: ChatRepository,
    message: Message,
    sessionId: String,
    scope: CoroutineScope
) {
    // The call returns before the insert runs, so a load started right after it may not yet see
    // this message.
    scope.launch(Dispatchers.IO) {
        try {
            repository.insertMessage(message, sessionId)
            Log.d("ChatDb", "消息已保存到数据库: ${message.text.take(20)}...")
        } catch (e: Exception) {
            Log.e("ChatDb", "保存消息失败: ${e.message}", e)
        }
    }
}

/**
 * 批量保存消息到数据库（清空旧消息并插入新消息）
 */
fun saveChatMessagesToDb(
    repository: ChatRepository,
    messages: List<Message>,
    sessionId: String,
    scope: CoroutineScope
) {
    scope.launch(Dispatchers.IO) {
        try {
            val database = repository.getDatabaseInstance()
            // Delete and insert share one Room transaction, so if insertMessages throws, the
            // delete is rolled back and the old messages stay rather than leaving the session
            // empty.
            database.withTransaction {
                repository.deleteSessionMessages(sessionId)
                Log.d("ChatDb", "已清空会话 $sessionId 的旧消息")
                repository.insertMessages(messages, sessionId)
                Log.d("ChatDb", "批量保存 ${messages.size} 条消息到数据库（事务已提交）")
            }
        } catch (e: Exception) {
            Log.e("ChatDb", "批量保存消息失败: ${e.message}", e)
        }
    }
}

/**
 * 从数据库加载消息（挂起函数）
 */
suspend fun loadChatMessagesFromDb(
    repository: ChatRepository,
    sessionId: String
): List<Message> {
    return withContext(Dispatchers.IO) {
        try {
            val messages = repository.getAllMessages(sessionId)
            Log.d("ChatDb", "从数据库加载 ${messages.size} 条消息")
            // Only logs each AI message (isFromUser false) that has at least one suggested
            // question; the list itself is returned unchanged.
            messages.forEachIndexed { i, msg ->
                if (!msg.isFromUser && !msg.suggestedQuestions.isNullOrEmpty()) {
                    Log.i(
                        "ChatDb",
                        "  [$i] AI消息包含 ${msg.suggestedQuestions!!.size} 个建议问题: ${msg.suggestedQuestions}"
                    )
                }
            }
            messages
        } catch (e: Exception) {
            Log.e("ChatDb", "加载消息失败: ${e.message}", e)
            // A failed load looks the same to callers as a session with no messages.
            emptyList()
        }
    }
}

/**
 * 删除会话消息（后台执行）
 */
fun deleteChatSessionFromDb(
    repository: ChatRepository,
    sessionId: String,
    scope: CoroutineScope,
    onComplete: () -> Unit = {}
) {
    scope.launch(Dispatchers.IO) {
        try {
            repository.deleteSessionMessages(sessionId)
            Log.d("ChatDb", "已删除会话消息: $sessionId")
            // onComplete runs on the main thread and only after the delete succeeds; if it throws,
            // onComplete is never called.
            withContext(Dispatchers.Main) {
                onComplete()
            }
        } catch (e: Exception) {
            Log.e("ChatDb", "删除会话消息失败: ${e.message}", e)
        }
    }
}
