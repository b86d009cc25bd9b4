package com.velroto.app.target

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.velroto.app.chatbot.ChatMessageAdapter
import com.velroto.app.chatbot.Message
import com.velroto.app.databinding.ActivityChatTargetBinding
import com.velroto.base.view.BaseActivity
import com.velroto.repo.EventSseResult

class ChatTargetActivity : BaseActivity() {
    
    // UI组件
    private lateinit var binding: ActivityChatTargetBinding
    
    private lateinit var chatMessageAdapter: ChatMessageAdapter
    private val uiHandler = Handler(Looper.getMainLooper())
    
    // 当前正在接收的AI消息
    private var currentAIMessage: Message? = null
    // 聊天对象创建状态标志，确保只处理一次创建逻辑
    private var isTargetCreated = false
    // 创建成功后的 target id
    private var createdTargetId: Int? = null
    // 性别，用于提示消息中的称呼
    private var currentGender: String? = null
    

    
    private fun handleChatTargetStreamResult(result: EventSseResult) {
        // 如果已经处理过 chat_target_created 事件，忽略后续回调（防止重复进入）
        // 除了 chat_target_created 事件本身，它由下方的防重入检查处理
        if (isTargetCreated && result.event_type != "chat_target_created") {
            return
        }
        uiHandler.post {
            when (result.event_type) {
                "chat_start" -> {
                    // 处理chat_start事件 - 查找思考消息并更新为AI消息
                    val currentList = chatMessageAdapter.getMessages()
                    var messageIndex = -1
                    
                    // 优先查找思考消息
                    for (i in currentList.indices.reversed()) {
                        val msg = currentList[i]
                        if (msg.isThinking && msg.messageId == null && !msg.isFromUser) {
                            messageIndex = i
                            break
                        }
                    }
                    
                    if (messageIndex >= 0) {
                        // 找到思考消息，转换为AI消息
                        val existingMessage = currentList[messageIndex]
                        val newMessage = existingMessage.copy(
                            text = "",
                            isThinking = false,
                            messageId = result.id
                        )
                        // 异步提交更新
                        binding.imList.post {
                            chatMessageAdapter.updateMessage(
                                messageIndex,
                                newMessage
                            )
                        }
                        currentAIMessage = newMessage
                    } else {
                        // 如果已经有currentAIMessage，更新它
                        currentAIMessage?.let { ai ->
                            val index = currentList.indexOf(ai)
                            if (index >= 0) {
                                val newMessage = ai.copy(
                                    text = "",
                                    isThinking = false,
                                    messageId = result.id
                                )
                                // 异步提交更新
                                binding.imList.post {
                                    chatMessageAdapter.updateMessage(
                                        index,
                                        newMessage
                                    )
                                }
                                currentAIMessage = newMessage
                            }
                        } ?: run {
                            Log.w("ChatTargetActivity", "chat_start: 未找到思考消息，messageId=${result.id}")
                        }
                    }
                    
                    // 确保滚动到底部
                    ensureScrollToBottom()
                }
                "chat_token" -> {
                    // 处理chat_token事件 - 追加文本
                    val currentList = chatMessageAdapter.getMessages()
                    var messageIndex = -1
                    for (i in currentList.indices) {
                        if (currentList[i].messageId == result.id) {
                            messageIndex = i
                            break
                        }
                    }
                    
                    if (messageIndex >= 0) {
                        val existingMessage = currentList[messageIndex]
                        val updatedText = (existingMessage.text + (result.content ?: "")).trim()
                        val newMessage = existingMessage.copy(text = updatedText)
                        
                        // 异步提交更新
                        binding.imList.post {
                            chatMessageAdapter.updateMessage(
                                messageIndex,
                                newMessage
                            )
                        }
                        // 更新当前AI消息引用
                        if (currentAIMessage?.messageId == result.id) {
                            currentAIMessage = newMessage
                        }
                        
                        // 实时自动滚动到底部，确保最新消息可见
                        ensureScrollToBottom()
                    } else {
                        Log.w("ChatTargetActivity", "chat_token: 未找到 messageId=${result.id} 的消息")
                    }
                }
                "reasoning_token" -> {
                    // reasoning_token 事件不做处理
                }
                "chat_target_created" -> {
                    // 防重入检查：如果已经处理过，直接返回
                    if (isTargetCreated) {
                        Log.d("ChatTargetActivity", "已处理过 chat_target_created，忽略重复事件")
                        return@post
                    }
                    
                    Log.d("ChatTargetActivity", "开始处理 chat_target_created 事件")
                    Log.d("ChatTargetActivity", "result.content: ${result.content}, result.id: ${result.id}")
                    
                    try {
                        // 处理chat_target_created事件 - 聊天对象创建完成
                        // 先存储 id 和 target_name
                        var targetId: Int? = null
                        var targetName: String? = null
                        
                        val gson = Gson()
                        
                        // content 非空时才解析
                        if (result.content != null && result.content!!.isNotBlank()) {
                            try {
                                // 尝试作为 JSON 对象解析
                                val contentTrimmed = result.content!!.trim()
                                Log.d("ChatTargetActivity", "尝试解析 content: $contentTrimmed")
                                
                                val contentObj = gson.fromJson(contentTrimmed, com.google.gson.JsonObject::class.java)
                                // 获取 target_id 和 target_name
                                targetId = contentObj.get("target_id")?.asInt
                                targetName = contentObj.get("target_name")?.asString
                                
                                Log.d("ChatTargetActivity", "从 content JSON 对象解析成功: target_id=$targetId, target_name=$targetName")

                            } catch (e: JsonSyntaxException) {
                                // 如果解析失败，尝试从字符串中提取 ID
                                Log.w("ChatTargetActivity", "无法解析 content 为 JSON 对象，尝试从字符串提取 ID")
                                Log.w("ChatTargetActivity", "content 内容: ${result.content}")
                                
                                // 尝试从字符串中提取 ID（如 "ID: 6" 格式）
                                val contentStr = result.content ?: ""
                                val idRegex = Regex("ID[:：]\\s*(\\d+)", RegexOption.IGNORE_CASE)
                                val idMatch = idRegex.find(contentStr)
                                if (idMatch != null) {
                                    targetId = idMatch.groupValues[1].toIntOrNull()
                                    Log.d("ChatTargetActivity", "从字符串中提取到 target_id: $targetId")
                                } else {
                                    Log.w("ChatTargetActivity", "无法从 content 字符串中提取 target_id")
                                }
                            } catch (e: Exception) {
                                Log.w("ChatTargetActivity", "解析 content 时发生未知错误", e)
                                e.printStackTrace()
                            }
                        } else {
                            Log.w("ChatTargetActivity", "content 为空，无法解析")
                        }
                        
                        // 如果无法从 content 提取到 ID，不影响后续流程
                        if (targetId == null) {
                            Log.w("ChatTargetActivity", "无法从 content 解析 target_id，可能需要从其他字段获取")
                        }
                        
                        // 打印对象创建完成日志
                        Log.d("ChatTargetActivity", "聊天对象创建完成: target_id=$targetId, target_name=$targetName")
                        
                        // 设置创建状态标志，防止重复处理
                        isTargetCreated = true
                        // 保存创建的 target id
                        createdTargetId = targetId
                        Log.d("ChatTargetActivity", "已设置 isTargetCreated=true, createdTargetId=$targetId")
                        
                        // 检查 ID 是否有效
                        if (targetId == null) {
                            Log.w("ChatTargetActivity", "警告：无法从 chat_target_created 事件中解析 target_id，但将继续执行后续流程")
                        }
                        
                        // 移除所有焦点和键盘
                        binding.sendMessage.clearFocus()
                        window.decorView.requestFocus()
                        // 隐藏软键盘
                        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                        
                        val pronoun = when (currentGender) {
                            "Male" -> "他"
                            "Female" -> "她"
                            else -> "Ta"
                        }
                        val promptMessage = Message(
                            "给${pronoun}选择一个方便辨认的头像吧",
                            false,
                            System.currentTimeMillis()
                        )
                        Log.d("ChatTargetActivity", "准备添加提示消息到消息列表")
                        chatMessageAdapter.addMessage(promptMessage)
                        ensureScrollToBottom()
                        Log.d("ChatTargetActivity", "提示消息已添加到消息列表")
                        
                        // 显示头像选择布局
                        Log.d("ChatTargetActivity", "准备显示头像选择界面")
                        showAvatarSelection()
                        Log.d("ChatTargetActivity", "头像选择界面已显示")
                    } catch (e: Exception) {
                        Log.e("ChatTargetActivity", "解析chat_target_created失败，但继续执行后续流程", e)
                        e.printStackTrace()
                        
                        // 即使解析失败，也确保继续执行后续流程
                        isTargetCreated = true
                    createdTargetId = null
                        
                        // 移除所有焦点和键盘
                        binding.sendMessage.clearFocus()
                        window.decorView.requestFocus()
                        // 隐藏软键盘
                        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                        
                        // 添加提示消息（使用默认文本）
                        val promptMessage = Message(
                            "给她/他/ta选择一个方便辨认的头像吧！",
                            false,
                            System.currentTimeMillis()
                        )
                        chatMessageAdapter.addMessage(promptMessage)
                        ensureScrollToBottom()
                        
                        // 显示头像选择布局
                        showAvatarSelection()
                    }
                }
                "chat_end" -> {
                    // 处理chat_end事件 - AI回复结束，将消息标记为非思考状态
                    val currentList = chatMessageAdapter.getMessages()
                    var messageIndex = -1
                    for (i in currentList.indices) {
                        if (currentList[i].messageId == result.id) {
                            messageIndex = i
                            break
                        }
                    }
                    
                    if (messageIndex >= 0) {
                        val existingMessage = currentList[messageIndex]
                        val newMessage = existingMessage.copy(
                            isThinking = false
                        )
                        // 异步提交更新
                        binding.imList.post {
                            chatMessageAdapter.updateMessage(
                                messageIndex,
                                newMessage
                            )
                        }
                        // 如果当前AI消息就是该消息，清除currentAIMessage
                        if (currentAIMessage?.messageId == result.id) {
                            currentAIMessage = null
                        }
                    } else {
                        Log.w("ChatTargetActivity", "chat_end: 未找到 messageId=${result.id} 的消息")
                    }
                    
                    // 确保滚动到底部，显示完整消息
                    ensureScrollToBottom()
                }
            }
        }
    }
    

}
