package com.velroto.app.chatbot

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.velroto.repo.ApplicationImp
import com.velroto.repo.entity.DeleteSessionResponse
import kotlinx.coroutines.CoroutineScope

internal class CharacterSelectActivityHandleDeleteSessionResult(
    private val response: DeleteSessionResponse,
    private val activity: CharacterSelectActivity,
    private val session_id: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (response.success) {
            Log.i("CharacterSelectActivity", "会话删除成功: $session_id")
            // 删除本地记录后关闭页面
            if (ApplicationImp.chatbotSessionId == session_id) {
                ApplicationImp.chatbotSessionId = null
            }
            deleteChatSessionFromDb(activity.chatRepository, session_id, activity.lifecycleScope) {
                activity.finish()
            }
        } else {
            Log.w("CharacterSelectActivity", "会话删除失败: ${response.message}")
            Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
        }
    }
}
