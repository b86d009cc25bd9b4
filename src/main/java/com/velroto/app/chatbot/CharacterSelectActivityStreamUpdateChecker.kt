package com.velroto.app.chatbot

import android.util.Log
import java.util.concurrent.atomic.AtomicReference

/**
 * 流式更新检查器
 * 负责定期检查流式状态，确保流结束后能及时捕获到建议问题等最终状态变化
 */
class CharacterSelectActivityStreamUpdateChecker(
    private val sessionId: String,
    private val activity: CharacterSelectActivity,
    private val checksAfterCompletion: AtomicReference<Int?>,
    private val maxChecksAfterCompletion: Int
) : Runnable {
    override fun run() {
        val state = ChatbotStreamManager.getStreamState(sessionId)
        val isActive = ChatbotStreamManager.isStreamActive(sessionId)
        
        if (state != null) {
            // 检查StreamState是否有新消息
            val stateMessages = state.messages.toList()
            val currentAdapterMessages = activity.chatMessageAdapter.getMessages()
            
            val hasNewMessages = stateMessages.size != currentAdapterMessages.size
            val hasTextChanges = stateMessages.lastOrNull()?.text != currentAdapterMessages.lastOrNull()?.text
            
            // 检查建议问题是否有变化
            val currentSuggestedQuestions = stateMessages.lastOrNull()?.suggestedQuestions
            val adapterSuggestedQuestions = currentAdapterMessages.lastOrNull()?.suggestedQuestions
            val hasSuggestedQuestionsChanges = currentSuggestedQuestions != adapterSuggestedQuestions
            
            if (hasNewMessages || hasTextChanges || hasSuggestedQuestionsChanges) {
                Log.d(
                    "CharacterSelectActivity",
                    "检测到消息变化，更新UI: ${stateMessages.size} 条消息, questionsChanged=$hasSuggestedQuestionsChanges"
                )
                activity.chatMessageAdapter.setMessages(stateMessages)
                // 检查是否可以启用从底部开始堆叠
                activity.checkAndEnableStackFromEnd()
                // 智能滚动：只有在用户在底部或新消息到达时才滚动
                if (hasNewMessages || state.isStreamingReply) {
                    activity.scrollToBottomIfAtBottom()
                    Log.d(
                        "CharacterSelectActivity",
                        "新消息到达，触发智能滚动"
                    )
                }
                
                // 流已结束且建议问题有变化时，重置计数器
                if (hasSuggestedQuestionsChanges && !isActive) {
                    checksAfterCompletion.set(0)  // 重置计数器，延长监听时间
                    Log.i(
                        "CharacterSelectActivity",
                        "检测到建议问题更新，重置监听计数器"
                    )
                }
            }
            
            // 如果流还在激活或需要检查完成后的更新，继续定期更新
            if (isActive) {
                activity.uiHandler.postDelayed(this, 100)
                Log.v("CharacterSelectActivity", "流式更新检查: 消息数=${state.messages.size}, 生成中=${state.isStreamingReply}")
            } else {
                // 流已完成，但继续检查几次以确保建议问题等状态能够捕获
                val checks = (checksAfterCompletion.get() ?: 0) + 1
                checksAfterCompletion.set(checks)
                if (checks < maxChecksAfterCompletion) {
                    // 继续检查几次以确保建议问题等状态更新能被捕获
                    activity.uiHandler.postDelayed(this, 100)
                    Log.v(
                        "CharacterSelectActivity", 
                        "流式已完成，继续监听建议问题 ($checks/$maxChecksAfterCompletion)"
                    )
                } else {
                    // 停止定期更新
                    Log.i("CharacterSelectActivity", "流式完成且等待超时，停止定期更新")
                    activity.streamUpdateRunnable = null
                }
            }
        } else {
            // 状态已清理，停止定期更新
            Log.i("CharacterSelectActivity", "StreamState已清理，停止定期更新")
            activity.streamUpdateRunnable = null
        }
    }
}
