package com.velroto.app.chatbot

import android.util.Log
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class CharacterSelectActivityShowDeleteSessionError(
    private val e: Exception,
    private val activity: CharacterSelectActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Log.e("CharacterSelectActivity", "删除会话异常: ${e.message}", e)
        Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show()
    }
}
