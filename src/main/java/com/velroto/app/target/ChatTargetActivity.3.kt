package com.velroto.app.target

import android.os.Handler
import android.os.Looper
import android.view.View
import com.velroto.app.chatbot.ChatMessageAdapter
import com.velroto.app.chatbot.Message
import com.velroto.app.databinding.ActivityChatTargetBinding
import com.velroto.base.view.BaseActivity
import com.velroto.repo.entity.TargetChatOptionEntity

class ChatTargetActivity : BaseActivity() {

    private lateinit var binding: ActivityChatTargetBinding
    private lateinit var chatMessageAdapter: ChatMessageAdapter
    private lateinit var optionAdapter: TargetChatOptionAdapter
    
    // 问题流程状态管理
    enum class QuestionStep {
        INITIAL,           // 初始状态，显示问题1
        QUESTION1_TYPE,    // 问题1：选择对象类型
        PERSON_GENDER,     // 个人：询问性别
        PERSON_AGE,        // 个人：询问年龄
        PERSON_BIRTHDAY,   // 个人：询问生日
        PERSON_PLATFORM,   // 个人：询问聊天平台
        PERSON_MBTI,       // 个人：询问MBTI
        PERSON_NAME,       // 个人：输入对象姓名
        GROUP_PLATFORM,    // 群聊：询问聊天平台
        GROUP_TYPE,       // 群聊：询问群聊类型
        GROUP_NAME,        // 群聊：输入群聊名称
        CHAT_MODE          // 进入聊天模式
    }
    
    // 对象类型：个人或群聊
    enum class TargetType {
        PERSON,  // 个人
        GROUP    // 群聊
    }
    
    private var currentQuestionStep: QuestionStep = QuestionStep.INITIAL
    private var targetType: TargetType? = null
    private var currentGender: String? = null
    private var currentAge: Int? = null
    private var currentBirthday: String? = null // 格式：MM-dd
    private var currentPlatform: String? = null
    private var currentGroupPurpose: String? = null // 群聊类型：家庭群/工作群/好友群等
    
    private var hasShownGuideQuestion = false
    
    private val uiHandler = Handler(Looper.getMainLooper())
    
    private fun handleOptionClick(option: TargetChatOptionEntity) {
        // 引导流程1：点击"个人"或"群聊"按钮
        if (option.optionText == "个人") {
            targetType = TargetType.PERSON
            sendUserMessage("个人")
            hideOptions()
            // 询问个人流程的第一个问题：性别
            uiHandler.postDelayed({
                showPersonGenderQuestion()
            }, 500)
            return
        }
        
        if (option.optionText == "群聊") {
            targetType = TargetType.GROUP
            sendUserMessage("群聊")
            hideOptions()
            // 询问群聊流程的第一个问题：聊天平台
            uiHandler.postDelayed({
                showGroupPlatformQuestion()
            }, 500)
            return
        }
        
        // 检查是否是引导按钮
        if (option.isGuide) {
            // 引导流程2：点击引导按钮，发送按钮文本作为用户消息，并显示引导说明
            sendUserMessage(option.optionText)
            hideOptions()
            hasShownGuideQuestion = true
            // 添加引导说明消息
            val guideText = "个人：是指单个聊天对象，可以是朋友、同事、家人等。你可以记录这个人的基本信息、性格特点、聊天习惯等。\n\n" +
                    "群聊：是指一个聊天群组，可以是工作群、家庭群、好友群等。你可以记录这个群的目的、成员特点、群聊规则等。\n\n" +
                    "两者都可以帮助你更好地分析和理解聊天内容，提供更精准的建议。"
            val guideMessage = Message(
                content = guideText,
                isFromUser = false,
                timestamp = System.currentTimeMillis()
            )
            chatMessageAdapter.addMessage(guideMessage)
            scrollToBottom()
            
            // 引导流程3：后续消息 - 显示"选择你创建的 对象 类型"，然后显示"个人"/"群聊"按钮
            uiHandler.postDelayed({
                // 显示"选择你创建的 对象 类型"
                val questionMessage = Message(
                    content = "选择你创建的 对象 类型",
                    isFromUser = false,
                    timestamp = System.currentTimeMillis()
                )
                chatMessageAdapter.addMessage(questionMessage)
                ensureScrollToBottom()
                
                // 显示"个人"/"群聊"按钮
                val targetTypeOptions = listOf(
                    TargetChatOptionEntity("个人", false, false),
                    TargetChatOptionEntity("群聊", false, false)
                )
                optionAdapter.setOptions(targetTypeOptions)
                binding.optionList.visibility = View.VISIBLE
                ensureScrollToBottom()
            }, 1000)
            return
        }
        
        // 对象选择流程：性别选择
        if (option.optionText == "男") {
            currentGender = "Male"
            sendUserMessage("男")
            hideOptions()
            uiHandler.postDelayed({
                showPersonAgeQuestion()
            }, 500)
            return
        }
        
        if (option.optionText == "女") {
            currentGender = "Female"
            sendUserMessage("女")
            hideOptions()
            uiHandler.postDelayed({
                showPersonAgeQuestion()
            }, 500)
            return
        }
        
        if (option.optionText == "未知" && currentQuestionStep == QuestionStep.PERSON_GENDER) {
            currentGender = null
            sendUserMessage("未知")
            hideOptions()
            uiHandler.postDelayed({
                showPersonAgeQuestion()
            }, 500)
            return
        }
        
        // 平台选择
        if (option.optionText == "微信") {
            currentPlatform = "微信"
            sendUserMessage("微信")
            hideOptions()
            clearPlatformDialogState()
            if (targetType == TargetType.PERSON) {
                uiHandler.postDelayed({
                    showPersonMBTIQuestion()
                }, 500)
            } else {
                uiHandler.postDelayed({
                    showGroupTypeQuestion()
                }, 500)
            }
            return
        }
        
        if (option.optionText == "QQ") {
            currentPlatform = "QQ"
            sendUserMessage("QQ")
            hideOptions()
            clearPlatformDialogState()
            if (targetType == TargetType.PERSON) {
                uiHandler.postDelayed({
                    showPersonMBTIQuestion()
                }, 500)
            } else {
                uiHandler.postDelayed({
                    showGroupTypeQuestion()
                }, 500)
            }
            return
        }
        
        if (option.optionText == "其他") {
            if (currentQuestionStep == QuestionStep.PERSON_PLATFORM || currentQuestionStep == QuestionStep.GROUP_PLATFORM) {
                removeOtherOption()
                showPlatformDialog()
            } else if (currentQuestionStep == QuestionStep.GROUP_TYPE) {
                // 点击其他：移除"其他"选项，弹出输入对话框
                removeOtherOption()
                showGroupTypeDialog()
            }
            return
        }
        
        // 群聊类型选择（家庭群/工作群/好友群）
        if (listOf("家庭群", "工作群", "好友群").contains(option.optionText)) {
            currentGroupPurpose = option.optionText
            sendUserMessage(option.optionText)
            hideOptions()
            clearGroupTypeDialogState()
            uiHandler.postDelayed({
                showGroupNameQuestion()
            }, 500)
            return
        }

    }

