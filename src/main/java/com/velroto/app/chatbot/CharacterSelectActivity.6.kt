package com.velroto.app.chatbot

import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.app.databinding.ActivityCharacterSelectBinding
import com.velroto.base.view.BaseActivity
import com.velroto.repo.ApplicationImp
import com.velroto.repo.EventSseResult

class CharacterSelectActivity : BaseActivity() {
    private lateinit var binding: ActivityCharacterSelectBinding
    private lateinit var chatMessageAdapter: ChatMessageAdapter
    private var isChatMode = false
    private var uiHandler = android.os.Handler(android.os.Looper.getMainLooper())

    // 流式状态管理
    private var isProcessingMessage = false
    private var currentAIMessage: Message? = null
    private var currentRequestId: String? = null
    private var sseResults: MutableList<EventSseResult> = mutableListOf()
    private val refreshRunnable = RefreshRunnable()

    // 会话状态
    private var loadedSessionId: String? = null
    private var hasFetchedTitleForSession = false
    private var isStreamingReply = false

    /**
     * 更新最后一条消息
     */
    private fun updateLastMessage(message: Message) {
        android.util.Log.d(
            "CharacterSelectActivity",
            "updateLastMessage - text: '${message.text.take(20)}...', isThinking: ${message.isThinking}"
        )
        chatMessageAdapter.updateLastMessage(message)
        
        // 只在流式回复时滚动
        val shouldScroll = isStreamingReply
        
        if (shouldScroll) {
            scrollToBottomIfAtBottom()
        }
    }

    /**
     * 滚动到底部
     */
    private fun scrollToBottom() {
        // 确保有消息数据
        if (chatMessageAdapter.itemCount == 0) return
        
        binding.recyclerMessages.post {
            val layoutManager = binding.recyclerMessages.layoutManager as? LinearLayoutManager ?: return@post
            val totalItemCount = chatMessageAdapter.itemCount
            
            // 滚动到最后一项
            val lastItem = totalItemCount - 1
            
            // 计算去掉内边距后的可见高度
            val viewHeight = binding.recyclerMessages.height - binding.recyclerMessages.paddingTop
            val extraOffset = -(viewHeight - binding.recyclerMessages.paddingBottom) 
            
            // 以可见高度为偏移量滚动到最后一项
            layoutManager.scrollToPositionWithOffset(lastItem, extraOffset)
        }
    }

