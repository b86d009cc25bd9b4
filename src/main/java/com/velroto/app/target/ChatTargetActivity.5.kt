package com.velroto.app.target

import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.app.chatbot.ChatMessageAdapter
import com.velroto.app.chatbot.Message
import com.velroto.app.databinding.ActivityChatTargetBinding
import com.velroto.base.view.BaseActivity
import com.velroto.widget.wheelview.adapter.WheelAdapter
import java.util.Calendar

class ChatTargetActivity : BaseActivity() {

    private lateinit var binding: ActivityChatTargetBinding
    private val uiHandler = Handler(Looper.getMainLooper())
    
    private lateinit var chatMessageAdapter: ChatMessageAdapter
    private lateinit var optionAdapter: TargetChatOptionAdapter
    
    // 问答流程状态
    enum class QuestionStep {
        INITIAL,                // 初始状态
        QUESTION1_TYPE,         // 第一个问题（类型）
        PERSON_GENDER,          // 人物性别
        PERSON_AGE,             // 人物年龄
        PERSON_BIRTHDAY,        // 人物生日
        PERSON_PLATFORM,        // 人物交往平台
        PERSON_MBTI,            // 人物MBTI
        PERSON_NAME,            // 人物称呼
        GROUP_PLATFORM,         // 群聊平台
        GROUP_TYPE,             // 群聊类型
        GROUP_NAME,             // 群聊名称
        CHAT_MODE               // 进入聊天模式
    }
    
    private var currentQuestionStep: QuestionStep? = null
    private var currentAge: Int? = null
    private var currentBirthday: String? = null
    private var currentMBTI: String? = null
    private var isInChatMode: Boolean = false // 是否进入聊天模式
    private var isPlatformDialogShowing: Boolean = false // 平台选择对话框是否显示
    private var isGroupTypeDialogShowing: Boolean = false // 群聊类型选择对话框是否显示
    
    
    private fun hideOptions() {
        binding.optionList.visibility = View.GONE
    }
    
    private fun removeOtherOption() {
        optionAdapter.removeOption("其他")
    }
    
