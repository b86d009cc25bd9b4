package com.velroto.app.chatbot

import android.util.Log
import android.widget.Toast
import com.velroto.repo.entity.ChatbotUpdateTitleEntity
import kotlinx.coroutines.CoroutineScope

internal class CharacterSelectActivityHandleUpdateTitleResult(
    private val result: ChatbotUpdateTitleEntity,
    private val activity: CharacterSelectActivity,
    private val newTitle: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (result.session_id != null) {
            Log.i("CharacterSelectActivity", "会话标题更新成功")
            // 更新显示
            activity.currentSessionTitle = newTitle
            activity.binding.tvMasterName.text = newTitle
        } else {
            Log.w("CharacterSelectActivity", "会话标题更新失败")
            Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show()
        }
    }
}
