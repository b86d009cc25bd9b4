package com.velroto.app.chatbot

import android.util.Log
import com.velroto.repo.entity.SpecificSessionResponse
import kotlinx.coroutines.CoroutineScope

internal class CharacterSelectActivityApplyFetchedSessionTitle(
    private val response: SpecificSessionResponse,
    private val activity: CharacterSelectActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (response.success) {
            Log.i("CharacterSelectActivity", "获取会话标题成功: ${response.session.title}")
            // 更新显示
            activity.currentSessionTitle = response.session.title
            activity.binding.tvMasterName.text = response.session.title
        } else {
            Log.w("CharacterSelectActivity", "获取会话标题失败")
        }
    }
}
