package com.velroto.app.target

import android.util.Log
import com.velroto.app.chatbot.ChatMessageAdapter
import com.velroto.app.chatbot.Message
import com.velroto.base.view.BaseActivity
import com.velroto.repo.OkHttpSseUtil

class ChatTargetActivity : BaseActivity() {

    private lateinit var chatMessageAdapter: ChatMessageAdapter

    // 参数存储
    private var currentName: String? = null

    private var currentPlatform: String? = null
    private var currentGender: String? = null
    private var currentBirthday: String? = null // 格式：YYYY-MM-DD
    private var currentMBTI: String? = null
    private var currentGroupPurpose: String? = null
    var sessionId: String? = null  // 跟踪创建过程中的 session_id
    private var isTargetCreated = false  // 标记对象是否已创建，避免重复执行

    // 跟踪当前轮次
    private var currentAIMessage: Message? = null

    // 对象类型标识
    enum class TargetType {
        PERSON,
        GROUP
    }

    private var targetType: TargetType? = null

    private fun sendMessageToChatTarget(userInput: String) {
        val targetSessionId = sessionId
        if (targetSessionId == null) {
            Log.e("ChatTargetActivity", "sessionId为空，无法发送消息")
            return
        }

        // 转换targetType为接口需要的字符串
        val profileType = when (targetType) {
            TargetType.PERSON -> "Person"
            TargetType.GROUP -> "GroupChat"
            null -> null
        }

        // 拆分生日为年和月日
        var birthYear: Int? = null
        var birthMonthDay: String? = null
        currentBirthday?.let { birthday ->
            val parts = birthday.split("-")
            if (parts.size == 3) {
                birthYear = parts[0].toIntOrNull()
                birthMonthDay = "${parts[1]}-${parts[2]}"
            }
        }

        // 创建空的AI消息占位，用于跟踪当前轮次
        val aiMessage = Message("", false, System.currentTimeMillis(), isLoading = true)
        currentAIMessage = aiMessage
        chatMessageAdapter.addMessage(aiMessage)
        scrollToBottom()

        Log.d("ChatTargetActivity", "========== 发送消息请求参数 ==========")
        Log.d("ChatTargetActivity", "path: users/me/chat-targets/chat/stream")
        Log.d("ChatTargetActivity", "session_id: $sessionId")
        Log.d("ChatTargetActivity", "user_input: $userInput")
        Log.d("ChatTargetActivity", "target_name: $currentName")
        Log.d("ChatTargetActivity", "profile_type: $profileType")
        Log.d("ChatTargetActivity", "profile_platform: $currentPlatform")
        Log.d("ChatTargetActivity", "person_gender: $currentGender")
        Log.d("ChatTargetActivity", "person_birth_year: $birthYear")
        Log.d("ChatTargetActivity", "person_birth_month_day: $birthMonthDay")
        Log.d("ChatTargetActivity", "person_mbti_type: $currentMBTI")
        Log.d("ChatTargetActivity", "group_purpose: $currentGroupPurpose")
        Log.d("ChatTargetActivity", "=====================================")

        // 调用SSE接口
        OkHttpSseUtil.getChatTarget(
            path = "users/me/chat-targets/chat/stream",
            sessionId = targetSessionId,
            userInput = userInput,
            targetName = currentName,
            profileType = profileType,
            profilePlatform = currentPlatform,
            personGender = currentGender,
            personBirthYear = birthYear,
            personBirthMonthDay = birthMonthDay,
            personMbtiType = currentMBTI,
            groupPurpose = currentGroupPurpose,
            onEventSuccess = { result ->
                // 对象已创建后忽略后续事件
                Log.d("ChatTargetActivity", "收到SSE事件: event_type=${result.event_type}, id=${result.id}, isTargetCreated=$isTargetCreated")
                if (!isTargetCreated) {
                    handleChatTargetStreamResult(result)
                } else {
                    Log.d("ChatTargetActivity", "已创建对象，忽略所有后续事件: ${result.event_type}")
                }
            },
            onFailure = { errorMsg ->
                // 处理错误
                Log.e("ChatTargetActivity", "发送消息失败: $errorMsg")
                Log.e("ChatTargetActivity", "请求参数已在上方打印，请查看日志")
                handleStreamError(errorMsg)
            }
        )
    }

}
