package com.velroto.app.chatbot

import android.util.Log
import kotlinx.coroutines.CoroutineScope

/**
 * 显示 StreamState 中的消息；流仍在进行时重新注册回调继续刷新。
 */
internal class CharacterSelectActivityShowStreamStateMessages(
    private val activity: CharacterSelectActivity,
    private val streamState: ChatbotStreamManager.StreamState,
    private val isStreamActive: Boolean,
    private val sessionId: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.switchToChatModeWithHistory()
        activity.chatMessageAdapter.setMessages(streamState.messages.toList())
        Log.i("CharacterSelectActivity", "StreamState 消息已设置，adapter.itemCount=${activity.chatMessageAdapter.itemCount}")
        if (isStreamActive) {
            activity.registerStreamCallback(sessionId)
        }
        activity.binding.recyclerMessages.post {
            activity.checkAndEnableStackFromEnd()
            if (activity.chatMessageAdapter.itemCount > 0) {
                activity.binding.recyclerMessages.scrollToPosition(activity.chatMessageAdapter.itemCount - 1)
            }
        }
    }
}
