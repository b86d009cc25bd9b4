package com.velroto.app.target

import android.os.Handler
import android.os.Looper
import android.view.View
import com.velroto.app.chatbot.ChatMessageAdapter
import com.velroto.app.chatbot.Message
import com.velroto.app.databinding.ActivityChatTargetBinding
import com.velroto.base.view.BaseActivity
import com.velroto.repo.entity.TargetChatOptionEntity

/**
 * 聊天对象页面Activity
 * 功能：引导用户配置聊天对象信息并开始对话
 */
class ChatTargetActivity : BaseActivity() {

    enum class TargetType {
        PERSON, GROUP
    }

    private lateinit var binding: ActivityChatTargetBinding
    private var targetType: TargetType? = null
    private lateinit var chatMessageAdapter: ChatMessageAdapter
    private lateinit var optionAdapter: TargetChatOptionAdapter

    // 是否已进入对话模式
    private var isInChatMode = false

    // 是否正在通过输入框填写平台 / 群聊类型
    private var isPlatformDialogShowing = false
    private var isGroupTypeDialogShowing = false

    // 对话流程状态
    enum class QuestionStep {
        INITIAL,           // 初始状态
        QUESTION1_TYPE,    // 问题1：选择人或群聊
        PERSON_GENDER,     // 问题2A：人的性别
        PERSON_AGE,        // 问题3A：人的年龄
        PERSON_BIRTHDAY,   // 问题4A：人的生日
        PERSON_PLATFORM,   // 问题5A：平台（微信/QQ）
        PERSON_MBTI,       // 问题6A：MBTI
        PERSON_NAME,       // 问题7A：称呼
        GROUP_PLATFORM,    // 问题2B：群聊平台
        GROUP_TYPE,        // 问题3B：群聊类型
        GROUP_NAME,        // 问题4B：群聊名字
        CHAT_MODE          // 对话模式：开始真正的AI对话
    }

    private var currentQuestionStep = QuestionStep.INITIAL
    
    // 存储用户选择的数据
    private var currentPlatform: String? = null
    private var currentGender: String? = null
    private var currentMBTI: String? = null
    private var currentName: String? = null
    private var currentGroupPurpose: String? = null
    
    // UI Handler for delayed operations
    private val uiHandler = Handler(Looper.getMainLooper())
    
    // 标记用户是否在底部（用于自动滚动逻辑）
    private var isUserNearBottom = true

    private fun showPersonMBTIQuestion() {
        currentQuestionStep = QuestionStep.PERSON_MBTI
        val pronoun = when (currentGender) {
            "Male" -> "他"
            "Female" -> "她"
            else -> "Ta"
        }
        val question = "${pronoun}的MBTI类型是？"

        // 添加 LLM 问题消息
        val llmMessage = Message(question, false, System.currentTimeMillis())
        chatMessageAdapter.addMessage(llmMessage)

        ensureScrollToBottom()

        binding.mbtiTitle.text = "${pronoun}的MBTI类型"
        binding.chooseLayout.visibility = View.VISIBLE
        binding.ageLayout.visibility = View.GONE
        binding.birthdayLayout.visibility = View.GONE
        binding.mbtiLayout.visibility = View.VISIBLE

        // 确保布局完全渲染后再滚动到底部
        uiHandler.postDelayed({
            ensureScrollToBottom()
        }, 200L)

        currentMBTI?.let { savedMBTI ->
            val mbtiOptions = listOf(
                "INTJ – 建筑师", "INTP – 逻辑学家", "ENTJ – 指挥官", "ENTP – 辩论家",
                "INFJ – 倡导者", "INFP – 调停者", "ENFJ – 主人公", "ENFP – 活动家",
                "ISTJ – 物流师", "ISFJ – 守护者", "ESTJ – 管理者", "ESFJ – 领事",
                "ISTP – 工匠", "ISFP – 艺术家", "ESTP – 企业家", "ESFP – 表演者", "不知道"
            )
            val mbtiIndex = mbtiOptions.indexOf(savedMBTI)
            if (mbtiIndex >= 0) {
                binding.mbtiWheel.currentItem = mbtiIndex
            }
        }
    }