    /**
     * 处理SSE结果，忽略重复或过期的事件
     */
    private fun handleSseResult(result: EventSseResult) {
        when (result.event_type) {
            "chat_start" -> {
                // 如果已经在处理一个消息，直接返回
                if (isProcessingMessage) {
                    android.util.Log.w("CharacterSelectActivity", "忽略额外的 chat_start - 当前正在处理消息, currentRequestId: $currentRequestId, newRequestId: ${result.id}")
                    return
                }
                
                // 更新各种状态
                isProcessingMessage = true
                currentRequestId = result.id
                isStreamingReply = false
                
                android.util.Log.i("CharacterSelectActivity", "chat_start - requestId: ${result.id}")
                
                // 每个会话只获取一次标题
                if (!hasFetchedTitleForSession) {
                    hasFetchedTitleForSession = true
                    val sid = ApplicationImp.chatbotSessionId ?: loadedSessionId
                    if (sid != null) {
                        android.util.Log.i("CharacterSelectActivity", "chat_start 时获取会话标题")
                        fetchAndUpdateSessionTitle(sid)
                    }
                }
                
                // 创建或更新占位消息（正在思考...）
                uiHandler.post {
                    // 如果已有占位的"正在思考"消息，更新它的ID
                    if (currentAIMessage != null && currentAIMessage?.isThinking == true) {
                        android.util.Log.i("CharacterSelectActivity", "更新已存在的'正在思考'气泡的 messageId: ${result.id}")
                        currentAIMessage = currentAIMessage?.copy(
                            messageId = result.id,
                        )
                        updateLastMessage(currentAIMessage!!)
                    } else {
                        // 否则创建新的占位消息（异常情况）
                        android.util.Log.w("CharacterSelectActivity", "收到 chat_start 但没有思考气泡，创建新的（异常情况）")
                        currentAIMessage = Message(
                            text = "",
                            isFromUser = false,
                            isThinking = true,
                            thinkingText = "",
                            messageId = result.id,
                        )
                        chatMessageAdapter.addMessage(currentAIMessage!!)
                        checkAndEnableStackFromEnd()
                        binding.recyclerMessages.post {
                            scrollToBottomImmediate()
                        }
                    }
                }
            }

            "reasoning_token" -> {
                // 检查ID是否匹配
                if (result.id != currentRequestId) {
                    android.util.Log.w("CharacterSelectActivity", "忽略过期的 reasoning_token - requestId: ${result.id}")
                    return
                }
                android.util.Log.d("CharacterSelectActivity", "reasoning_token - 暂时忽略")
            }

            "chat_token" -> {
                // 如果收到chat_token但没有请求ID，尝试恢复
                if (currentRequestId == null) {
                    android.util.Log.i("CharacterSelectActivity", "没有当前请求ID，接受 chat_token - id: ${result.id}")
                    currentRequestId = result.id
                    isProcessingMessage = true
                    
                    // 如果没有当前AI消息，创建一个
                    if (currentAIMessage == null) {
                        uiHandler.post {
                            currentAIMessage = Message(
                                text = "",
                                isFromUser = false,
                                isThinking = false,
                                messageId = result.id
                            )
                            chatMessageAdapter.addMessage(currentAIMessage!!)
                            android.util.Log.i("CharacterSelectActivity", "创建新的AI消息（从 chat_token 开始）")
                        }
                    }
                } else if (result.id != currentRequestId) {
                    // ID不匹配但继续处理
                    android.util.Log.w("CharacterSelectActivity", "ID不匹配但继续处理 - current: $currentRequestId, received: ${result.id}")
                }
                
                // 添加 Token 到队列并处理
                result.content?.let { content ->
                    android.util.Log.d("CharacterSelectActivity", "收到 chat_token，内容长度: ${content.length}, 队列大小: ${sseResults.size}")
                    
                    // 标记开始流式传输
                    if (!isStreamingReply) {
                        isStreamingReply = true
                        checkAndEnableStackFromEnd()
                        android.util.Log.d("ScrollDebug", "流式开始")
                    }

                    // 将token添加到队列中
                    sseResults.add(result)
                    
                    // 确保运行刷新处理器
                    if (!refreshRunnable.isRunning()) {
                        android.util.Log.d("CharacterSelectActivity", "启动 RefreshRunnable")
                        uiHandler.post { refreshRunnable.run() }
                    }
                }
            }
            "suggested_questions" -> {
                if (!isChatMode) {
                    // 只在聊天模式下处理建议问题
                    android.util.Log.d("CharacterSelectActivity", "忽略建议问题事件 - 不在聊天模式")
                    return
                }

                android.util.Log.i("CharacterSelectActivity", "收到建议问题事件 - content: ${result.content?.take(100)}")
                // 解析建议问题并更新当前消息
                parseSuggestedQuestions(result.content ?: return).takeIf { it.isNotEmpty() }?.let { suggestions ->
                    uiHandler.post {
                        // 更新当前AI消息的suggestedQuestions字段
                        currentAIMessage?.let { currentMessage ->
                            val updatedMessage = currentMessage.copy(
                                suggestedQuestions = suggestions,
                            )
                            currentAIMessage = updatedMessage
                            updateLastMessage(updatedMessage)
                        } ?: run {
                            // 如果找不到当前消息，尝试在最后一条AI消息中添加建议问题
                            val lastAIMessageIndex =
                                chatMessageAdapter.messages.indexOfLast { !it.isFromUser }
                            if (lastAIMessageIndex >= 0) {
                                val lastAIMessage = chatMessageAdapter.messages[lastAIMessageIndex]
                                val updatedLastMessage = lastAIMessage.copy(
                                    suggestedQuestions = suggestions
                                )
                                chatMessageAdapter.updateLastMessage(updatedLastMessage)
                            }
                        }
                    }
                }
            }

            "chat_end" -> {
                // 验证ID
                if (result.id != currentRequestId) {
                    // 检查是否已经在处理消息
                    if (!isProcessingMessage) {
                        android.util.Log.w("CharacterSelectActivity", "忽略过期的 chat_end - requestId: ${result.id}")
                        return
                    }
                    // ID不匹配但仍在处理消息，继续执行
                    android.util.Log.w("CharacterSelectActivity", "chat_end ID不匹配但正在处理消息，接受结束 - current: $currentRequestId, received: ${result.id}")
                }

                // 标记消息处理完成
                isStreamingReply = false
                isProcessingMessage = false

                android.util.Log.d("ScrollDebug", "流式结束")

                // 清理状态
                uiHandler.post {
                    currentAIMessage?.copy(isThinking = false)?.let { finalMessage ->
                        currentAIMessage = finalMessage
                        updateLastMessage(finalMessage)
                    }
                    currentRequestId = null
                    currentAIMessage = null
                    refreshRunnable.setRunning(false)
                }
            }

            "error" -> {
                // 验证ID
                if (result.id != currentRequestId) {
                    // 检查是否已经在处理消息
                    if (!isProcessingMessage) {
                        android.util.Log.w("CharacterSelectActivity", "忽略过期的 error - requestId: ${result.id}")
                        return
                    }
                    // ID不匹配但仍在处理消息，继续执行
                    android.util.Log.w("CharacterSelectActivity", "error ID不匹配但正在处理消息，接受错误 - current: $currentRequestId, received: ${result.id}")
                }
                
                // 标记流式传输结束
                isStreamingReply = false
                isProcessingMessage = false

                android.util.Log.d("ScrollDebug", "错误结束")

                // 直接更新UI显示错误
                uiHandler.post {
                    val errorMessage = result.content ?: "未知错误"
                    
                    // 如果已经有消息，在当前消息上显示错误
                    if (currentAIMessage != null) {
                        val updatedMessage = currentAIMessage!!.copy(
                            isThinking = false,
                            isError = true,
                            errorText = errorMessage,
                        )
                        currentAIMessage = updatedMessage
                        updateLastMessage(updatedMessage)
                    } else {
                        // 如果没有消息，创建一个新的错误消息
                        val errorMsg = Message(
                            text = "",
                            isFromUser = false,
                            isError = true,
                            errorText = errorMessage,
                            messageId = result.id
                        )
                        chatMessageAdapter.addMessage(errorMsg)
                    }
                    
                    // 确保滚动到底部显示错误
                    scrollToBottomImmediate()
                    
                    // 清理状态
                    currentRequestId = null
                    currentAIMessage = null
                    refreshRunnable.setRunning(false)
                }
            }

            else -> {
                // 忽略未知的事件类型
            }
        }
    }

    /**
     * 解析建议问题
     */
    private fun parseSuggestedQuestions(content: String): List<String> {
        if (content.isBlank()) {
            return emptyList()
        }

        // 简单地用 || 分割问题
        return content.split("||").map { it.trim() }.filter { it.isNotEmpty() }
    }
}
