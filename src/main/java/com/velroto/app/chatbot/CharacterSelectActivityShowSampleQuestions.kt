package com.velroto.app.chatbot

import android.view.View
import com.velroto.repo.entity.task.ChatbotSampleQuestionsEntity
import kotlinx.coroutines.CoroutineScope

/**
 * 显示示例问题列表
 */
class CharacterSelectActivityShowSampleQuestions(
    private val activity: CharacterSelectActivity,
    private val response: ChatbotSampleQuestionsEntity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.sampleQuestionsAdapter.submitList(response.questions!!)
        activity.binding.selectModeQuestions.visibility = View.VISIBLE
    }
}