    private fun clearPlatformDialogState() {
        if (isPlatformDialogShowing) {
            isPlatformDialogShowing = false
            binding.sendMessageLayout.visibility = View.GONE
            binding.sendMessage.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }
    
    private fun clearGroupTypeDialogState() {
        if (isGroupTypeDialogShowing) {
            isGroupTypeDialogShowing = false
            binding.sendMessageLayout.visibility = View.GONE
            binding.sendMessage.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }
    
    /**
     * 跳过当前选择步骤
     */
    private fun skipCurrentQuestion() {
        when (currentQuestionStep) {
            QuestionStep.PERSON_AGE -> {
                // 跳过年龄选择，直接进入下一个问题
                binding.chooseLayout.visibility = View.GONE
                showPersonBirthdayQuestion()
            }
            QuestionStep.PERSON_BIRTHDAY -> {
                // 跳过生日选择，直接进入下一个问题
                binding.chooseLayout.visibility = View.GONE
                showPersonPlatformQuestion()
            }
            QuestionStep.PERSON_MBTI -> {
                // 跳过MBTI选择，直接进入下一个问题
                binding.chooseLayout.visibility = View.GONE
                showPersonNameQuestion()
            }
            else -> {
                // 其他步骤不可跳过
            }
        }
    }
    
    /**
     * 确认当前选择（使用用户当前选中的数值）
     */
    private fun confirmCurrentSelection() {
        when (currentQuestionStep) {
            QuestionStep.PERSON_AGE -> {
                // 获取年龄选择器的当前值
                val ageAdapter = binding.ageWheel.adapter as? WheelAdapter
                val ageText = ageAdapter?.getItem(binding.ageWheel.getCurrentItem())?.toString() ?: "21"
                currentAge = ageText.toIntOrNull() ?: 21
                
                // 以用户消息显示所选值
                sendUserMessage("$ageText")
                
                // 隐藏选择器
                binding.chooseLayout.visibility = View.GONE
                
                // 延迟一下再显示下一个问题
                uiHandler.postDelayed({
                    showPersonBirthdayQuestion()
                }, 500)
            }
            QuestionStep.PERSON_BIRTHDAY -> {
                // 获取生日选择器的当前值
                val birthdayMonth = binding.birthdayMonthWheel.getCurrentItem() + 1
                val birthdayDay = binding.birthdayDayWheel.getCurrentItem() + 1
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                val birthdayYear = currentYear - (currentAge ?: 21)
                val monthStr = if (birthdayMonth < 10) "0$birthdayMonth" else "$birthdayMonth"
                val dayStr = if (birthdayDay < 10) "0$birthdayDay" else "$birthdayDay"
                currentBirthday = "$birthdayYear-$monthStr-$dayStr"
                
                // 以用户消息显示所选值
                sendUserMessage("$monthStr月$dayStr日")
                
                // 隐藏选择器
                binding.chooseLayout.visibility = View.GONE
                
                // 延迟一下再显示下一个问题
                uiHandler.postDelayed({
                    showPersonPlatformQuestion()
                }, 500)
            }
            QuestionStep.PERSON_MBTI -> {
                // 获取MBTI选择器的当前值
                val mbtiAdapter = binding.mbtiWheel.adapter as? WheelAdapter
                val mbti = mbtiAdapter?.getItem(binding.mbtiWheel.getCurrentItem())?.toString() ?: "不知道"
                currentMBTI = mbti
                
                // 以用户消息显示所选值
                sendUserMessage(mbti)
                
                // 隐藏选择器
                binding.chooseLayout.visibility = View.GONE
                
                // 延迟一下再显示下一个问题
                uiHandler.postDelayed({
                    showPersonNameQuestion()
                }, 500)
            }
            else -> {
            }
        }
    }
    
    /**
     * 平滑滚动到底部
     */
    private fun scrollToBottom() {
        binding.imList.post {
            val lastPosition = chatMessageAdapter.itemCount - 1
            if (lastPosition >= 0) {
                binding.imList.smoothScrollToPosition(lastPosition)
            }
        }
    }
    
    /**
     * 确保滚动到底部
     */
    private fun ensureScrollToBottom() {
        binding.imList.postDelayed({
            val itemCount = chatMessageAdapter.itemCount
            if (itemCount > 0) {
                val layoutManager = binding.imList.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // 使用LinearLayoutManager的scrollToPositionWithOffset确保完全滚动到底部
                    layoutManager.scrollToPositionWithOffset(itemCount - 1, 0)
                } else {
                    // 备用方案：使用scrollToPosition
                    binding.imList.scrollToPosition(itemCount - 1)
                }
            }
        }, 200)
    }
    
    private fun showPlatformDialog() {
        // 设置标志，表示平台选择对话框已显示
        isPlatformDialogShowing = true
        
        // 显示输入框
        binding.sendMessageLayout.visibility = View.VISIBLE
        binding.sendMessage.hint = "输入平台名称（最多24字）"
        binding.sendMessage.filters = arrayOf(android.text.InputFilter.LengthFilter(24))
        binding.charCountText.visibility = View.GONE
        binding.sendMessage.text?.clear()
        
        // 先显示ATM消息"请输入平台名称"
        val prompt = "请输入平台名称"
        val atmMessage = Message(
            text = prompt,
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(atmMessage)
        
        // 滚动到底部
        scrollToBottom()
        
        // 注意：此时输入框保持可见，不隐藏键盘，等待用户在输入框输入
    }
    
    // 显示群聊类型选择对话框
    private fun showGroupTypeDialog() {
        // 设置标志，表示群聊类型选择对话框已显示
        isGroupTypeDialogShowing = true
        
        // 显示输入框
        binding.sendMessageLayout.visibility = View.VISIBLE
        binding.sendMessage.hint = "输入群聊类型（最多24字）"
        binding.sendMessage.filters = arrayOf(android.text.InputFilter.LengthFilter(24))
        binding.charCountText.visibility = View.GONE
        binding.sendMessage.text?.clear()
        
        // 先显示ATM消息"请输入群聊类型"
        val prompt = "请输入群聊类型"
        val atmMessage = Message(
            text = prompt,
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(atmMessage)
        
        // 滚动到底部
        scrollToBottom()
        
        // 注意：此时输入框保持可见，不隐藏键盘，等待用户在输入框输入
    }
    
    private fun showCompletionMessage(targetName: String) {
        val completionMessage = "好了，已为你创建「对象档案」$targetName\n\n在使用相关功能时，选择对象，可获得更准确的分析内容\n\n随时找我，修改和补充更多信息\n\n知己知彼，百战不殆！"
        
        val completionAtmMessage = Message(
            text = completionMessage,
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(completionAtmMessage)
        
        // 确保滚动到底部，能显示全部内容
        ensureScrollToBottom()
        
        // 恢复输入框为正常发送消息模式
        binding.sendMessageLayout.visibility = View.VISIBLE
        binding.sendMessage.hint = "发消息..."
        binding.sendMessage.filters = arrayOf(InputFilter.LengthFilter(1000))
        binding.charCountText.visibility = View.GONE
        binding.optionList.visibility = View.GONE
        
        // 设置为聊天模式状态
        isInChatMode = true
    }
    
    private fun getDaysInMonth(month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
