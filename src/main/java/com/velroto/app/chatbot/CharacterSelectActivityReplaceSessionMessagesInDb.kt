package com.velroto.app.chatbot

import android.util.Log
import kotlinx.coroutines.CoroutineScope

internal class CharacterSelectActivityReplaceSessionMessagesInDb(
    private val activity: CharacterSelectActivity,
    private val sessionId: String,
    private val uniqueMessages: List<Message>,
) : suspend (CoroutineScope) -> Int {

    override suspend fun invoke(scope: CoroutineScope): Int {

        // 清空该会话的旧消息
        activity.chatRepository.deleteSessionMessages(sessionId)
        Log.d("CharacterSelectActivity", "已清空会话 $sessionId 的旧消息")

        // 插入所有消息
        activity.chatRepository.insertMessages(uniqueMessages, sessionId)

        return Log.d("CharacterSelectActivity", "已插入 ${uniqueMessages.size} 条新消息")
    }
}
