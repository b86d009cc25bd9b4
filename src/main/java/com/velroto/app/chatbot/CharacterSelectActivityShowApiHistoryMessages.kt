package com.velroto.app.chatbot

import android.util.Log
import kotlinx.coroutines.CoroutineScope

/**
 * 显示从 API 加载的历史消息并定位到底部。
 */
internal class CharacterSelectActivityShowApiHistoryMessages(
    private val activity: CharacterSelectActivity,
    private val messages: List<Message>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.switchToChatModeWithHistory()
        activity.chatMessageAdapter.setMessages(messages)
        Log.i("CharacterSelectActivity", "API 消息已设置，adapter.itemCount=${activity.chatMessageAdapter.itemCount}")
        activity.binding.recyclerMessages.post {
            activity.checkAndEnableStackFromEnd()
            if (activity.chatMessageAdapter.itemCount > 0) {
                activity.binding.recyclerMessages.scrollToPosition(activity.chatMessageAdapter.itemCount - 1)
            }
        }
    }
}
