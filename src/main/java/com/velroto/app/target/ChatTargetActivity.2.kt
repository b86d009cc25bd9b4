package com.velroto.app.target

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.velroto.app.chatbot.ChatMessageAdapter
import com.velroto.app.chatbot.Message
import com.velroto.app.databinding.ActivityChatTargetBinding
import com.velroto.base.view.BaseActivity
import com.velroto.repo.entity.TargetChatOptionEntity
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.wheelview.adapter.WheelAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatTargetActivity : BaseActivity() {

    private lateinit var binding: ActivityChatTargetBinding
    private lateinit var chatMessageAdapter: ChatMessageAdapter
    private lateinit var optionAdapter: TargetChatOptionAdapter

    // UI 相关
    private val uiHandler = Handler(Looper.getMainLooper())

    // 键盘相关
    private var wasKeyboardVisible = false

    // 当前问题步骤
    private var currentQuestionStep: QuestionStep? = null

    // 问题步骤枚举
    enum class QuestionStep {
        INITIAL,
        QUESTION1_TYPE,
        PERSON_GENDER,
        PERSON_AGE,
        PERSON_BIRTHDAY,
        PERSON_PLATFORM,
        PERSON_MBTI,
        PERSON_NAME,
        GROUP_PLATFORM,
        GROUP_TYPE,
        GROUP_NAME,
        CHAT_MODE
    }

    private fun initBirthdayWheel() {
        val monthAdapter = object : WheelAdapter<Int> {
            override fun getItemsCount(): Int = 12
            override fun getItem(index: Int): Int = index + 1
            override fun indexOf(o: Int): Int = o - 1
        }
        binding.birthdayMonthWheel.adapter = monthAdapter
        binding.birthdayMonthWheel.setCyclic(true)
        binding.birthdayMonthWheel.setCurrentItem(0)
        binding.birthdayMonthWheel.setAlphaGradient(true)

        val dayAdapter = object : WheelAdapter<Int> {
            override fun getItemsCount(): Int = 31
            override fun getItem(index: Int): Int = index + 1
            override fun indexOf(o: Int): Int = o - 1
        }
        binding.birthdayDayWheel.adapter = dayAdapter
        binding.birthdayDayWheel.setCyclic(true)
        binding.birthdayDayWheel.setCurrentItem(0)
        binding.birthdayDayWheel.setAlphaGradient(true)

        binding.birthdayMonthWheel.setOnItemSelectedListener { index ->
            val month = index + 1
            val daysInMonth = getDaysInMonth(month)
            val dayAdapterNew = object : WheelAdapter<Int> {
                override fun getItemsCount(): Int = daysInMonth
                override fun getItem(index: Int): Int = index + 1
                override fun indexOf(o: Int): Int = o - 1
            }
            binding.birthdayDayWheel.adapter = dayAdapterNew
            if (binding.birthdayDayWheel.currentItem >= daysInMonth) {
                binding.birthdayDayWheel.currentItem = daysInMonth - 1
            }
        }
    }

    private fun initMBTIWheel() {
        val mbtiOptions = listOf(
            "INTJ – 建筑师",
            "INTP – 逻辑学家",
            "ENTJ – 指挥官",
            "ENTP – 辩论家",
            "INFJ – 倡导者",
            "INFP – 调停者",
            "ENFJ – 主人公",
            "ENFP – 活动家",
            "ISTJ – 物流师",
            "ISFJ – 守护者",
            "ESTJ – 管理者",
            "ESFJ – 领事",
            "ISTP – 工匠",
            "ISFP – 艺术家",
            "ESTP – 企业家",
            "ESFP – 表演者",
            "不知道"
        )
        val mbtiAdapter = object : WheelAdapter<String> {
            override fun getItemsCount(): Int = mbtiOptions.size
            override fun getItem(index: Int): String = mbtiOptions[index]
            override fun indexOf(o: String): Int = mbtiOptions.indexOf(o)
        }
        binding.mbtiWheel.adapter = mbtiAdapter
        binding.mbtiWheel.setCyclic(false)
        binding.mbtiWheel.setCurrentItem(mbtiOptions.size - 1)
        binding.mbtiWheel.setAlphaGradient(true)
    }

    private fun setupListeners() {
        // 返回按钮
        binding.ibBack.setOnSingleClickListener {
            finish()
        }
    }

    private fun setupKeyboardListener() {
        // 监听键盘显示/隐藏事件
        val rootView = window.decorView.rootView
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = android.graphics.Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = rootView.height
            val keypadHeight = screenHeight - rect.bottom

            val isKeyboardVisible = keypadHeight > screenHeight * 0.15

            // 调整sendMessageLayout的位置，将其推到键盘顶部
            val sendMessageLayoutParams = binding.sendMessageLayout.layoutParams as? ConstraintLayout.LayoutParams
            if (isKeyboardVisible) {
                sendMessageLayoutParams?.bottomMargin = keypadHeight
                binding.sendMessageLayout.layoutParams = sendMessageLayoutParams

                // 只在键盘状态发生变化时滚动到底部（从隐藏变为显示）
                if (!wasKeyboardVisible) {
                    // 延迟后滚动到底部
                    uiHandler.postDelayed({
                        ensureScrollToBottom()
                    }, 200) // 延迟200ms
                }
            } else {
                sendMessageLayoutParams?.bottomMargin = 0
                binding.sendMessageLayout.layoutParams = sendMessageLayoutParams
            }

            wasKeyboardVisible = isKeyboardVisible
        }
    }
    private fun createSession() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val repo = getTargetRepo()
                val result = repo.chatTargetsCreateSession()
                withContext(Dispatchers.Main) {
                    onSessionCreated(result)
                }
            } catch (e: Exception) {
                Log.e("ChatTargetActivity", "创建会话失败", e)
                withContext(Dispatchers.Main) {
                }
            }
        }
    }

    private fun showInitialMessage() {
        val initialMessage = Message(
            text = "你好！我是你的AI助手，让我来帮你创建一个新的聊天对象。\n\n" + "「对象」是什么？\n" + "对象是指你想要分析和了解的聊天对象，可以是个人或群聊。通过创建对象档案，我可以为你提供更精准的分析和建议。",
            isSentByMe = false,
            timestamp = System.currentTimeMillis()
        )

        chatMessageAdapter.addMessage(initialMessage)
        ensureScrollToBottom()

        // 延迟显示第一个问题
        uiHandler.postDelayed({
            showQuestion1()
        }, 1000)
    }

    private fun showQuestion1() {

        currentQuestionStep = QuestionStep.QUESTION1_TYPE
        val questionMessage = Message(
            text = "选择你创建的 对象 类型",
            isSentByMe = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(questionMessage)
        ensureScrollToBottom()

        // 显示选项
        val options = listOf(
            TargetChatOptionEntity("个人", isTips = false, isSelect = false),
            TargetChatOptionEntity("群聊", isTips = false, isSelect = false),
            TargetChatOptionEntity("个人 和 群聊 有什么区别？", isTips = true, isSelect = false)
        )
        optionAdapter.setOptions(options)
        binding.optionList.visibility = android.view.View.VISIBLE
    }
}
