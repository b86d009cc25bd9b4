package com.velroto.app.chatbot

import android.view.View
import kotlinx.coroutines.CoroutineScope

/**
 * 隐藏示例问题列表
 */
class CharacterSelectActivityHideEmptySampleQuestions(
    private val activity: CharacterSelectActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.binding.selectModeQuestions.visibility = View.GONE
    }
}