    // ==========================================
    // 个人流程
    // ==========================================

    private fun showPersonGenderQuestion() {
        currentQuestionStep = QuestionStep.PERSON_GENDER
        val genderPronoun = when (currentGender) {
            "Male" -> "他"
            "Female" -> "她"
            else -> "Ta"
        }
        val questionMessage = Message(
            content = "${genderPronoun}的性别是？",
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(questionMessage)
        ensureScrollToBottom()

        val options = listOf(
            TargetChatOptionEntity("男", false, false),
            TargetChatOptionEntity("女", false, false),
            TargetChatOptionEntity("未知", false, false)
        )
        optionAdapter.setOptions(options)
        binding.optionList.visibility = View.VISIBLE
    }

    private fun showPersonAgeQuestion() {
        currentQuestionStep = QuestionStep.PERSON_AGE
        val genderPronoun = when (currentGender) {
            "Male" -> "他"
            "Female" -> "她"
            else -> "Ta"
        }
        val questionMessage = Message(
            content = "${genderPronoun}的年龄是？",
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(questionMessage)
        ensureScrollToBottom()

        binding.chooseLayout.visibility = View.VISIBLE
        binding.ageLayout.visibility = View.VISIBLE
        binding.birthdayLayout.visibility = View.GONE
        binding.mbtiLayout.visibility = View.GONE

        val initialAge = currentAge ?: 21
        binding.ageWheel.setCurrentItem(initialAge)
    }

    private fun showPersonBirthdayQuestion() {
        currentQuestionStep = QuestionStep.PERSON_BIRTHDAY
        val genderPronoun = when (currentGender) {
            "Male" -> "他"
            "Female" -> "她"
            else -> "Ta"
        }
        val questionMessage = Message(
            content = "${genderPronoun}的生日是？",
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(questionMessage)
        ensureScrollToBottom()

        binding.chooseLayout.visibility = View.VISIBLE
        binding.ageLayout.visibility = View.GONE
        binding.birthdayLayout.visibility = View.VISIBLE
        binding.mbtiLayout.visibility = View.GONE

        currentBirthday?.let { bd ->
            val parts = bd.split("-")
            if (parts.size == 2) {
                val month = parts[0].toIntOrNull() ?: 1
                val day = parts[1].toIntOrNull() ?: 1
                binding.birthdayMonthWheel.setCurrentItem(month - 1)
                binding.birthdayDayWheel.setCurrentItem(day - 1)
            }
        }
    }

    private fun showPersonPlatformQuestion() {
        currentQuestionStep = QuestionStep.PERSON_PLATFORM
        val genderPronoun = when (currentGender) {
            "Male" -> "他"
            "Female" -> "她"
            else -> "Ta"
        }
        val questionMessage = Message(
            content = "和${genderPronoun}的聊天平台是？",
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(questionMessage)
        ensureScrollToBottom()

        val options = listOf(
            TargetChatOptionEntity("微信", false, false),
            TargetChatOptionEntity("QQ", false, false),
            TargetChatOptionEntity("其他", false, false)
        )
        optionAdapter.setOptions(options)
        binding.optionList.visibility = View.VISIBLE
    }

}
