package com.velroto.app.chatbot

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.velroto.app.R
import com.velroto.app.databinding.ActivityCharacterSelectBinding
import com.velroto.base.view.BaseActivity
import com.velroto.repo.ApplicationImp
import com.velroto.repo.EventSseResult
import com.velroto.repo.entity.Master
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CharacterSelectActivity : BaseActivity() {

    // UI 组件
    internal lateinit var binding: ActivityCharacterSelectBinding
    internal lateinit var adapter: CharacterStyleAdapter

    internal var mastersList: List<Master> = emptyList()

    private val chatMessages = mutableListOf<Message>()
    internal lateinit var chatMessageAdapter: ChatMessageAdapter
    internal var isFirstMessage = false
    private var currentAIMessage: Message? = null  // 当前正在接收的AI消息
    internal var isChatMode = false
    private var currentRequestId: String? = null
    private var currentMaster: Master? = null  // 当前选中的情感大师
    private var isStreamingReply = false
    private var isProcessingMessage = false  // 标记是否正在处理消息
    private var sseResults: MutableList<EventSseResult> = mutableListOf()
    internal var uiHandler: Handler = Handler(Looper.getMainLooper())
    private val refreshRunnable:RefreshRunnable = RefreshRunnable()
    internal var isCreatingSession = false  // 标记是否正在创建会话
    internal var currentSessionTitle: String? = null  // 当前会话标题
    internal var hasFetchedTitleForSession = false  // 标记是否已经为当前会话拉取过标题
    internal var hasLoadedHistory = false  // 标记是否已加载过历史记录
    internal var loadedEmotionMasterId: String? = null  // 从历史记录加载的情感大师 ID
    /**
     * 切换到聊天模式
     */
    private fun switchToChatMode() {
        Log.i("CharacterSelectActivity", "switchToChatMode - currentMaster: ${currentMaster?.name}, isChatMode: $isChatMode")
        isChatMode = true

        // 根据选中的风格ID找到对应的情感大师
        val selectedStyle = adapter.getSelectedCharacter()
        val newMaster = mastersList.find { it.sort_order == selectedStyle?.id }
        
        Log.i("CharacterSelectActivity", "switchToChatMode - newMaster: ${newMaster?.name}")

        // 检查是否需要重置会话（切换了不同的情感大师）
        if (currentMaster != null && currentMaster?.id != newMaster?.id) {
            Log.i("CharacterSelectActivity", "切换了情感大师，重置会话")
            resetChatSession()
        }

        // 设置当前情感大师
        currentMaster = newMaster

        // 隐藏风格选择界面
        binding.selectModeHeader.visibility = View.GONE
        binding.selectModeContent.visibility = View.GONE
        binding.selectModeQuestions.visibility = View.GONE

        // 显示聊天界面
        binding.chatModeHeader.visibility = View.VISIBLE
        binding.recyclerMessages.visibility = View.VISIBLE

        // 更新标题和头像（使用当前大师的信息）
        currentMaster?.let { master ->
            // 标题显示会话标题，默认为空
            binding.tvMasterName.text = currentSessionTitle ?: ""
            Glide.with(this)
                .load(master.avatar_url)
                .placeholder(R.drawable.ic_chatbot_example_header)
                .circleCrop()
                .into(binding.ivMasterAvatar)

            // 发送问候语
            sendGreetingMessage(master)
        }
    }

    /**
     * 中断当前消息处理
     * 保存未完成的消息状态
     */
    private fun interruptCurrentMessage() {
        Log.i("CharacterSelectActivity", "中断当前消息处理")

        // 停止更新线程
        isStreamingReply = false
        refreshRunnable.setRunning(false)

        // 清空 SSE 队列
        sseResults.clear()

        // 切到主线程执行UI更新
        uiHandler.post {
            // 如果有正在接收的AI消息，保存当前内容
            currentAIMessage?.let { message ->
                val interruptedMessage = message.copy(
                    isStreaming = false  // 标记为中断状态
                )
                updateLastMessage(interruptedMessage)
                Log.i("CharacterSelectActivity", "未完成的消息已标记为完成状态")
            }

            // 清空当前消息引用
            currentAIMessage = null
            currentRequestId = null
        }

        // 重置发送状态
        isProcessingMessage = false
    }

    /**
     * 重置聊天会话（切换不同的情感大师时调用）
     */
    private fun resetChatSession() {
        // 重置首次消息标志
        isFirstMessage = true
        isCreatingSession = false
        isProcessingMessage = false
        hasFetchedTitleForSession = false  // 重置标题拉取标志

        // 清除会话 ID（从数据库也删除）
        ApplicationImp.chatbotSessionId?.let {
            getChatRepository().deleteChatSessionFromDb(it, lifecycleScope)
        }
        ApplicationImp.chatbotSessionId = null

        // 清空消息列表
        chatMessageAdapter.clearMessages()
        chatMessages.clear()

        // 清除当前消息引用
        currentAIMessage = null
        currentRequestId = null

        // 清空 SSE 队列
        sseResults.clear()

        Log.i("CharacterSelectActivity", "会话已重置，准备创建新会话")
    }

    /**
     * 加载聊天历史记录
     */
    internal fun loadChatHistory(sessionId: String) {
        val myTag = "CharacterSelectActivity"
        android.util.Log.i(myTag, "=== 首次加载历史记录: $sessionId ===")
        
        hasLoadedHistory = true  // 标记已加载历史
        
        lifecycleScope.launch(block = CharacterSelectActivityLoadChatHistoryClosure(sessionId, this))
    }
    
    /**
     * 从数据库加载消息
     */
    internal suspend fun loadFromDatabase(sessionId: String) {
        val myTag = "CharacterSelectActivity"
        
        try {
            android.util.Log.d(myTag, "从数据库加载历史记录...")
            val messages = getChatRepository().loadChatMessagesFromDb(sessionId)
            
            if (messages.isNotEmpty()) {
                android.util.Log.i(myTag, "从数据库加载了 ${messages.size} 条消息")
                
                withContext(Dispatchers.Main, CharacterSelectActivityLoadFromDatabaseClosure2(this, messages))
            } else {
                android.util.Log.w(myTag, "数据库也为空")
                withContext(Dispatchers.Main, CharacterSelectActivityLoadFromDatabaseClosure3(this))
            }
        } catch (e: Exception) {
            android.util.Log.e(myTag, "数据库加载失败: ${e.message}", e)
            withContext(Dispatchers.Main, CharacterSelectActivityLoadFromDatabaseClosure4(this))
        }
    }
    
    /**
     * 切换到聊天模式（加载历史记录后）
     */
    internal fun switchToChatModeWithHistory() {
        android.util.Log.d("CharacterSelectActivity", "switchToChatModeWithHistory 开始")
        isChatMode = true

        if (loadedEmotionMasterId != null) {
            currentMaster = mastersList.find { it.id == loadedEmotionMasterId }
            if (currentMaster != null) {
                android.util.Log.d("CharacterSelectActivity", "从历史记录加载情感大师: ${currentMaster?.name} (id=$loadedEmotionMasterId)")
            } else {
                android.util.Log.w("CharacterSelectActivity", "未找到匹配的大师 (id=$loadedEmotionMasterId)，将使用第一个")
            }
        } else {
            val selectedStyle = adapter.getSelectedCharacter()
            currentMaster = mastersList.find { it.sort_order == selectedStyle?.id }
        }

        if (currentMaster == null && mastersList.isNotEmpty()) {
            currentMaster = mastersList[0]
            android.util.Log.d("CharacterSelectActivity", "未找到匹配的大师，使用第一个: ${currentMaster?.name}")
        }

        android.util.Log.d("CharacterSelectActivity", "当前情感大师: ${currentMaster?.name} (id=${currentMaster?.id})")

        binding.selectModeHeader.visibility = View.GONE
        binding.selectModeContent.visibility = View.GONE
        binding.chatModeHeader.visibility = View.VISIBLE
        binding.recyclerMessages.visibility = View.VISIBLE

        android.util.Log.d(
            "CharacterSelectActivity",
            "UI 可见性已更新: chatModeHeader=${binding.chatModeHeader.visibility}, recyclerMessages=${binding.recyclerMessages.visibility}"
        )

        val adapter = binding.recyclerMessages.adapter
        val layoutManager = binding.recyclerMessages.layoutManager
        android.util.Log.d(
            "CharacterSelectActivity",
            "RecyclerView adapter=$adapter, layoutManager=$layoutManager"
        )

        if (binding.recyclerMessages.adapter == null) {
            android.util.Log.w(
                "CharacterSelectActivity",
                "RecyclerView adapter 为 null，重新设置"
            )
            binding.recyclerMessages.adapter = chatMessageAdapter
        }

        currentMaster?.let { master ->
            binding.tvMasterName.text = currentSessionTitle ?: ""
            Glide.with(this)
                .load(master.avatar_url)
                .placeholder(R.drawable.ic_chatbot_example_header)
                .circleCrop()
                .into(binding.ivMasterAvatar)
        }

        updateUserInfo()

        android.util.Log.d("CharacterSelectActivity", "switchToChatModeWithHistory 完成")
    }
}
