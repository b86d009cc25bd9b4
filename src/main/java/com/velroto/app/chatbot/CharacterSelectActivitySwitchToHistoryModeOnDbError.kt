package com.velroto.app.chatbot

import kotlinx.coroutines.CoroutineScope

/**
 * 切换到聊天历史模式
 */
internal class CharacterSelectActivitySwitchToHistoryModeOnDbError(
    private val activity: CharacterSelectActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.switchToChatModeWithHistory()
    }
}
