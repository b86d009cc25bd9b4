package com.velroto.app.chatbot

import android.util.Log
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class CharacterSelectActivityShowUpdateTitleError(
    private val e: Exception,
    private val activity: CharacterSelectActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Log.e("CharacterSelectActivity", "更新会话标题异常: ${e.message}", e)
        Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show()
    }
}
