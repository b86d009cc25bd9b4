package com.velroto.app.chatbot

import android.util.Log
import kotlinx.coroutines.CoroutineScope

internal class CharacterSelectActivityLogFetchSessionTitleError(
    private val e: Exception,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Log.e("CharacterSelectActivity", "获取会话标题异常: ${e.message}", e)
    }
}