    private fun showPersonNameQuestion() {
        currentQuestionStep = QuestionStep.PERSON_NAME
        val pronoun = when (currentGender) {
            "Male" -> "他"
            "Female" -> "她"
            else -> "Ta"
        }
        val question = "给${pronoun}取个名字吧，怎么称呼${pronoun}？"

        // 添加 LLM 问题消息
        val llmMessage = Message(question, false, System.currentTimeMillis())
        chatMessageAdapter.addMessage(llmMessage)

        ensureScrollToBottom()

        binding.sendMessageLayout.visibility = View.VISIBLE
        binding.sendMessage.hint = "输入名字（最多24字）"
        binding.sendMessage.filters = arrayOf(android.text.InputFilter.LengthFilter(24))
        binding.charCountText.visibility = View.GONE

        uiHandler.postDelayed({
            binding.sendMessage.requestFocus()
            val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.showSoftInput(binding.sendMessage, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
        }, 300L)
    }

    private fun showGroupPlatformQuestion() {
        currentQuestionStep = QuestionStep.GROUP_PLATFORM
        val question = "这个群聊所在的平台是？"
        
        // 添加 LLM 问题消息
        val llmMessage = Message(question, false, System.currentTimeMillis())
        chatMessageAdapter.addMessage(llmMessage)
        
        ensureScrollToBottom()
        
        val options = listOf(
            TargetChatOptionEntity("微信", false, false),
            TargetChatOptionEntity("QQ", false, false),
            TargetChatOptionEntity("其他", false, false)
        )
        optionAdapter.setOptions(options)
        binding.optionList.visibility = View.VISIBLE
    }

    private fun showGroupTypeQuestion() {
        currentQuestionStep = QuestionStep.GROUP_TYPE
        val question = "这个群聊的类型是？"
        
        // 添加 LLM 问题消息
        val llmMessage = Message(question, false, System.currentTimeMillis())
        chatMessageAdapter.addMessage(llmMessage)
        
        ensureScrollToBottom()
        
        val options = listOf(
            TargetChatOptionEntity("家庭群", false, false),
            TargetChatOptionEntity("工作群", false, false),
            TargetChatOptionEntity("好友群", false, false),
            TargetChatOptionEntity("其他", false, false)
        )
        optionAdapter.setOptions(options)
        binding.optionList.visibility = View.VISIBLE
    }
    
    private fun showGroupNameQuestion() {
        currentQuestionStep = QuestionStep.GROUP_NAME
        val question = "给这个群聊取一个名字？"
        
        // 添加 LLM 问题消息
        val llmMessage = Message(question, false, System.currentTimeMillis())
        chatMessageAdapter.addMessage(llmMessage)
        
        ensureScrollToBottom()
        
        binding.sendMessageLayout.visibility = View.VISIBLE
        binding.sendMessage.hint = "输入名字（最多24字）"
        binding.sendMessage.filters = arrayOf(android.text.InputFilter.LengthFilter(24))
        binding.charCountText.visibility = View.GONE
        
        uiHandler.postDelayed({
            binding.sendMessage.requestFocus()
            val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.showSoftInput(binding.sendMessage, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
        }, 300L)
    }
    
    private fun sendUserMessage(message: String) {
        val userMessage = Message(message, true, System.currentTimeMillis())
        chatMessageAdapter.addMessage(userMessage)
        
        // 确保滚动到底部（自动滚动逻辑）
        isUserNearBottom = true
        scrollToBottom()
    }

    private fun sendMessage() {
        val inputText = binding.sendMessage.text?.toString()?.trim()
        if (inputText.isNullOrEmpty()) return
        
        // 根据当前状态处理输入
        if (isPlatformDialogShowing) {
            // 平台选择中通过输入框填写的平台
            currentPlatform = inputText
            sendUserMessage(inputText)
            binding.sendMessage.text?.clear()
            isPlatformDialogShowing = false
            binding.sendMessageLayout.visibility = View.GONE
            binding.sendMessage.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            binding.optionList.visibility = View.GONE

            // 回复后进入下一步
            if (targetType == TargetType.PERSON) {
                uiHandler.postDelayed({
                    showPersonMBTIQuestion()
                }, 500L)
            } else {
                uiHandler.postDelayed({
                    showGroupTypeQuestion()
                }, 500L)
            }
        } else if (isGroupTypeDialogShowing) {
            // 群聊类型对话框中的输入
            currentGroupPurpose = inputText
            sendUserMessage(inputText)
            
            binding.sendMessage.text?.clear()
            isGroupTypeDialogShowing = false
            binding.sendMessageLayout.visibility = View.GONE
            binding.sendMessage.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            binding.optionList.visibility = View.GONE
            
            // 显示群聊名字问题
            uiHandler.postDelayed({
                showGroupNameQuestion()
            }, 500L)
        } else {
            // 普通消息输入
            sendUserMessage(inputText)
            binding.sendMessage.text?.clear()
            
            // 根据当前问题步骤处理输入
            when (currentQuestionStep) {
                QuestionStep.PERSON_NAME -> {
                    // 用户输入了称呼，开始AI对话
                    currentName = inputText
                    isInChatMode = true  // 设置为对话模式
                    currentQuestionStep = QuestionStep.CHAT_MODE
                    sendMessageToChatTarget(null)
                }
                QuestionStep.GROUP_NAME -> {
                    // 用户输入了群聊名字，开始AI对话
                    currentName = inputText
                    isInChatMode = true  // 设置为对话模式
                    currentQuestionStep = QuestionStep.CHAT_MODE
                    sendMessageToChatTarget(null)
                }
                QuestionStep.CHAT_MODE -> {
                    // 已经在对话模式，直接发送消息
                    sendMessageToChatTarget(inputText)
                }
                else -> {
                    // 其他情况，仅在对话模式下发送消息
                    if (isInChatMode) {
                        sendMessageToChatTarget(inputText)
                    } else {
                        android.util.Log.w("ChatTargetActivity", "在非对话模式下通过输入框发送消息: $currentQuestionStep")
                    }
                }
            }
        }
    }

}
